/*
 * Runs a quiz for one assignment as a swipeable pager, with one page per question plus a final
 * review page and a scrollable bar of page numbers above it. init reads the assignment, course and
 * lesson ids from saved state or the launching intent. When offline it builds the screen straight
 * from the local database; otherwise it first syncs questions from the network, then their content
 * and options, and builds the screen afterward. setup is where the pager, the page bar and one
 * timer per question are created, and the page-change listener and navigation buttons keep
 * currentPage, the bar highlight and those timers in step. The timers pause and resume with the
 * activity and are stopped and sent when it is destroyed.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.dalrivik.shared.view.CTextView;
import com.bravenix.dalrivik.Assignment;
import com.bravenix.dalrivik.AssignmentDao;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionDao;
import com.bravenix.dalrivik.QuestionOption;
import com.bravenix.dalrivik.QuestionOptionDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

public class QuizActivity extends NewTemplateActivity {
    // Page Navigation
    private ViewPager                  mPager;
    private PagerAdapter               mPagerAdapter;
    /**
     * Questions of this assignment with type 0 removed, in query order; index i is pager page i,
     * and Qs.size() is the index of the review page.
     */
    private List<Question>             Qs;
    /**
     * One fragment per page, Qs.size() + 1 in all; the pager adapter hands these out instead of
     * creating its own.
     */
    public  ArrayList<QuizFragment>    arrayQuizFragment;
    /**
     * Page-bar labels, parallel to pages; the last entry is hidden, and the review cell is styled
     * through LLReview instead.
     */
    private ArrayList<CTextView>       arrayPageNumbers;
    /**
     * Index i matches Qs index i; the review page has no timer.
     */
    private ArrayList<TimeUtil>        qnsTracker; // one timer per question page
    public  LinearLayout               LastLinearLayout;
    public  CTextView                  Complete;
    public  CTextView                  CompleteIndication;
    public  ImageView                  review;
    public  ImageView                  reviewImageQuizz;
    /**
     * Reassigned on every pass of the page-bar loop, so after setup it holds the cell created for
     * the review page, the only one with a child view.
     */
    private LinearLayout               LLReview;

    /**
     * Selected page, from 0 to Qs.size(); set by hand in the click listeners as well as in
     * onPageSelected.
     */
    private int                    currentPage;
    private FragmentActivity       activity               = this;
    private long                   assignmentId;
    private long                   courseId;
    private Long                   myCourseId;
    private Long                   lessonId;
    private DynamicDownloadUtil    ddu;
    /**
     * Shown only on the online path; stays null when offline.
     */
    private ProgressDialog         dialog                 = null;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_quiz);

        // Restore ids after recreation; the keys match those written in onSaveInstanceState.
        if(savedInstanceState != null){
            assignmentId  = savedInstanceState.getLong("com.dalrivik.extras.ASSIGNMENT_ID");
            myCourseId  = savedInstanceState.getLong("com.dalrivik.extras.MYCOURSE_ID");
            lessonId = savedInstanceState.getLong("com.dalrivik.extras.LESSON_ID");
            courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
        }else{
            // -1 marks an extra the intent did not carry.
            assignmentId = getIntent().getLongExtra("com.dalrivik.extras.ASSIGNMENT_ID", -1l);
            myCourseId = getIntent().getLongExtra("com.dalrivik.extras.MYCOURSE_ID", -1l);
            lessonId = getIntent().getLongExtra("com.dalrivik.extras.LESSON_ID", -1l);
            courseId = getIntent().getLongExtra("com.dalrivik.extras.COURSE_ID", -1l);
        }
        ddu = new DynamicDownloadUtil(this);
        // Created empty here so onPause, onResume and onDestroy can iterate it even before setup
        // has run.
        qnsTracker = new ArrayList<TimeUtil>();

        // Activity-level timer for the whole assignment, started on entry and tagged with the
        // course, lesson and assignment ids.
        tracker = new TimeUtil("Android_AssignmentController");
        tracker.startTracking();
        tracker.setCourseId(courseId);
        tracker.setMultipartItemId(lessonId);
        tracker.setAssignmentId(assignmentId);

        // Loaded for the current database state; setup reloads and filters it, so this list is
        // replaced before it drives any page.
        Qs = Dao.daoSession.getQuestionDao().queryBuilder().where(QuestionDao.Properties.AssignmentId.eq(this.assignmentId)).build().list();

        // Offline: build from whatever the database already holds, without a progress dialog.
        if (!GeneralUtil.isInternetConnected()) {
            setup();
        } else {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading Questions...");
            dialog.show();

            // Online path. Questions are fetched and merged into the database first. Then content
            // and options are fetched in parallel for the returned ids, and setup() runs after
            // both have been stored, or from local data if a fetch fails.
            ddu.fetchQuestionVolley(assignmentId).done(new DoneCallback<List<Question>>() {
                @Override
                public void onDone(List<Question> result) {
                    // Local rows for this assignment are read before processQuestion so it can
                    // compare them with the fetched list.
                    List<Question> exQuestion = Dao.daoSession.getQuestionDao().queryBuilder().where(QuestionDao.Properties.AssignmentId.eq(assignmentId)).list();
                    DynamicDownloadUtil.processQuestion(result, exQuestion);
                }
            }).fail(new FailCallback<Exception>() {
                @Override
                public void onFail(Exception result) {
                    if(dialog != null) {
                        if(dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    setup();
                }
            }).then(new DonePipe<List<Question>, MultipleResults, OneReject, MasterProgress>() {
                @Override
                public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(List<Question> result) {
                    // The ids come from the fetched result, not the database: content is requested
                    // for every question, options only for types 2, 3 and 4. For fetched types [1,
                    // 3, 0], ids gets all three and idsNoDiscussion gets only the second.
                    List<Long> ids = new ArrayList<Long>();
                    List<Long> idsNoDiscussion = new ArrayList<>();
                    for (Question q : result) {
                        ids.add(q.getId());
                        switch (q.getQuestionType()) {
                            case 2:
                            case 3:
                            case 4:
                                idsNoDiscussion.add(q.getId());
                                break;
                            default:
                                break;
                        }
                    }

                    DeferredManager dm = new DefaultDeferredManager();
                    // when joins both requests and reports results in argument order, so index 0
                    // is content and index 1 is options in the done handler; if either rejects,
                    // the chain fails with a OneReject.
                    return dm.when(ddu.fetchContentQuestionVolley(ids), ddu.fetchQuestionOptionVolley(idsNoDiscussion));
                }
            }).done(new DoneCallback<MultipleResults>() {
                @Override
                public void onDone(MultipleResults result) {
                    // The ids are rebuilt from the database after processQuestion has run, to
                    // select the existing content and option rows to compare against.
                    List<Question> questions = Dao.daoSession.getQuestionDao().queryBuilder().where(QuestionDao.Properties.AssignmentId.eq(assignmentId)).list();
                    List<Long> ids = new ArrayList<Long>();
                    List<Long> idsOption = new ArrayList<>();
                    for (Question question : questions) {
                        ids.add(question.getId());
                        switch (question.getQuestionType()) {
                            case 2:
                            case 3:
                            case 4:
                                idsOption.add(question.getId());
                                break;
                            default:
                                break;
                        }
                    }


                    List<Content> exContent = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.in(ids)).list();
                    // Unchecked casts; they rely on the argument order passed to when above.
                    List<Content> resultContent = (List<Content>) result.get(0).getResult();
                    DynamicDownloadUtil.processContent(resultContent, exContent);

                    List<QuestionOption> resultOption = (List<QuestionOption>) result.get(1).getResult();
                    List<QuestionOption> exOption = Dao.daoSession.getQuestionOptionDao().queryBuilder().where(QuestionOptionDao.Properties.QuestionId.in(idsOption)).list();
                    DynamicDownloadUtil.processQuestionOption(resultOption, exOption);

                    if(dialog != null) {
                        if(dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    setup();
                }
            }).fail(new FailCallback<OneReject>() {
                @Override
                public void onFail(OneReject result) {
                    if(dialog != null) {
                        if(dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    // Setup runs here only if no pager exists yet, so a failure reported after
                    // setup has already run does not build the pager and page bar a second time.
                    if (mPager == null) {
                        setup();
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        savedInstanceState.putLong("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
        savedInstanceState.putLong("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
        savedInstanceState.putLong("com.dalrivik.extras.LESSON_ID", lessonId);
        savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", courseId);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Every question timer is paused, whichever page is showing; onResume resumes all of them
        // the same way.
        if (qnsTracker != null) {
            for (TimeUtil track : qnsTracker) {
                track.pauseTimer();
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (qnsTracker != null) {
            for (TimeUtil track : qnsTracker) {
                track.resumeTimer();
            }
        }
    }

    /**
     * Rebuilds the pager, per-question timers and page-number bar from the local database. This
     * runs directly when offline, after the remote sync has stored its results, or after a failed
     * sync.
     */
    private void setup() {
        // Page Viewer
        Qs = Dao.daoSession.getQuestionDao().queryBuilder().where(QuestionDao.Properties.AssignmentId.eq(this.assignmentId)).list();

        // Drop questions of type 0
        for(int i = Qs.size() - 1; i >= 0; i--) {
            // Iterating backwards keeps the indices of unchecked items valid while items are
            // removed.
            if(Qs.get(i).getQuestionType() == 0) {
                Qs.remove(i);
            }
        }

        // With 3 questions this makes pages 0 to 3, fragment 3 being the review page, and timers
        // only for pages 0 to 2.
        arrayQuizFragment = new ArrayList<>();
        for (int i = 0; i < Qs.size() + 1; i++) {
            //init all fragment
            arrayQuizFragment.add( new QuizFragment(assignmentId, i, myCourseId, courseId, lessonId));

            //init qn timer tracker
            if (i != Qs.size()) {
                TimeUtil tracker = new TimeUtil("Android_QuestionController");
                // Page 0 is shown first, so only its timer starts now; the others start on first
                // selection in onPageSelected.
                if (i == 0) {
                    tracker.startTracking();
                }
                tracker.setCourseId(courseId);
                tracker.setAssignmentId(assignmentId);
                tracker.setMultipartItemId(Qs.get(i).getId());
                qnsTracker.add(tracker);
            }
        }
        mPager = (ViewPager) findViewById(R.id.pagerQuizz);
        // The adapter queries and filters the questions itself; its count must equal Qs.size() + 1
        // for getItem to stay within arrayQuizFragment.
        mPagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(), assignmentId);
        mPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current page alive.
        mPager.setOffscreenPageLimit(1);

        arrayPageNumbers = new ArrayList<>();
        final LinearLayout numberScroll = (LinearLayout)findViewById(R.id.linearPageNumber);

        // Page Number Container
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //pause qn timer on previous page
                if(currentPage < Qs.size()) {
                    // currentPage still holds the page being left here; it is paused only if it is
                    // a question page.
                    qnsTracker.get(currentPage).pauseTimer();
                }

                //start or resume qn timer on new page
                if(position < Qs.size()) {
                    // A page seen before resumes its timer so time adds up across visits; a page
                    // seen for the first time starts it.
                    if (qnsTracker.get(position).getIsStarted()) {
                        qnsTracker.get(position).resumeTimer();
                    } else {
                        qnsTracker.get(position).startTracking();
                    }
                }

                currentPage = position;
                updateNavigationBar(currentPage);

                if(position == Qs.size()) {
                    // Entering the review page refreshes its summary with the question list and
                    // count.
                    arrayQuizFragment.get(position).updateLastLinearView(Qs, lessonId, myCourseId, activity, Qs.size());
                }

                GeneralUtil.HideKeyboard(QuizActivity.this);

                final HorizontalScrollView scrollPageNumber = (HorizontalScrollView)findViewById(R.id.scrollPageNumber);
                if(scrollPageNumber != null) {
                    // Posted to run later on the view's message queue; each cell is 60 dp wide, so
                    // selecting page 2 scrolls to 120 dp converted to pixels.
                    scrollPageNumber.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollPageNumber.smoothScrollTo(Math.round(GeneralUtil.dipToPixels(Constant.context, 60))*currentPage, 0);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Add Container Buttons
        ImageView pageLeft = (ImageView)findViewById(R.id.pageBarLeft);
        if (pageLeft != null) {
            pageLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at page 0; setCurrentItem also fires onPageSelected, which handles the
                    // timers, and both set currentPage to the same index.
                    if (currentPage != 0) {
                        final int nextItem = currentPage - 1;
                        mPager.setCurrentItem(nextItem);
                        currentPage = nextItem;
                        updateNavigationBar(nextItem);
                    }
                }
            });
        }

        ImageView pageRight = (ImageView)findViewById(R.id.pageBarRight);
        if (pageRight != null) {
            pageRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at the review page, index Qs.size().
                    if(currentPage != Qs.size()){
                        final int nextItem = currentPage + 1;
                        mPager.setCurrentItem(nextItem);
                        currentPage = nextItem;
                        updateNavigationBar(nextItem);
                    }
                }
            });
        }

        // Each page-bar cell is 60 by 55 dp, converted to pixels once for the loop.
        int pixelScalePageBarWidth = (int)GeneralUtil.dipToPixels(getBaseContext(), 60.0F);
        int pixelScalePageBarHeight = (int)GeneralUtil.dipToPixels(getBaseContext(), 55.0F);

        // With no questions the bar stays empty, though the pager still has its review page.
        if (!Qs.isEmpty()) {
            Resources res = getResources();

            for (int i = 0; i < Qs.size()+1; i++) {
                // Copied to a final local so each click listener captures its own page index.
                final int nextItem = i;

                CTextView qn = new CTextView(this);
                ImageView iv = new ImageView(getBaseContext());
                ImageView review = new ImageView(iv.getContext());
                // A new container is made and added to the bar on every pass; only the one on the
                // last pass gets the review icon, so each question pass adds an empty one before
                // its label.
                LLReview = new LinearLayout(this);
                qn.setFontFamily("regular");
                qn.setTextSize(15);
                qn.setGravity(Gravity.CENTER);
                qn.setTextColor(ContextCompat.getColor(this, R.color.DefaultQuestionColor));
                // Labels are 1-based: page 0 is formatted with 1.
                String text = String.format(res.getString(R.string.q_no), i + 1);
                qn.setText(text);

                if (i == 0) {
                    qn.setTextColor(ContextCompat.getColor(this, R.color.SlidingGray));
                    qn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                }

                // Review entry: its label is hidden but still added to arrayPageNumbers so bar
                // indices stay equal to page indices, and the icon container takes the cell size
                // instead.
                if (i == Qs.size()) {
                    qn.setVisibility(View.GONE);
                    qn.setText("");

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(pixelScalePageBarWidth, pixelScalePageBarHeight);
                    params1.setMargins(0, 0, 0, 0);
                    LLReview.setLayoutParams(params1);

                    review.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.review_icon, null));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    // These margins are raw pixels, not dp.
                    params.setMargins(30,0,0,0);
                    review.setLayoutParams(params);

                    LLReview.addView(review);

                    LLReview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPager.setCurrentItem(nextItem);
                            currentPage = nextItem;
                            updateNavigationBar(nextItem);
                        }
                    });
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixelScalePageBarWidth, pixelScalePageBarHeight);
                    params.setMargins(0, 0, 0, 0);
                    qn.setLayoutParams(params);
                }

                qn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPager.setCurrentItem(nextItem);
                        currentPage = nextItem;
                        updateNavigationBar(nextItem);
                    }
                });

                if(numberScroll != null) {
                    numberScroll.addView(LLReview);
                    numberScroll.addView(qn);
                }

                arrayPageNumbers.add(qn);
                currentPage = 0;
            }
        }

        // Setup always leaves the first page selected, matching the pager's starting item.
        currentPage = 0;

        // Assignment name set
        Assignment assignment = Dao.daoSession.getAssignmentDao().queryBuilder().where(AssignmentDao.Properties.Id.eq(assignmentId)).build().unique();
        if(assignment != null) {
            setTitle(assignment.getName());
        }
        updateNavigationBar(currentPage);
    }

    /**
     * Highlights the cell at selectedItem and resets all others. The last index is the review
     * page, styled through LLReview's background instead of its hidden label. With 3 questions and
     * selectedItem 3, labels 0 to 2 get the unselected style and LLReview turns white. With no
     * questions the loop does nothing.
     */
    private void updateNavigationBar(int selectedItem) {
        for (int j = 0; j < arrayPageNumbers.size(); j++) {
            CTextView tv = arrayPageNumbers.get(j);
            if(j == arrayPageNumbers.size() - 1) {
                if(j == selectedItem) {
                    LLReview.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    LLReview.setBackgroundColor(ContextCompat.getColor(this, R.color.pageChooserColor));
                }
            } else {
                if (j == selectedItem) { // Change Page Bar Item Property when selected
                    tv.setFontFamily("regularBold");
                    tv.setTextColor(ContextCompat.getColor(this, R.color.SlidingGray));
                    tv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    tv.setFontFamily("regular");
                    tv.setTextColor(ContextCompat.getColor(this, R.color.DefaultQuestionColor));
                    tv.setBackgroundColor(ContextCompat.getColor(this, R.color.DefaultQuestionColor2));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page and leaves the activity only from page 0, or before the
        // pager has been built.
        if (mPager == null || mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each question timer is stopped and its data sent here; onPause and onResume only suspend
        // and continue them.
        for (TimeUtil tracker : qnsTracker) {
            tracker.stopTracking();
            tracker.sendTracking();
        }
    }

    /**
     * Recursively deletes the app's cache directory; any exception is printed and swallowed so the
     * caller carries on.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first delete: children go first, since a directory can only be deleted once it is
     * empty. Returns false at the first child that fails, leaving the remaining entries in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0, len = children.length; i < len; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Serves the prebuilt fragments from arrayQuizFragment rather than creating them, with one
     * page per non-type-0 question plus the review page.
     */
    private class QuizPagerAdapter extends FragmentStatePagerAdapter {
        private List<Question> Qs;

        QuizPagerAdapter(FragmentManager fm, long assignmentId) {
            super(fm);
            // Filtered with the same type-0 rule as setup so getCount matches the size of
            // arrayQuizFragment.
            this.Qs = Dao.daoSession.getQuestionDao().queryBuilder().where(QuestionDao.Properties.AssignmentId.eq(assignmentId)).build().list();

            for(int i = this.Qs.size() - 1; i >= 0; i--) {
                if(this.Qs.get(i).getQuestionType() == 0) {
                    this.Qs.remove(i);
                }
            }
        }

        public QuizPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to Qs.size(), all of which arrayQuizFragment covers.
            return arrayQuizFragment.get(position);
        }

        @Override
        public int getCount() {
            // The extra page is the review page.
            return Qs.size() + 1;
        }
    }
}
