/*
 * Shows a course's unlocked lessons as swipeable pages. On the first visit to each page it syncs
 * that lesson's data from the server into the local greenDAO store through a staged promise chain:
 * course entry; then lesson, content and assignments; then questions; then options, answers and
 * discussion content; then answer options. Each stage's done callback reconciles fetched rows with
 * local ones before the next pipe reads the store, so the stage order matters. Per-page TimeUtil
 * trackers, kept at the same index as the fragments, are started, paused and sent as pages change
 * and as the activity pauses or ends. A note popup lists, creates and edits the current lesson's
 * notes through background HTTP calls, and a lesson with no assignments is marked read with a PUT
 * that may schedule an unlock alarm.
 */
package com.dalrivik.iflix.view.dashboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivik.iflix.CPSherlockFragmentActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivityFeedBinding;
import com.dalrivik.iflix.view.lesson.LessonHolder;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpCallback;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.TimeUtil;
import com.daimajia.swipe.SwipeLayout;
import com.bravenix.dalrivik.Answer;
import com.bravenix.dalrivik.AnswerDao;
import com.bravenix.dalrivik.AnswerOption;
import com.bravenix.dalrivik.AnswerOptionDao;
import com.bravenix.dalrivik.Assignment;
import com.bravenix.dalrivik.AssignmentDao;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;
import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonDao;
import com.bravenix.dalrivik.LessonInMyCourse;
import com.bravenix.dalrivik.LessonInMyCourseDao;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionDao;
import com.bravenix.dalrivik.QuestionOption;
import com.bravenix.dalrivik.QuestionOptionDao;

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
import org.json.JSONException;
import org.json.JSONObject;

public class LessonInDashboardActivity extends CPSherlockFragmentActivity {

    /**
     * Both ids come from the launching intent or the saved state. They default to -1 when the
     * intent lacks them, and they scope every local query and server call below.
     */
    private long myCourseId, courseId;
    /**
     * Index of the page now shown. It is restored across recreation, and the arrow buttons, the
     * note popup and the tracker pause logic all read it.
     */
    private int currentPage;
    /**
     * Unlock times returned for the course's lesson holders, read by the same index as the holder
     * list built in init.
     */
    private ArrayList<Long> timesToUnlock;
    private LessonInDashboardPagerAdapter lidpa;
    /**
     * Fragments in pager order. The pager adapter returns these instances directly, so flags set
     * on them persist across selections.
     */
    private ArrayList<LessonInDashboardFragment> lessonDashboardFragment;
    private Activity activity = this;
    private DynamicDownloadUtil ddu;
    private ActivityFeedBinding binding;
    /**
     * dialog is created only when a page has no cached content, and the sync callbacks dismiss it.
     * pd belongs to the note save calls.
     */
    private ProgressDialog dialog = null, pd;
    /**
     * One tracker per fragment, at the same index, so trackers.get(position) matches the selected
     * page.
     */
    private ArrayList<TimeUtil> trackers = new ArrayList<>();
    /**
     * Id of the Content row open in the note editor, or -1 when the editor holds a new note. The
     * save button relies on this to choose between save and saveEdit.
     */
    private long currentOpen = -1;

    @Override
    protected void init(Bundle savedInstanceState) {

        // The binding must exist before any view access below, because the pager, arrows and
        // buttons are all reached through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feed);
        // Saved state takes priority over the intent, so the page shown before recreation is
        // restored instead of the launch position.
        if (savedInstanceState != null) {
            myCourseId = savedInstanceState.getLong("com.dalrivik.extras.MYCOURSE_ID");
            courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
            currentPage = savedInstanceState.getInt("com.dalrivik.extras.POSITION");
        } else {
            Intent receivedIntent = getIntent();
            myCourseId = receivedIntent.getLongExtra("com.dalrivik.extras.MYCOURSE_ID", -1);
            courseId = receivedIntent.getLongExtra("com.dalrivik.extras.COURSE_ID", -1);
            currentPage = receivedIntent.getIntExtra("com.dalrivik.extras.POSITION", 0);
        }
        ddu = new DynamicDownloadUtil(this);
        // Keeps only one neighbouring page alive on each side. The same call is repeated after the
        // adapter is set.
        binding.pagerFeed.setOffscreenPageLimit(1);

        ArrayList<LessonHolder> arrayLessonHolder = new ArrayList<>();

        // The course's lesson entries in Rank order, which sets both the holder order and the page
        // order.
        ArrayList<LessonInMyCourse> list = (ArrayList<LessonInMyCourse>) Dao.daoSession.getLessonInMyCourseDao().queryBuilder().where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId)).orderAsc(LessonInMyCourseDao.Properties.Rank).list();
        // Built once with a placeholder id of 0. The loop then rebinds parameter 0 to each lesson
        // id, so the query is not rebuilt per item.
        Query<Lesson> query = Dao.daoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Id.eq(0)).build();
        Lesson single;

        for (LessonInMyCourse item : list) {
            query.setParameter(0, item.getLessonId());
            // unique() gives null when no local Lesson row exists. That entry is then skipped, so
            // the holder list can be shorter than the entry list.
            single = query.unique();
            if (single != null) {
                LessonHolder holder = new LessonHolder(item, single);
                arrayLessonHolder.add(holder);
            }
        }

        // One unlock time per holder, read below by index i in the same order.
        timesToUnlock = GeneralUtil.timeAtUnlockNew(arrayLessonHolder);
        lessonDashboardFragment = new ArrayList<>();
        lidpa = new LessonInDashboardPagerAdapter(getSupportFragmentManager());
        LessonHolder lh;
        int ctr = 0;

        TimeUtil track;
        for (int i = 0; i < arrayLessonHolder.size(); i++) {
            long timeAtUnlock = timesToUnlock.get(i);
            long now = System.currentTimeMillis();
            // True when the unlock time is now or later. For example, an unlock time 5000 ms in
            // the past gives -5000, which is below 0, so canUnlock is false and the lesson gets a
            // page.
            boolean canUnlock = timeAtUnlock - now >= 0;

            // Only lessons whose unlock time has already passed get a page. Later ones are left
            // out of the pager entirely.
            if (!canUnlock) {
                lh = arrayLessonHolder.get(i);
                // ctr counts only added pages, so each fragment receives its own pager index
                // rather than its index among all holders.
                lessonDashboardFragment.add(new LessonInDashboardFragment(lh.lessonId, myCourseId, courseId, ctr));
                ctr++;
                // Each tracker is created with its lesson id set, so a tracker's data belongs to a
                // single page's lesson.
                track = new TimeUtil("Android_SwipeLessonController");
                track.setCourseId(lh.lessonId);
                trackers.add(track);
            }
        }
        // The adapter is set only after the fragment list is filled, because getCount reads that
        // list's size.
        binding.pagerFeed.setAdapter(lidpa);
        binding.pagerFeed.setOffscreenPageLimit(1);

        ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the stored fragment instance rather than a new one, so its
                // isUpdated and isSyncing flags carry over between selections.
                final LessonInDashboardFragment currentFrag = (LessonInDashboardFragment) lidpa.getItem(position);

                // With no connection the sync is skipped for this visit. isUpdated stays false, so
                // the page is synced on a later selection that has a connection.
                if (!GeneralUtil.isInternetConnected()) {
                    GeneralUtil.toastShort("No internet connection");
                } else if (!currentFrag.isUpdated && !currentFrag.isSyncing) {
                    currentFrag.isSyncing = true;

                    // A progress dialog is shown only when no cached content exists for this
                    // lesson. Pages with cached content sync in the background without blocking.
                    ArrayList<Content> contents = (ArrayList<Content>) Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(currentFrag.lessonID)).list();
                    if (contents.isEmpty()) {
                        dialog = new ProgressDialog(activity);
                        dialog.setMessage("Loading content...");
                        dialog.show();
                    }

                    // First stage: fetch this lesson's course entry. Callbacks on a jdeferred
                    // promise fire in the order they were added, so this done callback writes the
                    // entry before the next pipe reads it back from the store.
                    ddu.fetchLessonInMyCourseVolley(currentFrag.lessonID, myCourseId)
                            .done(new DoneCallback<List<LessonInMyCourse>>() {
                                @Override
                                public void onDone(List<LessonInMyCourse> result) {
                                    // Local rows for this lesson and course, to compare against
                                    // the fetched list.
                                    List<LessonInMyCourse> ex = Dao.daoSession.getLessonInMyCourseDao().queryBuilder()
                                            .where(LessonInMyCourseDao.Properties.LessonId.eq(currentFrag.lessonID),
                                                    LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId))
                                            .list();

                                    // Local rows keyed by id. Each fetched row removes its match,
                                    // so whatever is left afterwards exists locally but not on the
                                    // server.
                                    LongSparseArray<LessonInMyCourse> sparse = new LongSparseArray<>();
                                    for (LessonInMyCourse l : ex) {
                                        sparse.append(l.getId(), l);
                                    }

                                    LessonInMyCourse fetch, fromDB;
                                    int i;
                                    for (i = 0; i < result.size(); i++) {
                                        fetch = result.get(i);
                                        fromDB = sparse.get(fetch.getId());

                                        // Reconcile: insert unknown ids, update when ModifiedUtc
                                        // differs, and drop matched ids from the map. Example:
                                        // local ids 5 and 7, fetched 5 (changed) and 9, gives
                                        // update 5, insert 9, delete 7.
                                        if (fromDB == null) {
                                            Dao.daoSession.getLessonInMyCourseDao().insert(fetch);
                                        } else {
                                            // When the modified stamps match, the row is left
                                            // untouched, which avoids a write for unchanged data.
                                            if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                                                Dao.daoSession.getLessonInMyCourseDao().update(fetch);
                                            }
                                            sparse.remove(fetch.getId());
                                        }
                                    }
                                    // Deletes the leftover rows, those that exist locally but were
                                    // not in the fetched result.
                                    for (i = 0; i < sparse.size(); i++) {
                                        Dao.daoSession.getLessonInMyCourseDao().delete(sparse.valueAt(i));
                                    }
                                }
                            }).fail(new FailCallback<Exception>() {
                        @Override
                        public void onFail(Exception result) {
                            // A failed first fetch closes the dialog, if one is open, so the page
                            // is not left blocked.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }).then(new DonePipe<List<LessonInMyCourse>, MultipleResults, OneReject, MasterProgress>() {
                        @Override
                        public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(List<LessonInMyCourse> result) {
                            // Second stage: the three fetches run together and resolve as one
                            // MultipleResults in argument order. Index 0 is the lesson, 1 the
                            // content and 2 the assignments, and the later stages read those
                            // indices.
                            final DeferredManager dm = new DefaultDeferredManager();
                            // Reads the entry just reconciled by the first stage's done callback,
                            // which ran before this pipe.
                            final LessonInMyCourse limc = Dao.daoSession.getLessonInMyCourseDao().queryBuilder()
                                    .where(LessonInMyCourseDao.Properties.LessonId.eq(currentFrag.lessonID),
                                            LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId))
                                    .unique();

                            if (limc != null) {
                                // Any single rejection rejects the combined promise with a
                                // OneReject, which sends control to the fail callback below.
                                return dm.when(ddu.fetchLessonVolley(limc.getLessonId()),
                                        ddu.fetchContentLessonVolley(limc.getLessonId()),
                                        ddu.fetchAssignmentByLessonVolley(limc.getLessonId()));
                            } else {
                                // With no course entry, all three fetches use id -1.
                                return dm.when(ddu.fetchLessonVolley(-1),
                                        ddu.fetchContentLessonVolley(-1),
                                        ddu.fetchAssignmentByLessonVolley(-1L));
                            }
                        }
                    }).done(new DoneCallback<MultipleResults>() {
                        @Override
                        public void onDone(MultipleResults result) {
                            // Same reconcile as the first stage, but for Lesson rows limited to
                            // this lesson's id.
                            List<Lesson> ex = Dao.daoSession.getLessonDao().queryBuilder()
                                    .where(LessonDao.Properties.Id.eq(currentFrag.lessonID)).list();

                            LongSparseArray<Lesson> sparse = new LongSparseArray<>();
                            for (Lesson l : ex) {
                                sparse.append(l.getId(), l);
                            }

                            // Index 0 holds the lesson fetch, matching the order passed to
                            // dm.when.
                            List<Lesson> resultLesson = (List<Lesson>) result.get(0).getResult();

                            Lesson fetch, fromDB;
                            int i;
                            for (i = 0; i < resultLesson.size(); i++) {
                                fetch = resultLesson.get(i);
                                fromDB = sparse.get(fetch.getId());

                                if (fromDB == null) {
                                    Dao.daoSession.getLessonDao().insert(fetch);
                                } else {
                                    if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                                        Dao.daoSession.getLessonDao().update(fetch);
                                    }
                                    sparse.remove(fetch.getId());
                                }
                            }
                            for (i = 0; i < sparse.size(); i++) {
                                Dao.daoSession.getLessonDao().delete(sparse.valueAt(i));
                            }

                            List<Content> existingContent
                                    = Dao.daoSession.getContentDao().queryBuilder()
                                    .where(ContentDao.Properties.MultipartItemId.eq(currentFrag.lessonID))
                                    .list();

                            // Index 1 holds the lesson's content. processContent reports whether
                            // anything changed, and the fragment's content is redrawn only in that
                            // case.
                            List<Content> resultContent = (List<Content>) result.get(1).getResult();
                            boolean contentUpdated = DynamicDownloadUtil.processContent(resultContent, existingContent);

                            List<Assignment> listAssignment
                                    = Dao.daoSession.getAssignmentDao().queryBuilder()
                                    .where(AssignmentDao.Properties.LessonId.eq(currentFrag.lessonID))
                                    .list();

                            // Index 2 holds the assignments. The pipe at the next stage reads the
                            // same index for its question fetch.
                            List<Assignment> resultAss = (List<Assignment>) result.get(2).getResult();

                            // assignmentUpdated only decides below whether the dialog stays open
                            // for the later assignment stages.
                            boolean assignmentUpdated = DynamicDownloadUtil.processAssignment(resultAss, listAssignment);

                            if (contentUpdated) {
                                currentFrag.setContent();
                            }

                            // The title is refreshed after every successful sync, even when the
                            // content itself did not change.
                            currentFrag.setLessonTitle();

                            // A lesson with no fetched assignments counts as read once it is
                            // opened. The ReadUtc check keeps the server call to one per entry.
                            if (resultAss.isEmpty()) {
                                // Mark the lesson as read on the server
                                LessonInMyCourse lesson = Dao.daoSession.getLessonInMyCourseDao().queryBuilder()
                                        .where(LessonInMyCourseDao.Properties.LessonId.eq(currentFrag.lessonID), LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId)).build().unique();

                                if (lesson != null && lesson.getReadUtc() == null) {
                                    // The path joins the course id and the lesson id with a hyphen
                                    // to address this entry. The API key is added as a query
                                    // parameter.
                                    String url = "https://learnhub.example/api/LessonInMyCourse/" + myCourseId + "-" + currentFrag.lessonID + "?ApiKey=" + Constant.AccessApiKey;
                                    String DateUTC = "";
                                    // Milliseconds format, fixed to UTC so the stamp does not
                                    // depend on the device time zone.
                                    String UTC_Format = "yyyy-MM-dd'T'HH:mm:ss.SSS";
                                    TimeZone utc = TimeZone.getTimeZone("UTC");
                                    SimpleDateFormat isoFormatter = new SimpleDateFormat(UTC_Format);
                                    isoFormatter.setTimeZone(utc);
                                    DateUTC = isoFormatter.format(new Date());
                                    // A fixed suffix is appended after the three millisecond
                                    // digits. PostLesson sends the stamp as is and later parses it
                                    // back with GeneralUtil.convertFromUtc.
                                    DateUTC += ("0000Z");
                                    // Runs the PUT off the main thread. Its onPostExecute updates
                                    // the local row and may schedule the unlock alarm.
                                    PostLesson pl = new PostLesson(activity, url, DateUTC, currentFrag.lessonID);
                                    pl.execute();
                                }
                            }

                            if (dialog != null && dialog.isShowing()) {
                                // When assignments exist and changed, the dialog stays open with a
                                // new message and is closed by the final stage. In every other
                                // case it closes here.
                                if (!resultAss.isEmpty() && assignmentUpdated) {
                                    dialog.setMessage("Loading assignments...");
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }).fail(new FailCallback<OneReject>() {
                        @Override
                        public void onFail(OneReject result) {
                            // A rejected second stage closes the dialog. The shown fail callbacks
                            // each do only this.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }).then(new DonePipe<MultipleResults, List<Question>, Exception, Void>() {
                        @Override
                        public Promise<List<Question>, Exception, Void> pipeDone(MultipleResults result) {
                            // Question ids are taken from the fetched assignment list at index 2,
                            // not from the store.
                            List<Assignment> assignments = (List<Assignment>) result.get(2).getResult();
                            List<Long> ids = new ArrayList<>();
                            for (Assignment ass : assignments) {
                                ids.add(ass.getId());
                            }

                            return ddu.fetchQuestionVolley(ids);
                        }
                    }).done(new DoneCallback<List<Question>>() {
                        @Override
                        public void onDone(List<Question> result) {
                            // Existing questions are scoped to this lesson's assignments in the
                            // store, so processQuestion only compares rows that belong to this
                            // lesson.
                            List<Assignment> assignments = Dao.daoSession.getAssignmentDao().queryBuilder()
                                    .where(AssignmentDao.Properties.LessonId.eq(currentFrag.lessonID)).list();
                            List<Long> ids = new ArrayList<>();
                            for (Assignment ass : assignments) {
                                ids.add(ass.getId());
                            }
                            List<Question> exQuestions = Dao.daoSession.getQuestionDao().queryBuilder()
                                    .where(QuestionDao.Properties.AssignmentId.in(ids)).list();

                            DynamicDownloadUtil.processQuestion(result, exQuestions);
                        }
                    }).fail(new FailCallback<Exception>() {
                        @Override
                        public void onFail(Exception result) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }).then(new DonePipe<List<Question>, MultipleResults, OneReject, MasterProgress>() {
                        @Override
                        public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(List<Question> result) {
                            DeferredManager dm = new DefaultDeferredManager();

                            // Reads questions written by the previous done callback, so this stage
                            // depends on that callback having finished first.
                            List<Assignment> assignments = Dao.daoSession.getAssignmentDao().queryBuilder()
                                    .where(AssignmentDao.Properties.LessonId.eq(currentFrag.lessonID)).list();

                            List<Long> ids = new ArrayList<>();
                            List<Question> questions;
                            List<Long> idDiscussion = new ArrayList<>();

                            // Reset per assignment, so each assignment contributes its own first
                            // question that is not of type 0.
                            boolean firstNonDiscussion;
                            for (Assignment assignment : assignments) {
                                firstNonDiscussion = false;

                                questions = Dao.daoSession.getQuestionDao().queryBuilder()
                                        .where(QuestionDao.Properties.AssignmentId.eq(assignment.getId())).list();

                                for (Question q : questions) {
                                    ids.add(q.getId());

                                    // idDiscussion gets every type-0 question plus the first
                                    // question of any other type in each assignment. Example:
                                    // types 1, 0, 2, 0 with ids a, b, c, d give a, b, d, while ids
                                    // gets all four.
                                    if (q.getQuestionType() == 0) {
                                        idDiscussion.add(q.getId());
                                        continue;
                                    }
                                    if (!firstNonDiscussion) {
                                        idDiscussion.add(q.getId());
                                        firstNonDiscussion = true;
                                    }
                                }
                            }

                            // Options and answers cover all question ids, with answers also scoped
                            // by this lesson and course. Content is fetched only for the
                            // idDiscussion subset. Indices are 0 for options, 1 for answers and 2
                            // for content.
                            return dm.when(ddu.fetchQuestionOptionVolley(ids),
                                    ddu.fetchAnswerVolley(ids, currentFrag.lessonID, currentFrag.myCourseId),
                                    ddu.fetchContentQuestionVolley(idDiscussion));
                        }
                    }).done(new DoneCallback<MultipleResults>() {
                        @Override
                        public void onDone(MultipleResults result) {
                            // Rebuilds the same two id lists from the store to scope the existing
                            // rows for each reconcile below. The lists match the ones built in the
                            // pipe because the same questions are read in the same order.
                            List<Assignment> assignments = Dao.daoSession.getAssignmentDao().queryBuilder()
                                    .where(AssignmentDao.Properties.LessonId.eq(currentFrag.lessonID)).list();

                            List<Long> questionId = new ArrayList<>();
                            List<Long> discussionId = new ArrayList<>();

                            List<Question> questions;
                            boolean firstNonDiscussion;

                            for (Assignment ass : assignments) {
                                questions = Dao.daoSession.getQuestionDao().queryBuilder()
                                        .where(QuestionDao.Properties.AssignmentId.eq(ass.getId())).list();

                                firstNonDiscussion = false;

                                for (Question q : questions) {
                                    questionId.add(q.getId());

                                    if (q.getQuestionType() == 0) {
                                        discussionId.add(q.getId());
                                        continue;
                                    }

                                    if (!firstNonDiscussion) {
                                        firstNonDiscussion = true;
                                        discussionId.add(q.getId());
                                    }
                                }
                            }

                            // Each of the three results is reconciled against local rows filtered
                            // by the matching id list, so rows of other lessons are never touched.
                            List<QuestionOption> qoResult = (List<QuestionOption>) result.get(0).getResult();
                            List<QuestionOption> exQO = Dao.daoSession.getQuestionOptionDao().queryBuilder()
                                    .where(QuestionOptionDao.Properties.QuestionId.in(questionId)).list();
                            DynamicDownloadUtil.processQuestionOption(qoResult, exQO);

                            List<Answer> answerResult = (List<Answer>) result.get(1).getResult();
                            List<Answer> exAnswer = Dao.daoSession.getAnswerDao().queryBuilder()
                                    .where(AnswerDao.Properties.QuestionId.in(questionId)).list();
                            DynamicDownloadUtil.processAnswer(answerResult, exAnswer);

                            List<Content> questionContent = (List<Content>) result.get(2).getResult();
                            List<Content> exContent = Dao.daoSession.getContentDao().queryBuilder()
                                    .where(ContentDao.Properties.MultipartItemId.in(discussionId)).list();

                            // Question content is matched by discussionId, the same subset that
                            // was fetched, so content of other questions in the lesson is not
                            // compared.
                            DynamicDownloadUtil.processContent(questionContent, exContent);
                        }
                    }).fail(new FailCallback<OneReject>() {
                        @Override
                        public void onFail(OneReject result) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }).then(new DonePipe<MultipleResults, List<AnswerOption>, Exception, Void>() {
                        @Override
                        public Promise<List<AnswerOption>, Exception, Void> pipeDone(MultipleResults result) {
                            List<Long> ids = new ArrayList<>();
                            // Answer ids come from the fetched answers at index 1 of the previous
                            // stage's results.
                            List<Answer> answers = (List<Answer>) result.get(1).getResult();
                            for (Answer answer : answers) {
                                ids.add(answer.getId());
                            }

                            return ddu.fetchAnswerOptionVolley(ids);
                        }
                    }).done(new DoneCallback<List<AnswerOption>>() {
                        @Override
                        public void onDone(List<AnswerOption> result) {
                            // Walks from assignments to questions to answers in the store to
                            // collect this lesson's existing answer options for the final
                            // reconcile.
                            List<Assignment> assignments = Dao.daoSession.getAssignmentDao().queryBuilder()
                                    .where(AssignmentDao.Properties.LessonId.eq(currentFrag.lessonID)).list();
                            List<Long> id = new ArrayList<>();
                            for (Assignment ass : assignments) {
                                id.add(ass.getId());
                            }

                            List<Question> questions = Dao.daoSession.getQuestionDao().queryBuilder()
                                    .where(QuestionDao.Properties.AssignmentId.in(id)).list();
                            List<Long> questionId = new ArrayList<>();
                            for (Question q : questions) {
                                questionId.add(q.getId());
                            }

                            List<Answer> answers = Dao.daoSession.getAnswerDao().queryBuilder()
                                    .where(AnswerDao.Properties.QuestionId.in(questionId)).list();
                            List<Long> ids = new ArrayList<>();
                            for (Answer a : answers) {
                                ids.add(a.getId());
                            }

                            List<AnswerOption> exAO = Dao.daoSession.getAnswerOptionDao().queryBuilder()
                                    .where(AnswerOptionDao.Properties.AnswerId.in(ids)).list();

                            DynamicDownloadUtil.processAnswerOption(result, exAO);

                            // Last stage. The dialog kept open for assignment loading at the
                            // second stage is closed here.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // The assignment view is cleared before it is rebuilt, so the fragment
                            // shows the synced rows without keeping stale entries.
                            currentFrag.clearAssignment();
                            currentFrag.setAssignment();
                        }
                    }).fail(new FailCallback<Exception>() {
                        @Override
                        public void onFail(Exception result) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // These flags are set once the chain is registered, before its callbacks run,
                    // so later selections of this page skip the sync.
                    currentFrag.isSyncing = false;
                    currentFrag.isUpdated = true;
                }

                // A tracker is started on its page's first selection and resumed on later ones.
                if (trackers.get(position).getIsStarted()) {
                    trackers.get(position).resumeTimer();
                } else {
                    trackers.get(position).startTracking();
                }

                // Pause the previously shown page, but not the one just started
                if (currentPage != position && trackers.get(currentPage).getIsStarted()) {
                    // On the initial call from init, position equals currentPage, so nothing is
                    // paused there.
                    trackers.get(currentPage).pauseTimer();
                }

                currentPage = position;
                // The #D8D8D8 tint marks an arrow at the end it cannot move past, and #909090
                // marks an arrow that can still move.
                binding.prevPage.setColorFilter(currentPage == 0 ? Color.parseColor("#D8D8D8") : Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
                binding.nextPage.setColorFilter(currentPage == lessonDashboardFragment.size() - 1 ? Color.parseColor("#D8D8D8") : Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // The listener is attached before setCurrentItem, so page changes from here on run the
        // sync and tracker logic.
        binding.pagerFeed.setOnPageChangeListener(onPageChange);
        binding.pagerFeed.setCurrentItem(currentPage);
        // getItem and trackers.get would fail on an empty list. So the starting page is only
        // selected by hand when at least one lesson page exists.
        if (!lessonDashboardFragment.isEmpty()) {
            onPageChange.onPageSelected(currentPage);
        }
        // Runs after init has set currentPage and filled the fragment list, because the arrow
        // tints depend on both.
        setupBottomColumn();
    }

    private void setupBottomColumn() {
        binding.finishArrow.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
        // The back control simply ends the activity. onDestroy then stops and sends the trackers.
        binding.backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (currentPage == 0) {
            binding.prevPage.setColorFilter(Color.parseColor("#D8D8D8"), PorterDuff.Mode.MULTIPLY);
        } else {
            binding.prevPage.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
        }

        binding.writeNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time the popup opens, the editor starts in new-note mode.
                currentOpen = -1;

                // The note topic is fixed to the lesson shown when the popup opens, even if the
                // page changes later.
                final long readingID = lessonDashboardFragment.get(currentPage).lessonID;

                final View noteLayout;
                final Dialog noteDialog = new Dialog(LessonInDashboardActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                noteLayout = getLayoutInflater().inflate(R.layout.popup_write_notes_coba, null);

                noteLayout.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (noteDialog.isShowing()) {
                            noteDialog.dismiss();
                        }
                    }
                });

                // Notes are Discussion rows whose topic is this lesson. Their text is stored in
                // Content rows linked by MultipartItemId, which are fetched next in creation
                // order.
                List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder().where(DiscussionDao.Properties.DiscussionTopicId.eq(readingID)).orderAsc(DiscussionDao.Properties.CreatedUtc).list();
                List<Long> ids = new ArrayList<>();
                for (Discussion d : discussions) {
                    ids.add(d.getId());
                }

                List<Content> contents = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.in(ids)).orderAsc(ContentDao.Properties.CreatedUtc).list();
                ListView lv = (ListView) noteLayout.findViewById(R.id.listNotes);
                final NotesAdapter adapter = new NotesAdapter(contents);
                lv.setAdapter(adapter);

                final SwipeLayout swipe = (SwipeLayout) noteLayout.findViewById(R.id.swipeLayout);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // id is the adapter's getItemId, which is the Content row's id. The row is
                        // looked up again so the editor shows the stored text.
                        List<Content> c = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.Id.eq(id)).list();
                        if (!c.isEmpty()) {
                            ((EditText)noteLayout.findViewById(R.id.notesContent)).setText(c.get(0).getValue());
                            // Switches the editor to edit mode for this Content row, so the save
                            // button takes the saveEdit path.
                            currentOpen = id;
                            swipe.close(true);
                        }
                    }
                });

                swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
                swipe.findViewById(R.id.swipeLeft).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe.open(true, SwipeLayout.DragEdge.Right);
                    }
                });

                swipe.findViewById(R.id.swipeRight).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe.open(true, SwipeLayout.DragEdge.Left);
                    }
                });

                noteLayout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String str = ((EditText)noteLayout.findViewById(R.id.notesContent)).getText().toString();
                        // Text that is blank after trimming is rejected and nothing is sent.
                        if (str.trim().isEmpty()) {
                            GeneralUtil.toastLong("Content is empty!");
                        }
                        else if (currentOpen == -1) {
                            // The popup closes only when the promise resolves. On failure save
                            // shows an error toast and the popup stays open.
                            save(str, readingID).done(new DoneCallback<Boolean>() {
                                @Override
                                public void onDone(Boolean result) {
                                    if (noteDialog.isShowing()) {
                                        noteDialog.dismiss();
                                    }
                                }
                            });
                        }
                        else {
                            // An edit needs the open row's MultipartItemId, its discussion id,
                            // which is sent with the new text to saveEdit.
                            List<Content> c = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.Id.eq(currentOpen)).list();
                            if (!c.isEmpty()) {
                                saveEdit(str, c.get(0).getMultipartItemId()).done(new DoneCallback<Boolean>() {
                                    @Override
                                    public void onDone(Boolean result) {
                                        if (noteDialog.isShowing()) {
                                            noteDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                noteLayout.findViewById(R.id.newNoteButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the editor and returns to new-note mode, so the next save creates
                        // a note instead of overwriting the last one opened.
                        swipe.close(true);
                        currentOpen = -1;
                        ((EditText)noteLayout.findViewById(R.id.notesContent)).setText("");
                    }
                });

                noteDialog.setContentView(noteLayout);

                // Clearing these flags lets the dialog window take focus, so the soft keyboard can
                // appear for the note field.
                noteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                noteDialog.show();
            }
        });

        // Sets the next arrow's starting tint from the restored page, matching what onPageSelected
        // sets on later page changes.
        if (currentPage == lessonDashboardFragment.size() - 1) {
            binding.nextPage.setColorFilter(Color.parseColor("#D8D8D8"), PorterDuff.Mode.MULTIPLY);
        } else {
            binding.nextPage.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
        }

        binding.prevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 has no previous page, so the click does nothing there.
                if (currentPage != 0) {
                    int prevItem = currentPage - 1;
                    binding.pagerFeed.setCurrentItem(prevItem);
                    // The page listener also sets currentPage when the page changes. This
                    // assignment keeps the arrow checks below based on the new page.
                    currentPage = prevItem;
                    if (currentPage == 0) {
                        ((ImageView) view).setColorFilter(Color.parseColor("#D8D8D8"), PorterDuff.Mode.MULTIPLY);
                    }
                    // Leaving a page always frees the next arrow unless the new page is the last
                    // one, as with a single page.
                    if (currentPage != lessonDashboardFragment.size() - 1) {
                        binding.nextPage.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
                    }
                }
            }
        });

        binding.nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int lessonSize = lessonDashboardFragment.size();
                // Example with 3 pages: from page 1 the pager moves to page 2, which equals
                // lessonSize - 1, so the next arrow is tinted as at the end.
                if (currentPage != lessonSize - 1) {
                    int nextItem = currentPage + 1;
                    binding.pagerFeed.setCurrentItem(nextItem);
                    currentPage = nextItem;
                    if (currentPage == lessonSize - 1) {
                        ((ImageView) view).setColorFilter(Color.parseColor("#D8D8D8"), PorterDuff.Mode.MULTIPLY);
                    }
                    if (currentPage != 0) {
                        binding.prevPage.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Only started trackers are paused, so pages that were never shown stay untouched.
        for (TimeUtil track : trackers) {
            if (track.getIsStarted()) {
                track.pauseTimer();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only trackers that were started are stopped and sent, so each shown page sends its
        // tracked time once as the activity ends.
        for (TimeUtil track : trackers) {
            if (track.getIsStarted()) {
                track.stopTracking();
                track.sendTracking();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the same keys init reads from saved state, so a recreated activity reopens on the
        // same course and page.
        savedInstanceState.putLong("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
        savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", courseId);
        savedInstanceState.putInt("com.dalrivik.extras.POSITION", currentPage);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Serves the prebuilt fragments by index, so the pager and onPageSelected work with the same
     * instances.
     */
    private class LessonInDashboardPagerAdapter extends FragmentStatePagerAdapter {

        public LessonInDashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return lessonDashboardFragment.get(position);
        }

        @Override
        public int getCount() {
            return lessonDashboardFragment.size();
        }

    }

    /**
     * Sends the read stamp for one lesson. When that succeeds, it records the read time locally,
     * may schedule an unlock alarm and signals listeners that the lesson changed.
     */
    private class PostLesson extends AsyncTask<Object, Object, Boolean> implements HttpCallback {
        public String url;
        public String DateUTC;
        public Context context;
        public long lessonId;

        public PostLesson(Context context, String url, String DateUTC, long lessonId) {
            this.url = url;
            this.DateUTC = DateUTC;
            this.context = context;
            this.lessonId = lessonId;
        }

        @Override
        public void success(Object object) {

        }

        @Override
        public void failure(String FailureMessage) {

        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                HttpRequest request = new HttpRequest();
                JSONObject content;

                // Body with a fixed difficulty rating of 0 and the read stamp built in
                // onPageSelected.
                content = new JSONObject("{\"DifficultyRating\": 0, \"ReadUtc\": \"" + DateUTC + "\" }");

                request.Put(url, content);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;

        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                LessonInMyCourseDao dao = Dao.daoSession.getLessonInMyCourseDao();
                // Looks up the LessonInMyCourse row whose Id equals the stored lessonId.
                Query<LessonInMyCourse> query2 = dao.queryBuilder().where(LessonInMyCourseDao.Properties.Id.eq(lessonId)).build();

                Lesson lessonUnlock = Dao.daoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Id.eq(lessonId)).unique();

                ArrayList<LessonInMyCourse> queryArrayResult = (ArrayList<LessonInMyCourse>) query2.list();

                if (lessonUnlock != null) {
                    // A positive lock period schedules an alarm after that many seconds. For
                    // example, 90 seconds gives now plus 90000 ms.
                    long timeToUnlock = lessonUnlock.getLockNextForSeconds();

                    if (timeToUnlock > 0) {
                        Intent i = new Intent();
                        i.setAction("com.dalrivik.extras.LESSON_UNLOCKED");
                        i.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                        i.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourseId);

                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for
                        // this action. Setting the alarm again with it replaces the earlier alarm
                        // rather than adding another.
                        PendingIntent pi = PendingIntent.getBroadcast(activity.getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) activity.getApplicationContext().getSystemService(ALARM_SERVICE);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (timeToUnlock * 1000), pi);
                    }

                    LessonInMyCourse lesson = queryArrayResult.get(0);
                    // ReadUtc is parsed from the same stamp that was sent, and ReadLongUtc holds
                    // it in milliseconds. This keeps both fields and the server in agreement.
                    lesson.setReadUtc(GeneralUtil.convertFromUtc(DateUTC));
                    lesson.setReadLongUtc(lesson.getReadUtc().getTime());
                    dao.update(lesson);
                }

                // Sent whenever the PUT succeeded, even when no local lesson was found, so
                // listeners can refresh.
                Intent resultIntent = new Intent("LessonUpdated");
                LocalBroadcastManager.getInstance(LessonInDashboardActivity.this).sendBroadcast(resultIntent);
            }
        }

    }

    /**
     * Creates a note in two posts: a Discussion for the lesson, then a Content row carrying the
     * text. Both responses are parsed into the local store. The promise resolves true on success
     * and rejects with null on any error.
     */
    private Promise<Boolean, Exception, Void> save(final String string, final long readingID) {
        final Deferred<Boolean, Exception, Void> deferred = new DeferredObject<>();

        // The non-cancelable dialog blocks other input until onPostExecute dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("Saving...");
        pd.setCancelable(false);
        pd.show();

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    String url = "https://learnhub.example/api/discussion?courseId=" + courseId + "&ApiKey=" + Constant.AccessApiKey;
                    HttpRequest req = new HttpRequest();
                    String response = req.Post(url, new JSONParamGen().GenDiscussion(readingID, 0, 0));

                    JSONObject o = new JSONObject(response);
                    // The new discussion's Id links the content row to it in the second post.
                    long id = o.getLong("Id");

                    url = "https://learnhub.example/api/content?&ApiKey=" + Constant.AccessApiKey;
                    String CResponse1 = req.Post(url, new JSONParamGen().GenContent(0, "text/plain", string, 0, 0, id, readingID));

                    // Parsing happens only after both posts succeeded, so a failed content post
                    // leaves no local discussion.
                    new DiscussionParser().parse(o);
                    new ContentParser().parse(new JSONObject(CResponse1));
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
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
     * Replaces an existing note's text with one PUT addressed by currentOpen, then parses the
     * returned content into the store. It resolves or rejects as save does.
     */
    private Promise<Boolean, Exception, Void> saveEdit(final String string, final long discussionId) {
        final Deferred<Boolean, Exception, Void> deferred = new DeferredObject<>();

        pd = new ProgressDialog(this);
        pd.setMessage("Saving...");
        pd.setCancelable(false);
        pd.show();

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    // currentOpen is read when the background task runs, so it must still point to
                    // the edited row at that time.
                    String url = "https://learnhub.example/api/content?&ApiKey=" + Constant.AccessApiKey + "&id=" + currentOpen;
                    HttpRequest req = new HttpRequest();
                    String CResponse1 = req.Put(url, new JSONParamGen().GenContent(0, "text/plain", string, 0, 0, discussionId, 0L));
                    new ContentParser().parse(new JSONObject(CResponse1));
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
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
     * Caches the row's three text views so getView avoids repeated findViewById calls. The number
     * label is underlined once, when the holder is created.
     */
    private static class NotesHolder {
        TextView number, content, created;

        public NotesHolder(View view) {
            this.number = (TextView) view.findViewById(R.id.notesnumber);
            this.content = (TextView) view.findViewById(R.id.notescontent);
            this.created = (TextView) view.findViewById(R.id.createdText);
            number.setPaintFlags(number.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Lists note Content rows in the order given. getItemId returns the Content id, which the
     * popup's item click uses to open a note.
     */
    private class NotesAdapter extends BaseAdapter {
        List<Content> contents;

        public NotesAdapter(List<Content> contents) {
            this.contents = contents;
        }

        @Override
        public Object getItem(int position) {
            return contents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return contents.get(position).getId();
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no recycled view. Their holder is kept in the
            // view's tag for reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_notes_new, null);
                NotesHolder nh = new NotesHolder(convertView);
                convertView.setTag(nh);
            }

            Content content = contents.get(position);
            NotesHolder nh = (NotesHolder) convertView.getTag();
            // Labels follow list position, not id. For example, the third row shows Note #3.
            nh.number.setText("Note #"+ (position+1));
            nh.content.setText(content.getValue());
            nh.created.setText("Saved "+ content.getCreatedUtc());

            return convertView;
        }
    }

}
