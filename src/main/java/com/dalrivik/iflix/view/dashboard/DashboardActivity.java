/*
 * Shows the dashboard for one enrolled course: its title, thumbnail, description and rich content,
 * a list of lessons that unlock over time, and a row of related courses. A bottom row of buttons
 * closes the screen, shares the course by email, and marks the course complete or disenrols. On
 * start the screen draws whatever the local greenDAO database already holds. It then runs
 * jdeferred promise chains that download the course, its content, the enrolment's lesson links,
 * the lessons and the enrolment record, merge each into the database, and send a local broadcast
 * when something changed. The receiver registered in init maps each broadcast to the matching
 * redraw method, so downloaded data reaches the screen only through the database.
 */
package com.dalrivik.iflix.view.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivityDashboardBinding;
import com.dalrivik.iflix.view.CourseRecyclerAdapter;
import com.dalrivik.iflix.view.lesson.LessonHolder;
import com.dalrivik.iflix.view.search.OnlineCourseActivity;
import com.dalrivik.iflix.webservice.parser.LessonInMyCourseParser;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.dalrivik.shared.util.WIP;
import com.bravenix.dalrivik.App;
import com.bravenix.dalrivik.AppDao;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonDao;
import com.bravenix.dalrivik.LessonInMyCourse;
import com.bravenix.dalrivik.LessonInMyCourseDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import de.greenrobot.dao.query.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so the four bottom-row buttons share one onClick that
 * switches on the view id.
 */
public class DashboardActivity extends NewTemplateActivity implements View.OnClickListener {

    /**
     * Kept so anonymous callbacks, where this would mean the callback object, can still pass the
     * activity as a Context.
     */
    private Activity activity = this;
    /**
     * Both are set once in init, from saved state or from intent extras with a default of 0, and
     * are written back in onSaveInstanceState. Every database query and request in this class
     * filters on one of them.
     */
    private long courseId, myCourseId;
    /**
     * Registered in init before any download starts, so the update broadcasts those downloads send
     * are received. It is unregistered in onDestroy.
     */
    private BroadcastReceiver mMessageReceiver;

    /**
     * Parallel to arrayLessons: entry i is the unlock time in milliseconds for lesson i.
     * getLessons replaces both lists together.
     */
    private List<Long> timesToUnlock;
    private ArrayList<LessonHolder> arrayLessons;
    /**
     * Set when the lesson-link broadcast arrives. This lets the lesson stage of the download chain
     * redraw the list even when the Lesson rows themselves did not change.
     */
    private boolean limcUpdated = false;

    private ActivityDashboardBinding binding;
    private Course course;
    private CourseRecyclerAdapter moreCourseAdapter;
    private DynamicDownloadUtil ddu;
    /**
     * One field shared by the initial loading spinner and both button actions. Every dismiss first
     * checks that it is non-null and showing, so a callback that finds it already closed does
     * nothing.
     */
    private ProgressDialog dialog = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Set the layout of the activity
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);

        // LocalBroadcastManager delivers on the main thread, so each branch can touch views
        // directly. Every branch re-reads the database instead of using data carried by the
        // intent.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent1) {
                String action = intent1.getAction();
                if (action.equals("com.dalrivik.extras.COURSE_UPDATED")) {
                    getTopView();
                } else if (action.equals("com.dalrivik.extras.CONTENT_UPDATED")) {
                    getContent();
                } else if (action.equals("com.dalrivik.extras.LESSON_UPDATED")) {
                    // getLessons must run first because it replaces arrayLessons and
                    // timesToUnlock, which addBottomCourse reads by index; removing the old rows
                    // before re-adding keeps them from being duplicated.
                    getLessons();
                    binding.listDashboard.removeAllViews();
                    int length = arrayLessons.size();
                    for (int i = 0; i < length; i++) {
                        binding.listDashboard.addView(addBottomCourse(i));
                    }
                } else if (action.equals("com.dalrivik.exxtras.LESSONINMYCOURSE_UPDATED")) {
                    // This action string is written identically here, in the filter below and in
                    // the sender in the download chain; all three must stay identical for the
                    // broadcast to match.
                    limcUpdated = true;
                    setAddList();
                } else if (action.equals("com.dalrivik.extras.MYCOURSE_UPDATED")) {
                    // A change to the enrolment record may mean it was ended or removed, so
                    // checkValid may leave this screen.
                    checkValid();
                }
            }
        };

        Intent rxdIntent = getIntent();
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.dalrivik.extras.COURSE_UPDATED");
        filters.addAction("com.dalrivik.extras.CONTENT_UPDATED");
        filters.addAction("com.dalrivik.extras.LESSON_UPDATED");
        filters.addAction("com.dalrivik.exxtras.LESSONINMYCOURSE_UPDATED");
        filters.addAction("com.dalrivik.extras.MYCOURSE_UPDATED");

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filters);

        // Saved state takes priority over the intent, so a recreated activity keeps the same ids
        // even if the intent would differ.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
            myCourseId = savedInstanceState.getLong("com.dalrivik.extras.MYCOURSE_ID");
        } else {
            courseId = rxdIntent.getLongExtra("com.dalrivik.extras.COURSE_ID", 0);
            myCourseId = rxdIntent.getLongExtra("com.dalrivik.extras.MYCOURSE_ID", 0);
        }

        // The spinner appears only when no lesson of this enrolment is stored locally yet.
        // Otherwise local data is drawn right away and updated in place as downloads arrive.
        if (!checkExistence()) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        // Horizontal orientation makes the related-course row scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.moreCourses.setLayoutManager(layoutManager);
        ddu = new DynamicDownloadUtil(this);

        //set click of bottom column
        setupBottomColumn();

        // First chain: the course, then content and lesson links in parallel, then the lessons.
        // Each done callback merges its download into the database and broadcasts only when the
        // process method reports a change, so unchanged data causes no redraw.
        ddu.fetchCourseVolley(courseId)
                .done(new DoneCallback<List<Course>>() {
                    @Override
                    public void onDone(List<Course> courses) {
                        // The stored course is looked up by the same id so processCourse can tell
                        // a new row from a changed one; the broadcast redraws the header.
                        List<Course> existingCourse = Dao.daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).list();
                        boolean courseUpdated = DynamicDownloadUtil.processCourse(courses, existingCourse);
                        if (courseUpdated)
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.COURSE_UPDATED"));
                    }
                }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception e) {
                // A rejection is passed on through the later piped promises, so later fail
                // callbacks can run for the same failure; the guard turns those repeats into
                // no-ops.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }).then(new DonePipe<List<Course>, MultipleResults, OneReject, MasterProgress>() {
            @Override
            public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(List<Course> courses) {
                DeferredManager dm = new DefaultDeferredManager();
                // Uses the id of the first returned course. when() starts both requests together
                // and resolves with results in argument order, so index 0 below is the content
                // list and index 1 is the lesson links.
                return dm.when(ddu.fetchContentCourseVolley(courses.get(0).getId()), fetchLessonInMyCourse());
            }
        }).done(new DoneCallback<MultipleResults>() {
            @Override
            public void onDone(MultipleResults multipleResults) {
                // for Content
                List<Content> databaseContents = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(courseId)).list();
                // Content is tied to the course through MultipartItemId, the same key getContent
                // uses to display it.
                List<Content> resultContent = (List<Content>) multipleResults.get(0).getResult();
                boolean contentUpdated = DynamicDownloadUtil.processContent(resultContent, databaseContents);
                if (contentUpdated) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.CONTENT_UPDATED"));
                }

                // for Lesson In My Course
                List<LessonInMyCourse> databaseLessonInMyCourse = (List<LessonInMyCourse>) Dao.daoSession.getLessonInMyCourseDao().queryBuilder().where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId)).list();
                List<LessonInMyCourse> resultLimc = (List<LessonInMyCourse>) multipleResults.get(1).getResult();
                // Merges lesson links keyed by lesson id. Stored rows go into the map. A
                // downloaded row is inserted if unknown, or updated if its ModifiedUtc differs,
                // and matched keys are then removed, so only rows that exist only locally are left
                // to delete. Example: stored {1,2,3} and downloaded {2,3,4}, with 3 modified,
                // gives insert 4, update 3, keep 2 and delete 1.
                LongSparseArray<LessonInMyCourse> sparseLesson = new LongSparseArray<LessonInMyCourse>();
                boolean lessonInCourseUpdated = false;

                for (LessonInMyCourse item : databaseLessonInMyCourse) {
                    sparseLesson.append(item.getLessonId(), item);
                }

                for (LessonInMyCourse fetch : resultLimc) {
                    LessonInMyCourse fromDB = sparseLesson.get(fetch.getLessonId());
                    if (fromDB == null) {
                        Dao.daoSession.getLessonInMyCourseDao().insert(fetch);
                        lessonInCourseUpdated = true;
                    } else {
                        if (!fetch.getModifiedUtc().equals(fromDB.getModifiedUtc())) {
                            Dao.daoSession.getLessonInMyCourseDao().update(fetch);
                            lessonInCourseUpdated = true;
                        }
                        // Unchanged rows are removed as well; this removal, not the update, is
                        // what keeps a matched row out of the delete loop below.
                        sparseLesson.remove(fromDB.getLessonId());
                    }
                }

                for (int i = 0; i < sparseLesson.size(); i++) {
                    Dao.daoSession.getLessonInMyCourseDao().delete(sparseLesson.valueAt(i));
                    lessonInCourseUpdated = true;
                }

                // Sent after any insert, update or delete. The receiver then sets limcUpdated and
                // refreshes the complete button.
                if (lessonInCourseUpdated) LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.exxtras.LESSONINMYCOURSE_UPDATED"));
            }
        }).fail(new FailCallback<OneReject>() {
            @Override
            public void onFail(OneReject oneReject) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }).then(new DonePipe<MultipleResults, List<Lesson>, Exception, Void>() {
            @Override
            public Promise<List<Lesson>, Exception, Void> pipeDone(MultipleResults multipleResults) {
                // Links are read back from the database after the merge above, so the lesson
                // request covers exactly the lessons now linked to this enrolment.
                List<LessonInMyCourse> limcs = Dao.daoSession.getLessonInMyCourseDao().queryBuilder().where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId)).list();
                List<Long> lessonIDs = new ArrayList<>();
                for (LessonInMyCourse limc : limcs) {
                    lessonIDs.add(limc.getLessonId());
                }
                return ddu.fetchLessonVolley(lessonIDs);
            }
        }).done(new DoneCallback<List<Lesson>>() {
            @Override
            public void onDone(List<Lesson> lessons) {
                List<LessonInMyCourse> limcs = Dao.daoSession.getLessonInMyCourseDao().queryBuilder().where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId)).list();
                List<Long> lessonIDs = new ArrayList<>();
                for (LessonInMyCourse limc : limcs) {
                    lessonIDs.add(limc.getLessonId());
                }
                // Stored lessons are limited to the linked ids, so processLesson compares the
                // download against the same set.
                List<Lesson> databaseLessons = Dao.daoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Id.in(lessonIDs)).list();
                boolean lessonUpdated = DynamicDownloadUtil.processLesson(lessons, databaseLessons);
                // On success the spinner is dismissed only here, after the last stage, so it stays
                // up for the whole chain.
                if (lessonUpdated || limcUpdated) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.LESSON_UPDATED"));
                }
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception e) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        // Second chain, for related courses. The search request returns only ids, which the pipe
        // resolves to full Course objects for the horizontal list. The first two callbacks are
        // empty, and the pipe runs only on success.
        fetchMoreLikeThis().done(new DoneCallback<List<SearchDocuments>>() {
            @Override
            public void onDone(List<SearchDocuments> searchDocumentses) {
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception e) {
            }
        }).then(new DonePipe<List<SearchDocuments>, List<Course>, Exception, Void>() {
            @Override
            public Promise<List<Course>, Exception, Void> pipeDone(List<SearchDocuments> searchDocumentses) {
                List<Long> courseIDs = new ArrayList<>();

                for (SearchDocuments sd : searchDocumentses) {
                    // Only ResourceId is used; ResourceType is parsed but not read here.
                    courseIDs.add(sd.ResourceId);
                }

                return ddu.fetchCourseVolley(courseIDs);
            }
        }).done(new DoneCallback<List<Course>>() {
            @Override
            public void onDone(List<Course> courses) {
                // Each successful run builds a new adapter that replaces any earlier one.
                moreCourseAdapter = new CourseRecyclerAdapter(courses, DashboardActivity.this);
                binding.moreCourses.setAdapter(moreCourseAdapter);
            }
        });

        // Third chain, for the enrolment record. A change reaches checkValid through the
        // MYCOURSE_UPDATED broadcast.
        ddu.fetchMyCourseVolley(courseId)
                .done(new DoneCallback<List<MyCourse>>() {
                    @Override
                    public void onDone(List<MyCourse> myCourses) {
                        // Stored enrolments are matched by course id, so processMyCourse compares
                        // like with like.
                        List<MyCourse> databaseMyCourse = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).list();
                        boolean updated = DynamicDownloadUtil.processMyCourse(myCourses, databaseMyCourse);
                        if (updated)
                            LocalBroadcastManager.getInstance(DashboardActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                    }
                });


        // tracker is not declared in this class, so it is inherited. It times this screen for
        // courseId and is paused, resumed and stopped in the lifecycle methods below.
        tracker = new TimeUtil("Android_DashboardLessonController");
        tracker.setCourseId(courseId);
        tracker.startTracking();

        //getting course descriptions and thumbnail
        course = (Course) Dao.daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).unique();
        // getTopView closes the activity when the course is missing, so it is called only if a row
        // exists. On a first visit the COURSE_UPDATED broadcast calls it after the download.
        if (course != null)
            getTopView();

        // This local render runs before any download returns. getLessons also fills the two lists
        // that onResume draws from.
        getLessons();
        getContent();
        setAddList();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the same keys as the intent extras, so init reads either source the same way.
        savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", courseId);
        savedInstanceState.putLong("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finishLL:
                finish();
                break;
            case R.id.addListLL:
                // Acts only for an existing enrolment that is not yet marked read. The same button
                // then marks the course complete when every lesson link has a ReadUtc, and
                // disenrols otherwise.
                MyCourse mc = (MyCourse) Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).unique();
                if (mc != null && mc.getReadUtc() == null)
                    if (isLessonsCompleted()) {
                        dialog = new ProgressDialog(this);
                        dialog.setMessage("Loading...");
                        // Not cancelable, so the user cannot dismiss the spinner while the request
                        // runs; onPostExecute closes it.
                        dialog.setCancelable(false);
                        dialog.show();
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            public Boolean doInBackground(Void... voids) {
                                try {
                                    // The enrolment is queried again on the worker thread. Any
                                    // exception, including one from a missing row, returns false
                                    // and leads to the error toast.
                                    MyCourse mc = (MyCourse) Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).unique();
                                    String url = "https://learnhub.example/api/MyCourse/" + mc.getId() + "?ApiKey=" + Constant.AccessApiKey;
                                    HttpRequest req = new HttpRequest();
                                    JSONObject json = new JSONObject();
                                    // The timestamp is formatted in UTC and has no
                                    // zone suffix.
                                    SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    // Example: at 15:00 on a device in UTC+8, the value sent holds
                                    // 07:00.
                                    utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    json.put("ReadUtc", utcFormat.format(new Date()));
                                    req.Put(url, json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                                return true;
                            }

                            @Override
                            public void onPostExecute(Boolean aBoolean) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                if (aBoolean) {
                                    MyCourse mc = (MyCourse) Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).unique();
                                    // The local copy gets its own new Date rather than the string
                                    // sent. The broadcast re-runs checkValid, and the button
                                    // switches to its completed look at once instead of waiting
                                    // for setAddList.
                                    mc.setReadUtc(new Date());
                                    Dao.daoSession.getMyCourseDao().update(mc);
                                    GeneralUtil.toastLong("Successfully marked as complete.");
                                    LocalBroadcastManager.getInstance(DashboardActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                                    binding.txtAddToList.setText(R.string.completed);
                                    binding.imgAddtolist.setImageResource(R.drawable.completed);
                                    binding.imgAddtolist.setColorFilter(getColor(R.color.brandColor1), PorterDuff.Mode.MULTIPLY);
                                } else
                                    GeneralUtil.toastLong("An error has occurred. Please try again.");
                            }
                        }.execute();
                    } else {
                        dialog = new ProgressDialog(this);
                        dialog.setMessage("Disenrolling...");
                        dialog.setCancelable(false);
                        dialog.show();
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            public Boolean doInBackground(Void... voids) {
                                try {
                                    MyCourse mc = (MyCourse) Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).unique();
                                    String url = "https://learnhub.example/api/MyCourse/" + mc.getId() + "?ApiKey=" + Constant.AccessApiKey;
                                    HttpRequest req = new HttpRequest();
                                    // The disenrol request is a DELETE of the enrolment record.
                                    req.Delete(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                                return true;
                            }

                            @Override
                            public void onPostExecute(Boolean aBoolean) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                if (aBoolean) {
                                    MyCourse mc = (MyCourse) Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).unique();
                                    // The local row is deleted only after the server call
                                    // succeeded, so a failed request leaves local state unchanged.
                                    Dao.daoSession.getMyCourseDao().delete(mc);
                                    GeneralUtil.toastLong("Successfully disenrolled.");
                                    LocalBroadcastManager.getInstance(DashboardActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                                    Intent intent = new Intent(DashboardActivity.this, OnlineCourseActivity.class);
                                    intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else
                                    GeneralUtil.toastLong("An error has occurred. Please try again.");
                            }
                        }.execute();
                    }
                break;
            case R.id.shareLL:
                final Dialog shareDialog;

                // A title-less dialog with a custom layout. The transparent window background set
                // below lets the layout's own shape show at the edges.
                shareDialog = new Dialog(this);
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View share = getLayoutInflater().inflate(R.layout.popup_share_email, null);
                ImageView image = (ImageView) share.findViewById(R.id.dialog_icon);
                image.setColorFilter(ContextCompat.getColor(this, R.color.brandColor1), PorterDuff.Mode.MULTIPLY);
                shareDialog.setContentView(share);

                shareDialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        String subject = "Recommending a course for you!";
                        // The App row for Constant.AppId supplies the URL part of the course link;
                        // if there is no row, the part is an empty string.
                        App app = Dao.daoSession.getAppDao().queryBuilder().where(AppDao.Properties.Id.eq(Constant.AppId)).unique();
                        String appName = "";
                        String courseTitle = "";
                        if (app != null)
                            appName = app.getUrlAppPart();
                        // The title comes from the on-screen view, so it is whatever getTopView
                        // last set, or empty if the view is absent.
                        TextView txtCourseTitle = (TextView) findViewById(R.id.txtCourseTitle);
                        if (txtCourseTitle != null)
                            courseTitle = txtCourseTitle.getText().toString();
                        String message = "Hi,<br/><br/>" +
                                "Have you checked the course \"" + courseTitle + "\"?" +
                                "<br/>I think you might find it useful. Click on the below link to access it." +
                                "<br/><br/>https://learnhub.example/" + appName + "/student/course/" + String.valueOf(courseId) + "<br/><br/>" +
                                "Regards,<br/>";
                        // An empty recipient list leaves the address for the user to fill in the
                        // mail app.
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                        i.putExtra(Intent.EXTRA_SUBJECT, subject);
                        // Html.fromHtml turns the br tags into line breaks in the text that is
                        // sent.
                        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
                        try {
                            // The chooser lists apps that accept message/rfc822. If none exists,
                            // ActivityNotFoundException leads to the toast instead of a crash.
                            startActivity(Intent.createChooser(i, "Send email..."));
                        } catch (android.content.ActivityNotFoundException ex) {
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

                shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                shareDialog.show();
                break;
            case R.id.askLL:
                GeneralUtil.toastShort("WIP!");
                break;
            default:
                break;
        }
    }

    private void setupBottomColumn() {
        // Only the finish arrow is tinted grey here; the other bottom icons keep their layout
        // colours.
        binding.finishArrow.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);

        binding.finishLL.setOnClickListener(this);
        binding.shareLL.setOnClickListener(this);
        binding.addListLL.setOnClickListener(this);
        binding.askLL.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the timer if it has already started, and otherwise starts it.
        if (tracker.getIsStarted())
            tracker.resumeTimer();
        else
            tracker.startTracking();

        // Rebuilding on every resume recomputes each locked state against the current time. A
        // lesson whose unlock time passed while the screen was hidden now shows unlocked, and
        // completion marks set in the lesson screen appear.
        binding.listDashboard.removeAllViews();
        getLessons();
        int length = arrayLessons.size();
        for (int i = 0; i < length; i++) {
            binding.listDashboard.addView(addBottomCourse(i));
        }
    }

    @Override
    public void onPause() {
        // The timer is paused before super.onPause, so time spent away is not counted.
        tracker.pauseTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in init; tracking then stops for good.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        tracker.stopTracking();
        super.onDestroy();
    }

    private void setAddList() {
        // The button changes only when every lesson is read; otherwise it keeps its layout default
        // or an earlier state.
        if (isLessonsCompleted()) {
            MyCourse mc = (MyCourse) Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).unique();
            if (mc != null && mc.getReadUtc() != null) {
                binding.txtAddToList.setText(R.string.completed);
                binding.imgAddtolist.setImageResource(R.drawable.completed);
                binding.imgAddtolist.setColorFilter(ContextCompat.getColor(this, R.color.brandColor1), PorterDuff.Mode.MULTIPLY);
            } else {
                binding.txtAddToList.setText(R.string.mark_as_complete);
                binding.imgAddtolist.setImageResource(R.drawable.mark_complete);
            }
        }
    }


    // A course without lessons does not count as completed
    private boolean isLessonsCompleted() {
        // Ordering by Rank does not affect the result: any link without a ReadUtc makes the method
        // return false.
        ArrayList<LessonInMyCourse> list = (ArrayList<LessonInMyCourse>) Dao.daoSession.getLessonInMyCourseDao().queryBuilder().where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId)).orderAsc(LessonInMyCourseDao.Properties.Rank).list();
        if (!list.isEmpty()) {
            for (LessonInMyCourse item : list) {
                if (item.getReadUtc() == null)
                    return false;
            }
            return true;
        }
        return false;
    }

    private boolean checkExistence() {
        boolean exist = false;
        ArrayList<LessonInMyCourse> lic = (ArrayList<LessonInMyCourse>) Dao.daoSession.getLessonInMyCourseDao().queryBuilder()
                .where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId))
                .orderAsc(LessonInMyCourseDao.Properties.Rank).list();
        Lesson single = null;
        // One query is built with a placeholder id of 0 and then reused, with parameter 0 rebound
        // to each lesson id, instead of building a new query per link.
        Query<Lesson> query = Dao.daoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Id.eq(0)).build();
        // Returns true at the first link whose Lesson row is stored. With no links, or none
        // stored, it returns false and init shows the spinner.
        for (LessonInMyCourse item : lic) {
            query.setParameter(0, item.getLessonId());
            single = query.unique();
            if (single != null) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    private Promise<List<LessonInMyCourse>, Exception, Void> fetchLessonInMyCourse() {
        // Wraps an AsyncTask in a Deferred. The request runs off the main thread, and the Pair
        // carries either the list or the exception. onPostExecute then resolves or rejects on the
        // main thread, so callbacks on the returned promise run there.
        final Deferred<List<LessonInMyCourse>, Exception, Void> deferred = new DeferredObject<>();
        new AsyncTask<String, Pair<List<LessonInMyCourse>, Exception>, Pair<List<LessonInMyCourse>, Exception>>() {
            @Override
            public Pair<List<LessonInMyCourse>, Exception> doInBackground(String... params) {
                List<LessonInMyCourse> listLesson = new ArrayList<>();
                Pair<List<LessonInMyCourse>, Exception> pair;
                try {
                    // The server-side filter drops deleted links and keeps only those of this
                    // enrolment.
                    String url = "https://learnhub.example/api/lessoninmycourse?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and MyCourseId eq " + myCourseId;
                    HttpRequest req = new HttpRequest();
                    String result = req.Get(url);
                    JSONArray jsonArray = new JSONArray(result);
                    WIP.l("result : " + result);

                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // If any element fails to parse, the whole request is rejected; no partial
                        // list is passed on.
                        listLesson.add(LessonInMyCourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                    pair = Pair.create(listLesson, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    pair = Pair.create(null, e);
                }
                return pair;
            }

            @Override
            public void onPostExecute(Pair<List<LessonInMyCourse>, Exception> result) {
                if (result.second == null)
                    deferred.resolve(result.first);
                else
                    deferred.reject(result.second);
            }
        }.execute();

        return deferred.promise();
    }

    private void getTopView() {
        course = (Course) Dao.daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).unique();
        if (course != null) {
            // The stored thumbnail URL is passed through SharedAccessSignatureUtil.prepareUrl
            // before Glide loads it into the header image.
            String thumb = SharedAccessSignatureUtil.prepareUrl(course.getThumbnailUrl());
            Glide.with(this).load(thumb).into(binding.imgAppCourse);
            binding.txtCourseTitle.setText(course.getName());

            // An empty description hides its view instead of leaving a blank gap.
            if (course.getDescription().length() > 0) {
                binding.txtCourseDescription.setVisibility(View.VISIBLE);
                binding.txtCourseDescription.setText(course.getDescription());
            } else
                binding.txtCourseDescription.setVisibility(View.GONE);

        } else {
            // finish() only schedules the close, so the toast after it still appears.
            finish();
            GeneralUtil.toastShort("Course is not available");
        }
    }

    private View setLockedLesson() {
        // Inflated without a parent, so addBottomCourse sets its layout params afterwards. It has
        // no click listener, so tapping a locked row does nothing.
        return getLayoutInflater().inflate(R.layout.row_lesson_reborn, null, false);
    }

    /**
     * position is the page index in the lesson screen, as computed by addBottomCourse, not the row
     * index in this list.
     */
    private View setUnLockedLesson(final long ID, final Activity activity, final int position, final long MyCourseId) {
        View view = getLayoutInflater().inflate(R.layout.row_lesson_reborn, null, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_) {
                Intent intent = new Intent(activity, LessonInDashboardActivity.class);
                intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", MyCourseId);
                intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                intent.putExtra("com.dalrivik.extras.LESSON_ID", ID);
                intent.putExtra("com.dalrivik.extras.POSITION", position);
                startActivity(intent);
            }
        });
        // Gives press feedback. ACTION_DOWN darkens the row with a translucent black. ACTION_UP
        // has an empty body and no break, so it falls into ACTION_CANCEL, and both restore the
        // row's normal background.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.setBackgroundColor(Color.parseColor("#4D000000"));
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_row_lesson_reborn, null));
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });
        return view;
    }

    private View addBottomCourse(final int position) {
        boolean isThisLessonLocked;
        LessonHolder lessonHolder = arrayLessons.get(position);
        long timeAtUnlock = timesToUnlock.get(position);
        long now = System.currentTimeMillis();

        // Example: an unlock time of now + 5000 gives 5000, so the lesson is locked; now - 1 gives
        // -1, so it is unlocked. A lesson due exactly now is still locked.
        isThisLessonLocked = (timeAtUnlock - now >= 0);

        View toReturn;

        if (isThisLessonLocked) {
            toReturn = setLockedLesson();
            ((TextView) toReturn.findViewById(R.id.lessonName)).setText(lessonHolder.Name);
            ((TextView) toReturn.findViewById(R.id.lessonName)).setTextColor(Color.parseColor("#999999"));
            toReturn.findViewById(R.id.completedLL).setVisibility(View.INVISIBLE);
        } else {
            // The lesson screen pages only the unlocked lessons, so its page is their count before this one.
            int page = 0;
            // Example: with unlock times past, future, past and position 2, page is 1, because
            // only index 0 before it is unlocked.
            for (int i = 0; i < position; i++) if (timesToUnlock.get(i) - now < 0) page++;
            toReturn = setUnLockedLesson(lessonHolder.lessonId, this, page, lessonHolder.MyCourseId);
            ((TextView) toReturn.findViewById(R.id.lessonName)).setTextColor(Color.parseColor("#333333"));
            ((TextView) toReturn.findViewById(R.id.lessonName)).setText(lessonHolder.Name);

            ImageView iv = toReturn.findViewById(R.id.isLessonCompletePic);
            // ReadUtc holds milliseconds, and zero is treated as not read.
            if (lessonHolder.ReadUtc != 0) {
                toReturn.findViewById(R.id.completedLL).setVisibility(View.VISIBLE);
                ((ImageView) toReturn.findViewById(R.id.icon_check)).setColorFilter(ContextCompat.getColor(this, R.color.brandColor1), PorterDuff.Mode.MULTIPLY);
                Date date = new Date(lessonHolder.ReadUtc);
                SimpleDateFormat sdf = new SimpleDateFormat("hh.mm a, dd/MM/yyyy");
                // The completion time is shown in the Asia/Singapore zone whatever the device
                // zone, in 12-hour form with the day before the month.
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
                ((TextView) toReturn.findViewById(R.id.completedTime)).setText("Completed " + sdf.format(date));
                iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_complete_banner, null));
                iv.setColorFilter(ContextCompat.getColor(this, R.color.brandColor1), PorterDuff.Mode.MULTIPLY);
            } else {
                toReturn.findViewById(R.id.completedLL).setVisibility(View.INVISIBLE);
            }
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        float scale = getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels, rounded to nearest. Density 2.0 gives 20.5, cast to 20;
        // density 1.5 gives 15.5, cast to 15.
        int px = (int) (10 * scale + 0.5f);

        // There is no top margin, so consecutive rows are separated only by the bottom margin.
        lp.setMargins(px, 0, px, px);
        toReturn.setLayoutParams(lp);

        return toReturn;
    }

    private void getLessons() {
        arrayLessons = new ArrayList<LessonHolder>();
        // Links are read in Rank order, and a link whose Lesson row is not stored yet is skipped.
        // Positions therefore count only stored lessons.
        ArrayList<LessonInMyCourse> list =
                (ArrayList<LessonInMyCourse>) Dao.daoSession.getLessonInMyCourseDao().queryBuilder()
                        .where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId))
                        .orderAsc(LessonInMyCourseDao.Properties.Rank).list();

        // The same reusable placeholder query as in checkExistence, rebound once per link.
        Query<Lesson> query = Dao.daoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Id.eq(0)).build();
        for (LessonInMyCourse item : list) {
            query.setParameter(0, item.getLessonId());
            Lesson single = query.unique();
            if (single != null) {
                LessonHolder holder = new LessonHolder(item, single);
                arrayLessons.add(holder);
            }
        }

        // Unlock times are computed from the filtered list, so index i in both lists refers to the
        // same lesson.
        timesToUnlock = GeneralUtil.timeAtUnlockNew(arrayLessons);
    }

    private void getContent() {
        // Content is drawn in Rank order. Old views are removed first, so repeated CONTENT_UPDATED
        // broadcasts do not duplicate them.
        List<Content> courseContent = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(courseId)).orderAsc(ContentDao.Properties.Rank).list();
        binding.courseContent.removeAllViews();
        new ContentDisplayer(this).createContentViewsAndAdd(binding.courseContent, courseContent);
    }

    /**
     * This treats the enrolment as valid only when it has this id and course, a disenroll time of
     * epoch zero, and is not deleted. In any other case it sends the user to the public course
     * page, unless the screen is already closing (the disenrol button opens that page itself).
     */
    private void checkValid() {
        MyCourse myCourse = (MyCourse) Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.Id.eq(myCourseId),
                MyCourseDao.Properties.CourseId.eq(courseId),
                MyCourseDao.Properties.DisenrollUtc.eq(new Date(0)),
                MyCourseDao.Properties.IsDeleted.eq(false)
        ).unique();

        if (myCourse == null && !isFinishing()) {
            Intent intent = new Intent(this, OnlineCourseActivity.class);
            intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
            startActivity(intent);
            finish();
        }
    }

    private Promise<List<SearchDocuments>, Exception, Void> fetchMoreLikeThis() {
        // The same Deferred-around-AsyncTask pattern as fetchLessonInMyCourse, so this promise
        // also settles on the main thread.
        final Deferred<List<SearchDocuments>, Exception, Void> deferred = new DeferredObject<>();
        new AsyncTask<Void, Void, Pair<List<SearchDocuments>, Exception>>() {
            @Override
            public Pair<List<SearchDocuments>, Exception> doInBackground(Void... voids) {
                List<SearchDocuments> listCourse = new ArrayList<>();

                try {
                    HttpRequest req = new HttpRequest();
                    // Asks for the first page of similar items of three course resource types,
                    // with the current course as the item to compare against.
                    String url = ("https://learnhub.example/api/morelikethis?ApiKey=" + Constant.AccessApiKey + "&page=1&resourceType=course/online" +
                            "&resourceType=course/readingmaterial&resourceType=course/classroom&queryResourceType=course/online" +
                            "&queryResourceId=" + courseId);
                    String response = req.Get(url);

                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Every element must hold ResourceType and ResourceId. If either is
                        // missing, getString or getLong throws and the whole result is rejected.
                        listCourse.add(new SearchDocuments(object.getString("ResourceType"), object.getLong("ResourceId")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return Pair.create(null, e);
                }
                return Pair.create(listCourse, null);
            }

            @Override
            public void onPostExecute(Pair<List<SearchDocuments>, Exception> result) {
                if (result.second == null)
                    deferred.resolve(result.first);
                else
                    deferred.reject(result.second);
            }
        }.execute();

        return deferred.promise();
    }

    /**
     * Holds one search hit; of its two fields, only ResourceId is read in this class.
     */
    private class SearchDocuments {
        public SearchDocuments(String ResourceType, long ResourceId) {
            this.ResourceId = ResourceId;
            this.ResourceType = ResourceType;
        }

        long ResourceId;
        String ResourceType;
    }
}
