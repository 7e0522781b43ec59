/*
 * Shows one lesson of an enrolled course inside the dashboard: its content blocks, its title and
 * number, and a box for each assignment with buttons that open the quiz, the attempt list, the
 * answer screen or the discussion. onCreateView loads the lesson-in-course row and its Lesson from
 * the local greenDAO session, and onResume redraws everything from the database each time the
 * fragment comes back. Assignments with type-0 questions also get a discussion box for each such
 * question. Tapping view on one of these boxes first checks the local discussions and permission.
 * If those are not enough, it fetches both from the server in parallel through two
 * AsyncTask-backed promises, reconciles the local tables with the result, and then opens the
 * discussion or shows an alert.
 */
package com.dalrivik.iflix.view.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivik.iflix.CPFragment;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.assignment.AssignmentScorer;
import com.dalrivik.iflix.view.assignment.DiscussionActivity;
import com.dalrivik.iflix.view.assignment.QuizActivity;
import com.dalrivik.iflix.view.assignment.RobinSharmaAssignmentActivity;
import com.dalrivik.iflix.view.assignment.SelectAttemptActivity;
import com.dalrivik.iflix.view.lesson.LessonHolder;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.iflix.webservice.parser.PermissionParser;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpCallback;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ParallelTask;
import com.dalrivik.shared.util.TouchDownUtil;
import com.dalrivik.shared.view.CTextView;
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
import com.bravenix.dalrivik.Permission;
import com.bravenix.dalrivik.PermissionDao;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ids come from the constructor or from a restored Bundle, and lesson and theLesson are set
 * once in onCreateView; every drawing method reads these fields rather than querying its own ids.
 */
public class LessonInDashboardFragment extends CPFragment {


    /**
     * Pairs the lesson-in-course row with its Lesson; it stays null when no row links lessonID to
     * myCourseId, and then setLessonTitle draws nothing.
     */
    private LessonHolder lesson;
    /**
     * setContent and setAssignment draw only when this is non-null; it is assigned in the same
     * block that builds lesson, so a non-null value here means lesson is set too.
     */
    private Lesson theLesson;
    /**
     * Inflated once and kept, so a second onCreateView on the same instance returns the same tree,
     * whose holders onResume then clears and refills.
     */
    private ViewGroup root;
    /**
     * Kept because setAssignment runs from onResume, after onCreateView has returned, and still
     * needs an inflater for the assignment boxes.
     */
    private LayoutInflater inflaterr;

    public boolean isUpdated = false;
    public boolean isSyncing = false;

    /**
     * Query keys for the local tables; together with courseId and position they are written in
     * onSaveInstanceState and read back in onCreateView under the same extras keys.
     */
    public long lessonID;
    public long myCourseId;
    private long courseId;


    private int position;

    /**
     * Takes the ids directly when the page is created in code; a fragment re-created by the system
     * goes through the no-argument constructor and gets its ids from the saved Bundle instead.
     */
    public LessonInDashboardFragment(long lessonID, long mycourseID, long courseID, int position) {
        super();
        this.lessonID = lessonID;
        this.myCourseId = mycourseID;
        this.courseId = courseID;
        this.position = position;
    }

    /**
     * All ids stay zero here, so a fragment built this way finds nothing in onCreateView unless
     * savedInstanceState carries the ids.
     */
    public LessonInDashboardFragment() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        inflaterr = inflater;
        // Inflates only on the first call; a later call reuses the existing tree together with its
        // content, which onResume then redraws.
        if (root == null)
            root = (ViewGroup) inflater.inflate(R.layout.activity_lesson, container, false);

        // After rotating the screen, new fragment instances are automatically created & it needs to get the right id.
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState, otherwise getLong
            // returns 0 and every lookup below finds nothing.
            lessonID = savedInstanceState.getLong("com.dalrivik.extras.LESSON_ID");
            myCourseId = savedInstanceState.getLong("com.dalrivik.extras.MYCOURSE_ID");
            courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
            position = savedInstanceState.getInt("com.dalrivik.extras.POSITION");
        }

        // unique() gives null when no row joins this lesson to this enrolment; lesson and
        // theLesson then stay null and the draw methods skip their work.
        LessonInMyCourse lessonInMyCourse = Dao.daoSession.getLessonInMyCourseDao().queryBuilder().
                where(LessonInMyCourseDao.Properties.LessonId.eq(lessonID),
                        LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId)).unique();
        if (lessonInMyCourse != null) {
            // eq(0) only reserves the query's first parameter; setParameter(0, ...) then binds the
            // lesson id taken from the link row, so the built Query looks up that id.
            Query<Lesson> query = Dao.daoSession.getLessonDao().queryBuilder()
                    .where(LessonDao.Properties.Id.eq(0)).build();
            query.setParameter(0, lessonInMyCourse.getLessonId());
            theLesson = query.unique();
            lesson = new LessonHolder(lessonInMyCourse, theLesson);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume makes changes made in the quiz, answer or discussion screens
        // show up on return; clearAssignment must run before setAssignment, since setAssignment
        // only appends and the boxes would otherwise pile up.
        setContent();
        setLessonTitle();
        clearAssignment();
        setAssignment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The four values written here are exactly the ones onCreateView reads back when
        // savedInstanceState is non-null.
        super.onSaveInstanceState(outState);
        outState.putLong("com.dalrivik.extras.COURSE_ID", courseId);
        outState.putLong("com.dalrivik.extras.LESSON_ID", lessonID);
        outState.putLong("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
        outState.putInt("com.dalrivik.extras.POSITION", position);
    }


    /**
     * Content rows belong to the lesson when their MultipartItemId equals the lesson id, and they
     * are drawn in ascending Rank. Old views are removed first so that a resume does not draw them
     * twice. This displayer gets courseId, unlike the ones built for question content in
     * setAssignment.
     */
    void setContent() {


        if (theLesson != null) {
            ArrayList<Content> contents = (ArrayList<Content>) Dao.daoSession.getContentDao().queryBuilder()
                    .where(ContentDao.Properties.MultipartItemId.eq(lesson.lessonId))
                    .orderAsc(ContentDao.Properties.Rank)
                    .list();

            LinearLayout contentHolder = root.findViewById(R.id.contentHolder);
            contentHolder.removeAllViews();
            ContentDisplayer displayer = new ContentDisplayer(getActivity(), courseId);
            displayer.createContentViewsAndAdd(contentHolder, contents);

        }

    }


    /**
     * This returns early when lesson is null, like setContent and setAssignment.
     */
    void setLessonTitle() {
        if (lesson == null)
            return;

        // Rank is zero-based, so a lesson with Rank 0 is shown as number 1.
        String lessonNumber = Integer.toString(lesson.Rank + 1);
        TextView txtDayTitle = root.findViewById(R.id.txtDayTitle);
        txtDayTitle.setText(lesson.Name);
        TextView txtDayNumber = root.findViewById(R.id.assignmentCalculationText);
        txtDayNumber.setText(lessonNumber);


    }


    /**
     * setAssignment only adds views, so this must run before it; it reads root without a check and
     * therefore needs onCreateView to have run first.
     */
    public void clearAssignment() {
        LinearLayout assignmentHolder = root.findViewById(R.id.assignmentHolder);
        assignmentHolder.removeAllViews();

    }

    /**
     * Builds one box per assignment that has questions, and one extra box per type-0 question, in
     * the order of the assignment query. When the lesson has no assignments, it hides the holder
     * and prepares the read-time update instead. Any exception is caught and printed, and boxes
     * added before the failure stay in the holder.
     */
    public void setAssignment() {

        if (theLesson != null) {
            try {
                List<Assignment> assignments = Dao.daoSession.getAssignmentDao().queryBuilder()
                        .where(AssignmentDao.Properties.LessonId.eq(lessonID)).build().list();
                List<Assignment> specialCaseAssignments = new ArrayList<>();
                List<Long> specialDiscussionId = new ArrayList<>();
                //pre-processing
                for (int index = 0; index < assignments.size(); ++index) {
                    // Each type-0 question adds its id to specialDiscussionId and its assignment
                    // to specialCaseAssignments at the same position, so the two lists stay
                    // parallel and grouped in assignment order. For example, an assignment with
                    // two type-0 questions appears twice in a row.
                    List<Question> qqq = Dao.daoSession.getQuestionDao().queryBuilder()
                            .where(QuestionDao.Properties.AssignmentId.eq(assignments.get(index).getId())).build().list();
                    //check if this is discussion topic
                    for (int i = 0; i < qqq.size(); ++i) {
                        if (qqq.get(i).getQuestionType() == 0) {
                            specialDiscussionId.add(qqq.get(i).getId());
                            specialCaseAssignments.add(assignments.get(index));
                        }

                    }
                }
                // With no assignments, the holder is hidden and the shared Constant.updateLessons
                // flag is raised before the read-time update is set up.
                if (assignments.isEmpty()) {
                    root.findViewById(R.id.assignmentHolder).setVisibility(View.GONE);
                    Constant.updateLessons = true;

                    // SimpleDateFormat gives only milliseconds and no zone suffix; formatting in
                    // UTC and appending 0000Z stretches this to seven fractional digits with a Z,
                    // so .123 becomes .1230000Z.
                    final String UTC_Format = "yyyy-MM-dd'T'HH:mm:ss.SSS";
                    TimeZone utc = TimeZone.getTimeZone("UTC");
                    SimpleDateFormat isoFormatter = new SimpleDateFormat(UTC_Format);
                    isoFormatter.setTimeZone(utc);
                    String DateUTC = isoFormatter.format(new Date());
                    DateUTC = DateUTC + "0000Z";

                    // The record id is the enrolment id and the lesson id joined by a dash, so
                    // myCourseId 12 and lessonId 34 give the path segment 12-34.
                    String url = "https://lessons.example/api/LessonInMyCourse/" + myCourseId + "-"
                            + lesson.lessonId + "?ApiKey=" + Constant.AccessApiKey;
                    new PostLesson(getActivity(), url, DateUTC);

                } else {

                    LinearLayout LLL = root.findViewById(R.id.assignmentHolder);
                    // One slot per assignment, in the same order as assignments. The worker stores
                    // each scorer at its task's index, and the loop below reads every slot right
                    // after the call returns, so it needs all slots to be filled by then.
                    final AssignmentScorer[] assignmentScorer = new AssignmentScorer[assignments.size()];
                    ParallelTask.executeInParallel(assignments, new ParallelTask.ParallelRunnable<Assignment>() {
                        @Override
                        public void doWork(long i, Assignment task) {
                            AssignmentScorer scorer = new AssignmentScorer(myCourseId, lesson.lessonId, task.getId());
                            scorer.getReady();
                            assignmentScorer[(int) i] = scorer;

                        }

                        @Override
                        public void updateStatus(long i, Assignment task, long remainingTasks, int totalTasks) {
                        }
                    });

                    // Only moves forward; because the special lists follow assignment order, each
                    // outer iteration uses up exactly the run of entries that belongs to its
                    // assignment.
                    int specIdx = 0; //getting hold of the index
                    for (int index = 0; index < assignments.size(); ++index) {
                        final Assignment a = assignments.get(index);

                        final AssignmentScorer scorer = assignmentScorer[index];
                        // An assignment whose scorer lists no questions gets no main box, but the
                        // special-case loop below still runs for it.
                        if (scorer.getOrderedQuestionId().size() != 0) { //only assignments that have questions
                            // Inflated with a null parent, so the layout params have to be set by
                            // hand; the bottom margin of 20 pixels spaces out the stacked boxes.
                            LinearLayout convertView = (LinearLayout) inflaterr.inflate(R.layout.segment_assignmentbox, null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, 20);
                            convertView.setLayoutParams(params);
                            LinearLayout LL = convertView.findViewById(R.id.assignmentContent);

                            TextView assignmentTitle = convertView.findViewById(R.id.TextViewPulse);
                            // The name is upper-cased and given a colon, so Quiz is shown as
                            // QUIZ:.
                            String upperCase = a.getName().toUpperCase() + ":";
                            assignmentTitle.setText(upperCase);

                            //if there's only one question
                            if (scorer.getOrderedQuestionId().size() == 1) {

                                // With a single question, its content blocks are drawn inline and
                                // the text line is hidden; with several, only a count such as 3
                                // questions is shown.
                                ArrayList<Content> contentsInFirstQuestion = (ArrayList<Content>) Dao.daoSession
                                        .getContentDao().queryBuilder()
                                        .where(ContentDao.Properties.MultipartItemId.eq(scorer.getOrderedQuestionId().get(0)))
                                        .orderAsc(ContentDao.Properties.Rank)
                                        .build().list();
                                ContentDisplayer displayer = new ContentDisplayer(getActivity());
                                displayer.createContentViewsAndAdd(LL, contentsInFirstQuestion);
                                TextView assignmentcontent = convertView.findViewById(R.id.assignment_contentPulse);
                                assignmentcontent.setVisibility(View.GONE);
                            } else {
                                //more than 1 question in this assignment
                                String questionText = Integer.toString(scorer.getOrderedQuestionId().size()) + " questions";

                                TextView assignmentContent = convertView.findViewById(R.id.assignment_contentPulse);
                                assignmentContent.setText(questionText);

                            }

                            LinearLayout highScoreContainer = convertView.findViewById(R.id.highScoreContainer);
                            // The high score appears only after an attempt; an attempted
                            // assignment also gets the refresh arrow and the try-again label on
                            // its post button.
                            if (!scorer.getHasAttempted()) {
                                highScoreContainer.setVisibility(View.GONE);
                            } else {
                                // A score string longer than seven characters gets new params with
                                // full width and wrapped height, so an eight-character string gets
                                // the whole row.
                                if (scorer.getHighScoreString().length() > 7) {
                                    highScoreContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                                CTextView txtHighScore = highScoreContainer.findViewById(R.id.highScoreLabel);
                                txtHighScore.setText(scorer.getHighScoreString());

                            }
                            final LinearLayout viewAnswerBtn = convertView.findViewById(R.id.ViewAnswerLayout);
                            final LinearLayout postAnswerBtn = convertView.findViewById(R.id.PostAnswerlayout);
                            viewAnswerBtn.setOnTouchListener(TouchDownUtil.touchDownGeneral());
                            postAnswerBtn.setOnTouchListener(TouchDownUtil.touchDownGeneral());
                            if (scorer.getHasAttempted()) {


                                ImageView imgArrow = postAnswerBtn.findViewById(R.id.imgDiscussionImg);
                                imgArrow.setImageResource(R.drawable.refresh_arrow);
                                CTextView textView5 = postAnswerBtn.findViewById(R.id.textView5);
                                textView5.setText(R.string.tryAgain);

                            } else {
                                CTextView textView5 = postAnswerBtn.findViewById(R.id.textView5);
                                textView5.setText("Submit Answer");
                            }


                            // Final so that the click listeners can capture it; it is the first of
                            // the scorer's ordered question ids.
                            final long firstQuestionId;
                            if (!scorer.getOrderedQuestionId().isEmpty()) {
                                firstQuestionId = scorer.getOrderedQuestionId().get(0);

                                //special case
                                if (scorer.getOrderedQuestionId().size() == 1 && scorer.getQuestionByQuestionId(firstQuestionId).getQuestionType() == 0) {

                                    // A lone type-0 question turns the box into a discussion
                                    // topic. View calls startIntent with 1 to open the discussion,
                                    // and post calls it with 0 to open the answer screen, both for
                                    // that question and this assignment.
                                    viewAnswerBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startIntent(1, firstQuestionId, a.getId());
                                        }
                                    });

                                    postAnswerBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startIntent(0, firstQuestionId, a.getId());
                                        }
                                    });


                                } else {
                                    // For every other assignment, view opens the attempt list and
                                    // post opens the quiz; both carry the enrolment, lesson,
                                    // assignment and course ids.
                                    final Intent viewIntent = new Intent(context, SelectAttemptActivity.class);
                                    viewIntent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
                                    viewIntent.putExtra("com.dalrivik.extras.LESSON_ID", lesson.lessonId);
                                    viewIntent.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", a.getId());
                                    viewIntent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);

                                    // Captured when the box is built and not re-read on tap; it
                                    // changes only when onResume rebuilds the boxes, for example
                                    // after returning from the quiz.
                                    final boolean hasAttempted = scorer.getHasAttempted();

                                    viewAnswerBtn.setOnTouchListener(TouchDownUtil.touchDownGeneral());
                                    viewAnswerBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (hasAttempted)
                                                startActivity(viewIntent);
                                            else
                                                GeneralUtil.showAlertDialog("Please attempt the assignment first.", getActivity());
                                        }
                                    });

                                    Intent intent5 = new Intent(context, QuizActivity.class);

                                    intent5.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                                    intent5.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
                                    intent5.putExtra("com.dalrivik.extras.LESSON_ID", lesson.lessonId);
                                    intent5.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", a.getId());
                                    postAnswerBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            startActivity(intent5);
                                        }
                                    });


                                    postAnswerBtn.setOnTouchListener(TouchDownUtil.touchDownGeneral());
                                }
                            }

                            // Only reached for assignments with at least one question, so empty
                            // assignments add nothing here.
                            LLL.addView(convertView);
                        }
                        //special case: every discussion topic of this assignment gets its own box
                        for (; specIdx < specialCaseAssignments.size() && specialCaseAssignments.get(specIdx).equals(a); ++specIdx) {
                            // The loop stops at the end of the list or at the first entry of
                            // another assignment. With entries A, A, B, it draws two boxes while a
                            // is A and one while a is B, and aa then equals a.
                            final Assignment aa = specialCaseAssignments.get(specIdx);
                            LinearLayout conView = (LinearLayout) inflaterr.inflate(R.layout.segment_assignmentbox, null);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            param.setMargins(0, 0, 0, 20);
                            conView.setLayoutParams(param);

                            LinearLayout hScoreCont = conView.findViewById(R.id.highScoreContainer);
                            // Discussion boxes never show a high score, whatever the scorer holds.
                            hScoreCont.setVisibility(View.GONE);

                            LinearLayout LLayout = conView.findViewById(R.id.assignmentContent);
                            TextView assignmentTitle = conView.findViewById(R.id.TextViewPulse);
                            String upperCase = a.getName().toUpperCase() + ":";
                            assignmentTitle.setText(upperCase);

                            final LinearLayout viewAnsBtn = conView.findViewById(R.id.ViewAnswerLayout);
                            final LinearLayout postAnsBtn = conView.findViewById(R.id.PostAnswerlayout);
                            viewAnsBtn.setOnTouchListener(TouchDownUtil.touchDownGeneral());
                            postAnsBtn.setOnTouchListener(TouchDownUtil.touchDownGeneral());


                            // Taken from the same position as aa, so it is the id of the type-0
                            // question this box stands for; both listeners and the content lookup
                            // below use it.
                            final Long qnId = specialDiscussionId.get(specIdx);
                            viewAnsBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Checked against the local tables on every tap. There are
                                    // three lookups: live postings created by this app user, all
                                    // live postings on the topic, and any stored row for the
                                    // view-without-posting permission.
                                    QueryBuilder<Discussion> qb = Dao.daoSession.getDiscussionDao().queryBuilder();
                                    // the user's own postings allow viewing the discussion even without the permission
                                    final List<Discussion> ownDiscussion = qb.where(DiscussionDao.Properties.DiscussionTopicId.eq(qnId),
                                            DiscussionDao.Properties.IsDeleted.eq(false),
                                            DiscussionDao.Properties.CreatorId.eq(Constant.APPUSERID))
                                            .list();

                                    final List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                            .where(DiscussionDao.Properties.DiscussionTopicId.eq(qnId),
                                                    DiscussionDao.Properties.IsDeleted.eq(false)).list();
                                    final List<Permission> permissions = Dao.daoSession.getPermissionDao().queryBuilder()
                                            .where(PermissionDao.Properties.ResourceName.eq("question/viewdiscussionwithoutposting")).list();

                                    // Opens at once when a permission row is stored and someone
                                    // has posted, or when the user has posted, with or without the
                                    // permission; only otherwise does it go to the server.
                                    if ((permissions.size() > 0 && discussions.size() > 0) || ownDiscussion.size() > 0)
                                        startIntent(1, qnId, aa.getId());
                                    else {
                                        // Now attempts to fetch from server
                                        final ProgressDialog pd = new ProgressDialog(getActivity());
                                        pd.setMessage("Loading discussion posting...");
                                        pd.show();
                                        // when() waits for both promises. done runs only after
                                        // both resolve, and fail runs on the first rejection.
                                        // Results come back in argument order, so index 0 holds
                                        // the permissions and index 1 the discussions.
                                        DeferredManager dm = new DefaultDeferredManager();
                                        dm.when(fetchPermission(), fetchDiscussion(qnId))
                                                .done(new DoneCallback<MultipleResults>() {
                                                    @Override
                                                    public void onDone(MultipleResults result) {
                                                        // save the permission result and discussion result to DAO
                                                        List<Permission> exPermission = Dao.daoSession.getPermissionDao().queryBuilder().
                                                                where(PermissionDao.Properties.ResourceName.eq("question/viewdiscussionwithoutposting")).list();

                                                        // Local rows are keyed by id. Each fetched id either
                                                        // inserts a new row or removes its match from the
                                                        // map, and whatever is left afterwards was not
                                                        // returned by the server and is deleted. For
                                                        // example, local 1, 2, 3 and fetched 2, 4 insert 4,
                                                        // keep 2, and delete 1 and 3.
                                                        LongSparseArray<Permission> sparse = new LongSparseArray<>();

                                                        List<Permission> permissionResult = (List<Permission>) result.get(0).getResult();

                                                        for (Permission p : exPermission) {
                                                            sparse.append(p.getId(), p);
                                                        }

                                                        for (int i = 0; i < permissionResult.size(); i++) {
                                                            Permission fetch = permissionResult.get(i);
                                                            Permission fromDB = sparse.get(fetch.getId());
                                                            if (fromDB == null) {
                                                                //we have retrieved new data
                                                                //we insert it into db
                                                                Dao.daoSession.getPermissionDao().insert(fetch);
                                                            } else {
                                                                // A permission that is already stored is kept as it
                                                                // is; only new ones are inserted and missing ones
                                                                // deleted.
                                                                sparse.remove(fromDB.getId());
                                                            }
                                                        }

                                                        //anything remaining in the sparse array is already removed from server but still in db
                                                        for (int i = 0; i < sparse.size(); i++) {
                                                            Permission p = sparse.valueAt(i);
                                                            //in local db, but not inside the fetch therefore to be deleted
                                                            Dao.daoSession.getPermissionDao().delete(p);
                                                        }


                                                        List<Discussion> discussionResult = (List<Discussion>) result.get(1).getResult();

                                                        // Unlike the server request, this lookup does not
                                                        // filter on IsDeleted, so local rows that the
                                                        // server's IsDeleted filter leaves out are removed
                                                        // by the final loop.
                                                        List<Discussion> exDiscussion = Dao.daoSession.getDiscussionDao().queryBuilder().
                                                                where(DiscussionDao.Properties.DiscussionTopicId.eq(qnId)).list();

                                                        LongSparseArray<Discussion> sparseDiscussion = new LongSparseArray<>();

                                                        for (Discussion d : exDiscussion) {
                                                            sparseDiscussion.append(d.getId(), d);
                                                        }

                                                        for (int i = 0; i < discussionResult.size(); i++) {
                                                            Discussion fetch = discussionResult.get(i);
                                                            Discussion fromDB = sparseDiscussion.get(fetch.getId());
                                                            if (fromDB == null) {
                                                                //we have retrieved new data
                                                                //we insert it into db
                                                                Dao.daoSession.getDiscussionDao().insert(fetch);
                                                            } else {
                                                                // A matched row is rewritten only when ModifiedUtc
                                                                // differs; update uses the fetched entity, whose id
                                                                // equals the local row's id.
                                                                if (fetch.getModifiedUtc().equals(fromDB.getModifiedUtc())) {
                                                                    // no change

                                                                } else {
                                                                    //replace the outdated local copy
                                                                    Dao.daoSession.getDiscussionDao().update(fetch);
                                                                }
                                                                // Removing the matched id keeps it out of the delete
                                                                // loop below, which then sees only rows the server
                                                                // did not return.
                                                                sparseDiscussion.remove(fetch.getId());
                                                            }
                                                        }

                                                        for (int i = 0; i < sparseDiscussion.size(); i++) {
                                                            Discussion p = sparseDiscussion.valueAt(i);
                                                            //in local db, but not inside the fetch therefore to be deleted
                                                            Dao.daoSession.getDiscussionDao().delete(p);
                                                        }

                                                        // Dismissed before the next step, whether that step
                                                        // opens the discussion or shows an alert.
                                                        if (pd != null && pd.isShowing())
                                                            pd.dismiss();

                                                        // Queried again after the sync, since the sync may
                                                        // have inserted or deleted the user's own postings.
                                                        final List<Discussion> ownDisc = Dao.daoSession.getDiscussionDao().queryBuilder()
                                                            .where(DiscussionDao.Properties.DiscussionTopicId.eq(qnId),
                                                                DiscussionDao.Properties.IsDeleted.eq(false),
                                                                DiscussionDao.Properties.CreatorId.eq(Constant.APPUSERID))
                                                            .list();
                                                        // Unlike the first check, this one uses the fetched
                                                        // permission and discussion lists, not the local
                                                        // tables.
                                                        if ((!permissionResult.isEmpty() && !discussionResult.isEmpty()) || !ownDisc.isEmpty()) {
                                                            startIntent(1, qnId, aa.getId());
                                                        } else {
                                                            String alertMsg;
                                                            // In this branch the user has no postings, so a
                                                            // non-empty permission list means the fetched
                                                            // discussions were empty; an empty permission list
                                                            // means the user must post first.
                                                            if (!permissionResult.isEmpty()) {
                                                                //discussion result is empty is true
                                                                alertMsg = "No one has posted any discussion yet.";
                                                            } else {
                                                                alertMsg = "Please post before viewing history.";
                                                            }
                                                            GeneralUtil.showAlertDialog(alertMsg, getActivity());
                                                        }
                                                    }
                                                }).fail(new FailCallback<OneReject>() {
                                            @Override
                                            public void onFail(OneReject result) {
                                                // A failure in either request ends here with only a
                                                // short toast; the local tables stay untouched
                                                // because the sync runs only in done.
                                                if (pd != null && pd.isShowing())
                                                    pd.dismiss();
                                                GeneralUtil.toastShort("An error has occurred.");
                                            }
                                        });
                                    }
                                }
                            });

                            postAnsBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Post always opens the answer screen for this topic, without
                                    // the checks that guard viewing.
                                    startIntent(0, qnId, aa.getId());
                                }
                            });

                            // The topic question's content is drawn inline, in ascending Rank, and
                            // the question-count line is hidden.
                            ArrayList<Content> contentsInFirstQuestion = (ArrayList<Content>) Dao.daoSession
                                    .getContentDao().queryBuilder()
                                    .where(ContentDao.Properties.MultipartItemId.eq(specialDiscussionId.get(specIdx)))
                                    .orderAsc(ContentDao.Properties.Rank)
                                    .build().list();
                            ContentDisplayer displayer = new ContentDisplayer(getActivity());
                            displayer.createContentViewsAndAdd(LLayout, contentsInFirstQuestion);

                            TextView assignmentcontent = conView.findViewById(R.id.assignment_contentPulse);
                            assignmentcontent.setVisibility(View.GONE);

                            LLL.addView(conView);
                        }
                    }


                    // Shown only after all boxes are added; the empty-lesson branch hides the same
                    // holder instead.
                    LLL.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // Boxes added before the exception stay visible, but the holder is made visible
                // only when the loop finishes.
                e.printStackTrace();
            }
        }
    }


    /**
     * Wraps an AsyncTask in a jdeferred promise. The request and the JSON parsing run in
     * doInBackground, and the promise is settled from onPostExecute, which AsyncTask runs on the
     * main thread.
     */
    private Promise<List<Permission>, Exception, Void> fetchPermission() {
        final Deferred<List<Permission>, Exception, Void> deferred = new DeferredObject<>();

        final AsyncTask<String, Pair<List<Permission>, Exception>, Pair<List<Permission>, Exception>>
                task = new AsyncTask<String, Pair<List<Permission>, Exception>, Pair<List<Permission>, Exception>>() {
            @Override
            public Pair<List<Permission>, Exception> doInBackground(String... params) {
                List<Permission> list = new ArrayList<>();
                Pair<List<Permission>, Exception> pair;
                try {
                    // Asks only for the view-without-posting permission. The response must be a
                    // JSON array, and each object in it is turned into a Permission by
                    // PermissionParser.
                    String url = "https://lessons.example/api/permission?ApiKey=" + Constant.AccessApiKey + "&$filter=ResourceName eq " + "'"
                            + "question/viewdiscussionwithoutposting" + "'";
                    HttpRequest req = new HttpRequest();
                    String result = req.Get(url);
                    JSONArray jsonArray = new JSONArray(result);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; ++i) {
                        list.add(PermissionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                    // A null second element marks success. Any failure, in the request or in the
                    // parsing, puts its exception there and leaves the list null.
                    pair = Pair.create(list, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    pair = Pair.create(null, e);
                }
                return pair;
            }

            @Override
            public void onPostExecute(Pair<List<Permission>, Exception> result) {
                // Resolves with the parsed list or rejects with the caught exception, so the
                // caller's done and fail callbacks see exactly one of them.
                if (result.second == null)
                    deferred.resolve(result.first);
                else
                    deferred.reject(result.second);
            }
        };

        task.execute();
        return deferred.promise();
    }

    /**
     * Same pattern as fetchPermission, but for the live postings of one topic; the result feeds
     * the discussion reconciliation in the view listener.
     */
    private Promise<List<Discussion>, Exception, Void> fetchDiscussion(final long id) {
        final Deferred<List<Discussion>, Exception, Void> deferred = new DeferredObject<>();

        final AsyncTask<String, Pair<List<Discussion>, Exception>, Pair<List<Discussion>, Exception>>
                task = new AsyncTask<String, Pair<List<Discussion>, Exception>, Pair<List<Discussion>, Exception>>() {
            @Override
            public Pair<List<Discussion>, Exception> doInBackground(String... params) {
                List<Discussion> list = new ArrayList<>();
                Pair<List<Discussion>, Exception> pair;
                try {
                    // The server-side filter leaves out deleted postings, so topic id 57 asks for
                    // postings where IsDeleted is false and DiscussionTopicId equals 57.
                    String url = "https://lessons.example/api/discussion?ApiKey=" + Constant.AccessApiKey +
                            "&$filter=IsDeleted eq false and DiscussionTopicId eq " + id;
                    HttpRequest req = new HttpRequest();
                    String result = req.Get(url);
                    JSONArray jsonArray = new JSONArray(result);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; ++i) {
                        list.add(DiscussionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                    pair = Pair.create(list, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    pair = Pair.create(null, e);
                }
                return pair;
            }

            @Override
            public void onPostExecute(Pair<List<Discussion>, Exception> result) {
                if (result.second == null)
                    deferred.resolve(result.first);
                else
                    deferred.reject(result.second);
            }
        };

        task.execute();
        return deferred.promise();
    }

    /**
     * Callers in this class pass only 0 or 1. Mode 0 opens the answer screen with the lesson id as
     * well, and mode 1 opens the discussion without it. Both read lesson.Rank, which is set
     * because boxes are drawn only when theLesson was found.
     */
    private void startIntent(int startID, long qId, long assignmentId) {
        Intent intent = null;
        if (startID == 0) {
            //0 posts an answer
            intent = new Intent(context, RobinSharmaAssignmentActivity.class);
            intent.putExtra("com.dalrivik.extras.LESSON_ID", lessonID);
            intent.putExtra("com.dalrivik.extras.QUESTION_ID", qId);
            intent.putExtra("com.dalrivik.extras.RANK", lesson.Rank);
            intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
            intent.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
        } else if (startID == 1) {
            //1 shows the discussion

            intent = new Intent(context, DiscussionActivity.class);
            intent.putExtra("com.dalrivik.extras.QUESTION_ID", qId);
            intent.putExtra("com.dalrivik.extras.RANK", lesson.Rank);
            intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
            intent.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
        }



        startActivity(intent);
    }


    /**
     * Carries the URL and the read timestamp for one lesson-in-course record. Its HttpCallback
     * methods are empty, so its only outcome is the Boolean from doInBackground.
     */
    public class PostLesson extends AsyncTask<Object, Object, Boolean> implements HttpCallback {

        public String url;
        public String DateUTC;
        public Context context;


        public PostLesson(Context _context, String myUrl, String _DateUTC) {
            url = myUrl;
            DateUTC = _DateUTC;
            context = _context;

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

                // The body is the text {"DifficultyRating": 0, "ReadUtc": "...0000Z"}. The
                // timestamp is spliced into the JSON text, which works because the format built in
                // setAssignment never contains quotes.
                request.Put(url, new JSONObject("{\"DifficultyRating\": 0, \"ReadUtc\": \"" + DateUTC + "\" }"));

            } catch (JSONException e1) {
                e1.printStackTrace();
                // A JSON error and a request error both give false; true means Put returned
                // without throwing.
                return false;
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }


            return true;
        }

    }


}
