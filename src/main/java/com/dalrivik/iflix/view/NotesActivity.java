/*
 * Shows the notes kept under one discussion topic and keeps them in step with the server. The list
 * is first filled from the local database, then a promise chain fetches the topic's discussions
 * and their contents, merges each set into the database, and sends a local "NotesUpdated"
 * broadcast when the merge reports a change. The receiver for that broadcast re-queries the
 * database and hands the new list to the adapter, so every screen refresh goes through the
 * database rather than through the fetched objects. The adapter's rows open an edit dialog that
 * saves through a PUT, and a delete button that removes the note on the server before removing it
 * locally.
 */
package com.dalrivik.iflix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.view.CTextView;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotesActivity extends NewTemplateActivity {

    /**
     * Holds the list shown on screen; the receiver, the delete path and the save path all replace
     * its list through update rather than building a new adapter.
     */
    private NotesAdapter notesAdapter;
    private ListView notes;
    /**
     * Kept so inner callbacks can reach the activity as a context, as the broadcast in the content
     * step does.
     */
    private Activity activity = this;
    /**
     * Discussion topic whose notes are listed; it is 0 when the starting intent has no "id" extra
     * and no state was saved.
     */
    private long id;
    /**
     * Created and registered in init and unregistered in onDestroy, so it lives exactly as long as
     * this screen.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notes);
        // A recreated activity takes the id from the bundle written by onSaveInstanceState, not
        // from the intent.
        if (savedInstanceState != null) {
            id = savedInstanceState.getLong("id");
        } else id = getIntent().getLongExtra("id", 0);

        setTitle("My Notes");

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the "NotesUpdated" action is registered below, but the check keeps the
                // reload tied to that action.
                if (intent.getAction().equals("NotesUpdated")) {
                    // Reloads the topic's notes that are not marked deleted, newest first, so the
                    // order matches the first load in init.
                    List<Discussion> d = Dao.daoSession.getDiscussionDao().queryBuilder()
                            .where(DiscussionDao.Properties.DiscussionTopicId.eq(id),
                                    DiscussionDao.Properties.IsDeleted.eq(false))
                            .orderDesc(DiscussionDao.Properties.CreatedUtc)
                            .list();
                    notesAdapter.update(d);
                }
            }
        };

        // The first paint uses only what is already stored locally; the network results arrive
        // later through the broadcast.
        List<Discussion> originalDiscussion = Dao.daoSession.getDiscussionDao().queryBuilder()
                .where(DiscussionDao.Properties.DiscussionTopicId.eq(id),
                        DiscussionDao.Properties.IsDeleted.eq(false)).orderDesc(DiscussionDao.Properties.CreatedUtc).list();

        notesAdapter = new NotesAdapter(originalDiscussion);
        notes = (ListView) findViewById(R.id.listViewNotes);
        notes.setAdapter(notesAdapter);

        IntentFilter filters = new IntentFilter();
        filters.addAction("NotesUpdated");
        // Registered before the fetch starts, so a broadcast sent by the fetch callbacks always
        // finds the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filters);

        // The chain runs in order: fetch discussions, merge them, fetch the contents of all local
        // discussions of the topic, merge those. If the discussion fetch fails, the pipe below is
        // skipped and both fail callbacks receive the same exception.
        fetchDiscussion(id).done(new DoneCallback<List<Discussion>>() {
            @Override
            public void onDone(List<Discussion> result) {
                // Compared against the fetched list; DynamicDownloadUtil decides what changed and
                // returns true when the screen must reload.
                List<Discussion> exDiscussion = Dao.daoSession.getDiscussionDao().queryBuilder()
                        .where(DiscussionDao.Properties.DiscussionTopicId.eq(id),
                                DiscussionDao.Properties.IsDeleted.eq(false))
                        .list();
                boolean mustNotify = DynamicDownloadUtil.processDiscussion(result, exDiscussion);
                if (mustNotify)
                    LocalBroadcastManager.getInstance(NotesActivity.this).sendBroadcast(new Intent("NotesUpdated"));
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                result.printStackTrace();
            }
        }).then(new DonePipe<List<Discussion>, List<Content>, Exception, Void>() {
            // Runs after the done callback above, because jdeferred calls callbacks in the order
            // they were added, so this query already sees the merged discussions.
            @Override
            public Promise<List<Content>, Exception, Void> pipeDone(List<Discussion> result) {
                List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                        .where(DiscussionDao.Properties.DiscussionTopicId.eq(id),
                                DiscussionDao.Properties.IsDeleted.eq(false))
                        .list();
                // Collects the local discussion ids; an empty list makes fetchContent resolve at
                // once with an empty list.
                List<Long> ids = new ArrayList<>();
                for (Discussion d : discussions) {
                    ids.add(d.getId());
                }
                return fetchContent(ids);
            }
        }).done(new DoneCallback<List<Content>>() {
            @Override
            public void onDone(List<Content> result) {
                // The discussion query is repeated here because the piped promise passes only the
                // fetched contents, not the ids used for the request.
                List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                        .where(DiscussionDao.Properties.DiscussionTopicId.eq(id),
                                DiscussionDao.Properties.IsDeleted.eq(false))
                        .list();
                List<Long> ids = new ArrayList<>();
                for (Discussion d : discussions) {
                    ids.add(d.getId());
                }
                // Loads the stored contents that belong to any of these discussions, for
                // comparison with the fetched ones.
                List<Content> contents = Dao.daoSession.getContentDao().queryBuilder()
                        .where(ContentDao.Properties.MultipartItemId.in(ids))
                        .list();
                boolean mustNotify = DynamicDownloadUtil.processContent(result, contents);
                if (mustNotify)
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("NotesUpdated"));

            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {

            }
        });

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast sent by a still-running task reaches
        // this activity after it is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Read back in init when the activity is recreated.
        savedInstanceState.putLong("id", id);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Runs the request on an AsyncTask and turns the outcome into a promise. The callbacks run on
     * the main thread because onPostExecute does the resolve or reject.
     */
    private Promise<List<Discussion>, Exception, Void> fetchDiscussion(final long discussionTopicId) {

        final Deferred<List<Discussion>, Exception, Void> deferred = new DeferredObject<>();

        new AsyncTask<Void, Pair<List<Discussion>, Exception>, Pair<List<Discussion>, Exception>>() {
            @Override
            protected Pair<List<Discussion>, Exception> doInBackground(Void... params) {
                List<Discussion> discussions = new ArrayList<>();
                try {
                    // The filter asks only for this user's and this app's discussions under the
                    // topic that are not deleted.
                    String url = "https://learning-platform.example/api/discussion?ApiKey=" + Constant.AccessApiKey
                            + "&$filter=IsDeleted eq false and CreatorId eq " + Constant.APPUSERID + " and AppId eq "
                            + Constant.AppId + " and DiscussionTopicId eq " + discussionTopicId;
                    HttpRequest req = new HttpRequest();
                    String res = req.Get(url);

                    JSONArray jsonArray = new JSONArray(res);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // Each array element is parsed into a Discussion; any failure, including a
                        // bad response, goes to the catch and rejects the whole fetch.
                        discussions.add(DiscussionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The pair carries either the list or the exception, never both, so
                    // onPostExecute can tell the cases apart by checking second.
                    return Pair.create(null, e);
                }
                return Pair.create(discussions, null);
            }

            @Override
            protected void onPostExecute(Pair<List<Discussion>, Exception> result) {
                if (result.second == null) {
                    deferred.resolve(result.first);
                } else deferred.reject(result.second);
            }
        }.execute();

        return deferred.promise();
    }

    /**
     * Fetches the contents attached to the given discussions in one request, with the same pair
     * and promise handling as fetchDiscussion.
     */
    private Promise<List<Content>, Exception, Void> fetchContent(final List<Long> discussionIds) {
        final Deferred<List<Content>, Exception, Void> deferred = new DeferredObject<>();
        new AsyncTask<Void, Pair<List<Content>, Exception>, Pair<List<Content>, Exception>>() {
            @Override
            protected Pair<List<Content>, Exception> doInBackground(Void... params) {
                List<Content> contents = new ArrayList<>();
                // With no ids no request is sent, because the loop below would otherwise leave the
                // opening "(MultipartItemId eq " without a value or a closing bracket.
                if (discussionIds.isEmpty()) return Pair.create(contents, null);
                try {
                    String url = "https://learning-platform.example/api/content?ApiKey=" + Constant.AccessApiKey
                            + "&multipartItemType=Discussion&$filter=IsDeleted eq false and (MultipartItemId eq ";
                    // Joins the ids with " or " and closes the bracket after the last one; ids 5
                    // and 9 give "(MultipartItemId eq 5 or MultipartItemId eq 9)".
                    for (int i = 0; i < discussionIds.size(); i++) {
                        url += discussionIds.get(i);
                        if (i == discussionIds.size() - 1) {
                            url += ")";
                        } else {
                            url += " or MultipartItemId eq ";
                        }
                    }
                    HttpRequest req = new HttpRequest();
                    String res = req.Get(url);

                    JSONArray jsonArray = new JSONArray(res);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        contents.add(ContentParser.setupEnt(jsonArray.getJSONObject(i)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return Pair.create(null, e);
                }
                return Pair.create(contents, null);
            }

            @Override
            protected void onPostExecute(Pair<List<Content>, Exception> result) {
                if (result.second == null) {
                    deferred.resolve(result.first);
                } else {
                    deferred.reject(result.second);
                }
            }
        }.execute();
        return deferred.promise();
    }

    /**
     * Deletes on the server first and touches local data only after the DELETE returns without an
     * exception.
     */
    private void deleteNote(final Long noteId) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HttpRequest req = new HttpRequest();
                    String url = "https://learning-platform.example/api/discussion?ApiKey=" + Constant.AccessApiKey
                            + "&id=" + noteId;
                    req.Delete(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The toast is shown in both cases, and a failed delete leaves the local row and
                // the list unchanged.
                GeneralUtil.toastShort(result ? "Deleted successfully." : "An error has occurred. Please try again.");
                if (result) {
                    // Removes the row by key and then re-queries in the same newest-first order as
                    // the rest of the screen.
                    Dao.daoSession.getDiscussionDao().deleteByKeyInTx(noteId);
                    List<Discussion> d = Dao.daoSession.getDiscussionDao().queryBuilder()
                            .where(DiscussionDao.Properties.DiscussionTopicId.eq(id),
                                    DiscussionDao.Properties.IsDeleted.eq(false))
                            .orderDesc(DiscussionDao.Properties.CreatedUtc)
                            .list();
                    notesAdapter.update(d);
                }
            }
        }.execute();
    }

    /**
     * Sends the edited text as a PUT for an existing content id and resolves the promise with true
     * when the reply parses.
     */
    private Promise<Boolean, Exception, Void> save(final String content, final long discussionId, final long contentId) {
        final Deferred<Boolean, Exception, Void> deferred = new DeferredObject<>();
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Saving...");
        pd.setCancelable(false);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HttpRequest req = new HttpRequest();
                    String url = "https://learning-platform.example/api/content?&ApiKey=" + Constant.AccessApiKey + "&id=" + contentId;
                    String response = req.Put(url, new JSONParamGen().GenContent(
                            0, "text/plain", content, 0, 0, discussionId, id
                    ));
                    // Parses the server's reply; an exception here counts as a failed save.
                    new ContentParser().parse(new JSONObject(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog is dismissed only when it is showing.
                if (pd != null && pd.isShowing()) pd.dismiss();
                if (result) {
                    GeneralUtil.toastShort("Note saved.");
                    deferred.resolve(true);
                } else {
                    GeneralUtil.toastShort("An error has occurred.");
                    deferred.reject(null);
                }
            }
        }.execute();
        return deferred.promise();
    }


    /**
     * Caches a row's child views in the row's tag so that a recycled row skips the findViewById
     * calls.
     */
    static class NotesHolder {
        CTextView number;
        CTextView noteContent;
        View viewNotes;
        ImageView deleteNotes;
    }


    /**
     * Binds one discussion per row and looks up its text content in the database each time a row
     * is bound.
     */
    private class NotesAdapter extends BaseAdapter {

        /**
         * The list is replaced whole by update, and position and getItemId index into whichever
         * list is current.
         */
        private List<Discussion> discussions;

        public NotesAdapter(List<Discussion> discussions) {
            this.discussions = discussions;
        }

        @Override
        public int getCount() {
            return discussions.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list has no recycled view to offer, and the holder
            // is made once per inflated row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_notes, parent, false);
                NotesHolder holder = new NotesHolder();
                holder.number = (CTextView) convertView.findViewById(R.id.number);
                holder.noteContent = (CTextView) convertView.findViewById(R.id.noteContent);
                holder.viewNotes = convertView.findViewById(R.id.viewNotes);
                holder.deleteNotes = (ImageView) convertView.findViewById(R.id.deleteNotes);
                convertView.setTag(holder);
            }

            NotesHolder holder = (NotesHolder) convertView.getTag();

            // Captured at bind time so the edit and delete listeners act on this row's discussion.
            final long discussionId = discussions.get(position).getId();
            List<Content> contents = Dao.daoSession.getContentDao().queryBuilder()
                    .where(ContentDao.Properties.MultipartItemId.eq(discussions.get(position).getId())).list();
            if (!contents.isEmpty()) {
                // Only the first content row found for the discussion is shown and edited.
                final Content note = contents.get(0);
                holder.noteContent.setText(note.getValue());
                // A recycled row whose discussion has no content gets its edit listener cleared in
                // the else branch.
                holder.viewNotes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog noteDialog = new Dialog(NotesActivity.this);
                        noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final View noteLayout = getLayoutInflater().inflate(R.layout.popup_write_note, null);
                        // The popup's saved-notes area is hidden because this dialog edits a
                        // single existing note.
                        noteLayout.findViewById(R.id.savedNotes).setVisibility(View.GONE);
                        ((EditText) noteLayout.findViewById(R.id.notesContent)).setText(note.getValue());
                        View save = noteLayout.findViewById(R.id.save);
                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = ((EditText) noteLayout.findViewById(R.id.notesContent)).getText().toString();
                                // The discussion id is taken when the row is bound, so it stays
                                // with this note even if the list is replaced meanwhile.
                                save(content, discussionId, note.getId()).done(new DoneCallback<Boolean>() {
                                    @Override
                                    public void onDone(Boolean result) {
                                        // The dialog may already be closed through the Close
                                        // button by the time the save completes.
                                        if (noteDialog.isShowing()) noteDialog.dismiss();
                                        // This query has no orderDesc, unlike the init and
                                        // broadcast queries, so rows come back in the DAO's
                                        // default order.
                                        notesAdapter.update(
                                                Dao.daoSession.getDiscussionDao().queryBuilder()
                                                        .where(DiscussionDao.Properties.DiscussionTopicId.eq(id),
                                                                DiscussionDao.Properties.IsDeleted.eq(false))
                                                        .list()
                                        );
                                    }
                                });

                            }
                        });

                        ((TextView) noteLayout.findViewById(R.id.cancel)).setText("Close");
                        noteLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noteDialog.dismiss();
                            }
                        });


                        noteDialog.setContentView(noteLayout);
                        // Let the dialog take focus so the soft keyboard can be used in the note editor
                        noteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        // A transparent window background lets the layout's own background form
                        // the visible shape of the dialog.
                        noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        noteDialog.show();
                    }
                });
            } else {
                holder.noteContent.setText("");
                holder.viewNotes.setOnClickListener(null);
            }
            // Numbers rows from 1, so position 0 shows 1.
            holder.number.setText(getString(R.string.number, position + 1));
            // Set on every bind, so a recycled row's delete button always points at its current
            // discussion.
            holder.deleteNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(NotesActivity.this)
                            .setTitle("Delete entry")
                            .setMessage("Are you sure you want to delete this entry?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the user confirms; the negative button just
                                    // closes the dialog.
                                    deleteNote(discussionId);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })

                            .show();
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the discussions, so they stay stable when the list is reloaded in a
            // new order.
            return discussions.get(position).getId();
        }

        @Override
        public Object getItem(int position) {
            return discussions.get(position);
        }

        /**
         * Keeps the caller's list itself, not a copy, and redraws the visible rows.
         */
        public void update(List<Discussion> discussions) {
            this.discussions = discussions;
            notifyDataSetChanged();
        }
    }


}
