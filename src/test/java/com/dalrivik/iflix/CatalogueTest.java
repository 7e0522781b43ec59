/*
 * Drives the catalogue screens through the shared phone helper: tag lists, the untagged row, the
 * learning list, recommendations, a collection, search and learning history. For each list, it
 * checks which screen a tapped course opens and which course and enrolment ids that screen's
 * intent carries. Each test signs in, taps its way to a list and asserts the title and some rows.
 * It then calls assertCourse, which reads the open course screen and steps back, so the next tap
 * lands on the same list again.
 */
package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivik.iflix.constant.Dao;

import org.junit.Test;

/** The screens the catalogue tab opens (tag lists, a collection, search, learning history) and the course each opens. */
public class CatalogueTest extends PhoneTest {
    /**
     * Both extras are read with getLongExtra and a default of 0. A course opened with no enrolment
     * therefore checks as enrolment 0.
     */
    private static final String COURSE_ID = "com.dalrivik.extras.COURSE_ID", MYCOURSE_ID = "com.dalrivik.extras.MYCOURSE_ID";

    /** The course screen open now, with its course and enrolment ids; then back to the list. */
    private void assertCourse(String activity, long courseId, long myCourseId) {
        // The intent is read before back() runs, because after the step back phone.current() is
        // the list again.
        Intent i = phone.current().getIntent();
        assertEquals(activity, phone.current().getClass().getSimpleName());
        assertEquals(courseId, i.getLongExtra(COURSE_ID, 0));
        assertEquals(myCourseId, i.getLongExtra(MYCOURSE_ID, 0));
        // Stepping back here lets a caller check several rows of one list in a row, as the first
        // test does with two courses of one tag.
        phone.back();
    }

    /**
     * Opens the first tag's full list, where a reading course and an online course open different
     * screens. It then reaches the row for courses with no tag and checks that it lists twelve
     * courses.
     */
    @Test
    public void aTagAndTheUncategorizedRowListTheirCourses() {
        signIn("alice@example.com", "alice123");
        phone.tap("ViewAll");
        assertScreen("ViewAllActivity", "Communication", "Team Workshop", "Classroom", "Completed", "Effective Writing");
        phone.tap("info_text", "Team Workshop");
        // Neither course is enrolled for this user, so both intents carry enrolment 0; only the
        // course type picks the screen.
        assertCourse("ReadingMaterialActivity", 104, 0);
        phone.tap("info_text", "Effective Writing");
        assertCourse("OnlineCourseActivity", 102, 0);
        // A second back leaves the tag list for the catalogue, whose tag rows are searched next.
        phone.back();
        // the catalogue's last row, the courses in no tag (the phone taps only the first "View all")
        ViewGroup tags = phone.current().findViewById(R.id.listViewTags);
        // getChildAt covers only the rows the list has laid out, so the uncategorized row must be
        // one of them. If it is not, nothing is clicked and the screen assertion below fails.
        for (int i = 0; i < tags.getChildCount(); i++) {
            View row = tags.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tagName)).getText().toString().equals("UNCATEGORIZED")) row.findViewById(R.id.ViewAll).performClick();
        }
        // Gives the screen that the direct click started time to come up before it is checked.
        phone.waitMs(1);
        assertScreen("ViewAllActivity", "Uncategorized", "Quick Tip 11: Celebrate progress", "Resource");
        assertEquals(12, ((ListView) phone.current().findViewById(R.id.grid)).getCount());
        phone.tap("info_text", "Quick Tip 11");
        assertCourse("ReadingMaterialActivity", 115, 0);
    }

    /**
     * An enrolled course in the learning list opens its dashboard with both ids. A recommended
     * course that is not enrolled opens its plain course page.
     */
    @Test
    public void myLearningListAndRecommendationsOpenTheCourseByEnrolment() {
        signIn("alice@example.com", "alice123");
        phone.tap("viewAllMyList");
        assertScreen("ViewAllActivity", "My Learning List", "Introduction to Data");
        assertEquals(2, ((ListView) phone.current().findViewById(R.id.grid)).getCount());
        phone.tap("info_text", "Introduction to Data");
        // Enrolment 901 is why this course opens the dashboard rather than its course page.
        assertCourse("DashboardActivity", 101, 901);
        // assertCourse already left the course; this back leaves the learning list for the main
        // screen that holds the recommendations row.
        phone.back().tap("ViewAllRecommended");
        assertScreen("ViewAllActivity", "Recommended for you", "Effective Writing", "Safety Handbook");
        assertEquals(14, ((ListView) phone.current().findViewById(R.id.grid)).getCount());
        phone.tap("info_text", "Effective Writing");
        assertCourse("OnlineCourseActivity", 102, 0);
    }

    /**
     * Both taps work on the same collection screen, because assertCourse steps back after each.
     */
    @Test
    public void aCollectionShowsItsCourses() {
        signIn("alice@example.com", "alice123");
        phone.tap("title", "Featured");
        assertScreen("DiscoverActivity", "Featured", "Safety Handbook", "Resource", "Introduction to Data", "E-Learning");
        phone.tap("info_text", "Introduction to Data");
        assertCourse("DashboardActivity", 101, 901);
        phone.tap("info_text", "Safety Handbook");
        assertCourse("ReadingMaterialActivity", 103, 0);
    }

    /**
     * Types the query into the platform search view and submits it the way the keyboard's search
     * key would. The field's id belongs to the android package, so it is looked up by name at run
     * time rather than through R.
     */
    private void search(String text) {
        phone.type("search_src_text", text);
        // the keyboard's search key (the phone has none)
        int field = phone.current().getResources().getIdentifier("search_src_text", "id", "android");
        ((TextView) phone.current().findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the results load before the caller reads the list.
        phone.waitMs(1);
    }

    /**
     * After any non-empty search, even one with no match, the count includes one footer row that
     * holds the paging controls.
     */
    private ListView results() {
        return phone.current().findViewById(R.id.listViewDSD);
    }

    /**
     * Ten results a page plus a footer with previous and next controls, checked on the first page,
     * the second page and a query with no match.
     */
    @Test
    public void searchShowsTenAPageAndTheNextPageAtTheEnd() {
        signIn("bob@example.com", "bob123");
        phone.tap("search_bar_discover");
        search("");
        assertScreen("SearchActivity");
        // An empty query shows no rows at all, not even the footer.
        assertEquals(0, results().getCount());
        search("tip");
        assertScreen("SearchActivity", "Quick Tip 1: Take short breaks");
        assertEquals(10 + 1, results().getCount()); // ten results and the footer
        // Scrolls to the footer at position 10 so its controls are laid out before their
        // visibility is read. On page 1 the previous control is hidden.
        results().setSelection(10);
        phone.waitMs(1);
        assertEquals(View.INVISIBLE, phone.current().findViewById(R.id.prevSearch).getVisibility());
        phone.tap("nextSearch");
        // Page 2 holds one result plus the footer, so with ten on page 1 the query matches eleven
        // courses, and next is hidden on the last page.
        assertEquals(1 + 1, results().getCount());
        assertScreen("SearchActivity", "Quick Tip 11: Celebrate progress", "Page 2");
        assertEquals(View.INVISIBLE, phone.current().findViewById(R.id.nextSearch).getVisibility());
        phone.tap("prevSearch");
        // Going back restores the full ten-row page.
        assertEquals(10 + 1, results().getCount());
        search("nothing like this");
        // A query with no match leaves only the footer, resets the label to page 1 and hides next.
        assertEquals(1, results().getCount());
        assertScreen("SearchActivity", "Page 1");
        assertEquals(View.INVISIBLE, phone.current().findViewById(R.id.nextSearch).getVisibility());
    }

    /**
     * Search results open the screen that fits each course's type. An enrolment known only to the
     * server is fetched and saved locally before its dashboard opens.
     */
    @Test
    public void aSearchResultOpensItsCourseByTypeAndEnrolment() {
        signIn("alice@example.com", "alice123");
        phone.tap("search_bar_discover");
        search("Handbook");
        phone.tap("htmlTitle", "Safety Handbook");
        assertCourse("ReadingMaterialActivity", 103, 0);
        search("Workshop");
        phone.tap("htmlTitle", "Team Workshop");
        assertCourse("ReadingMaterialActivity", 104, 0);
        search("Writing");
        phone.tap("htmlTitle", "Effective Writing");
        assertCourse("OnlineCourseActivity", 102, 0);
        // enrolled on the server only: the enrolment is fetched, stored and opened
        Dao.daoSession.getMyCourseDao().deleteAll();
        search("Introduction");
        phone.tap("htmlTitle", "Introduction to Data");
        assertCourse("DashboardActivity", 101, 901);
        // Enrolment 901 is back in the local store and points at course 101, which shows that the
        // result tap saved it.
        assertEquals(Long.valueOf(101), Dao.daoSession.getMyCourseDao().load(901L).getCourseId());
    }

    /**
     * Completed courses are listed newest first, and each opens as its enrolment allows.
     */
    @Test
    public void learningHistoryListsTheCompletedCoursesNewestFirst() {
        signIn("erin@example.com", "erin123");
        phone.tap("archiveRL");
        assertScreen("LearningHistoryActivity", "Learning History");
        ListView list = phone.current().findViewById(R.id.historyList);
        String[] names = {"Safety Handbook", "Effective Writing", "Team Workshop"};
        assertEquals(names.length, list.getCount());
        // The adapter's items are compared rather than the rows, so the order is checked even for
        // rows not laid out.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], ((com.bravenix.dalrivik.Course) list.getItemAtPosition(i)).getName());
        assertScreen("LearningHistoryActivity", "Safety Handbook", "10/06/2024", "Effective Writing", "02/06/2024");
        phone.tap("courseName", "Effective Writing");
        // A completed online course opens its dashboard with enrolment 10001. The completed
        // reading material below opens its own screen with enrolment 0.
        assertCourse("DashboardActivity", 102, 10001);
        phone.tap("courseName", "Safety Handbook");
        assertCourse("ReadingMaterialActivity", 103, 0);
    }
}
