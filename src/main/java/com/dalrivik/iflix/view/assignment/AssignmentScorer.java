/*
 * Works out a learner's results for one assignment from stored questions, answers and options,
 * read through the shared DAO session's query builders. The constructor only records the course,
 * lesson and assignment ids; the work is deferred until getReady or any getter that calls
 * checkReady. Setup runs four steps in a fixed order, because each step reads what the earlier
 * ones filled: questions and maximum score, then answers grouped by attempt, then per-attempt
 * correctness, score and creation time, then the assignment name. The results stay cached until
 * the ids change or a forced setup runs, and the score strings pair an attempt or best score with
 * the maximum score.
 */
package com.dalrivik.iflix.view.assignment;

import android.util.LongSparseArray;

import com.dalrivik.iflix.constant.Dao;
import com.bravenix.dalrivik.Answer;
import com.bravenix.dalrivik.AnswerDao;
import com.bravenix.dalrivik.AnswerOption;
import com.bravenix.dalrivik.AnswerOptionDao;
import com.bravenix.dalrivik.Assignment;
import com.bravenix.dalrivik.AssignmentDao;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionDao;
import com.bravenix.dalrivik.QuestionOption;
import com.bravenix.dalrivik.QuestionOptionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignmentScorer {

    /**
     * Setup state: only NOT_SET_UP makes checkReady start a setup, so a getter called while
     * SETTING_UP does not start the loading again.
     */
    private class Status {
        public static final int NOT_SET_UP = 1;
        public static final int SETTING_UP = 2;
        public static final int READY = 3;
    }

    private long myCourseId;
    private long lessonId;
    private long assignmentId;

    private int status = Status.NOT_SET_UP;

    /**
     * Starts true so the first setup always loads; ready() clears it, and setValues sets it again
     * only when an id actually differs.
     */
    private boolean valuesChanged = true;

    private double assignmentMaxScore;
    private String assignmentName;

    private List<Long> orderedQuestionId = new ArrayList<>();
    private LongSparseArray<Question> questions = new LongSparseArray<>();
    /**
     * Attempt number to question id to the stored answer; its key set is what defines which
     * attempts exist for every other getter.
     */
    private Map<Integer, Map<Long, Answer>> answerByQuestionsByAttempt = new HashMap<>();

    /**
     * Filled from the answer map during setup, so an attempt or question absent there also has no
     * correctness, score or timestamp entry.
     */
    private Map<Integer, Map<Long, Boolean>> isCorrectByQuestionByAttempt = new HashMap<>();
    private Map<Integer, Double> scoreByAttempt = new HashMap<>();
    private Map<Integer, Long> createdUtcByAttempt = new HashMap<>();

    public AssignmentScorer(long myCourseId, long lessonId, long assignmentId) {
        // -1 marks an unset id; setup throws IllegalStateException while any id is -1, so passing
        // -1 here fails at the first getter call rather than here.
        this.myCourseId = -1;
        this.lessonId = -1;
        this.assignmentId = -1;

        setValues(myCourseId, lessonId, assignmentId);
    }

    public void getReady() {
        getReady(false);
    }

    public void getReady(boolean forceSetup) {
        setup(forceSetup);
    }

    /**
     * Does not call checkReady, so it returns null until a setup has run and found the assignment.
     */
    public String getAssignmentName() {
        return assignmentName;
    }

    public List<Integer> getSortedAttemptNumbers() {
        checkReady();

        List<Integer> res = new ArrayList<>();
        res.addAll(answerByQuestionsByAttempt.keySet());

        // Subtracting lhs from rhs sorts newest first, e.g. attempts [1, 3, 2] come back as [3, 2,
        // 1].
        Collections.sort(res, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return rhs - lhs;
            }
        });

        return res;
    }

    public boolean getHasAttempted() {
        checkReady();

        return !answerByQuestionsByAttempt.keySet().isEmpty();
    }

    private double getScoreForAttempt(int snAttempt) {
        checkReady();

        // An attempt with no stored score reads as 0 instead of failing on unboxing a missing
        // value.
        return !scoreByAttempt.containsKey(snAttempt) ? 0 : scoreByAttempt.get(snAttempt);
    }

    private double getAssignmentMaxScore() {
        checkReady();

        return assignmentMaxScore;
    }

    private double getAssignmentHighScore() {
        checkReady();

        // Starting at 0 means no attempts, or only negative scores, report a best score of 0.
        double max = 0;

        for (int key : scoreByAttempt.keySet()) {
            double score = scoreByAttempt.get(key);
            if (score > max) {
                max = score;
            }
        }

        return max;
    }

    public String getScoreStringForAttempt(int snAttempt) {
        // Renders as "score/max", e.g. 7.0 of 10.0 gives "7/10" and 7.5 of 10.0 gives "7.5/10".
        return getScoreDisplay(getScoreForAttempt(snAttempt)) + "/" + getScoreDisplay(getAssignmentMaxScore());
    }

    public String getHighScoreString() {
        return getScoreDisplay(getAssignmentHighScore()) + "/" + getScoreDisplay(getAssignmentMaxScore());
    }

    public boolean isCorrectForQuestionForAttempt(int snAttempt, long questionId) {
        checkReady();

        // A missing attempt or a question that was not answered in that attempt both count as not
        // correct.
        boolean result = false;

        if (isCorrectByQuestionByAttempt.containsKey(snAttempt)) {
            Map<Long, Boolean> isTrue = isCorrectByQuestionByAttempt.get(snAttempt);

            if (isTrue.containsKey(questionId)) {
                result = isTrue.get(questionId);
            }
        }

        return result;
    }

    public List<Long> getOrderedQuestionId() {
        checkReady();

        // Returns the live list, so a caller that changes it changes the scorer's question order
        // until the next setup refills it.
        return orderedQuestionId;
    }

    public Question getQuestionByQuestionId(long questionId) {
        checkReady();

        return questions.get(questionId);
    }

    public List<QuestionOption> getQuestionOptionsByQuestion(Question question) {
        // Runs a fresh query on every call and needs no setup, unlike the cached getters.
        return Dao.daoSession.getQuestionOptionDao().queryBuilder()
                .where(QuestionOptionDao.Properties.QuestionId.eq(question.getId()))
                .build()
                .list();
    }

    /**
     * Reads the cached map without checkReady, so it returns null for every attempt until a setup
     * has filled the map.
     */
    public Answer getAnswerForQuestionForAttempt(int snAttempt, long questionId) {
        Answer answer = null;

        if (answerByQuestionsByAttempt != null && answerByQuestionsByAttempt.containsKey(snAttempt)) {
            Map<Long, Answer> answerByQuestionsForAttempt = answerByQuestionsByAttempt.get(snAttempt);

            if (answerByQuestionsForAttempt.containsKey(questionId)) {
                answer = answerByQuestionsForAttempt.get(questionId);
            }
        }

        return answer;
    }

    public List<AnswerOption> getAnswerOptionsByAnswer(Answer answer) {
        return Dao.daoSession.getAnswerOptionDao().queryBuilder()
                .where(AnswerOptionDao.Properties.AnswerId.eq(answer.getId()))
                .build()
                .list();
    }

    public Long getCreatedUtcForAttempt(int snAttempt) {
        // Missing attempts yield 0; like the answer getter it relies on a setup having already
        // run.
        return !createdUtcByAttempt.containsKey(snAttempt) ? Long.valueOf(0) : createdUtcByAttempt.get(snAttempt);
    }

    private void setValues(Long myCourseId, Long lessonId, Long assignmentId) {
        // The long fields are compared with the unboxed Long arguments, so this is a numeric
        // comparison of ids.
        if (this.myCourseId != myCourseId || this.lessonId != lessonId || this.assignmentId != assignmentId) {
            valuesChanged = true;
        }

        this.myCourseId = myCourseId;
        this.lessonId = lessonId;
        this.assignmentId = assignmentId;

        // Forces the next checked getter to run setup again; whether it reloads then depends on
        // valuesChanged.
        this.status = Status.NOT_SET_UP;
    }

    private void checkReady() {
        if (this.status == Status.NOT_SET_UP) {
            getReady();
        }
    }

    /**
     * With unchanged ids and no force, only the status is set back to READY and the cached data is
     * reused.
     */
    private void setup(boolean forceSetup) throws IllegalStateException {
        if (myCourseId == -1 || lessonId == -1 || assignmentId == -1) {
            throw new IllegalStateException();
        }

        if (!valuesChanged && !forceSetup) {
            ready();
        } else {
            status = Status.SETTING_UP;

            setupQuestions();
            setupAnswerByQuestionsByAttempt();
            setupScoresAndCreatedUtc();
            setupMiscItems();

            ready();
        }
    }

    private void setupQuestions() {
        assignmentMaxScore = 0;
        orderedQuestionId.clear();
        questions.clear();

        // This local list hides the field of the same name, which is why the field is reached
        // through this.questions below.
        List<Question> questions = Dao.daoSession.getQuestionDao().queryBuilder()
                .where(QuestionDao.Properties.AssignmentId.eq(assignmentId))
                .orderAsc(QuestionDao.Properties.Rank)
                .build()
                .list();

        for (Question q : questions) {
            int questionType = q.getQuestionType();

            // questions of type 0 are left out entirely
            if (questionType == 0) {
                // Skipped questions appear in neither the order list nor the lookup, so their
                // answers are never loaded or scored.
                continue;
            }

            orderedQuestionId.add(q.getId());
            this.questions.append(q.getId(), q);

            // Types 1, 2 and 3 each add their fixed correct score; types other than 0 to 4 are
            // kept for display but add nothing to the maximum.
            if (questionType == 2 ||
                    questionType == 1 ||
                    questionType == 3) {
                assignmentMaxScore += q.getCorrectScore();
            } else if (questionType == 4) {
                // max score is the sum of all positive option scores
                List<QuestionOption> qOptions = Dao.daoSession.getQuestionOptionDao()
                        .queryBuilder()
                        .where(QuestionOptionDao.Properties.QuestionId.eq(q.getId()))
                        .build()
                        .list();

                // Only positive option scores count, e.g. options scored 2, 3 and -1 give a
                // maximum of 5.
                for (QuestionOption qOption : qOptions) {
                    if (qOption.getScore() > 0) {
                        assignmentMaxScore += qOption.getScore();
                    }
                }
            }
        }
    }

    private void setupAnswerByQuestionsByAttempt() {
        answerByQuestionsByAttempt.clear();

        List<Long> ids = new ArrayList<>();
        // The question ids come from the keys of the sparse array, so only the kept (non-type-0)
        // questions are asked for.
        for (int i = 0; i < questions.size(); i++) {
            ids.add(questions.keyAt(i));
        }

        // Newest attempts come first and at most 20 rows per question are read, e.g. 5 questions
        // allow 100 rows, so the oldest answers past that limit are left out.
        List<Answer> answersByQuestion = Dao.daoSession.getAnswerDao().queryBuilder()
                .where(AnswerDao.Properties.LessonId.eq(lessonId),
                        AnswerDao.Properties.MyCourseId.eq(myCourseId),
                        AnswerDao.Properties.QuestionId.in(ids))
                .orderDesc(AnswerDao.Properties.Attempt)
                .limit(questions.size() * 20)
                .list();

        for (Answer answer : answersByQuestion) {
            int snAttempt = answer.getAttempt();

            Map<Long, Answer> thisAttempt;
            if (answerByQuestionsByAttempt.containsKey(snAttempt)) {
                thisAttempt = answerByQuestionsByAttempt.get(snAttempt);
            } else {
                thisAttempt = new HashMap<>();
                answerByQuestionsByAttempt.put(snAttempt, thisAttempt);
            }

            // If two rows share an attempt and question, the later row in query order replaces the
            // earlier one.
            thisAttempt.put(answer.getQuestionId(), answer);
        }
    }

    private void setupScoresAndCreatedUtc() {
        isCorrectByQuestionByAttempt.clear();
        scoreByAttempt.clear();
        createdUtcByAttempt.clear();

        // Each attempt map holds at least one answer, since a map is only created when an answer
        // is put into it.
        for (int snAttempt : answerByQuestionsByAttempt.keySet()) {
            Map<Long, Answer> userAnswers = answerByQuestionsByAttempt.get(snAttempt);

            double thisAttemptScore = 0;

            Map<Long, Boolean> isCorrectByQuestion = new HashMap<>();

            for (long questionId : userAnswers.keySet()) {
                Answer userAnswer = userAnswers.get(questionId);
                Question correspondingQuestion = questions.get(questionId);

                boolean isCorrect = isCorrect(userAnswer, correspondingQuestion);

                if (isCorrect) {
                    // The score added is the one stored on the answer row, and only when the
                    // answer is judged correct.
                    thisAttemptScore += userAnswer.getScore();
                }

                isCorrectByQuestion.put(questionId, isCorrect);
            }

            isCorrectByQuestionByAttempt.put(snAttempt, isCorrectByQuestion);
            scoreByAttempt.put(snAttempt, thisAttemptScore);

            // HashMap key order is not defined, so the timestamp comes from whichever answer of
            // the attempt is first in the key set.
            long randomQuestionId = (Long) userAnswers.keySet().toArray()[0];
            createdUtcByAttempt.put(snAttempt, userAnswers.get(randomQuestionId).getCreatedLongUtc());
        }
    }

    private boolean isCorrect(Answer userAnswer, Question correspondingQuestion) {
        // Starting from true means a question type with no case here, or a choice question with no
        // options, counts as correct.
        boolean correct = true;
        List<QuestionOption> questionOptions;
        List<AnswerOption> answerOptions;

        switch(correspondingQuestion.getQuestionType()) {
            case 2:
                questionOptions = getQuestionOptions(correspondingQuestion);

                if (!questionOptions.isEmpty()) {
                    answerOptions = getAnswerOptions(userAnswer);

                    // answer don't have any option --> incorrect
                    if (answerOptions.isEmpty()) {
                        correct = false;
                    }
                    else {
                        // Type 2 is correct as soon as any option marked as an answer is among the
                        // chosen options, whatever else was chosen.
                        correct = false;
                        for (QuestionOption qo : questionOptions) {
                            if (qo.getIsAnswer()) {
                                boolean userExist = false;
                                for (AnswerOption ao : answerOptions) {
                                    if (ao.getOptionId().equals(qo.getId())) {
                                        userExist = true;
                                        break;
                                    }
                                }

                                // any correct option found in user's answer options --> correct
                                if (userExist) {
                                    correct = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                questionOptions = getQuestionOptions(correspondingQuestion);

                if (!questionOptions.isEmpty()) {
                    answerOptions = getAnswerOptions(userAnswer);

                    // answer don't have any option --> incorrect
                    if (answerOptions.isEmpty()) {
                        correct = false;
                    }
                    else {
                        // Type 3 needs an exact match: every answer option chosen and no other
                        // option, e.g. answers {A, B} with only A chosen fails on B.
                        for (QuestionOption qo : questionOptions) {
                            boolean userExist = false;
                            for (AnswerOption ao : answerOptions) {
                                // Ids are compared as int values here, while type 2 compares the
                                // boxed values with equals.
                                if (ao.getOptionId().intValue() == qo.getId().intValue()) {
                                    userExist = true;
                                }
                            }

                            if ((qo.getIsAnswer() && !userExist) || (!qo.getIsAnswer() && userExist)) {
                                correct = false;
                                break;
                            }
                        }
                    }
                }

                break;
            case 4:
                questionOptions = getQuestionOptions(correspondingQuestion);

                if (!questionOptions.isEmpty()) {
                    answerOptions = getAnswerOptions(userAnswer);

                    // answer don't have any option --> incorrect
                    if (answerOptions.isEmpty()) {
                        correct = false;
                    }
                    else {
                        // Type 4 fails only when a non-answer option is chosen; leaving out a
                        // correct option does not make it wrong.
                        for (QuestionOption qo : questionOptions) {
                            boolean userExist = false;
                            for (AnswerOption ao : answerOptions) {
                                if (ao.getOptionId().intValue() == qo.getId().intValue()) {
                                    userExist = true;
                                    break;
                                }
                            }

                            if (!qo.getIsAnswer() && userExist) {
                                correct = false;
                                break;
                            }
                        }
                    }
                }

                break;
            case 1:
                String userAnswerText = userAnswer.getAnswerText();
                String questionCorrectText = correspondingQuestion.getCorrectText();

                // The comparison ignores case, so "Paris" matches "paris", but spacing must match
                // exactly.
                correct = userAnswerText.equalsIgnoreCase(questionCorrectText);
                break;
        }

        return correct;
    }

    private void setupMiscItems() {
        List<Assignment> assignments = Dao.daoSession.getAssignmentDao()
                .queryBuilder()
                .where(AssignmentDao.Properties.Id.eq(assignmentId))
                .build()
                .list();

        // When no assignment row matches, the name keeps whatever value it had before.
        if (!assignments.isEmpty()) {
            assignmentName = assignments.get(0).getName();
        }
    }

    /**
     * Clearing valuesChanged is what lets later getReady() calls without force skip the reload.
     */
    private void ready() {
        valuesChanged = false;
        status = Status.READY;
    }

    private List<QuestionOption> getQuestionOptions(Question correspondingQuestion) {
        return Dao.daoSession.getQuestionOptionDao().queryBuilder()
                .where(QuestionOptionDao.Properties.QuestionId.eq(correspondingQuestion.getId()))
                .build()
                .list();
    }

    private List<AnswerOption> getAnswerOptions(Answer userAnswer) {
        return Dao.daoSession.getAnswerOptionDao().queryBuilder()
                .where(AnswerOptionDao.Properties.AnswerId.eq(userAnswer.getId()))
                .build()
                .list();
    }

    private String getScoreDisplay(double score) {
        // A value that equals its int cast prints without decimals, e.g. 4.0 prints "4" while 4.25
        // prints "4.25".
        return ((int) score == score) ? String.valueOf((int) score) : String.valueOf(score);
    }
}
