package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.assignment.AssignmentScorer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A course's lesson pages, the quiz, its answers and the attempt history, and the lesson-unlocked reminder. */
public class LessonQuizTest extends PhoneTest {

    /** From the start to lesson 202 of course 101, which holds a four-question quiz and a discussion question. */
    private void openReadingAChart(String email, String password) {
        signIn(email, password);
        phone.tap("Introduction to Data", null).tap("Reading a chart", null);
    }

    /** Answers the four questions of the quiz page by page and ends on its review page. */
    private void answer(String text, String choice, List<String> charts, List<String> habits) {
        phone.type("E_AnswerQuizz", text).tap("pageBarRight").tap(choice, null).tap("pageBarRight");
        for (String c : charts) phone.tap(c, null);
        phone.tap("pageBarRight");
        for (String h : habits) phone.tap(h, null);
        phone.tap("pageBarRight");
    }

    private void toReviewPage() {
        phone.tap("pageBarRight").tap("pageBarRight").tap("pageBarRight").tap("pageBarRight");
    }

    /** The shown views with that id, in screen order. */
    private List<View> shown(View v, int id, List<View> found) {
        if (v.isShown() && v.getId() == id) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), id, found);
        return found;
    }

    @Test
    public void aCourseShowsItsUnlockedLessonsAsPagesWithTheirAssignmentBoxes() {
        openReadingAChart("alice@example.com", "alice123");
        assertScreen("LessonInDashboardActivity", "2", "Reading a chart", "CHECK YOUR UNDERSTANDING:", "4 questions",
                "View answers", "Submit Answer");
        // 201 (no lock) opens 202; 202 is unread and locks 203 for 3 s after it is read, so two pages
        ViewPager pager = phone.current().findViewById(R.id.pagerFeed);
        assertEquals(2, pager.getAdapter().getCount());
        phone.tap("ViewAnswerLayout", "View answers");
        assertScreen("LessonInDashboardActivity", "Please attempt the assignment first.");
        phone.tap("button2");

        // the discussion question has a box of its own, below: post opens the answer screen, view the discussion
        List<View> titles = shown(phone.current().getWindow().getDecorView(), R.id.TextViewPulse, new ArrayList<>());
        assertEquals("SHARE YOUR THOUGHTS:", String.valueOf(((TextView) titles.get(1)).getText()));
        phone.tap("Post answer", null);
        assertScreen("RobinSharmaAssignmentActivity", "Where did you meet a chart this week?");
        phone.back();
        List<View> views = shown(phone.current().getWindow().getDecorView(), R.id.ViewAnswerLayout, new ArrayList<>());
        views.get(1).performClick();
        phone.waitMs(1500);
        assertScreen("DiscussionActivity");
        phone.back();

        phone.tap("prevPage");
        assertScreen("LessonInDashboardActivity", "1", "What is data?");
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aLessonWithoutAssignmentsIsMarkedReadAndItsLockEndsWithAReminder() throws Exception {
        phone.start().tap("login_rectangle_start")
                .type("email_field_login", "alice@example.com").type("password_field_login", "alice123")
                .tap("login_rectangle_start").tap("Partner Institute", null).tap("Daily Habits", null);
        // "Keep going" waits until "Start small" has been read for 3 s
        phone.tap("Keep going", null);
        assertScreen("DashboardActivity", "Start small");
        phone.tap("Start small", null);
        assertScreen("LessonInDashboardActivity", "1", "Start small", "Pick one habit and do it for two minutes today.");
        JSONArray rows = new JSONArray(server("GET", "/api/lessoninmycourse?ApiKey=" + Constant.AccessApiKey
                + "&$filter=MyCourseId%20eq%2012001%20and%20LessonId%20eq%2012001"));
        assertFalse(rows.getJSONObject(0).isNull("ReadUtc"));

        phone.waitMs(3500);
        assertTrue(phone.events().toString(), phone.events().toString().contains("Your next lesson has been unlocked"));
        phone.notification("unlocked");
        assertScreen("DashboardActivity", "Daily Habits", "Completed");
        phone.tap("Keep going", null);
        assertScreen("LessonInDashboardActivity", "2", "Keep going");
    }

    @Test
    public void aQuizIsAnsweredReviewedAndSubmittedAndItsAnswersShown() throws Exception {
        openReadingAChart("alice@example.com", "alice123");
        phone.tap("Submit Answer", null);
        assertScreen("QuizActivity", "Question 1", "facts gathered to learn something");
        // the review page lists the unanswered questions and offers no submit
        phone.tap("pageBarRight").tap("Bar chart", null).tap("pageBarRight").tap("pageBarRight").tap("pageBarRight");
        assertScreen("QuizActivity", "Assignment incomplete", "Question 1 Question 3 Question 4");
        assertFalse(phone.screen().contains("Submit"));
        phone.tap("pageBarLeft").tap("pageBarLeft").tap("pageBarLeft").tap("pageBarLeft");
        // the choice made before is kept (in LocalAnswer) and shown again
        phone.type("E_AnswerQuizz", "data").tap("pageBarRight");
        assertTrue(((android.widget.Checkable) phone.current().findViewById(android.R.id.content).findViewWithTag(502L)).isChecked());
        phone.tap("pageBarRight").tap("Line chart", null).tap("Bar chart", null).tap("pageBarRight")
                .tap("Read the title first", null).tap("pageBarRight");
        assertScreen("QuizActivity", "All questions answered", "Submit");

        phone.tap("BtnPostQuizz1");
        assertScreen("QuizAnswerActivity", "Correct", "Question 1", "data");
        assertEquals(1, phone.current().getIntent().getIntExtra("com.dalrivik.extras.ATTEMPT", -1));
        phone.tap("pageBarRight").tap("pageBarRight").tap("pageBarRight");
        assertScreen("QuizAnswerActivity", "Correct", "Question 4", "Read the title and the axis labels; never ignore the scale.");
        phone.tap("pageBarRight");
        assertScreen("QuizAnswerActivity", "Your score", "5/7", "Done", "Try again");
        assertEquals(4, new JSONArray(server("GET", "/api/answer?ApiKey=" + Constant.AccessApiKey)).length());

        phone.tap("review_rectangle");
        assertScreen("LessonInDashboardActivity", "5/7", "View answers", "Try again");
        // a single attempt goes straight to its answers
        phone.tap("ViewAnswerLayout", "View answers");
        assertScreen("QuizAnswerActivity", "Correct", "Question 1");
        phone.tap("pageBarRight").tap("pageBarRight").tap("pageBarRight").tap("pageBarRight").tap("review_try_again");
        assertScreen("QuizActivity", "Question 1");
    }

    @Test
    public void attemptsAreNumberedAndScoredLocallyAsTheServerScoresThem() throws Exception {
        // Bob's two seeded attempts: 1/7 (only the partial pick right) and 7/7
        openReadingAChart("bob@example.com", "bob123");
        assertScreen("LessonInDashboardActivity", "7/7", "Try again");
        phone.tap("ViewAnswerLayout", "View answers");
        // the newer attempt, 2024-05-04 10:00 UTC, in months of 30 days
        long days = (System.currentTimeMillis() - 1714816800000L) / 86400000;
        assertScreen("SelectAttemptActivity", "Score: 7/7", "Score: 1/7", days / 30 + " months ago");
        phone.tap("Score: 1/7", null);
        assertScreen("QuizAnswerActivity", "Incorrect", "information", "Correct answer", "data");
        toReviewPage();
        assertScreen("QuizAnswerActivity", "1/7");
        phone.tap("review_rectangle");

        // a third attempt: upper case text, one extra pick on the exact question, one of two on the partial one
        phone.tap("Try again", null);
        answer("DATA", "Bar chart", Arrays.asList("Line chart", "Bar chart", "Spreadsheet"), Arrays.asList("Check the axis labels"));
        phone.tap("BtnPostQuizz1");
        assertEquals(3, phone.current().getIntent().getIntExtra("com.dalrivik.extras.ATTEMPT", -1));
        // the extra pick on the exact question shows the wrong-answer mark
        phone.tap("pageBarRight").tap("pageBarRight");
        TextView extra = phone.current().findViewById(android.R.id.content).findViewWithTag(506L);
        assertEquals(phone.current().getDrawable(R.drawable.custom_radio_button_answer_wrong).getConstantState(),
                extra.getCompoundDrawables()[0].getConstantState());
        phone.tap("pageBarRight").tap("pageBarRight");
        assertScreen("QuizAnswerActivity", "4/7");
        phone.tap("review_rectangle");
        phone.tap("ViewAnswerLayout", "View answers");
        assertScreen("SelectAttemptActivity", "Score: 4/7", "Score: 7/7", "Score: 1/7");

        AssignmentScorer scorer = new AssignmentScorer(903, 202, 301);
        assertEquals(Arrays.asList(3, 2, 1), scorer.getSortedAttemptNumbers());
        assertEquals("7/7", scorer.getHighScoreString());
        assertTrue(scorer.isCorrectForQuestionForAttempt(3, 401));
        assertTrue(scorer.isCorrectForQuestionForAttempt(3, 402));
        assertFalse(scorer.isCorrectForQuestionForAttempt(3, 403));
        assertTrue(scorer.isCorrectForQuestionForAttempt(3, 404));
        assertFalse(scorer.isCorrectForQuestionForAttempt(1, 403));
        // the server's own score for each answer: right ones score, and each attempt adds up alike
        JSONArray answers = new JSONArray(server("GET", "/api/answer?ApiKey=" + Constant.AccessApiKey));
        Map<Integer, Double> total = new HashMap<>();
        for (int i = 0; i < answers.length(); i++) {
            JSONObject a = answers.getJSONObject(i);
            total.merge(a.getInt("Attempt"), a.getDouble("Score"), Double::sum);
            assertEquals(a.toString(), a.getDouble("Score") > 0, scorer.isCorrectForQuestionForAttempt(a.getInt("Attempt"), a.getLong("QuestionId")));
        }
        for (int attempt : total.keySet())
            assertEquals(String.valueOf(total.get(attempt).intValue()) + "/7", scorer.getScoreStringForAttempt(attempt));

        // an assignment of discussion questions alone goes straight to its (empty) answers
        phone.open("com.dalrivik.iflix.view.assignment.SelectAttemptActivity", "com.dalrivik.extras.MYCOURSE_ID=903 "
                + "com.dalrivik.extras.LESSON_ID=202 com.dalrivik.extras.ASSIGNMENT_ID=302 com.dalrivik.extras.COURSE_ID=101");
        assertScreen("QuizAnswerActivity", "Share your thoughts", "0/0");
    }
}
