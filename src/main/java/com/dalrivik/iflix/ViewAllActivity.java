/*
 * Shows a scrollable list of courses for one tag or for one of three special lists, chosen by a
 * tag id taken from saved state or from the launching Intent. init loads rows from the local
 * database and shows them at once. For a real tag it also starts network fetches whose results are
 * merged into the database, and each merge that reports a change sends a local broadcast. The
 * receiver registered in init then re-queries the database and refreshes the adapter or the title,
 * while the recommended list (-10) is filled only from the network, in init and again in onResume,
 * and tapping a row opens a screen chosen by the course type.
 */
package com.dalrivik.iflix;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.view.search.OnlineCourseActivity;
import com.dalrivik.iflix.view.search.ReadingMaterialActivity;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.MultipartItemInTag;
import com.bravenix.dalrivik.MultipartItemInTagDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;
import com.bravenix.dalrivik.Tag;
import com.bravenix.dalrivik.TagDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.multiple.MultipleResults;

/**
 * The activity itself is the ListView's click listener, so taps on any adapter installed by init
 * or the receiver are routed to onItemClick.
 */
public class ViewAllActivity extends NewTemplateActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Built at the end of init for most lists, replaced wholesale by the recommendation callbacks,
     * and created by the DONE_UPDATE receiver if none exists yet.
     */
    private ListAdapter adapter;
    private DynamicDownloadUtil ddu;
    /**
     * Positive values are real tags, while -1, -2 and -10 select the learning list, uncategorized
     * courses and recommendations; the value is persisted in onSaveInstanceState so a recreated
     * activity shows the same list.
     */
    private long tagId;
    private ListView listView;
    /**
     * Registered in init and unregistered in onDestroy; it is the only path by which changes
     * merged by the network callbacks reach the visible list.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_all);
        // Saved state takes precedence over the Intent, so a recreated activity keeps its id. A
        // missing extra yields 0, which is none of the special negative ids, so it takes the
        // per-tag branch but skips the tracking below.
        if (savedInstanceState != null) {
            tagId = savedInstanceState.getLong("com.dalrivik.extras.TAG_ID");
        } else {
            tagId = getIntent().getLongExtra("com.dalrivik.extras.TAG_ID", 0);
        }

        // Colour the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColor();
        }

        /* Get data */
        ddu = new DynamicDownloadUtil(this);
        listView = (ListView) findViewById(R.id.grid);
        assert listView != null;

        // Only positive tag ids start the inherited time tracker; the special negative lists and 0
        // are not tracked.
        if (tagId > 0) {
            tracker = new TimeUtil("Android_ViewCourseInTag");
            tracker.setTagId(tagId);
            tracker.startTracking();
        }

        // Filled only by the per-tag branch; the -1 and -2 branches replace courses outright, and
        // -10 never reads it.
        List<Long> ids = new ArrayList<>();
        List<Course> courses = new ArrayList<>();

        // Both actions are answered from the local database rather than from any broadcast
        // payload, so a sender only has to finish writing before it broadcasts.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.dalrivik.extras.DONE_UPDATE")) {
                    // This re-query filters on tag and on IsDeleted, matching the deleted-aware
                    // queries in the callbacks.
                    List<MultipartItemInTag> mpTag = Dao.daoSession
                            .getMultipartItemInTagDao().queryBuilder()
                            .where(MultipartItemInTagDao.Properties.IsDeleted.eq(false),
                                    MultipartItemInTagDao.Properties.TagId.eq(tagId))
                            .list();
                    // Fresh lists shadow the outer ids and courses, which belong to the initial
                    // load. Example: membership ids [5, 9, 7] yield courses ordered 9, 7, 5 by
                    // descending id.
                    List<Long> ids = new ArrayList<>();
                    for (MultipartItemInTag mp : mpTag) {
                        ids.add(mp.getMultipartItemId());
                    }

                    List<Course> courses = Dao.daoSession
                            .getCourseDao().queryBuilder()
                            .where(CourseDao.Properties.Id.in(ids))
                            .orderDesc(CourseDao.Properties.Id)
                            .list();

                    // The else branch covers a DONE_UPDATE arriving before any adapter exists; it
                    // then builds one and attaches the click listener just as init does.
                    if (adapter != null) {
                        adapter.update(courses);
                    } else {
                        adapter = new ListAdapter(courses);
                        if (listView == null) {
                            listView = (ListView) findViewById(R.id.grid);
                        }
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(ViewAllActivity.this);
                    }
                } else if (action.equals("com.dalrivik.extras.TAG_UPDATED")) {
                    Tag tag = Dao.daoSession.getTagDao().queryBuilder()
                            .where(TagDao.Properties.Id.eq(tagId))
                            .unique();
                    // If the tag row is gone the screen closes, and a short toast tells the user
                    // why.
                    if (tag != null) {
                        setTitle(tag.getName());
                    } else {
                        finish();
                        GeneralUtil.toastShort("Tag does not exist.");
                    }
                }
            }
        };

        // Registration happens before any fetch below is started, so broadcasts sent from their
        // callbacks cannot be missed by this receiver.
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.dalrivik.extras.DONE_UPDATE");
        filters.addAction("com.dalrivik.extras.TAG_UPDATED");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mBroadcastReceiver,
                        filters);

        // For -1, courses come from MyCourse rows that are not deleted, have no ReadUtc and whose
        // DisenrollUtc equals the epoch, newest modification first.
        if (tagId == -1L) {
            // My learning list
            List<MyCourse> myCourses = Dao.daoSession
                    .getMyCourseDao().queryBuilder()
                    .where(MyCourseDao.Properties.IsDeleted.eq(false),
                            MyCourseDao.Properties.ReadUtc.isNull(),
                            MyCourseDao.Properties.DisenrollUtc.eq(new Date(0)))
                    .orderDesc(MyCourseDao.Properties.ModifiedUtc)
                    .list();
            courses = new ArrayList<>();
            // One query per MyCourse keeps the ModifiedUtc order. Rows whose course is
            // unpublished, deleted or absent are skipped, so three MyCourse rows with one
            // unpublished course yield two list entries.
            for (MyCourse mc : myCourses) {
                Course c = Dao.daoSession.getCourseDao()
                        .queryBuilder()
                        .where(CourseDao.Properties.Id.eq(mc.getCourseId()),
                                CourseDao.Properties.IsPublished.eq(true),
                                CourseDao.Properties.IsDeleted.eq(false))
                        .unique();
                if (c != null) {
                    courses.add(c);
                }
            }
            setTitle("My Learning List");
        } else if (tagId == -2L) {
            setTitle("Uncategorized");

            // For -2, this collects every course id referenced by any non-deleted tag membership,
            // whatever the tag, then lists all courses whose id is outside that set, highest id
            // first.
            List<MultipartItemInTag> mp = Dao.daoSession
                    .getMultipartItemInTagDao().queryBuilder()
                    .where(MultipartItemInTagDao.Properties.IsDeleted.eq(false))
                    .list();
            List<Long> id = new ArrayList<>();
            for (MultipartItemInTag mpItem : mp) {
                id.add(mpItem.getMultipartItemId());
            }

            courses = Dao.daoSession
                    .getCourseDao().queryBuilder()
                    .where(CourseDao.Properties.Id.notIn(id))
                    .orderDesc(CourseDao.Properties.Id)
                    .list();
        } else if (tagId == -10L) {
            // For -10 nothing is shown until the recommendation fetch resolves; the adapter and
            // click listener are set in its callback instead of at the end of init.
            setTitle("Recommended for you");
            ddu.fetchCourseRecommendationVolley().done(new DoneCallback<List<Course>>() {
                @Override
                public void onDone(List<Course> result) {
                    adapter = new ListAdapter(result);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(ViewAllActivity.this);
                }
            });
        } else {
            // Initial ids are read before any network refresh so current local data can be shown
            // immediately; this query matches on the tag id alone.
            for (MultipartItemInTag mpItem : Dao.daoSession
                    .getMultipartItemInTagDao().queryBuilder()
                    .where(MultipartItemInTagDao.Properties.TagId.eq(tagId))
                    .list()) {
                ids.add(mpItem.getMultipartItemId());
            }

            Tag tag = Dao.daoSession.getTagDao().queryBuilder()
                    .where(TagDao.Properties.Id.eq(tagId))
                    .unique();
            if (tag != null) {
                setTitle(tag.getName());
            }

            // when() resolves only after both the tag fetch and the membership fetch succeed;
            // result index 0 holds the tag list and index 1 the membership list, in argument
            // order. If either fetch fails, none of the chained callbacks run.
            DeferredManager dm = new DefaultDeferredManager();
            dm.when(ddu.fetchTagVolley(tagId), ddu.fetchMultipartItemInTagVolley(tagId))
                    .done(new DoneCallback<MultipleResults>() {
                        @Override
                        public void onDone(MultipleResults result) {
                            // Each process call compares the server list with the matching local
                            // non-deleted rows, and its boolean result decides whether the
                            // corresponding broadcast is sent.
                            List<Tag> tags = Dao.daoSession.getTagDao().queryBuilder()
                                    .where(TagDao.Properties.Id.eq(tagId),
                                            TagDao.Properties.IsDeleted.eq(false))
                                    .list();
                            boolean tagUpdated = DynamicDownloadUtil.processTag(
                                    (List<Tag>) result.get(0).getResult(),
                                    tags);

                            List<MultipartItemInTag> mpTag = Dao.daoSession.getMultipartItemInTagDao().queryBuilder()
                                    .where(MultipartItemInTagDao.Properties.IsDeleted.eq(false),
                                            MultipartItemInTagDao.Properties.TagId.eq(tagId))
                                    .list();
                            // A membership change sends DONE_UPDATE so the receiver rebuilds the
                            // list from the rows just merged.
                            if (DynamicDownloadUtil.processMultipartItemInTag(
                                    (List<MultipartItemInTag>) result.get(1).getResult(),
                                    mpTag)) {
                                LocalBroadcastManager.getInstance(ViewAllActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.DONE_UPDATE"));

                            }
                            if (tagUpdated) {
                                LocalBroadcastManager.getInstance(ViewAllActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.TAG_UPDATED"));
                            }
                        }
                    })
                    .then(new DonePipe<MultipleResults, List<Course>, Exception, Void>() {
                        @Override
                        public Promise<List<Course>, Exception, Void> pipeDone(MultipleResults result) {
                            // The pipe is registered after the done callback on the same combined
                            // promise, so on resolve it runs after the memberships above have been
                            // merged. It re-reads them from the database and fetches those courses
                            // from the server.
                            List<MultipartItemInTag> listId = Dao.daoSession.getMultipartItemInTagDao().queryBuilder()
                                    .where(MultipartItemInTagDao.Properties.IsDeleted.eq(false),
                                            MultipartItemInTagDao.Properties.TagId.eq(tagId))
                                    .list();

                            List<Long> ids = new ArrayList<>();
                            for (MultipartItemInTag mp : listId) {
                                ids.add(mp.getMultipartItemId());
                            }
                            return ddu.fetchCourseVolley(ids);
                        }
                    }).done(new DoneCallback<List<Course>>() {
                        @Override
                        public void onDone(List<Course> result) {
                            // Fetched courses are compared only against local courses that are
                            // published, not deleted and currently in this tag; a change
                            // broadcasts DONE_UPDATE so the receiver redraws the list.
                            List<MultipartItemInTag> listId = Dao.daoSession.getMultipartItemInTagDao().queryBuilder()
                                    .where(MultipartItemInTagDao.Properties.IsDeleted.eq(false),
                                            MultipartItemInTagDao.Properties.TagId.eq(tagId))
                                    .list();
                            List<Long> ids = new ArrayList<>();
                            for (MultipartItemInTag mp : listId) {
                                ids.add(mp.getMultipartItemId());
                            }
                            List<Course> exCourse = Dao.daoSession.getCourseDao().queryBuilder()
                                    .where(CourseDao.Properties.IsDeleted.eq(false),
                                            CourseDao.Properties.IsPublished.eq(true),
                                            CourseDao.Properties.Id.in(ids))
                                    .list();
                            boolean updated = DynamicDownloadUtil.processCourse(result, exCourse);
                            if (updated) {
                                LocalBroadcastManager.getInstance(ViewAllActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.DONE_UPDATE"));
                            }
                        }
                    });

            // A second, separate tag fetch; its merge sends no TAG_UPDATED, so the title changes
            // only through the combined fetch above or a broadcast from elsewhere.
            ddu.fetchTagVolley(tagId).done(new DoneCallback<List<Tag>>() {
                @Override
                public void onDone(List<Tag> result) {
                    List<Tag> tags = Dao.daoSession.getTagDao().queryBuilder()
                            .where(TagDao.Properties.Id.eq(tagId),
                                    TagDao.Properties.IsDeleted.eq(false))
                            .list();
                    DynamicDownloadUtil.processTag(result, tags);
                }
            });

            // Runs synchronously before any fetch resolves, so the first list shows local data;
            // ordering by descending id matches the receiver's re-query.
            courses = Dao.daoSession
                    .getCourseDao().queryBuilder()
                    .where(CourseDao.Properties.Id.in(ids))
                    .orderDesc(CourseDao.Properties.Id)
                    .list();
        }

        // -10 is skipped because its adapter is set asynchronously; each other branch installs its
        // list here, even when that list is empty.
        if (tagId != -10L) {
            adapter = new ListAdapter(courses);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recommendations are fetched again on each resume and replace the adapter wholesale; the
        // other lists are refreshed through broadcasts instead.
        if (tagId == -10L) {
            // ddu is normally created in init; this guard creates one if it is still null.
            if (ddu == null) {
                ddu = new DynamicDownloadUtil(this);
            }
            ddu.fetchCourseRecommendationVolley().done(new DoneCallback<List<Course>>() {
                @Override
                public void onDone(List<Course> result) {
                    adapter = new ListAdapter(result);
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Paired with the savedInstanceState read at the start of init, which restores the same
        // key.
        outState.putLong("com.dalrivik.extras.TAG_ID", tagId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // After this, broadcasts sent by fetch callbacks that resolve late no longer reach this
        // activity's receiver.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Called from init only on Lollipop and above. The system-bar flag is required for the status
     * bar colour set on the next line to take effect.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.brandColor1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter's getItem, so it is always a Course; the id argument,
        // which getItemId sets to the course id, is not used.
        Course c = (Course) parent.getItemAtPosition(position);
        switch (c.getCourseType()) {
            case 0:
                // For type 0, having no MyCourse row for the course opens OnlineCourseActivity;
                // otherwise the dashboard opens with the id of the first matching MyCourse row.
                List<MyCourse> test = Dao.daoSession.
                        getMyCourseDao().queryBuilder()
                        .where(MyCourseDao.Properties.CourseId.eq(c.getId()))
                        .list();
                if (test.isEmpty()) {
                    Intent intent = new Intent(this, OnlineCourseActivity.class);
                    intent.putExtra("com.dalrivik.extras.COURSE_ID", c.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DashboardActivity.class);
                    intent.putExtra("com.dalrivik.extras.COURSE_ID", c.getId());
                    intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", test.get(0).getId());
                    startActivity(intent);
                }
                break;
            // Types 1 and 2 both open ReadingMaterialActivity; any other type ignores the tap.
            case 1:
            case 2:
                Intent intent = new Intent(this, ReadingMaterialActivity.class);
                intent.putExtra("com.dalrivik.extras.COURSE_ID", c.getId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * View holder cached in each row's tag so that getView skips findViewById on recycled rows.
     */
    private static class BlockHolder {
        TextView infoText;
        ImageView imageCourse;
        TextView category;
        TextView done;
    }

    /**
     * Backs the ListView with a list of courses held by reference and a set of ids of courses the
     * user has finished.
     */
    private class ListAdapter extends BaseAdapter {
        private List<Course> courses;
        private Set<Long> setDone;

        public ListAdapter(List<Course> courses) {
            this.courses = courses;
            setDone = new HashSet<>();
            setDone();
        }

        /**
         * Done means a non-deleted MyCourse row with ReadUtc set. The set is rebuilt only here,
         * and this is called only from the constructor, so update() swaps courses without
         * refreshing the done badges.
         */
        public void setDone() {
            List<MyCourse> myCourses = Dao.daoSession.getMyCourseDao()
                    .queryBuilder()
                    .where(MyCourseDao.Properties.IsDeleted.eq(false),
                            MyCourseDao.Properties.ReadUtc.isNotNull())
                    .list();
            setDone = new HashSet<>();
            for (MyCourse mc : myCourses) {
                setDone.add(mc.getCourseId());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlockHolder holder;

            // Only a new row is inflated and given a holder; recycled rows reuse the holder stored
            // in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_view_all, parent, false);
                holder = new BlockHolder();
                holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
                holder.category = (TextView) convertView.findViewById(R.id.resourceCategory);
                holder.imageCourse = (ImageView) convertView.findViewById(R.id.imageCourse);
                holder.done = (TextView) convertView.findViewById(R.id.myCourseDone);
                convertView.setTag(holder);
            } else {
                holder = (BlockHolder) convertView.getTag();
            }

            Course c = courses.get(position);

            holder.infoText.setText(c.getName());
            // Any other course type leaves the category text untouched, so a recycled row keeps
            // the label it had before.
            switch (c.getCourseType()) {
                case 0:
                    holder.category.setText(R.string.elearning);
                    break;
                case 1:
                    holder.category.setText(R.string.resource);
                    break;
                case 2:
                    holder.category.setText(R.string.classroom);
                    break;
                default:
                    // Nothing to do here
            }

            // Visibility is set both ways because a recycled row may still show the badge of an
            // earlier course.
            if (setDone.contains(courses.get(position).getId())) {
                holder.done.setVisibility(View.VISIBLE);
            } else {
                holder.done.setVisibility(View.GONE);
            }

            // Loading into the recycled ImageView replaces any earlier Glide request for it, so a
            // previous row's thumbnail is not left behind once the new one loads.
            Glide.with(ViewAllActivity.this).load(SharedAccessSignatureUtil.prepareUrl(c.getThumbnailUrl()))
                    .into(holder.imageCourse);
            return convertView;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are course ids rather than positions.
            return courses.get(position).getId();
        }

        /**
         * Called by the DONE_UPDATE receiver; the new list is kept by reference and
         * notifyDataSetChanged makes the ListView redraw its visible rows.
         */
        public void update(List<Course> courses) {
            this.courses = courses;
            notifyDataSetChanged();
        }
    }
}
