/*
 * Lets the user pick people to tag in a course discussion and hands their ids back to the calling
 * activity. One HashSet of UsersToTag holds the selection. Both list click handlers, both adapters
 * and the done button share it, and equality by id lets entries built from bare ids match users
 * parsed from server JSON. Focusing the empty search box loads the course's whole user list, while
 * typing runs a debounced search through getUsers, whose promise feeds UserAdapter.update. That
 * update swaps fetched copies into the selection so the selected list can show names, and the
 * selected list takes a fixed height once three or more users are chosen.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.databinding.ActivityTagDiscussionBinding;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.dalrivik.shared.view.CTextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the COURSE_ID and ids extras on first launch and finishes with RESULT_OK plus an ids long
 * array, or with RESULT_CANCELED.
 */
public class TagDiscussionActivity extends NewTemplateActivity {
    private ActivityTagDiscussionBinding binding;
    private UserAdapter userAdapter;
    private SelectedAdapter selectedAdapter;

    /**
     * The adapters only ever get copies of this set as new ArrayLists, so every change here must
     * be followed by selectedAdapter.update before it shows on screen.
     */
    private Set<TagDiscussionActivity.UsersToTag> selected;
    private long courseId;

    /**
     * Pixel height of 240dp, converted once in init; for example, at a display density of 2.0 it
     * is 480 px.
     */
    private int height;

    @Override
    protected void init(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tag_discussion);

        userAdapter = new UserAdapter(new ArrayList<>());
        selected = new HashSet<>();
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        // The users tagged already start out selected; their names come with the first list shown.
        // After recreation the saved selection is used instead.
        long[] ids = savedInstanceState != null
                ? savedInstanceState.getLongArray("ids") : getIntent().getLongArrayExtra("ids");
        // Each placeholder has only an id, with Name and ThumbnailUrl null, until a fetch
        // containing that id reaches UserAdapter.update.
        for (long id : ids) {
            selected.add(new UsersToTag(id));
        }

        // Without the extra the course id is 0; it goes into both request URLs and the tracker.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
        } else {
            courseId = getIntent().getLongExtra("com.dalrivik.extras.COURSE_ID", 0);

        }

        // tracker is not declared here, so it comes from NewTemplateActivity; it starts with this
        // screen's course id.
        tracker = new TimeUtil("Android_TagDiscussion");
        tracker.setCourseId(courseId);
        tracker.startTracking();

        // The first list is a copy of the set, so its order is the HashSet's iteration order, not
        // the order of the intent's ids.
        selectedAdapter = new SelectedAdapter(new ArrayList<>(selected));
        if (!selected.isEmpty()) {
            binding.selectedText.setVisibility(View.VISIBLE);
        }

        binding.selectedUser.setAdapter(selectedAdapter);
        binding.listSearchUser.setAdapter(userAdapter);
        binding.listSearchUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a search row toggles it, and the clicked object matches a selected entry
                // by id even when the two came from different fetches.
                UsersToTag selectedId = (UsersToTag) parent.getItemAtPosition(position);
                if (selected.contains(selectedId)) {
                    selected.remove(selectedId);
                    selectedAdapter.update(new ArrayList<>(selected));
                    if (selected.isEmpty()) {
                        binding.selectedText.setVisibility(View.GONE);
                    }
                } else {
                    selected.add(selectedId);
                    selectedAdapter.update(new ArrayList<>(selected));
                    binding.selectedText.setVisibility(View.VISIBLE);
                }

                // Three or more users cap the selected list at the 240dp height, and fewer let it
                // wrap its rows; for example, untoggling from 3 to 2 restores WRAP_CONTENT.
                if (selected.size()>=3){
                    ViewGroup.LayoutParams param = binding.selectedUser.getLayoutParams();

                    param.height = height;
                    binding.selectedUser.setLayoutParams(param);
                }else {
                    ViewGroup.LayoutParams param = binding.selectedUser.getLayoutParams();
                    param.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.selectedUser.setLayoutParams(param);
                }
                // Redraws the search rows so each tick and name color follows the new selection.
                userAdapter.notifyDataSetChanged();
            }
        });

        binding.selectedUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected row always removes that user from the set.
                UsersToTag selectedId = (UsersToTag) parent.getItemAtPosition(position);
                selected.remove(selectedId);
                selectedAdapter.update(new ArrayList<>(selected));

                // Only the shrink case is handled here, since a removal can never raise the count
                // to three.
                if (selected.size()<3){
                    ViewGroup.LayoutParams param = binding.selectedUser.getLayoutParams();
                    param.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.selectedUser.setLayoutParams(param);
                }
                userAdapter.notifyDataSetChanged();
            }
        });

        textFocusAction();
        setupClick();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the course id and the selected ids so init can rebuild the same state; names are
        // not saved and come back with the next fetch.
        outState.putLong("com.dalrivik.extras.COURSE_ID", courseId);
        long[] ids = new long[selected.size()];
        int ctr = 0;
        for (UsersToTag user : selected) {
            ids[ctr++] = user.getId();
        }
        outState.putLongArray("ids", ids);
        super.onSaveInstanceState(outState);
    }

    public void textFocusAction() {
        binding.tagDiscussionSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only an empty box loads the unfiltered course list; once text is typed, the
                // debounced search supplies the results.
                if (hasFocus && binding.tagDiscussionSearch.getText().toString().equals("")) {
                    new AsyncTask<Void, Void, List<UsersToTag>>() {
                        @Override
                        public List<TagDiscussionActivity.UsersToTag> doInBackground(Void... voids) {
                            // Same request as getUsers but with no search parameter, so the server
                            // returns the course's users unfiltered.
                            String url = "https://learning.example/api/userstotag?ApiKey=" + Constant.AccessApiKey
                                    + "&courseId=" + courseId;
                            HttpRequest req = new HttpRequest();
                            List<UsersToTag> users = new ArrayList<>();


                            try {
                                String response = req.Get(url);
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                    users.add(new TagDiscussionActivity.UsersToTag(jsonArray.getJSONObject(i)));
                                }

                            } catch (Exception e) {
                                // Any network or JSON failure is only logged, and the method still
                                // returns the users parsed up to that point, possibly none.
                                e.printStackTrace();
                            }

                            return users;
                        }

                        @Override
                        public void onPostExecute(List<UsersToTag> result) {

                            // Runs on the UI thread; update also swaps these fetched copies into
                            // the selection.
                            userAdapter.update(result);
                        }
                    }.execute();
                }
            }
        });

        binding.tagDiscussionSearch.addTextChangedListener(new TextWatcher() {
            // The Timer is replaced on every edit, so only the task from the latest edit stays
            // scheduled.
            private Timer timer = new Timer();
            // Delay in milliseconds between the last edit and the search request.
            private final long DELAY = 500;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Debounce: restart the search delay on every keystroke
                timer.cancel();
                timer = new Timer();

                // For example, typing "an" 200 ms after "a" cancels the task for "a", so a single
                // request for "an" fires 500 ms after the second keystroke.
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // s is the live Editable, so this reads the text as it is when the
                                // timer fires; an empty box sends no request and leaves the last
                                // results in place.
                                if (!s.toString().equals("")) {
                                    // Only the done callback is attached, so a rejected search
                                    // leaves the list and the no-user message as they were.
                                    getUsers(s.toString())
                                            .done(new DoneCallback<List<UsersToTag>>() {
                                                @Override
                                                public void onDone(List<UsersToTag> result) {
                                                    userAdapter.update(result);

                                                    // An empty result shows the placeholder icon and a
                                                    // message quoting the query; otherwise both are
                                                    // hidden but keep their layout space.
                                                    if (result.isEmpty()) {
                                                        binding.noUserImageview.setImageResource(R.drawable.fa_user);
                                                        binding.noUserImageview.setVisibility(View.VISIBLE);
                                                        binding.noUserText.setText("No users with the name \"" + s.toString() + "\" found");
                                                        binding.noUserText.setVisibility(View.VISIBLE);
                                                    } else {
                                                        binding.noUserImageview.setVisibility(View.INVISIBLE);
                                                        binding.noUserText.setVisibility(View.INVISIBLE);

                                                    }
                                                }
                                            });
                                }
                            }
                        },
                        DELAY
                );
            }
        });
    }

    private void setupClick() {
        binding.donebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();

                // An empty selection comes back as RESULT_CANCELED with no ids, the same result
                // the back arrow gives.
                if (!selected.isEmpty()) {
                    long[] result = new long[selected.size()];

                    int ctr = 0;

                    for (UsersToTag user : selected) {
                        result[ctr++] = user.getId();
                    }

                    // The ids follow the set's iteration order, not the order in which users were
                    // picked.
                    returnIntent.putExtra("ids", result);
                    setResult(Activity.RESULT_OK, returnIntent);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        });

        binding.finishArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Wraps one background search in a jdeferred promise that resolves with the parsed list or
     * rejects with the thrown exception.
     */
    private Promise<List<UsersToTag>, Exception, Void> getUsers(final String substring) {
        Deferred<List<UsersToTag>, Exception, Void> deferred = new DeferredObject<>();

        // The Pair carries either a list or an exception, never both, so onPostExecute can choose
        // resolve or reject on the UI thread.
        new AsyncTask<String, Pair<List<UsersToTag>, Exception>, Pair<List<UsersToTag>, Exception>>() {

            @Override
            public Pair<List<UsersToTag>, Exception> doInBackground(String... params) {
                List<UsersToTag> users = new ArrayList<>();

                try {
                    String url = "https://learning.example/api/userstotag?ApiKey=" + Constant.AccessApiKey
                            + "&courseId=" + courseId + "&search=" + URLEncoder.encode(substring, "UTF-8");
                    HttpRequest req = new HttpRequest();
                    String result = req.Get(url);


                    JSONArray jsonArray = new JSONArray(result);

                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        users.add(new UsersToTag(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // On failure any users parsed so far are dropped, and the pair holds null in
                    // place of the list.
                    return Pair.create(null, e);
                }

                return Pair.create(users, null);
            }

            @Override
            public void onPostExecute(Pair<List<UsersToTag>, Exception> seen) {
                // A null exception marks success; this is the only place the deferred settles.
                if (seen.second == null) {
                    deferred.resolve(seen.first);
                } else {
                    deferred.reject(seen.second);
                }
            }
        }.execute();

        return deferred.promise();
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class UserViewHolder {
        ImageView profilePic;
        CTextView name;
        ImageView tick;
    }

    /**
     * One taggable user; equals and hashCode use only Id, so a HashSet holds at most one entry per
     * id.
     */
    static class UsersToTag {
        Long Id;
        String Name;
        String ThumbnailUrl;

        /**
         * Fields are read in order and errors are only logged, so an object missing ThumbnailUrl
         * keeps Id and Name with a null ThumbnailUrl, and one missing Id leaves all three null.
         */
        public UsersToTag(JSONObject jsonObject) {
            try {

                this.Id = jsonObject.getLong("Id");
                this.Name = jsonObject.getString("Name");
                this.ThumbnailUrl = jsonObject.getString("ThumbnailUrl");


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Id-only placeholder, used for ids restored from the intent or the saved state.
         */
        public UsersToTag(long id) {
            this.Id = id;
        }

        public Long getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getThumbnailUrl() {
            return ThumbnailUrl;
        }

        // Users from different fetches are the same user when their ids match
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // An entry with a null Id equals nothing but itself.
            if (!(o instanceof UsersToTag) || Id == null) {
                return false;
            }
            return Id.equals(((UsersToTag) o).Id);
        }

        @Override
        public int hashCode() {
            // Id-less objects fall back to identity hashing, which agrees with equals matching
            // them only to themselves.
            return Id != null ? Id.hashCode() : System.identityHashCode(this);
        }


    }

    /**
     * Shows the current selection with the search row layout, putting a delete icon in the tick
     * slot and loading no profile picture.
     */
    private class SelectedAdapter extends BaseAdapter {


        private List<UsersToTag> users;

        public SelectedAdapter(List<UsersToTag> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public long getItemId(int position) {
            // The row id is the user's id.
            return users.get(position).getId();
        }

        @Override
        public Object getItem(int pos) {
            return users.get(pos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagDiscussionActivity.UserViewHolder uvh;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_search_user, parent, false);

                uvh = new TagDiscussionActivity.UserViewHolder();
                uvh.profilePic = (ImageView) convertView.findViewById(R.id.profilePic);
                uvh.name = (CTextView) convertView.findViewById(R.id.name);
                uvh.tick = (ImageView) convertView.findViewById(R.id.tick);

                convertView.setTag(uvh);
            } else {
                uvh = (TagDiscussionActivity.UserViewHolder) convertView.getTag();
            }

            TagDiscussionActivity.UsersToTag user = users.get(position);
            uvh.name.setText(user.getName());
            uvh.tick.setImageResource(R.drawable.icon_delete);

            return convertView;
        }

        /**
         * Takes the list by reference; every caller here passes a fresh copy of the set.
         */
        public void update(List<TagDiscussionActivity.UsersToTag> users) {
            this.users = users;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the latest fetch results and marks which of them are in the selection.
     */
    private class UserAdapter extends BaseAdapter {

        private List<UsersToTag> users;

        public UserAdapter(List<UsersToTag> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public long getItemId(int position) {
            return users.get(position).getId();
        }

        @Override
        public Object getItem(int pos) {
            return users.get(pos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagDiscussionActivity.UserViewHolder uvh;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_search_user, parent, false);

                uvh = new TagDiscussionActivity.UserViewHolder();
                uvh.profilePic = (ImageView) convertView.findViewById(R.id.profilePic);
                uvh.name = (CTextView) convertView.findViewById(R.id.name);
                uvh.tick = (ImageView) convertView.findViewById(R.id.tick);

                convertView.setTag(uvh);
            } else {
                uvh = (TagDiscussionActivity.UserViewHolder) convertView.getTag();
            }

            TagDiscussionActivity.UsersToTag user = users.get(position);
            // Loads the user's thumbnail into the recycled image view.
            ImageUtil.setProfilePic(user.getThumbnailUrl(), uvh.profilePic);
            uvh.name.setText(user.getName());

            // Rows are recycled, so both branches set the tick and the color; otherwise a reused
            // row would keep the last user's state.
            if (selected != null && selected.contains(users.get(position))) {
                uvh.tick.setVisibility(View.VISIBLE);
                uvh.name.setTextColor(ContextCompat.getColor(TagDiscussionActivity.this, R.color.brandColor1));
            } else {
                uvh.tick.setVisibility(View.INVISIBLE);
                uvh.name.setTextColor(Color.parseColor("#333333"));
            }

            return convertView;
        }

        /**
         * Replaces the shown users with the latest fetch. The selection is kept separately in the
         * activity's set, whose users take the fetched copies, names included.
         */
        public void update(List<TagDiscussionActivity.UsersToTag> users) {
            this.users = users;
            for (UsersToTag user : users) {
                // Removing and then adding swaps the stored object for the fetched one, because
                // HashSet.add keeps an equal element already present. For example, placeholder id
                // 7 with a null name becomes the fetched user 7 with a name.
                if (selected.remove(user)) {
                    selected.add(user);
                }
            }
            // Refreshes the selected list so names filled in by the swap show at once.
            selectedAdapter.update(new ArrayList<>(selected));
            notifyDataSetChanged();
        }
    }
}
