/*
 * Shows the answers of one assignment attempt as swipeable pages: one page for each answered
 * question that is not a discussion, then a final review page. init reads the ids from saved state
 * or from the intent and prepares an AssignmentScorer. It also starts a background chain that
 * refreshes questions, explanations and their content in the local database, then builds the pager
 * and a clickable page-number bar. On a page change, three lists are kept in step by index: the
 * fragments, the per-question timers and the page labels, with currentPage as their shared cursor.
 * A discussion deletion, or a successful return from another screen, starts an UpdateTask; the
 * success callback then refreshes the discussion adapters on the UI thread.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.UpdateTask;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpCallback;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.TimeUtil;
import com.dalrivik.shared.view.CTextView;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Explanation;
import com.bravenix.dalrivik.ExplanationDao;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionDao;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

/**
 * success and failure below implement HttpCallback, and this activity is passed to each UpdateTask
 * it starts.
 */
public class QuizAnswerActivity extends NewTemplateActivity implements HttpCallback
{

    /**
     * Serves the prebuilt fragments from quizzAnswerFragments, so position is a plain list index
     * and the list must be complete before this adapter is set on the pager.
     */
    private class QuizzPagerAdapter extends FragmentStatePagerAdapter
    {

        public QuizzPagerAdapter(final FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(final int position)
        {
            return quizzAnswerFragments.get(position);
        }

        @Override
        public int getCount()
        {
            return quizzAnswerFragments.size();
        }

    }

    /**
     * Deletes the discussion held in DiscussionAdapter's static fields, then resyncs. A progress
     * dialog covers the work and cannot be dismissed by touching outside it.
     */
    private class updateDiscusssion extends AsyncTask<Object, Object, Boolean>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            dialog = new ProgressDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setMessage("Deleting, please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(final Object... params)
        {

            final HttpRequest request = new HttpRequest();
            try
            {
                // A failed request is only printed; the steps below still run.
                request.Delete("https://service.example/api/discussion?id=" + DiscussionAdapter.ToDelete + "&ApiKey=" + Constant.AccessApiKey);
            } catch (final Exception e)
            {
                e.printStackTrace();
            }

            // The local record is marked deleted whatever the server answered, so the item is
            // hidden locally even when the request failed.
            DiscussionAdapter.discussionToDelete.setIsDeleted(true);
            // The resync task is launched from this background thread on the thread pool and also
            // receives the activity.
            final UpdateTask updater = new UpdateTask(QuizAnswerActivity.this.getApplicationContext(), (QuizAnswerActivity) activity);
            updater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
            // The result is always null; onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(final Boolean result)
        {
            // Refreshes the discussion adapters before the dialog is removed; success itself posts
            // its work to the UI thread.
            successbis((QuizAnswerActivity) activity);
            dialog.dismiss();
        }

    }

    private ViewPager                        viewPager;
    /**
     * Holds one page per answered question plus a trailing review page. Index i here matches
     * qnsTracker for every page but the last, and matches arrayPageNumbers for all pages.
     */
    private ArrayList<QuizAnswerFragment>    quizzAnswerFragments;
    /**
     * Index of the shown page, written by the page listener, the arrow buttons and the page-bar
     * clicks.
     */
    private int                              currentPage;
    /**
     * After init this holds the container created in the last loop pass, the one carrying the
     * review icon; updatePageBar colours it.
     */
    private LinearLayout                     LLReview;
    /**
     * Each id is -1 when the starting intent lacks the extra.
     */
    public long                              assignmentId, courseId, lessonId, myCourseId;
    private AssignmentScorer                 scorer;
    /**
     * Attempt number whose answers are shown; every scorer lookup here passes it.
     */
    private int                              snAttempt;
    /**
     * One timer per question page, in page order; the review page has none.
     */
    private ArrayList<TimeUtil>              qnsTracker;
    /**
     * This class only reads the list, to refresh the adapters whose QuestionId matches the shown
     * page.
     */
    public ArrayList<DiscussionAdapter>      arrayQuizzDiscussionAdapter;
    private ArrayList<CTextView>             arrayPageNumbers;
    /**
     * Passed to scorer.getReady and written to the saved state, so a recreated activity prepares
     * the scorer the same way.
     */
    private boolean                          forceUpdate;
    private Activity                         activity;
    private DynamicDownloadUtil              ddu;

    /**
     * The order of steps matters: the ids must be read before the scorer and timers are created,
     * the fragment list must be filled before the pager adapter is set, and the page bar must
     * exist before updatePageBar first runs.
     */
    @Override
    protected void init(Bundle savedInstanceState)
    {

        setContentView(R.layout.activity_quizanswer);

        activity = this;

        arrayPageNumbers = new ArrayList<CTextView>();

        // the ids passed from the parent activity, or restored from the saved state
        if (savedInstanceState != null)
        {
            myCourseId = savedInstanceState.getLong("com.dalrivik.extras.MYCOURSE_ID");
            lessonId = savedInstanceState.getLong("com.dalrivik.extras.LESSON_ID");
            assignmentId = savedInstanceState.getLong("com.dalrivik.extras.ASSIGNMENT_ID");
            snAttempt = savedInstanceState.getInt("com.dalrivik.extras.ATTEMPT");
            courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
            forceUpdate = savedInstanceState.getBoolean("forceUpdate");

        }
        else
        {
            myCourseId = getIntent().getLongExtra("com.dalrivik.extras.MYCOURSE_ID", -1);
            lessonId = getIntent().getLongExtra("com.dalrivik.extras.LESSON_ID", -1);
            assignmentId = getIntent().getLongExtra("com.dalrivik.extras.ASSIGNMENT_ID", -1);
            snAttempt = getIntent().getIntExtra("com.dalrivik.extras.ATTEMPT", -1);
            courseId = getIntent().getLongExtra("com.dalrivik.extras.COURSE_ID", -1);
            forceUpdate = getIntent().getBooleanExtra("forceUpdate", false);

        }

        ddu = new DynamicDownloadUtil(this);

        qnsTracker = new ArrayList<TimeUtil>();

        // Activity-wide timer, tagged with course, assignment and lesson ids; it is started at
        // once.
        tracker = new TimeUtil("Android_AssignmentAnswerFragment");

        tracker.startTracking();
        tracker.setCourseId(courseId);
        tracker.setAssignmentId(assignmentId);
        tracker.setMultipartItemId(lessonId);

        scorer = new AssignmentScorer(myCourseId, lessonId, assignmentId);
        // The scorer is readied before any of its question or answer lookups below are used.
        scorer.getReady(forceUpdate);


        // Only non-deleted questions of this assignment supply the ids for the explanation
        // download.
        final List<Question> questions = Dao.daoSession.getQuestionDao().queryBuilder()
                .where(QuestionDao.Properties.AssignmentId.eq(assignmentId),QuestionDao.Properties.IsDeleted.eq(false)).list();
        final List<Long> ids = new ArrayList<Long>();


        for(Question q : questions)
        {
            ids.add(q.getId());
        }


        DeferredManager dm = new DefaultDeferredManager();
        // Both downloads run together. In MultipleResults, index 0 holds the explanation result
        // and index 1 the question result, following the argument order of when.
        dm.when(ddu.fetchExplanationVolley(ids),ddu.fetchQuestionVolley(assignmentId)).done(new DoneCallback<MultipleResults>() {
            @Override
            public void onDone(MultipleResults result) {

                // This re-query has no IsDeleted filter, so the local lists handed to the merge
                // include deleted questions and their explanations.
                final List<Question> questions = Dao.daoSession.getQuestionDao().queryBuilder()
                        .where(QuestionDao.Properties.AssignmentId.eq(assignmentId)).list();
                final List<Long> ids = new ArrayList<Long>();

                for(Question q : questions)
                {
                    ids.add(q.getId());
                }

                final List<Explanation> exExplanation = Dao.daoSession.getExplanationDao().queryBuilder()
                        .where(ExplanationDao.Properties.QuestionId.in(ids)).list();

                // Each process call receives the freshly downloaded list first and the matching
                // local list second.
                DynamicDownloadUtil.processExplanation( (List<Explanation>) result.get(0).getResult(), exExplanation);
                DynamicDownloadUtil.processQuestion((List<Question>) result.get(1).getResult(), questions );

            }
        }).then(new DonePipe<MultipleResults, MultipleResults, OneReject, MasterProgress>() {
            @Override
            public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(MultipleResults result) {

                DeferredManager dm = new DefaultDeferredManager();
                final List<Long>  idQuestion = new ArrayList<Long>();
                List<Question> questions= (List<Question>) result.get(1).getResult();
                for(Question question : questions)
                {
                    idQuestion.add(question.getId());
                }

                final List<Long>  idExplanation = new ArrayList<Long>();
                List<Explanation> explanations= (List<Explanation>) result.get(0).getResult();
                for(Explanation explanation : explanations)
                {
                    idExplanation.add(explanation.getId());
                }

                return dm.when(ddu.fetchContentExplanationVolley(idExplanation),ddu.fetchContentQuestionVolley(idQuestion));

            }
        }).done(new DoneCallback<MultipleResults>() {
            @Override
            public void onDone(MultipleResults result) {

                // Local content is split by MultipartItemId into explanation content and question
                // content, then each part is merged with the matching download.
                final List<Question> questions = Dao.daoSession.getQuestionDao().queryBuilder()
                        .where(QuestionDao.Properties.AssignmentId.eq(assignmentId)).list();
                final List<Long> ids = new ArrayList<Long>();

                for(Question q : questions)
                {
                    ids.add(q.getId());
                }

                final List<Explanation> explanations = Dao.daoSession.getExplanationDao().queryBuilder()
                        .where(ExplanationDao.Properties.QuestionId.in(ids)).list();

                final List<Long> expId = new ArrayList<Long>();
                for(Explanation e : explanations)
                {
                    expId.add(e.getId());
                }

                final List<Content> contents = Dao.daoSession.getContentDao().queryBuilder()
                        .where(ContentDao.Properties.MultipartItemId.in(expId)).list();

                final List<Content> contentQuestion = Dao.daoSession.getContentDao().queryBuilder()
                        .where(ContentDao.Properties.MultipartItemId.in(ids)).list();

                DynamicDownloadUtil.processContent((List<Content>) result.get(0).getResult(),contents);
                DynamicDownloadUtil.processContent((List<Content>) result.get(1).getResult(), contentQuestion);

            }
        });


        // Pages are built from scorer data right here, without waiting on the download chain
        // above.
        quizzAnswerFragments = new ArrayList<QuizAnswerFragment>();
        arrayQuizzDiscussionAdapter = new ArrayList<DiscussionAdapter>();
        int questionNumber = 0;
        for (final long questionId : scorer.getOrderedQuestionId())
        {

            // Example: ordered ids 10, 11 and 12, where 11 has type 0 and 12 has no answer in this
            // attempt. The result is a page for 10 with number 0, then the review page with number
            // 1, and one timer in qnsTracker.
            if (scorer.getQuestionByQuestionId(questionId) == null || scorer.getQuestionByQuestionId(questionId).getQuestionType() == 0)
            {
                // missing questions and discussions get no answer page
            } else
            {
                if (scorer.getAnswerForQuestionForAttempt(snAttempt, questionId) != null)
                {
                    // questionNumber counts only the pages actually added, so it is the page index
                    // within the fragment list.
                    quizzAnswerFragments.add(new QuizAnswerFragment(questionId, snAttempt, questionNumber, false));
                    questionNumber++;

                    final TimeUtil tracker = new TimeUtil("Android_QuestionAnswerController");

                    // Only the first page's timer starts here because that page is shown first;
                    // the others start when first selected.
                    if (questionNumber == 1)
                    {
                        tracker.startTracking();
                    }

                    tracker.setCourseId(courseId);
                    tracker.setAssignmentId(assignmentId);
                    tracker.setMultipartItemId(questionId);

                    qnsTracker.add(tracker);
                }
            }

        }

        // add a dummy fragment at the end for the Review at the end
        quizzAnswerFragments.add(new QuizAnswerFragment(-1, snAttempt, questionNumber, true));

        this.viewPager = (ViewPager) findViewById(R.id.pagerAnswerQuizz);

        // The adapter reads quizzAnswerFragments directly, so the list has to be final by this
        // point.
        this.viewPager.setAdapter(new QuizzPagerAdapter(getSupportFragmentManager()));

        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
            {

            }

            public void onPageSelected(final int position)
            {

                // Example with two question pages and the review page: going from 0 to 1 pauses
                // timer 0 and starts timer 1; going from 1 to 2 pauses timer 1 and starts nothing.
                if (currentPage < quizzAnswerFragments.size() - 1)
                {
                    qnsTracker.get(currentPage).pauseTimer();
                }
                if (position < quizzAnswerFragments.size() - 1) // don't track for the review page
                {
                    if (qnsTracker.get(position).getIsStarted() == false)
                        qnsTracker.get(position).startTracking();
                    else
                        qnsTracker.get(position).resumeTimer();
                }

                currentPage = position;

                QuizAnswerActivity.this.updatePageBar(currentPage);

                // The review page carries question id -1.
                final Long questionId = quizzAnswerFragments.get(viewPager.getCurrentItem()).getQuestionId();

                final Question q = scorer.getQuestionByQuestionId(questionId);

                if ( currentPage != quizzAnswerFragments.size() - 1) // not the review page
                {
                    if (  q.getQuestionType() == 0) // it is a discussion
                    {
                        for (final DiscussionAdapter d : arrayQuizzDiscussionAdapter)
                        {
                            if (d.QuestionId == questionId)
                            {
                                d.notifyDataSetChanged();
                            }
                        }
                    }
                }

                final HorizontalScrollView scrollPageNumber = (HorizontalScrollView) QuizAnswerActivity.this.findViewById(R.id.scrollPageNumber);

                if (scrollPageNumber != null)
                    scrollPageNumber.post(new Runnable()
                    {
                        public void run()
                        {
                            // Each label is 60dp wide, so scrolling by 60dp times the index brings
                            // the selected label to the left edge; page 3 scrolls to 180dp,
                            // converted to pixels.
                            scrollPageNumber.smoothScrollTo(Math.round(GeneralUtil.dipToPixels(Constant.context, (float) 60)) * currentPage, 0);
                        }
                    });

                final Question question = scorer.getQuestionByQuestionId(questionId);

                // The header is recomputed on every page change from the scorer's result for this
                // attempt.
                final boolean isCorrect = scorer.isCorrectForQuestionForAttempt(snAttempt, questionId);
                updateHeaderColorAndText(question,isCorrect);
            }

            public void onPageScrollStateChanged(final int state)
            {
            }
        });

        final ImageView pageLeft = (ImageView) findViewById(R.id.pageBarLeft);

        if (pageLeft != null)
            pageLeft.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(final View v)
                {

                    // At page 0 the button does nothing. Otherwise currentPage and the bar are
                    // updated at once, without waiting for the page listener.
                    if (currentPage != 0)
                    {

                        final int nextItem = currentPage - 1;
                        viewPager.setCurrentItem(nextItem);
                        currentPage = nextItem;

                        QuizAnswerActivity.this.updatePageBar(nextItem);
                    }

                }

            });

        final ImageView pageRight = (ImageView) findViewById(R.id.pageBarRight);

        if (pageRight != null)
            pageRight.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(final View v)
                {

                    // Stepping right stops once currentPage equals the count of ordered question
                    // ids from the scorer.
                    if (currentPage != scorer.getOrderedQuestionId().size())
                    {

                        final int nextItem = currentPage + 1;
                        viewPager.setCurrentItem(nextItem);
                        currentPage = nextItem;

                        QuizAnswerActivity.this.updatePageBar(nextItem);
                    }

                }

            });

        final LinearLayout numberScroll = (LinearLayout) findViewById(R.id.linearPageNumber);
        final Resources res = getResources();
        // Builds one label per fragment, so arrayPageNumbers ends up with the same size and order
        // as quizzAnswerFragments.
        for (int i = 0; i < quizzAnswerFragments.size(); i++){

            final int nextItem = i;
            final CTextView qn = new CTextView(this);
            final ImageView v = new ImageView(getBaseContext());
            final ImageView review = new ImageView(v.getContext());
            // A new container is created on each pass and added to the bar. Only the last one
            // keeps its reference in LLReview and gets the review icon.
            LLReview = new LinearLayout(QuizAnswerActivity.this);

            qn.setTextSize(18);
            qn.setGravity(Gravity.CENTER);
            qn.setTextColor(ContextCompat.getColor(this, R.color.DefaultQuestionColor));

            final int qNo = i + 1;

            // Example: i = 0 gives qNo 1, which is formatted into the q_no string resource.
            final String text = String.format(res.getString(R.string.q_no), qNo);
            qn.setText(text);
            qn.setFontFamily("medium");

            // The 60dp width matches the scroll step used in onPageSelected.
            final int width = (int) GeneralUtil.dipToPixels(getBaseContext(), 60);
            final int height = (int) GeneralUtil.dipToPixels(getBaseContext(), 55);

            // The first label starts out in the selected style, because no page event has fired
            // yet.
            if (i == 0)
            {
                qn.setTextColor(ContextCompat.getColor(this, R.color.SlidingGray));
                qn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }

            // The last index is the review page: its text label is hidden and emptied, and the
            // icon container stands in for it.
            if (i == quizzAnswerFragments.size() - 1)
            {
                final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
                params1.setMargins(0, 0, 0, 0);
                LLReview.setLayoutParams(params1);
                qn.setVisibility(View.GONE);
                qn.setText("");
                review.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.review_icon, null));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                // setMargins takes pixels, so this is a 30 pixel left offset, not a dp value.
                params.setMargins(+30, 0, 0, 0);
                review.setLayoutParams(params);
                LLReview.addView(review);

                LLReview.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(final View v)
                    {
                        viewPager.setCurrentItem(nextItem);
                        currentPage = nextItem;
                        QuizAnswerActivity.this.updatePageBar(nextItem);
                    }
                });
            }

            else{
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(0, 0, 0, 0);
                qn.setLayoutParams(params);
            }

            // Every label jumps straight to its page and updates currentPage and the bar at once.
            qn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(final View v)
                {
                    viewPager.setCurrentItem(nextItem);
                    currentPage = nextItem;
                    QuizAnswerActivity.this.updatePageBar(nextItem);
                }
            });

            // Both the container and the label are added, keeping the bar's order matched to the
            // page order.
            if (numberScroll != null)
            {
                numberScroll.addView(LLReview);
                numberScroll.addView(qn);
            }
            // The hidden review label is still added, so indexes in arrayPageNumbers line up with
            // the fragments.
            arrayPageNumbers.add(qn);
            currentPage = 0;
        }

        setTitle(scorer.getAssignmentName());

        // ViewPager does not report a page change when the item already shown is selected again,
        // so the header for page 0 is set directly below. If there are no answered questions, page
        // 0 is the review page and the header shows the review text.
        this.viewPager.setCurrentItem(0);

        final long questionId = quizzAnswerFragments.get(0).getQuestionId();
        final Question question = scorer.getQuestionByQuestionId(questionId);
        final boolean isCorrect = scorer.isCorrectForQuestionForAttempt(snAttempt, questionId);
        updateHeaderColorAndText(question,isCorrect);
    }


    /**
     * The review page is checked first, so the question is not consulted there. Otherwise type 0
     * shows the discussion style, and the rest show correct or wrong according to isCorrect.
     */
    private void updateHeaderColorAndText(final Question question,boolean isCorrect)
    {
        final View v = (View) findViewById(R.id.quizActivityLL);
        assert v != null;
        final LinearLayout correctOrWrongLayout = (LinearLayout) v.findViewById(R.id.changeTxtLayout);
        final CTextView correctOrWrongTxt = (CTextView) v.findViewById(R.id.CorrectOrWrongText);
        correctOrWrongLayout.setVisibility(View.VISIBLE);
        correctOrWrongTxt.setVisibility(View.VISIBLE);

        if (currentPage == quizzAnswerFragments.size() - 1)
        {
            correctOrWrongLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.reviewColor));
            correctOrWrongTxt.setText(R.string.reviewScore);
        }

        else if (question.getQuestionType() == 0)
        {
            correctOrWrongLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.IsDiscussionColor));
            correctOrWrongTxt.setText(R.string.discussion);
        }

        else if (isCorrect)
        {
            correctOrWrongLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.IsCorrectColor));
            correctOrWrongTxt.setText(R.string.reviewCorrect);
        }

        else
        {
            correctOrWrongLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.IsWrongColor));
            correctOrWrongTxt.setText(R.string.reviewIncorrect);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (viewPager.getCurrentItem() == 0)
        {
            // If the user is currently looking at the first page, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        }

        else
        {
            // Otherwise, select the previous step.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Uses the same keys that init reads, so a recreated activity restores the same ids, attempt
     * and update flag.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {

        savedInstanceState.putLong("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
        savedInstanceState.putLong("com.dalrivik.extras.LESSON_ID", lessonId);
        savedInstanceState.putLong("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
        savedInstanceState.putInt("com.dalrivik.extras.ATTEMPT", snAttempt);
        savedInstanceState.putBoolean("forceUpdate", forceUpdate);
        savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", courseId);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The selected page gets white text on its status colour, and the other pages get
     * status-coloured text on the neutral colour. The last index styles LLReview instead of its
     * hidden label.
     */
    private void updatePageBar(final int selectedItem)
    {
        for (int j = 0; j < arrayPageNumbers.size(); j++)
        {
            final CTextView tv = arrayPageNumbers.get(j);
            if (j == arrayPageNumbers.size() - 1)// we're on the Review
            {
                if (j == selectedItem)
                {

                    LLReview.setBackgroundColor(ContextCompat.getColor(this, R.color.reviewColor));
                } else
                    LLReview.setBackgroundColor(ContextCompat.getColor(this, R.color.pageChooserColor));

            } else

            {
                final long questionId = quizzAnswerFragments.get(j).getQuestionId();
                // Correctness is asked from the scorer again for every page on each call, so the
                // colours follow the scorer's current answers for this attempt.
                final boolean isCorrect = scorer.isCorrectForQuestionForAttempt(snAttempt, questionId);

                if (j == selectedItem)
                {
                    tv.setTextColor(ContextCompat.getColor(this, R.color.white));

                    // If discussion

                    if (scorer.getQuestionByQuestionId(questionId).getQuestionType() == 0)
                    {
                        tv.setBackgroundColor(ContextCompat.getColor(this, R.color.IsDiscussionColor));
                    } else
                    { // now, we're on a question page
                        if (isCorrect)
                        {
                            tv.setBackgroundColor(ContextCompat.getColor(this, R.color.IsCorrectColor));
                        } else
                        {
                            tv.setBackgroundColor(ContextCompat.getColor(this, R.color.IsWrongColor));
                        }
                    }
                } else
                {
                    tv.setBackgroundColor(ContextCompat.getColor(this, R.color.pageChooserColor));

                    if (scorer.getQuestionByQuestionId(questionId).getQuestionType() == 0)
                    {
                        tv.setTextColor(ContextCompat.getColor(this, R.color.IsDiscussionColor));
                    } else
                    { // now, we're on a question page
                        if (isCorrect)
                        {
                            tv.setTextColor(ContextCompat.getColor(this, R.color.IsCorrectColor));
                        } else
                        {
                            tv.setTextColor(ContextCompat.getColor(this, R.color.IsWrongColor));
                        }
                    }
                }
            }
        }
    }

    /**
     * Only timers that were ever started are sent, so question pages never visited send nothing.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        for (final TimeUtil track : qnsTracker)
        {
            if (track.getIsStarted())
                track.sendTracking();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 1003 with result DELETE starts the discussion deletion. Both 1003 and 1005 then
        // reach the RESULT_OK check. Any other request returns without doing anything.
        AsyncTask<Object, Object, Boolean> deletion;
        switch (requestCode)
        {
            case 1003:
            {
                switch (resultCode)
                {
                    // DELETE is the only inner case, so falling out of the inner switch reaches
                    // the break below.
                    case Constant.DELETE:
                        deletion = new updateDiscusssion();
                        deletion.execute();

                }
                break;
            }

            case 1005:
            {
                break;
            }
            default:
                return;
        }
        // A successful result starts a resync; its success callback refreshes the discussion
        // adapters of the shown page.
        if (resultCode == RESULT_OK)
        {

            final UpdateTask updater = new UpdateTask(this, this);
            updater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

        }
    }

    /**
     * May be called from background tasks, so the work is posted to the UI thread. It refreshes
     * only the adapters of the shown page, and only when that page's question has type 0.
     */
    public void success(Object object)
    {

        QuizAnswerActivity.this.runOnUiThread(new Runnable()
        {
            public void run()
            {

                final long questionId = quizzAnswerFragments.get(viewPager.getCurrentItem()).getQuestionId();

                final Question q = scorer.getQuestionByQuestionId(questionId);
                if ( q != null && q.getQuestionType() == 0)
                {
                    for (final DiscussionAdapter d : arrayQuizzDiscussionAdapter)
                    {
                        if (d.QuestionId == questionId)
                        {
                            d.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    /**
     * Static bridge that lets the nested deletion task report completion through success with a
     * null argument.
     */
    private static void successbis(QuizAnswerActivity activity)
    {
        activity.success(null);
    }

    public void failure(String FailureMessage)
    {

    }

    /**
     * Exposes the scorer that this activity built the pages and page bar from.
     */
    public AssignmentScorer getAssignmentScorer()
    {
        return scorer;
    }

    /**
     * Every timer is stopped here; onDestroy later sends those that were ever started.
     */
    @Override
    protected void onPause()
    {
        super.onPause();


        for (TimeUtil tracker : qnsTracker)
        {
            tracker.stopTracking();

        }
    }

}
