/*
 * Shows the courses the user has read, newest read first, from the local database, and opens the
 * matching screen when a row is tapped. init registers a local broadcast receiver. It builds the
 * list at once if read records exist, or else shows a blocking loading dialog. It then runs a
 * network chain that merges the user's course records, then the courses behind every read record,
 * and ends by broadcasting an update. The activity's own receiver answers that update by
 * rebuilding the list. A time tracker runs alongside the lifecycle, and the adapter reads the
 * database again for each row's read date.
 */
package com.dalrivik.iflix.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.view.search.ReadingMaterialActivity;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

public class LearningHistoryActivity extends NewTemplateActivity {
    private ListView learningHistoryList;
    private DynamicDownloadUtil ddu;
    private BroadcastReceiver mBroadcastReceiver;
    private ProgressDialog mProgressDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learning_history);
        setTitle("Learning History");
        // Either action rebuilds the list from the database; the chain's final done step sends one
        // of these actions, and that is how merged server data reaches the screen.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setupCourses();
            }
        };

        // The tracker is started here, paused in onPause, resumed or restarted in onResume, and
        // stopped in onDestroy.
        tracker = new TimeUtil("Android_LearningHistory");
        tracker.startTracking();
        ddu = new DynamicDownloadUtil(this);
        learningHistoryList = (ListView) findViewById(R.id.historyList);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalrivik.extras.MYCOURSE_UPDATED");
        filter.addAction("com.dalrivik.extras.COURSE_UPDATED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);

        // Uses the same filter as setupCourses, non-deleted records with a read time. With none
        // stored, there is nothing to show yet, so a non-cancelable dialog blocks the screen until
        // one of the fail callbacks or the final done step dismisses it.
        if (Dao.daoSession.getMyCourseDao().queryBuilder()
                .where(MyCourseDao.Properties.IsDeleted.eq(false),
                        MyCourseDao.Properties.ReadUtc.isNotNull())
                .list().isEmpty()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } else {
            setupCourses();
        }

        ddu.fetchMyCourseVolley()
                .done(new DoneCallback<List<MyCourse>>() {
                    @Override
                    public void onDone(List<MyCourse> result) {
                        // The local records whose DisenrollUtc equals the epoch are handed to
                        // processMyCourse as the existing set alongside the fetched list.
                        List<MyCourse> myCourse = Dao.daoSession.getMyCourseDao().queryBuilder()
                                .where(MyCourseDao.Properties.DisenrollUtc.eq(new Date(0)))
                                .list();
                        DynamicDownloadUtil.processMyCourse(result, myCourse);
                    }
                })
                .fail(new FailCallback<Exception>() {
                    @Override
                    public void onFail(Exception result) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                })
                .then(new DonePipe<List<MyCourse>, List<Course>, Exception, Void>() {
                    @Override
                    public Promise<List<Course>, Exception, Void> pipeDone(List<MyCourse> result) {
                        // Collects the course id of every record with a read time, newest first.
                        // Unlike setupCourses, this query does not filter on IsDeleted.
                        List<Long> ids = new ArrayList<>();
                        List<MyCourse> myCourse = Dao.daoSession.getMyCourseDao().queryBuilder()
                                .where(MyCourseDao.Properties.ReadUtc.isNotNull())
                                .orderDesc(MyCourseDao.Properties.ReadUtc)
                                .list();

                        for (MyCourse mc : myCourse) {
                            ids.add(mc.getCourseId());
                        }

                        // The returned promise takes the place of the chain's value, so the next
                        // done step receives the fetched courses.
                        return ddu.fetchCourseVolley(ids);
                    }
                })
                .done(new DoneCallback<List<Course>>() {
                    @Override
                    public void onDone(List<Course> result) {
                        // Rebuilds the same id list, then selects the stored courses with those
                        // ids that are non-deleted and published as the existing set for
                        // processCourse.
                        List<MyCourse> myCourse = Dao.daoSession.getMyCourseDao().queryBuilder()
                                .where(MyCourseDao.Properties.ReadUtc.isNotNull())
                                .orderDesc(MyCourseDao.Properties.ReadUtc)
                                .list();

                        List<Long> ids = new ArrayList<>();
                        for (MyCourse mc : myCourse) {
                            ids.add(mc.getCourseId());
                        }

                        List<Course> exCourse = Dao.daoSession.getCourseDao()
                                .queryBuilder()
                                .where(CourseDao.Properties.IsDeleted.eq(false),
                                        CourseDao.Properties.IsPublished.eq(true),
                                        CourseDao.Properties.Id.in(ids))
                                .list();
                        DynamicDownloadUtil.processCourse(result, exCourse);

                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();

                        // The activity's receiver picks this up and calls setupCourses, so the
                        // list is redrawn after both merges. Other in-process receivers of this
                        // action get it too.
                        LocalBroadcastManager.getInstance(LearningHistoryActivity.this)
                                .sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                    }
                })
                .fail(new FailCallback<Exception>() {
                    @Override
                    public void onFail(Exception result) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the resume path when the tracker reports it has already started, and falls back to
        // starting it otherwise.
        if (tracker.getIsStarted()) {
            tracker.resumeTimer();
        } else {
            tracker.startTracking();
        }
    }

    @Override
    public void onPause() {
        tracker.pauseTimer();
        super.onPause();
    }

    /**
     * Rebuilds the adapter on each call. It makes one course query per read record, keeping only
     * courses that are stored, non-deleted and published, in ReadUtc-descending order. A record
     * whose course has not been fetched yet is skipped: with three records and the second one's
     * course absent, the list shows two rows.
     */
    private void setupCourses() {
        List<MyCourse> myCourses = Dao.daoSession.getMyCourseDao().queryBuilder()
                .where(MyCourseDao.Properties.IsDeleted.eq(false),
                        MyCourseDao.Properties.ReadUtc.isNotNull())
                .orderDesc(MyCourseDao.Properties.ReadUtc).list();

        List<Course> courseList = new ArrayList<>();
        for (MyCourse mc : myCourses) {
            Course c = Dao.daoSession.getCourseDao().queryBuilder()
                    .where(CourseDao.Properties.IsDeleted.eq(false),
                            CourseDao.Properties.IsPublished.eq(true),
                            CourseDao.Properties.Id.in(mc.getCourseId()))
                    .unique();
            if (c != null) {
                courseList.add(c);
            }
        }
        LearningHistoryAdapter learningHistoryAdapter = new LearningHistoryAdapter(courseList);
        learningHistoryList.setAdapter(learningHistoryAdapter);
        // Each rebuild sets a new listener, replacing the one from the previous call.
        learningHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Start the content activity
                Course wp = (Course) adapterView.getItemAtPosition(position);
                Intent intent = null;
                // Course type 0 opens the dashboard, while types 1 and 2 open the reading material
                // screen. Any other type leaves intent null, so the tap does nothing.
                switch (wp.getCourseType()) {
                    case 0:
                        // greenDAO's unique() returns null when no record matches and throws when
                        // more than one record has this course id.
                        MyCourse mc = Dao.daoSession.getMyCourseDao().queryBuilder()
                                .where(MyCourseDao.Properties.CourseId.eq(wp.getId()))
                                .unique();

                        intent = new Intent(LearningHistoryActivity.this, DashboardActivity.class);
                        if (mc != null) {
                            intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", mc.getId());
                        }
                        // id comes from the adapter's getItemId, which is the course id.
                        intent.putExtra("com.dalrivik.extras.COURSE_ID", id);
                        break;

                    case 1:
                    case 2:
                        intent = new Intent(LearningHistoryActivity.this, ReadingMaterialActivity.class);
                        intent.putExtra("com.dalrivik.extras.COURSE_ID", id);
                        break;
                }

                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops a late broadcast from rebuilding the list of a destroyed activity.
        // Nulling the dialog afterwards makes any chain callback that is still pending skip its
        // dismiss, because each one checks for null.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        tracker.stopTracking();
        super.onDestroy();
    }

    /**
     * Holds the course list it is given without copying it. getItemId returns the course id, which
     * the click listener passes on as COURSE_ID.
     */
    private class LearningHistoryAdapter extends BaseAdapter {
        private List<Course> courses;

        public LearningHistoryAdapter(List<Course> courses) {
            this.courses = courses;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LearningHistoryHolder lhh;
            // A row view is inflated only when none is offered for reuse, and its holder travels
            // in the tag so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_learning_history, parent, false);
                lhh = new LearningHistoryHolder(convertView);
                convertView.setTag(lhh);
            } else {
                lhh = (LearningHistoryHolder) convertView.getTag();
            }

            Course course = (Course) getItem(position);
            switch (course.getCourseType()) {
                case 0:
                    lhh.courseType.setText(R.string.elearning);
                    break;

                case 1:
                    lhh.courseType.setText(R.string.resource);
                    break;

                case 2:
                    lhh.courseType.setText(R.string.classroom);
                    break;
            }

            // The thumbnail URL goes through prepareUrl before Glide loads it into the row image.
            Glide.with(LearningHistoryActivity.this)
                    .load(SharedAccessSignatureUtil.prepareUrl(course.getThumbnailUrl()))
                    .into(lhh.courseImage);
            lhh.courseName.setText(course.getName());

            // Runs one database query per bind. The row shows that record's read time in
            // day/month/year form.
            MyCourse mc = Dao.daoSession.getMyCourseDao()
                    .queryBuilder()
                    .where(MyCourseDao.Properties.CourseId.eq(course.getId()))
                    .unique();
            if (mc != null && mc.getReadUtc() != null) {
                lhh.dateCompleted.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                lhh.dateCompleted.setText(sdf.format(mc.getReadUtc()));
            } else {
                // Hiding the date explicitly matters because a recycled view may still have it
                // visible from an earlier row.
                lhh.dateCompleted.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return courses.get(position).getId();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }
    }

    /**
     * Caches the four child views of one inflated row; it is built once per row view and stored in
     * that view's tag.
     */
    private static class LearningHistoryHolder {
        TextView courseName;
        TextView dateCompleted;
        ImageView courseImage;
        TextView courseType;

        public LearningHistoryHolder(View view) {
            courseName = (TextView) view.findViewById(R.id.courseName);
            dateCompleted = (TextView) view.findViewById(R.id.dateComplete);
            courseImage = (ImageView) view.findViewById(R.id.imageCourse);
            courseType = (TextView) view.findViewById(R.id.courseType);
        }
    }
}
