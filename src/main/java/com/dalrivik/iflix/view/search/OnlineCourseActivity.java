/*
 * Shows one online course from the local greenDAO store and keeps it in step with the server. init
 * reads the course id and draws the title, lessons and content from local data at once. It then
 * starts network fetches whose callbacks write changes to the store and send local broadcasts.
 * mMessageReceiver maps each broadcast action either to a redraw of the matching section from the
 * store or, for enrolment records, to checkValid. A separate search request fills the horizontal
 * similar-courses list, and the bottom bar handles leaving, enrolling through a POST request,
 * sharing the course link by e-mail, and a fourth button that only shows a toast.
 */
package com.dalrivik.iflix.view.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrivik.iflix.CPSherlockActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivityOnlineCourseBinding;
import com.dalrivik.iflix.view.CourseRecyclerAdapter;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.webservice.parser.MyCourseParser;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.bravenix.dalrivik.App;
import com.bravenix.dalrivik.AppDao;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.JustAdded;
import com.bravenix.dalrivik.JustAddedDao;
import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonDao;
import com.bravenix.dalrivik.LessonInCourse;
import com.bravenix.dalrivik.LessonInCourseDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineCourseActivity extends CPSherlockActivity implements View.OnClickListener {

    /**
     * Course id shown by this screen. It is set once in init, used by every query, fetch and
     * broadcast handler, and saved across recreation by onSaveInstanceState.
     */
    private long id;
    /**
     * Non-deleted course row read in init; the header itself is drawn by setupCourse from its own
     * query.
     */
    private Course course;
    /**
     * Enrolment progress dialog, created on each enrol tap and dismissed in onPostExecute.
     */
    private ProgressDialog pd;
    /**
     * Context alias that the anonymous fetch callbacks in fetchData pass to LocalBroadcastManager.
     */
    private Activity activity = this;
    /**
     * Shared downloader; it must be created in init before fetchMoreLikeThis and fetchData run,
     * since both chains call it.
     */
    private DynamicDownloadUtil ddu;
    /**
     * Adapter for similar courses, built only when the course fetch for the search hits resolves.
     */
    private CourseRecyclerAdapter moreCourseAdapter;
    private ActivityOnlineCourseBinding binding;

    @Override
    public void init(Bundle savedInstanceState) {
        // The binding must exist before any step below, since every later view update goes through
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_online_course);
        // A recreated activity takes the id it saved in onSaveInstanceState; a fresh start reads
        // the launching intent and falls back to 0 when the extra is absent.
        if (savedInstanceState != null) {
            id = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
        } else {
            id = getIntent().getLongExtra("com.dalrivik.extras.COURSE_ID", 0);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.moreCourses.setLayoutManager(layoutManager);
        ddu = new DynamicDownloadUtil(this);
        // Similar-courses chain: the search yields resource ids, the pipe turns them into a course
        // fetch, and the last callback installs the adapter. If the search is rejected, jdeferred
        // rejects the piped promise too, so the pipe and adapter steps are skipped and the list
        // stays empty.
        fetchMoreLikeThis().done(new DoneCallback<List<SearchDocuments>>() {
            @Override
            public void onDone(List<SearchDocuments> result) {

            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {

            }
        }).then(new DonePipe<List<SearchDocuments>, List<Course>, Exception, Void>() {
            @Override
            public Promise<List<Course>, Exception, Void> pipeDone(List<SearchDocuments> result) {
                // Hits with ResourceId 12 and 40 give ids [12, 40]; an empty search result gives
                // an empty id list.
                List<Long> ids = new ArrayList<>();
                for (SearchDocuments sd :
                        result) {
                    ids.add(sd.ResourceId);
                }
                return ddu.fetchCourseVolley(ids);
            }
        }).done(new DoneCallback<List<Course>>() {
            @Override
            public void onDone(List<Course> result) {
                moreCourseAdapter = new CourseRecyclerAdapter(result, OnlineCourseActivity.this);
                binding.moreCourses.setAdapter(moreCourseAdapter);
            }
        });
        // unique() yields null when no non-deleted row has this id.
        course = Dao.daoSession.getCourseDao().queryBuilder().where(
                CourseDao.Properties.IsDeleted.eq(false),
                CourseDao.Properties.Id.eq(id)
        ).unique();

        // The receiver is registered before fetchData starts so that broadcasts sent by its
        // callbacks reach this screen.
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.dalrivik.extras.COURSE_UPDATED");
        filters.addAction("com.dalrivik.extras.LESSON_UPDATED");
        filters.addAction("com.dalrivik.extras.CONTENT_UPDATED");
        filters.addAction("com.dalrivik.extras.MYCOURSE_UPDATED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filters);

        // fetchData only refreshes the store in the background; the next four calls draw at once
        // from what the store already holds, and the broadcasts redraw them later.
        fetchData(id);
        setupCourse(id);
        getLesson(id);
        getContent(id);
        setupBottomColumn();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Same key that init reads, so the course id survives recreation.
        savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", id);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * One search hit from the similar-courses request; in the shown code only ResourceId is read,
     * to feed the course fetch in init.
     */
    private class SearchDocuments {
        Long ResourceId;
        String ResourceType;

        public SearchDocuments(String resourceType, Long resourceId) {
            ResourceId = resourceId;
            ResourceType = resourceType;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four bottom-bar views wired in setupBottomColumn.
        switch (v.getId()) {
            case R.id.finishLL:
                finish();
                break;
            case R.id.addListLL:
                // Enrolment is attempted only when no local MyCourse record exists for this
                // course; otherwise the tap does nothing.
                MyCourse mc = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                        MyCourseDao.Properties.CourseId.eq(id)).unique();
                if (mc == null) {
                    // Not cancelable, so the user waits for the request's outcome.
                    pd = new ProgressDialog(this);
                    pd.setMessage("Enrolling...");
                    pd.setCancelable(false);
                    pd.show();
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        public Boolean doInBackground(Void... arg0) {
                            // Posts the course id, parses the returned record and writes it
                            // locally: insert when its id is new, update only when ModifiedUtc
                            // differs. Any exception from the network, JSON parsing or the
                            // database makes the task return false.
                            try {
                                String url = "https://lms.example/api/mycourse?ApiKey=" + Constant.AccessApiKey;
                                HttpRequest req = new HttpRequest();
                                JSONObject json = new JSONObject();
                                json.put("CourseId", id);
                                String result = req.Post(url, json);
                                MyCourse mc = MyCourseParser.setupEnt(new JSONObject(result));
                                MyCourse exist = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                                        MyCourseDao.Properties.Id.eq(mc.getId())).unique();
                                if (exist == null) {
                                    Dao.daoSession.getMyCourseDao().insert(mc);
                                } else if (!mc.getModifiedUtc().equals(exist.getModifiedUtc())) {
                                    Dao.daoSession.getMyCourseDao().update(mc);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                            return true;
                        }

                        @Override
                        public void onPostExecute(Boolean result) {
                            // Dismissed first, so the dialog closes on both outcomes.
                            if (pd != null && pd.isShowing())
                                pd.dismiss();
                            if (result) {
                                // Re-reads enrolment records for this course after the write in
                                // doInBackground; the first record's id is handed to the
                                // dashboard.
                                ArrayList<MyCourse> myCourses = (ArrayList<MyCourse>) Dao.daoSession.getMyCourseDao().queryBuilder().where(
                                        MyCourseDao.Properties.CourseId.eq(id)
                                ).list();
                                GeneralUtil.toastLong("Successfully enrolled");
                                // Marks the course as just added: update when a JustAdded row with
                                // this id exists, insert otherwise.
                                JustAdded justAdded = new JustAdded(id, true);
                                if (Dao.daoSession.getJustAddedDao().queryBuilder().where(
                                        JustAddedDao.Properties.Id.eq(id)
                                ).unique() != null) {
                                    Dao.daoSession.getJustAddedDao().update(justAdded);
                                } else {
                                    Dao.daoSession.getJustAddedDao().insert(justAdded);
                                }
                                // Navigation happens only when an enrolment record for this course
                                // is now stored; otherwise the screen stays after the success
                                // toast.
                                if (!myCourses.isEmpty()) {
                                    Intent intent = new Intent(OnlineCourseActivity.this, DashboardActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("com.dalrivik.extras.COURSE_ID", id);
                                    intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourses.get(0).getId());
                                    // The broadcast lets listeners refresh enrolment data; this
                                    // activity finishes right after starting the dashboard.
                                    LocalBroadcastManager.getInstance(OnlineCourseActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                GeneralUtil.toastLong("An error has occurred. Please try again.");
                            }
                        }
                    }.execute();
                }
                break;
            case R.id.shareLL:
                // Dialog without a title bar; the inflated layout supplies the icon and both
                // buttons.
                final Dialog shareDialog = new Dialog(this);
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                final View share = getLayoutInflater().inflate(R.layout.popup_share_email, null);
                ((ImageView) share.findViewById(R.id.dialog_icon)).setColorFilter(ContextCompat.getColor(this, R.color.brandColor1), PorterDuff.Mode.MULTIPLY);
                shareDialog.setContentView(share);
                shareDialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        String subject = "Recommending a course for you!";
                        // The link's app segment comes from the App row for Constant.AppId; with
                        // no such row that segment is empty.
                        App app = Dao.daoSession.getAppDao().queryBuilder().where(AppDao.Properties.Id.eq(Constant.AppId)).unique();
                        String appName = "";
                        if (app != null) {
                            appName = app.getUrlAppPart();
                        }
                        // Title is read from the header view, so it is whatever setupCourse last
                        // drew.
                        String courseTitle = binding.txtCourseTitle.getText().toString();
                        // The body is HTML that Html.fromHtml turns into styled text; line breaks
                        // come from the br tags.
                        String bodyText = "Hi,<br/><br/>Have you checked the course \"" + courseTitle + "\"?<br/>" +
                                "I think you might find it useful. Click on the below link to access it.<br/><br/>" +
                                "https://lms.example/" + appName + "/student/course/" + id + "<br/><br/>Regards,<br/>";
                        // Empty recipient list leaves the address for the user to fill in the mail
                        // app.
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                        i.putExtra(Intent.EXTRA_SUBJECT, subject);
                        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyText));
                        // If starting the chooser throws ActivityNotFoundException a toast reports
                        // it; the dialog is dismissed in both cases.
                        try {
                            startActivity(Intent.createChooser(i, "Send email..."));
                        } catch (ActivityNotFoundException ex) {
                            GeneralUtil.toastShort("There are no email clients installed.");
                        }
                        shareDialog.dismiss();
                    }
                });
                shareDialog.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
                // Transparent window background so only the inflated layout's own background
                // shows.
                shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                shareDialog.show();
                break;
            case R.id.askLL:
                GeneralUtil.toastShort("WIP!");
                break;
        }
    }

    private void setupBottomColumn() {
        // Tints the back arrow grey; all four bottom views route their clicks to onClick.
        binding.finishArrow.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
        binding.finishLL.setOnClickListener(this);
        binding.shareLL.setOnClickListener(this);
        binding.addListLL.setOnClickListener(this);
        binding.askLL.setOnClickListener(this);
    }

    /**
     * Runs on MYCOURSE_UPDATED. A non-deleted enrolment for this course whose DisenrollUtc is not
     * the epoch date, new Date(0), sends the user to the dashboard with both ids.
     */
    private void checkValid() {
        MyCourse myCourse = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                MyCourseDao.Properties.IsDeleted.eq(false),
                MyCourseDao.Properties.DisenrollUtc.notEq(new Date(0)),
                MyCourseDao.Properties.CourseId.eq(id)
        ).unique();
        if (myCourse != null) {
            Intent intent = new Intent(OnlineCourseActivity.this, DashboardActivity.class);
            intent.putExtra("com.dalrivik.extras.COURSE_ID", id);
            intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourse.getId());
            // finish only schedules teardown, so startActivity on the next line still runs.
            finish();
            startActivity(intent);
        }
    }

    /**
     * Each action redraws one section from the store or runs checkValid; LocalBroadcastManager
     * delivers on the main thread, so the view updates here touch views from the thread that owns
     * them.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dalrivik.extras.COURSE_UPDATED")) {
                setupCourse(id);
            } else if (action.equals("com.dalrivik.extras.CONTENT_UPDATED")) {
                getContent(id);
            } else if (action.equals("com.dalrivik.extras.LESSON_UPDATED")) {
                getLesson(id);
            } else if (action.equals("com.dalrivik.extras.MYCOURSE_UPDATED")) {
                checkValid();
            }
        }
    };

    /**
     * Independent chains run: course → lesson links → lessons, enrolment, and content. Each
     * broadcasts only when local data actually changed.
     */
    private void fetchData(final long id) {
        // Course chain: fetch the course, write it, then fetch its lesson links and finally the
        // lessons.
        ddu.fetchCourseVolley(id).done(new DoneCallback<List<Course>>() {
            @Override
            public void onDone(List<Course> result) {
                List<Course> exCourse = Dao.daoSession.getCourseDao().queryBuilder().where(
                        CourseDao.Properties.Id.eq(id)
                ).list();
                // processCourse compares fetched and local rows and reports whether anything
                // changed; only a change sends COURSE_UPDATED.
                boolean updated = DynamicDownloadUtil.processCourse(result, exCourse);
                if (updated) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.COURSE_UPDATED"));
                }
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {

            }
        }).then(new DonePipe<List<Course>, List<LessonInCourse>, Exception, Void>() {
            @Override
            public Promise<List<LessonInCourse>, Exception, Void> pipeDone(List<Course> result) {
                return ddu.fetchLessonInCourseVolley(id);
            }
        }).done(new DoneCallback<List<LessonInCourse>>() {
            @Override
            public void onDone(List<LessonInCourse> result) {
                // Only non-deleted local links for this course are compared with the fetched list,
                // keyed by link id.
                List<LessonInCourse> exLIC = Dao.daoSession.getLessonInCourseDao().queryBuilder().where(
                        LessonInCourseDao.Properties.CourseId.eq(id),
                        LessonInCourseDao.Properties.IsDeleted.eq(false)).list();
                // Local links not matched by the fetched list are left over and get deleted
                LongSparseArray<LessonInCourse> sparseLIC = new LongSparseArray<>();
                boolean updated = false;
                for (LessonInCourse lic :
                        exLIC) {
                    sparseLIC.append(lic.getId(), lic);
                }
                // Example: local link ids {1, 2, 3}, fetched {2 with equal ModifiedUtc, 4}. 4 is
                // inserted, 2 is dropped from the map untouched, 1 and 3 stay in the map and are
                // deleted below, and LESSON_UPDATED is sent.
                for (LessonInCourse fetch :
                        result) {
                    LessonInCourse fromDB = sparseLIC.get(fetch.getId());
                    if (fromDB == null) {
                        Dao.daoSession.getLessonInCourseDao().insert(fetch);
                        updated = true;
                    } else {
                        if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                            Dao.daoSession.getLessonInCourseDao().update(fetch);
                            updated = true;
                        }
                        sparseLIC.remove(fetch.getId());
                    }
                }
                for (int i = 0; i < sparseLIC.size(); i++) {
                    Dao.daoSession.getLessonInCourseDao().delete(sparseLIC.valueAt(i));
                    updated = true;
                }
                if (updated) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.LESSON_UPDATED"));
                }
            }
        }).then(new DonePipe<List<LessonInCourse>, List<Lesson>, Exception, Void>() {
            @Override
            public Promise<List<Lesson>, Exception, Void> pipeDone(List<LessonInCourse> result) {
                // Lesson ids come from the fetched links, not from the store.
                List<Long> ids = new ArrayList<>();
                for (LessonInCourse res :
                        result) {
                    ids.add(res.getLessonId());
                }
                return ddu.fetchLessonVolley(ids);
            }
        }).done(new DoneCallback<List<Lesson>>() {
            @Override
            public void onDone(List<Lesson> result) {
                // Existing lessons are found through every stored link for the course, with no
                // IsDeleted filter, and processLesson decides inserts and updates; a change sends
                // LESSON_UPDATED so getLesson redraws.
                List<LessonInCourse> LIC = Dao.daoSession.getLessonInCourseDao().queryBuilder().where(
                        LessonInCourseDao.Properties.CourseId.eq(id)
                ).list();
                List<Long> ids = new ArrayList<>();
                for (LessonInCourse lic :
                        LIC) {
                    ids.add(lic.getLessonId());
                }
                List<Lesson> exLesson = Dao.daoSession.getLessonDao().queryBuilder().where(
                        LessonDao.Properties.Id.in(ids)).list();
                boolean updated = DynamicDownloadUtil.processLesson(result, exLesson);
                if (updated) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.LESSON_UPDATED"));
                }
            }
        });
        // Enrolment and content fetches run alongside the course chain, with no order between the
        // three.
        ddu.fetchMyCourseVolley(id).done(new DoneCallback<List<MyCourse>>() {
            @Override
            public void onDone(List<MyCourse> result) {
                List<MyCourse> myCourse = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(id)).list();
                // A change here reaches checkValid through the receiver, which may leave this
                // screen for the dashboard.
                boolean needUpdate = DynamicDownloadUtil.processMyCourse(result, myCourse);
                if (needUpdate) {
                    LocalBroadcastManager.getInstance(OnlineCourseActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                }
            }
        });
        ddu.fetchContentCourseVolley(id).done(new DoneCallback<List<Content>>() {
            @Override
            public void onDone(List<Content> result) {
                // Content belongs to the course when its MultipartItemId equals the course id;
                // processContent's result decides whether CONTENT_UPDATED is sent.
                List<Content> exContent = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(id)).list();
                if (DynamicDownloadUtil.processContent(result, exContent)) {
                    LocalBroadcastManager.getInstance(OnlineCourseActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.CONTENT_UPDATED"));
                }
            }
        });
    }

    /**
     * Redraws the lesson list from the store: collects lesson ids from the course's links, loads
     * those lessons and builds one row per lesson.
     */
    private void getLesson(long id) {
        List<LessonInCourse> LIC = Dao.daoSession.getLessonInCourseDao().queryBuilder().where(
                LessonInCourseDao.Properties.CourseId.eq(id)
        ).list();
        List<Long> ids = new ArrayList<>();
        for (LessonInCourse lic :
                LIC) {
            ids.add(lic.getLessonId());
        }
        // No ordering is requested, so rows appear in whatever order this query returns.
        List<Lesson> lessons = Dao.daoSession.getLessonDao().queryBuilder().where(
                LessonDao.Properties.Id.in(ids)).list();
        // Clearing first makes repeated calls from broadcasts replace rows instead of appending.
        binding.listDashboard.removeAllViews();
        for (int i = 0; i < lessons.size(); i++) {
            Lesson lesson = lessons.get(i);
            View row = getLayoutInflater().inflate(R.layout.row_dashboard_lesson, null, false);
            ((TextView) row.findViewById(R.id.txtTitle)).setTextColor(Color.parseColor("#333333"));
            ((TextView) row.findViewById(R.id.txtSubHeading)).setTextColor(Color.parseColor("#333333"));
            ((TextView) row.findViewById(R.id.txtTitle)).setText(lesson.getName());
            ((TextView) row.findViewById(R.id.txtSubHeading)).setText(lesson.getDescription());
            if (i == lessons.size() - 1) {
                row.findViewById(R.id.separator).setVisibility(View.GONE);
            }
            ((TextView) row.findViewById(R.id.lessonNumber)).setText(i + 1 + ".");
            binding.listDashboard.addView(row);
        }
    }


    /**
     * Redraws the content section from non-deleted content of this course; clearing the container
     * first lets repeated broadcasts replace views.
     */
    private void getContent(long id) {
        ArrayList<Content> contents = (ArrayList<Content>) Dao.daoSession.getContentDao().queryBuilder().where(
                ContentDao.Properties.IsDeleted.eq(false),
                ContentDao.Properties.MultipartItemId.eq(id)).list();
        binding.courseContent.removeAllViews();
        new ContentDisplayer(this).createContentViewsAndAdd(binding.courseContent, contents);
    }

    /**
     * Header from the store. A missing row finishes the screen with a toast, both at start and on
     * any later COURSE_UPDATED after the row is gone.
     */
    private void setupCourse(long id) {
        Course course = Dao.daoSession.getCourseDao().queryBuilder().where(
                CourseDao.Properties.Id.eq(id)).unique();
        if (course == null) {
            finish();
            GeneralUtil.toastShort("Course is not available");
        } else {
            binding.txtCourseTitle.setText(course.getName());
            binding.txtCourseDescription.setText(course.getDescription());
            // The thumbnail URL passes through prepareUrl before Glide loads it as a bitmap.
            Glide.with(this).load(SharedAccessSignatureUtil.prepareUrl(course.getThumbnailUrl())).asBitmap().into(binding.coursePicture);
        }
    }

    /**
     * Runs the similar-courses search on an AsyncTask and adapts it to a jdeferred promise.
     * doInBackground returns a Pair holding either the list or the exception, and onPostExecute
     * resolves or rejects on the UI thread, so the callbacks in init run there.
     */
    private Promise<List<SearchDocuments>, Exception, Void> fetchMoreLikeThis() {
        final Deferred<List<SearchDocuments>, Exception, Void> deferred = new
                DeferredObject<>();
        new AsyncTask<Void, Void, Pair<List<SearchDocuments>, Exception>>() {
            @Override
            public Pair<List<SearchDocuments>, Exception> doInBackground(Void... params) {
                List<SearchDocuments> listCourse = new ArrayList<>();
                try {
                    HttpRequest req = new HttpRequest();
                    // Asks for page 1 of similar items across three course resource types, with
                    // the current course as the query resource.
                    String url = "https://lms.example/" + "api/morelikethis?ApiKey="
                            + Constant.AccessApiKey + "" +
                            "&page=1&resourceType=course/online&resourceType=course/readingmaterial&resourceType" +
                            "=course/classroom" +
                            "&queryResourceType=course/online&queryResourceId=" + id;
                    String response = req.Get(url);
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    // Each element must carry ResourceType and ResourceId; a missing key or
                    // malformed JSON throws and rejects the whole request instead of skipping that
                    // entry.
                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        listCourse.add(new SearchDocuments(object.getString("ResourceType"), object.getLong
                                ("ResourceId")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null first element marks failure; success pairs the list with a null
                    // second.
                    return Pair.create(null, e);
                }
                return Pair.create(listCourse, null);
            }

            @Override
            public void onPostExecute(Pair<List<SearchDocuments>, Exception> result) {
                if (result.second == null) {
                    deferred.resolve(result.first);
                } else {
                    deferred.reject(result.second);
                }
            }
        }.execute();
        // Returned at once; the promise settles when the task finishes.
        return deferred.promise();
    }
}
