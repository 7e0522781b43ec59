/*
 * Shows the past attempts at one assignment, each row with a score and a label that updates with
 * the time since the attempt, and opens the answers screen for the chosen attempt. init reads the
 * ids from saved state or the launching intent, builds an AssignmentScorer from local data and
 * draws rows through getBottomView. A promise chain then refreshes questions, options, answers and
 * answer options over the network, and if any local records changed it broadcasts DONE_UPDATE,
 * which the registered receiver handles by rebuilding the scorer and the rows. When every question
 * has type 0, or there is exactly one attempt, getBottomView skips the list and forwards straight
 * to the answers screen, closing this one. onResume redraws or closes based on shared flags in
 * Constant, and onStop halts the chronometers.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.bravenix.dalrivik.Answer;
import com.bravenix.dalrivik.AnswerDao;
import com.bravenix.dalrivik.AnswerOption;
import com.bravenix.dalrivik.AnswerOptionDao;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionDao;
import com.bravenix.dalrivik.QuestionOption;
import com.bravenix.dalrivik.QuestionOptionDao;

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

public class SelectAttemptActivity extends NewTemplateActivity {
    /**
     * Container for the header, attempt rows and trailing row; it is cleared before every redraw
     * so rows are not duplicated.
     */
    private LinearLayout holder;
    private Context context;
    private LayoutInflater inflater;
    /**
     * On a first launch, missing lesson and assignment extras default to -1 and the two course ids
     * default to 0.
     */
    private long lessonId, courseId, assignmentId, myCourseId;
    /**
     * Lets the anonymous promise callbacks reach this Activity, because inside them `this` refers
     * to the callback object.
     */
    private Activity activity=this;
    private BroadcastReceiver mMessageReceiver;
    /**
     * Set to false before the refresh chain starts, then OR-ed with the result of each process
     * step, so one change in any stage is enough to trigger the broadcast.
     */
    private boolean isUpdated;
    /**
     * Replaced whenever data is reloaded; getBottomView and createAttemptView read attempts,
     * questions and scores from it.
     */
    private AssignmentScorer scorer;
    /**
     * Every chronometer started by createAttemptView is kept here so that onStop can stop it.
     */
    private List<Chronometer> chronos=new ArrayList<>();
    private DynamicDownloadUtil ddu;

    @Override
    protected void init(Bundle savedInstanceState){
        context=this;
        // A flag left by an answers screen that no history screen was under must not close this one.
        Constant.toggle = false;
        // Restores the ids from the same keys that onSaveInstanceState writes.
        if(savedInstanceState!=null){
            lessonId = savedInstanceState.getLong("com.dalrivik.extras.LESSON_ID");
            assignmentId = savedInstanceState.getLong("com.dalrivik.extras.ASSIGNMENT_ID");
            myCourseId = savedInstanceState.getLong("com.dalrivik.extras.MYCOURSE_ID");
            courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
        }
        else{
        Intent i = getIntent();
        lessonId = i.getLongExtra("com.dalrivik.extras.LESSON_ID",-1);
        assignmentId = i.getLongExtra("com.dalrivik.extras.ASSIGNMENT_ID",-1);
        myCourseId = i.getLongExtra("com.dalrivik.extras.MYCOURSE_ID",0);
            courseId = i.getLongExtra("com.dalrivik.extras.COURSE_ID",0);
        }
        tracker=new TimeUtil("Android_SelectAttemptController");
        tracker.setCourseId(courseId);
        tracker.setAssignmentId(assignmentId);
        tracker.startTracking();

        setTitle("History");
        setContentView(R.layout.scrollview_layout);
        holder = (LinearLayout) findViewById(R.id.holder);

        // On DONE_UPDATE, builds a new scorer from the refreshed local data and redraws; the
        // redraw may itself forward to the answers screen and finish this one.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.dalrivik.extras.DONE_UPDATE")) {
                    scorer = new AssignmentScorer(myCourseId, lessonId, assignmentId);
                    scorer.getReady();
                    holder.removeAllViews();
                    getBottomView(holder);
                }
            }
        };
        ddu=new DynamicDownloadUtil(this);
        // Registered before the refresh chain starts, so that a broadcast sent at the end of the
        // chain finds this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("com.dalrivik.extras.DONE_UPDATE"));

        // Refresh questions, options, answers and answer options; broadcast if anything changed locally
        isUpdated=false;
        // Four stages, in order: questions, then question options together with answers, then
        // answer options. A rejection at any stage skips the later done callbacks, so nothing is
        // broadcast.
        ddu.fetchQuestionVolley(assignmentId)
                .done(new DoneCallback<List<Question>>() {
                    @Override
                    public void onDone(List<Question> result) {
                        List<Question> exQn = Dao.daoSession.getQuestionDao().queryBuilder().where(QuestionDao.Properties.AssignmentId.eq(assignmentId)).list();
                        // Compares the fetched questions with those stored for this assignment;
                        // the return value marks whether the local store changed.
                        isUpdated |= DynamicDownloadUtil.processQuestion(result, exQn);
                    }
                })
                .then(new DonePipe<List<Question>, MultipleResults, OneReject, MasterProgress>() {
                    @Override
                    public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(List<Question> result) {
                        // Ids are taken from the server's question list, not from the local store.
                        List<Long> ids = new ArrayList<Long>();
                        for (Question q : result) ids.add(q.getId());
                        DeferredManager dm = new DefaultDeferredManager();
                        // Waits for both requests; the results keep argument order, so index 0
                        // holds question options and index 1 holds answers, as the next stages
                        // expect.
                        Promise<MultipleResults, OneReject, MasterProgress> promise = dm.when(ddu.fetchQuestionOptionVolley(ids), ddu.fetchAnswerVolley(ids, lessonId, myCourseId));
                        return promise;

                    }
                })
                .done(new DoneCallback<MultipleResults>() {
                    @Override
                    public void onDone(MultipleResults result) {
                        // Queries the local questions again, because processQuestion in the first
                        // stage may have added or removed some.
                        List<Question> questions = Dao.daoSession.getQuestionDao().queryBuilder().where(QuestionDao.Properties.AssignmentId.eq(assignmentId)).list();

                        List<Long> ids = new ArrayList<>();
                        for (Question q : questions) ids.add(q.getId());

                        List<QuestionOption> exQO = Dao.daoSession.getQuestionOptionDao().queryBuilder().where(QuestionOptionDao.Properties.QuestionId.in(ids)).list();
                        List<QuestionOption> resultQO = (List<QuestionOption>) result.get(0).getResult();
                        isUpdated |= DynamicDownloadUtil.processQuestionOption(resultQO, exQO);

                        List<Answer> exAnswer = Dao.daoSession.getAnswerDao().queryBuilder().where(AnswerDao.Properties.QuestionId.in(ids)).list();
                        List<Answer> resultAnswer = (List<Answer>) result.get(1).getResult();
                        isUpdated |= DynamicDownloadUtil.processAnswer(resultAnswer, exAnswer);

                    }
                })
                .then(new DonePipe<MultipleResults, List<AnswerOption>, Exception, Void>() {
                    @Override
                    public Promise<List<AnswerOption>, Exception, Void> pipeDone(MultipleResults result) {
                        // Answer ids come from the server's answer list at index 1, which is the
                        // same result object the previous done callback read.
                        List<Answer> answers = (List<Answer>) result.get(1).getResult();
                        List<Long> ids = new ArrayList<>();
                        for (Answer a : answers) ids.add(a.getId());
                        return ddu.fetchAnswerOptionVolley(ids);
                    }
                })
                .done(new DoneCallback<List<AnswerOption>>() {
                    @Override
                    public void onDone(List<AnswerOption> result) {
                        // Existing answer options are scoped to this assignment through the chain
                        // question → answer → answer option in the local store.
                        List<Question> questions = Dao.daoSession.getQuestionDao().queryBuilder().where(QuestionDao.Properties.AssignmentId.eq(assignmentId)).list();
                        List<Long> qnIds = new ArrayList<>();
                        for (Question q : questions) qnIds.add(q.getId());
                        List<Answer> answers = Dao.daoSession.getAnswerDao().queryBuilder().where(AnswerDao.Properties.QuestionId.in(qnIds)).list();
                        List<Long> anIds = new ArrayList<>();
                        for (Answer a : answers) anIds.add(a.getId());
                        List<AnswerOption> exAO = Dao.daoSession.getAnswerOptionDao().queryBuilder().where(AnswerOptionDao.Properties.AnswerId.in(anIds)).list();
                        isUpdated |= DynamicDownloadUtil.processAnswerOption(result, exAO);
                        // Sent at most once, after the last stage, rather than once per stage, so
                        // the list is rebuilt only once.
                        if (isUpdated) {
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.DONE_UPDATE"));
                        }
                    }
                });



        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The first render uses local data only and does not wait for the network refresh.
        scorer = new AssignmentScorer(myCourseId, lessonId, assignmentId);
        scorer.getReady();

        getBottomView(holder);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Another screen sets this flag to ask for a reload; it is cleared after the redraw so the
        // reload runs only once.
        if (Constant.updateLessons) {
            holder.removeAllViews();
            scorer.getReady(true);
            getBottomView(holder);
            Constant.updateLessons = false;
        }

        // A set flag closes this screen on return. init clears the flag so a stale value cannot
        // close a new instance.
        if(Constant.toggle) {
            Constant.toggle = false;
            finish();
        }
    }

    @Override
    public void onDestroy(){
        // Matches the registration in init, so no broadcast reaches a destroyed Activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save variables in to bundle
        savedInstanceState.putLong("com.dalrivik.extras.LESSON_ID", lessonId);
        savedInstanceState.putLong("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
        savedInstanceState.putLong("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
        savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", courseId);
        super.onSaveInstanceState(savedInstanceState);
    }


    /*******************************************************************
     * Private Methods
     *******************************************************************/
    private void getBottomView(LinearLayout holder){
        // Stays true when the question list is empty too, so an assignment with no questions also
        // forwards with attempt 0.
        boolean isAllDiscussions = true;
        for(long qId:scorer.getOrderedQuestionId()){
            if(scorer.getQuestionByQuestionId(qId).getQuestionType()!=0)
                isAllDiscussions = false;
        }
        if(isAllDiscussions){
            Intent i = new Intent(this, QuizAnswerActivity.class);
            // Attempt 0 is sent because no attempt is picked from the list in this case.
            i.putExtra("com.dalrivik.extras.ATTEMPT", 0);
            i.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
            i.putExtra("com.dalrivik.extras.LESSON_ID", lessonId);
            i.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
            i.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
            startActivity(i);
            finish();
            return;
        }
        // With exactly one attempt, for example attempt number 3, the screen forwards with ATTEMPT
        // 3 instead of showing a one-row list.
        if(scorer.getSortedAttemptNumbers().size()==1){
            Intent i = new Intent(context, QuizAnswerActivity.class);
            i.putExtra("com.dalrivik.extras.ATTEMPT", scorer.getSortedAttemptNumbers().get(0));
            i.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
            i.putExtra("com.dalrivik.extras.LESSON_ID", lessonId);
            i.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
            i.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
            startActivity(i);
            finish();
            return;
        }
        // The header is added once per redraw, before the attempt rows.
        View LLGen = inflater.inflate(R.layout.row_selectattempt_header, null);
        holder.addView(LLGen);

        List<Integer> snAttempts = scorer.getSortedAttemptNumbers();
        // One row per attempt, in the order getSortedAttemptNumbers returns.
        for(int snAttempt:snAttempts){
            long createdUtc=scorer.getCreatedUtcForAttempt(snAttempt);

            holder.addView(createAttemptView(createdUtc,snAttempt));
        }
        // Trailing row with its arrow and chronometer hidden; INVISIBLE keeps their layout space,
        // so this row lines up with the rows above.
        View v = inflater.inflate(R.layout.row_selectattempt,null,false);
        v.findViewById(R.id.imgArrowRight).setVisibility(View.INVISIBLE);
        v.findViewById(R.id.chronometerHistory).setVisibility(View.INVISIBLE);
        holder.addView(v);
    }


    private View createAttemptView(long createdUtc,int snAttempt){
        View view = inflater.inflate(R.layout.row_selectattempt,null,false);
        ((ImageView)view.findViewById(R.id.imgArrowRight)).setColorFilter(R.color.brandColor1, PorterDuff.Mode.MULTIPLY);

        final Chronometer chrono = (Chronometer) view.findViewById(R.id.chronometerHistory);
        // The base holds the attempt's creation time. The tick listener replaces the default
        // elapsed text with getDescriptiveTimeFrom(base) on each tick, so the label keeps updating
        // while the chronometer runs.
        chrono.setBase(createdUtc);
        chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                chronometer.setText(GeneralUtil.getDescriptiveTimeFrom(chronometer.getBase()));
            }
        });
        chrono.start();
        chronos.add(chrono);

        ((TextView)view.findViewById(R.id.txtTitle)).setText("Score: "+scorer.getScoreStringForAttempt(snAttempt));
        // Built once per row and captured by the click listener, so each row opens its own attempt
        // number.
        final Intent i = new Intent(context, QuizAnswerActivity.class);
        i.putExtra("com.dalrivik.extras.ATTEMPT", snAttempt);
        i.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
        i.putExtra("com.dalrivik.extras.LESSON_ID", lessonId);
        i.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(i);
            }
        });
        return view;
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops the ticking for every chronometer created so far.
        for(Chronometer chrono:chronos){
            chrono.stop();
        }
    }
}
