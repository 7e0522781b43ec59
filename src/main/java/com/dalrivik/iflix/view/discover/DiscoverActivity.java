/*
 * Shows one course collection: a header with its name, description and thumbnail above a grid of
 * its published courses. It draws from local data first and then refreshes from the network. init
 * reads the collection, its course links and the courses through the local DAO session, then runs
 * a three-stage promise chain that fetches the collection, then its links, then the courses. Each
 * stage that finds a change sends a local broadcast, and the activity's own receiver catches it,
 * re-queries and pushes the new list into GridAdapter. A loading dialog covers the first load and
 * is dismissed when the last stage ends or any stage fails.
 */
package com.dalrivik.iflix.view.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivityDiscoverBinding;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.view.search.OnlineCourseActivity;
import com.dalrivik.iflix.view.search.ReadingMaterialActivity;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseCollection;
import com.bravenix.dalrivik.CourseCollectionDao;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.CourseInCourseCollection;
import com.bravenix.dalrivik.CourseInCourseCollectionDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

/**
 * Listens to clicks on the grid itself, so each tapped course is routed through onItemClick.
 */
public class DiscoverActivity extends NewTemplateActivity implements AdapterView.OnItemClickListener {
    /**
     * Id of the shown collection, read from the saved state or the launching intent; it is 0 if
     * the intent carries none.
     */
    private long courseCollectionId;
    /**
     * Link rows of this collection that are not flagged deleted, in ascending rank; only their
     * course ids are used.
     */
    private List<CourseInCourseCollection> ccc;
    /**
     * Courses shown in the grid: published, not deleted and ordered by descending id, so the
     * links' rank decides which courses appear but not their order.
     */
    private List<Course> courses;
    /**
     * Kept so the anonymous promise callbacks, where this is the callback object, can reach the
     * activity to send broadcasts.
     */
    private Activity activity = this;
    private ActivityDiscoverBinding binding;
    private GridAdapter listAdapter;
    /**
     * Local row for the collection; it is null while the collection has not been stored yet, which
     * also triggers the loading dialog.
     */
    private CourseCollection cc;

    /**
     * Held as a field because the pipe callbacks use it again to start the next fetch.
     */
    private DynamicDownloadUtil ddu;
    /**
     * Stays null unless a loading dialog was created; every dismiss path checks for null and
     * isShowing first.
     */
    private ProgressDialog dialog = null;

    /**
     * Inflated once in init and filled by setupTitle, which runs again on each collection update.
     */
    private View headerView;
    private ImageView image;



    /**
     * Order matters here: the receiver is registered and the adapter is built before the fetch
     * chain starts, so broadcasts sent by the chain reach a screen that can redraw.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_discover);

        // Reloads the collection or its courses when an update is broadcast.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if (action.equals("com.dalrivik.extras.COURSECOLLECTION_UPDATED")) {
                    cc = Dao.daoSession.getCourseCollectionDao().queryBuilder()
                            .where(CourseCollectionDao.Properties.Id.eq(courseCollectionId)).unique();

                    // The collection no longer exists locally, so the screen closes; setupTitle
                    // below still runs and does nothing when cc is null.
                    if (cc == null) {
                        finish();
                    }

                    setupTitle();
                }

                // Rebuilds both lists the same way init does; ccc and courses are replaced by new
                // query results rather than refilled.
                if (action.equals("com.dalrivik.extras.COURSE_UPDATED")) {
                    ccc.clear();
                    ccc = Dao.daoSession.getCourseInCourseCollectionDao().queryBuilder()
                            .where(CourseInCourseCollectionDao.Properties.CourseCollectionId.eq(courseCollectionId),
                                    CourseInCourseCollectionDao.Properties.IsDeleted.eq(false))
                            .orderAsc(CourseInCourseCollectionDao.Properties.Rank).list();

                    List<Long> id = new ArrayList<>();
                    courses.clear();
                    for (CourseInCourseCollection cccc : ccc) {
                        id.add(cccc.getCourseId());
                    }

                    courses = Dao.daoSession.getCourseDao().queryBuilder()
                            .where(CourseDao.Properties.Id.in(id), CourseDao.Properties.IsDeleted.eq(false), CourseDao.Properties.IsPublished.eq(true))
                            .orderDesc(CourseDao.Properties.Id).list();

                    // The receiver is registered before the adapter is built, so a broadcast could
                    // arrive while listAdapter is still null.
                    if (listAdapter != null) {
                        listAdapter.updateList(courses);
                    }
                }
            }
        };

        // Register to receive messages.
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.dalrivik.extras.COURSECOLLECTION_UPDATED");
        filters.addAction("com.dalrivik.extras.COURSE_UPDATED");
        // Local broadcasts stay inside this app process; the receiver is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filters);


        Intent intent = getIntent();
        // A recreated activity takes the id from the state that onSaveInstanceState wrote, ahead
        // of the intent.
        if (savedInstanceState != null) {
            courseCollectionId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_COLLECTION_ID");
        } else {
            courseCollectionId = intent.getLongExtra("com.dalrivik.extras.COURSE_COLLECTION_ID", 0);
        }

        // tracker is not declared in this class, so it comes from the parent; it is tagged with
        // the collection id before tracking starts.
        tracker = new TimeUtil("Android_DiscoverArticleController");
        tracker.setCourseCollectionId(courseCollectionId);
        tracker.startTracking();

        cc = Dao.daoSession.getCourseCollectionDao().queryBuilder()
                .where(CourseCollectionDao.Properties.Id.eq(courseCollectionId)).unique();

        // No local collection yet, so loading is shown until the network chain ends.
        if (cc == null) {
            // Show progress bar
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        ccc = new ArrayList<>();
        ccc = Dao.daoSession.getCourseInCourseCollectionDao().queryBuilder()
                .where(CourseInCourseCollectionDao.Properties.CourseCollectionId.eq(courseCollectionId),
                        CourseInCourseCollectionDao.Properties.IsDeleted.eq(false))
                .orderAsc(CourseInCourseCollectionDao.Properties.Rank).list();

        courses = new ArrayList<>();
        // Course ids gathered from the link rows feed an in query; with no links the list is empty
        // and the grid shows only the header.
        List<Long> id = new ArrayList<>();
        for (CourseInCourseCollection cccc : ccc) {
            id.add(cccc.getCourseId());
        }

        courses = Dao.daoSession.getCourseDao().queryBuilder()
                .where(CourseDao.Properties.Id.in(id), CourseDao.Properties.IsDeleted.eq(false), CourseDao.Properties.IsPublished.eq(true))
                .orderDesc(CourseDao.Properties.Id).list();


        headerView = getLayoutInflater().inflate(R.layout.header_discover, null);

        setupTitle();

        listAdapter = new GridAdapter(courses);
        // The header is added as not selectable, before the adapter is set.
        binding.gridDiscover.addHeaderView(headerView,"potato", false);
        binding.gridDiscover.setAdapter(listAdapter);
        binding.gridDiscover.setOnItemClickListener(this);


        // Shows loading when the collection exists but has no displayable courses yet; the dialog
        // == null test stops a second dialog from being created.
        if (courses.isEmpty() && dialog == null) {
            // Show progress bar
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        // Update course collection
        ddu = new DynamicDownloadUtil(this);
        // Each done callback handles one stage's result, each then pipe starts the next fetch, and
        // each fail callback only dismisses the dialog.
        ddu.fetchCourseCollectionVolley(courseCollectionId).done(new DoneCallback<List<CourseCollection>>() {
            @Override
            public void onDone(final List<CourseCollection> result) {
                // if there is new result, then send the message
                List<CourseCollection> existing = Dao.daoSession.getCourseCollectionDao().queryBuilder()
                        .where(CourseCollectionDao.Properties.Id.eq(courseCollectionId),
                                CourseCollectionDao.Properties.IsDeleted.eq(false), CourseCollectionDao.Properties.IsPublished.eq(true)).list();

                // Compares the fetched collection with the local published, non-deleted row; the
                // returned flag decides whether to broadcast.
                boolean changed = DynamicDownloadUtil.processCourseCollection(result,existing);

                // When the fetch returns nothing, the broadcast makes the receiver re-read the
                // collection and the screen closes.
                if (result.isEmpty()) {
                    Intent intent = new Intent("com.dalrivik.extras.COURSECOLLECTION_UPDATED");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    finish();

                } else if (changed) {
                    Intent intent = new Intent("com.dalrivik.extras.COURSECOLLECTION_UPDATED");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }

            }

        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
            }

        }).then(new DonePipe<List<CourseCollection>, List<CourseInCourseCollection>, Exception, Void>() {
            @Override
            public Promise<List<CourseInCourseCollection>, Exception, Void> pipeDone(List<CourseCollection> result) {
                // The collection result is not used; the link fetch is keyed only by the
                // collection id.
                return ddu.fetchCourseInCourseCollectionVolley(courseCollectionId);
            }

        }).done(new DoneCallback<List<CourseInCourseCollection>>() {
            @Override
            public void onDone(List<CourseInCourseCollection> result) {
                boolean changed = false;
                // Unlike the display query, this also reads links flagged deleted, so they can be
                // matched and then updated or removed.
                List<CourseInCourseCollection> existing = Dao.daoSession.getCourseInCourseCollectionDao().queryBuilder()
                        .where(CourseInCourseCollectionDao.Properties.CourseCollectionId.eq(courseCollectionId))
                        .list();

                // Maps course id to local link; if two local links share a course id, only the
                // later one stays in the map.
                LongSparseArray<CourseInCourseCollection> sparseArray = new LongSparseArray<>();
                for (CourseInCourseCollection ccc : existing) {
                    sparseArray.append(ccc.getCourseId(), ccc);
                }

                // Example: with local links for courses 5, 7 and 9 and fetched links for 7 and 11,
                // link 11 is inserted. Link 7 is updated only if its modifiedUtc differs and is
                // then removed from the map, leaving 5 and 9.
                int i = 0;
                while (i < result.size()) {
                    CourseInCourseCollection fetch = result.get(i);
                    CourseInCourseCollection fromDB = sparseArray.get(fetch.getCourseId());

                    // Insert if not exist
                    if (fromDB == null) {
                        changed = true;
                        Dao.daoSession.getCourseInCourseCollectionDao().insert(fetch);

                        // Check if modifiedUtc is changed
                    } else {
                        if (!fetch.getModifiedUtc().equals(fromDB.getModifiedUtc())) {
                            changed = true;
                            Dao.daoSession.getCourseInCourseCollectionDao().update(fetch);
                        }

                        // Removing each matched id leaves in the map only the local links that the
                        // server did not return.
                        sparseArray.remove(fetch.getCourseId());
                    }

                    i = i + 1;
                }

                // Delete
                i = 0;
                // Every link left in the map was absent from the fetch and is deleted; in the
                // example these are 5 and 9.
                while (i < sparseArray.size()) {
                    changed = true;
                    Dao.daoSession.getCourseInCourseCollectionDao().delete(sparseArray.valueAt(i));
                    i = i + 1;
                }

                // One broadcast covers all the inserts, updates and deletes of this pass.
                if (changed) {
                    Intent intent = new Intent("com.dalrivik.extras.COURSE_UPDATED");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
            }

        }).then(new DonePipe<List<CourseInCourseCollection>, List<Course>, Exception, Void>() {
            @Override
            public Promise<List<Course>, Exception, Void> pipeDone(List<CourseInCourseCollection> result) {
                // Course ids come from the fetched links, not the local table, so the course fetch
                // follows the server's list.
                List<Long> ids = new ArrayList<Long>();
                for (CourseInCourseCollection ccc : result) {
                    ids.add(ccc.getCourseId());
                }
                return ddu.fetchCourseVolley(ids);
            }
        }).done(new DoneCallback<List<Course>>() {
            @Override
            public void onDone(List<Course> result) {
                // Re-reads the links after the previous stage's writes, including rows flagged
                // deleted, to pick the local courses to compare.
                List<CourseInCourseCollection> cccList = Dao.daoSession.getCourseInCourseCollectionDao().queryBuilder()
                        .where(CourseInCourseCollectionDao.Properties.CourseCollectionId.eq(courseCollectionId)).list();
                List<Long> ids = new ArrayList<Long>();
                for (CourseInCourseCollection ccc : cccList) {
                    ids.add(ccc.getCourseId());
                }

                List<Course> existingCourse = Dao.daoSession.getCourseDao().queryBuilder()
                        .where(CourseDao.Properties.Id.in(ids), CourseDao.Properties.IsDeleted.eq(false), CourseDao.Properties.IsPublished.eq(true))
                        .list();
                // The returned flag decides whether the receiver must rebuild the grid.
                boolean changed = DynamicDownloadUtil.processCourse(result, existingCourse);


                if (changed) {
                    Intent intent = new Intent("com.dalrivik.extras.COURSE_UPDATED");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
                // Last stage finished, so the loading dialog closes here if it is showing.
                if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that init restores the same collection after recreation.
        outState.putLong("com.dalrivik.extras.COURSE_COLLECTION_ID", courseCollectionId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the header and the screen title from cc; when cc is null, the header keeps whatever it
     * showed before.
     */
    private void setupTitle() {
        // The image view is looked up on every call, before the null check.
        image = (ImageView) headerView.findViewById(R.id.imageDiscover);

        if (cc != null) {
            setTitle(cc.getName());

            TextView title = (TextView) headerView.findViewById(R.id.courseCollectionTitle);
            title.setText(cc.getName());

            TextView description = (TextView) headerView.findViewById(R.id.courseCollectionDescription);
            description.setText(cc.getDescription());

            // The thumbnail URL passes through prepareUrl before Glide loads it into the header
            // image.
            Glide.with(this).load(SharedAccessSignatureUtil.prepareUrl(cc.getThumbnailUrl())).into(image);
        }
    }

    @Override
    public void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Dismissing here keeps a showing dialog from outliving the activity.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    // handler for collection and course update broadcasts
    private BroadcastReceiver mMessageReceiver;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent, which returns the Course bound to the clicked
        // position.
        Course c = (Course) parent.getItemAtPosition(position);
        // Type 0 opens the dashboard when a MyCourse row exists for the course, and
        // OnlineCourseActivity otherwise. Types 1 and 2 open ReadingMaterialActivity, and any
        // other type does nothing.
        switch (c.getCourseType()) {
            case 0:
                // Any MyCourse row for this course counts, whatever its deleted flag; the first
                // row found is passed on.
                List<MyCourse> test =
                        Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(c.getId())).list();
                if (test.isEmpty()) {
                    Intent intent = new Intent(this, OnlineCourseActivity.class);
                    intent.putExtra("com.dalrivik.extras.COURSE_ID", c.getId());
                    this.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DashboardActivity.class);
                    intent.putExtra("com.dalrivik.extras.COURSE_ID", c.getId());
                    intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", test.get(0).getId());
                    this.startActivity(intent);
                }
                break;
            case 1:
            case 2:
                Intent intent1 = new Intent(this, ReadingMaterialActivity.class);
                intent1.putExtra("com.dalrivik.extras.COURSE_ID", c.getId());
                this.startActivity(intent1);
                break;
        }
    }

    /**
     * Caches a row's four child views on its tag, so a recycled row skips the lookups.
     */
    private static class BlockHolder {
        TextView infoText;
        TextView category;
        ImageView imageCourse;
        TextView completed;
    }

    /**
     * Feeds the grid from a course list and marks the courses that have a read MyCourse.
     */
    private class GridAdapter extends BaseAdapter {
        private List<Course> courses;
        /**
         * Course ids of non-deleted MyCourse rows whose ReadUtc is set; the set is built once in
         * the constructor.
         */
        private Set<Long> courseDone;

        GridAdapter(List<Course> courses) {
            this.courses = courses;
            setDone();
        }

        /**
         * Scans every stored MyCourse, not only those of this collection; ids of other courses
         * simply never match a row.
         */
        public void setDone() {
            List<MyCourse> myCourses =
                    Dao.daoSession.getMyCourseDao().queryBuilder().where(
                            MyCourseDao.Properties.IsDeleted.eq(false),
                            MyCourseDao.Properties.ReadUtc.isNotNull())
                            .list();

            courseDone = new HashSet<>();

            for (MyCourse mc : myCourses) {
                courseDone.add(mc.getCourseId());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlockHolder holder;

            // A new row is inflated and its holder stored as the tag; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_view_all, parent, false);
                holder = new BlockHolder();

                holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
                holder.category = (TextView) convertView.findViewById(R.id.resourceCategory);
                holder.imageCourse = (ImageView) convertView.findViewById(R.id.imageCourse);
                holder.completed = (TextView) convertView.findViewById(R.id.myCourseDone);

                convertView.setTag(holder);
            } else {
                holder = (BlockHolder) convertView.getTag();
            }

            Course c = courses.get(position);
            holder.infoText.setText(c.getName());

            // Types 0, 1 and 2 each select one of three category strings.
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
            }

            // The completed label shows only for courses in the read set and is hidden otherwise,
            // which also resets recycled rows.
            if (courseDone.contains(courses.get(position).getId())) {
                holder.completed.setVisibility(View.VISIBLE);
            } else {
                holder.completed.setVisibility(View.GONE);
            }

            Glide.with(DiscoverActivity.this).load(SharedAccessSignatureUtil.prepareUrl(c.getThumbnailUrl())).into(holder.imageCourse);

            return convertView;
        }

        /**
         * Replaces the list reference and redraws; the read set is not rebuilt here.
         */
        void updateList(List<Course> courses) {
            this.courses = courses;

            notifyDataSetChanged();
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
            // The course id serves as the row id.
            return courses.get(position).getId();
        }
    }
}
