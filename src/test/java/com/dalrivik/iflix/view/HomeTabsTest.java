/*
 * Drives the home screen of a signed-in user through the simulated phone and checks where each tap
 * leads: catalogue shelves and course rows, social feed paging, the notification badge, paging,
 * read marking and per-type actions, profile rows and sign-out, and course links from outside the
 * app. Most checks go through opens, which taps a view, asserts the screen that appears, reads the
 * extras it was started with and goes back, so one test can check several targets from the same
 * screen. Server state is checked with server calls and local state through Dao.daoSession. The
 * last test calls DynamicDownloadUtil's tag-link merge directly.
 */
package com.dalrivik.iflix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravenix.dalrivik.HybridNotification;
import com.bravenix.dalrivik.MultipartItemInTag;
import com.bravenix.dalrivik.MultipartItemInTagDao;
import com.dalrivik.iflix.PhoneTest;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.DynamicDownloadUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The home screen's four tabs (catalogue, social feed, notifications, profile) and the course deep link. */
public class HomeTabsTest extends PhoneTest {
    /**
     * Prefix of every extra key read here, so X + "COURSE_ID" reads the course id a screen was
     * started with.
     */
    private static final String X = "com.dalrivik.extras.";

    @Test
    public void theCatalogueShowsItsShelvesAndOpensTheirScreens() {
        signIn("alice@example.com", "alice123");
        assertScreen("MainActivity");
        String home = all();
        for (String t : new String[]{"Featured", "My Learning List", "Recommended for you", "Effective Writing",
                "DATA SKILLS", "COMMUNICATION", "WORKPLACE", "UNCATEGORIZED", "Quick Tip 11: Celebrate progress"})
            assertTrue(t + " not in " + home, home.contains(t));
        assertEquals(151L, opens("title", "Featured", "DiscoverActivity").getLong(X + "COURSE_COLLECTION_ID"));
        assertEquals(153L, opens("pic", null, "DiscoverActivity").getLong(X + "COURSE_COLLECTION_ID"));
        // The two fixed shelves pass the tag ids -1 and -10 to the same list screen, while a tag
        // shelf passes its own id, 172 here.
        assertEquals(-1L, opens("viewAllMyList", null, "ViewAllActivity").getLong(X + "TAG_ID"));
        assertEquals(-10L, opens("ViewAllRecommended", null, "ViewAllActivity").getLong(X + "TAG_ID"));
        assertEquals(172L, opens("ViewAll", null, "ViewAllActivity").getLong(X + "TAG_ID"));
        opens("search_bar_discover", null, "SearchActivity");
        opens("archiveRL", null, "LearningHistoryActivity");
    }

    @Test
    public void aCourseOpensTheScreenOfItsTypeAndEnrolment() {
        signIn("alice@example.com", "alice123");
        // The screen a course opens depends on its type and enrolment: the enrolled course goes to
        // its dashboard with both the course id and enrolment id 901; the unenrolled one goes to
        // the online course screen without an enrolment id; the other two types both go to reading
        // material.
        Bundle enrolled = opens("info_text", "Introduction to Data", "DashboardActivity");
        assertEquals(101L, enrolled.getLong(X + "COURSE_ID"));
        assertEquals(901L, enrolled.getLong(X + "MYCOURSE_ID"));
        Bundle online = opens("info_text", "Effective Writing", "OnlineCourseActivity");
        assertEquals(102L, online.getLong(X + "COURSE_ID"));
        assertFalse(online.containsKey(X + "MYCOURSE_ID"));
        assertEquals(103L, opens("info_text", "Safety Handbook", "ReadingMaterialActivity").getLong(X + "COURSE_ID"));
        assertEquals(104L, opens("info_text", "Team Workshop", "ReadingMaterialActivity").getLong(X + "COURSE_ID"));
    }

    @Test
    public void theSocialFeedPagesTenAtATimeAndOpensTheThread() {
        signIn("alice@example.com", "alice123");
        phone.tap("Social", null);
        ListView list = (ListView) phone.current().findViewById(R.id.socialFeedList);
        // The adapter counts the footer row too, so the footer is subtracted to leave the ten feed
        // items of the first page.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertScreen("MainActivity", "Where did you meet a chart this week?");
        Bundle comment = opens("TextComment", null, "DiscussionNotificationActivity");
        assertEquals(8L, comment.getLong(X + "NOTIFICATION_TYPE"));
        assertEquals(101L, comment.getLong(X + "COURSE_ID"));
        assertEquals(405L, comment.getLong(X + "QUESTION_ID"));
        assertEquals(7002L, comment.getLong(X + "DISCUSSION_ID"));
        assertEquals(7012L, comment.getLong(X + "DISCUSSION_COMMENT_ID"));
        // a full page keeps "Load more"; the next page holds one item, so it is the last and the footer goes
        scroll(list, 10).tap("loadMore");
        // The ten items plus the single item of the second page make 11, and with no footer views
        // left the adapter count is just the items.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(0, list.getFooterViewsCount());
        scroll(list, 10);
        // ListView holds child views only for the rows on screen, so the eleventh row's child
        // index is its position minus the first visible position.
        list.getChildAt(10 - list.getFirstVisiblePosition()).findViewById(R.id.TextComment).performClick();
        phone.waitMs(300);
        assertScreen("DiscussionNotificationActivity");
        Bundle answer = phone.current().getIntent().getExtras();
        // This row is an answer, type 6, and its thread opens without a comment id, unlike the
        // comment row above, type 8, which also carried 7012.
        assertEquals(6L, answer.getLong(X + "NOTIFICATION_TYPE"));
        assertEquals(7001L, answer.getLong(X + "DISCUSSION_ID"));
        assertFalse(answer.containsKey(X + "DISCUSSION_COMMENT_ID"));
        // a refresh brings a full page again, and with it "Load more"
        phone.back().tap("refresh_feed");
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void notificationsClearTheBadgeLoadTheNextPageAndMarkARead() throws Exception {
        signIn("alice@example.com", "alice123");
        // A push whose payload carries a badge count of 3 sets the badge text to 3; opening the
        // tab then hides the badge and resets the user's BadgeCount on the server to 0.
        phone.push("dalrivik={\"ui\":\"badgecount\"} badge=3");
        assertEquals("3", ((TextView) phone.current().findViewById(R.id.badge)).getText().toString());
        phone.tap("Notifications", null);
        assertEquals(View.GONE, phone.current().findViewById(R.id.badge).getVisibility());
        String me = server("GET", "/api/user?ApiKey=" + Constant.AccessApiKey + "&$filter=Id%20eq%201");
        assertEquals(0, new JSONArray(me).getJSONObject(0).getInt("BadgeCount"));
        ListView list = (ListView) phone.current().findViewById(R.id.listView);
        // The list ends in one extra row, so the count minus 1 gives the ten notifications of the
        // first page.
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertScreen("MainActivity", "Bob Lee replied in a discussion you joined.", "Carol Ng enrolled you in Effective Writing");
        // the next page starts after the last item's hash (n03): the two oldest
        scroll(list, 10).tap("Load more", null);
        assertEquals(12, list.getAdapter().getCount() - 1);
        // After paging, position 11 is the last of the twelve and holds the oldest notification,
        // n01.
        assertEquals("n01", ((HybridNotification) list.getItemAtPosition(11)).getHash());
        scroll(list, 0);
        Bundle reply = opens("notifContent", "Bob Lee replied", "DiscussionNotificationActivity");
        assertEquals(101L, reply.getLong(X + "COURSE_ID"));
        assertEquals(405L, reply.getLong(X + "QUESTION_ID"));
        assertEquals(7001L, reply.getLong(X + "DISCUSSION_ID"));
        assertEquals(7005L, reply.getLong(X + "DISCUSSION_COMMENT_ID"));
        // Opening the newest notification marked it read in two places: on the server its ReadUtc
        // is no longer null, and in the shown item its ReadUtc is no longer new Date(0).
        JSONObject n12 = new JSONArray(server("GET", "/api/notification?ApiKey=" + Constant.AccessApiKey)).getJSONObject(0);
        assertEquals("n12", n12.getString("Hash"));
        assertFalse(n12.isNull("ReadUtc"));
        assertFalse(new Date(0).equals(((HybridNotification) list.getItemAtPosition(0)).getReadUtc()));
    }

    @Test
    public void aNotificationActsByItsType() {
        signIn("alice@example.com", "alice123");
        phone.tap("Notifications", null);
        // A tag notification opens the thread as type 6, with the question and discussion but no
        // comment id.
        Bundle tagged = opens("notifContent", "Bob Lee tagged you", "DiscussionNotificationActivity");
        assertEquals(6L, tagged.getLong(X + "NOTIFICATION_TYPE"));
        assertEquals(405L, tagged.getLong(X + "QUESTION_ID"));
        assertEquals(7001L, tagged.getLong(X + "DISCUSSION_ID"));
        assertFalse(tagged.containsKey(X + "DISCUSSION_COMMENT_ID"));
        assertEquals(102L, opens("notifContent", "Effective Writing", "OnlineCourseActivity").getLong(X + "COURSE_ID"));
        ListView list = (ListView) phone.current().findViewById(R.id.listView);
        // The row is scrolled into view before the tap, since only rows on screen have views to
        // tap.
        scroll(list, 8);
        assertEquals(103L, opens("notifContent", "You enrolled in Safety Handbook", "ReadingMaterialActivity").getLong(X + "COURSE_ID"));
        // types 14, 15 and 63 (rows 3 to 5) show their subject and message in a dialog
        String[][] dialogs = {{"Reminder: Please", "Maintenance"}, {"Notice from supervisor", "Well done"}, {"Welcome to Demo", "Welcome"}};
        for (int i = 0; i < 3; i++) {
            scroll(list, 3 + i);
            phone.tap("notifContent", dialogs[i][0]);
            // Each dialog must show the expected text together with the message of the
            // notification at that row.
            assertScreen("MainActivity", "dialog:", dialogs[i][1], ((HybridNotification) list.getItemAtPosition(3 + i)).getMessage());
            phone.back();
        }
    }

    @Test
    public void theProfileShowsTheUserOpensItsRowsAndSignsOut() throws Exception {
        signIn("alice@example.com", "alice123");
        phone.tap("Profile", null);
        assertScreen("MainActivity", "Alice Tan");
        opens("editProfile", null, "EditProfileActivity");
        opens("learningHistory", null, "LearningHistoryActivity");
        opens("notesCentre", null, "NotesCentreActivity");
        opens("about", null, "ContactDalrivikActivity");
        opens("faq", null, "SupportActivity");
        opens("terms", null, "TermsPrivacyActivity");
        // The key is kept before signing out so the server can be asked afterwards whether it
        // still works.
        String key = Constant.AccessApiKey;
        phone.tap("signOut").tap("Sign out", null);
        assertScreen("StartActivity", "Log in");
        // Signing out empties the local course and enrolment tables, the server then denies the
        // old key, and a relaunch stays on the start screen.
        assertTrue(Dao.daoSession.getCourseDao().loadAll().isEmpty());
        assertTrue(Dao.daoSession.getMyCourseDao().loadAll().isEmpty());
        assertTrue(server("GET", "/api/user?ApiKey=" + key).contains("Authorization has been denied"));
        phone.relaunch();
        assertScreen("StartActivity", "Log in");
    }

    @Test
    public void aCourseLinkOpensTheCourseThroughTheHomeScreen() {
        signIn("alice@example.com", "alice123");
        // A link to an enrolled course opens its dashboard with the enrolment id, and back leads
        // to the home screen; a link to a course without enrolment opens the online course screen.
        link("https://learnhub.example/demo-academy/student/course/101");
        assertScreen("DashboardActivity");
        assertEquals(101L, phone.current().getIntent().getLongExtra(X + "COURSE_ID", 0));
        assertEquals(901L, phone.current().getIntent().getLongExtra(X + "MYCOURSE_ID", 0));
        phone.back();
        assertScreen("MainActivity");
        link("https://learnhub.example/demo-academy/student/course/102");
        assertScreen("OnlineCourseActivity", "Effective Writing");
        assertEquals(102L, phone.current().getIntent().getLongExtra(X + "COURSE_ID", 0));
    }

    @Test
    public void aCourseLinkFollowedBeforeSigningInOpensOnceTheCatalogueHasLoaded() {
        phone.start();
        link("https://learnhub.example/demo-academy/student/course/102");
        // Before sign-in the link leaves the start screen in place; the course opens only after
        // the user signs in, with no further tap.
        assertScreen("StartActivity");
        phone.tap("login_rectangle_start").type("email_field_login", "bob@example.com")
                .type("password_field_login", "bob123").tap("login_rectangle_start");
        assertScreen("OnlineCourseActivity", "Effective Writing");
    }

    @Test
    public void aTagLinkSyncInsertsUpdatesAChangedRowAndDeletesTheMissing() {
        signIn("bob@example.com", "bob123");
        MultipartItemInTagDao dao = Dao.daoSession.getMultipartItemInTagDao();
        // Both lists are ordered by id so that index 0 is the first row and n - 1 the last, which
        // the checks below rely on.
        List<MultipartItemInTag> local = dao.queryBuilder().orderAsc(MultipartItemInTagDao.Properties.Id).list();
        int n = local.size();
        assertTrue(n > 1);
        List<MultipartItemInTag> fetched = new ArrayList<>();
        // The fetched list copies every local row without its id, then changes three things: the
        // first row's modified time moves one minute later, the last row is dropped, and a new
        // link of item 105 to tag 171 is added. With n = 4, that gives three kept rows, one of
        // them updated, plus one new row.
        for (MultipartItemInTag m : local)
            fetched.add(new MultipartItemInTag(null, m.getMultipartItemId(), m.getTagId(), m.getCreatedUtc(), m.getModifiedUtc(), false));
        fetched.get(0).setModifiedUtc(new Date(local.get(0).getModifiedUtc().getTime() + 60000));
        fetched.remove(n - 1);
        fetched.add(new MultipartItemInTag(null, 105L, 171L, new Date(), new Date(), false));
        // The merge reports a change, and afterwards the table again holds n rows: the first row
        // keeps its id but takes the new modified time, the dropped row's id is gone, and the new
        // link is the last row.
        assertTrue(DynamicDownloadUtil.processMultipartItemInTag(fetched, local));
        List<MultipartItemInTag> now = dao.queryBuilder().orderAsc(MultipartItemInTagDao.Properties.Id).list();
        assertEquals(n, now.size());
        assertEquals(local.get(0).getId(), now.get(0).getId());
        assertEquals(fetched.get(0).getModifiedUtc(), now.get(0).getModifiedUtc());
        for (MultipartItemInTag m : now) assertFalse(m.getId().equals(local.get(n - 1).getId()));
        assertEquals(105L, (long) now.get(n - 1).getMultipartItemId());
        // Merging the same fetched list against the already merged rows reports no change.
        assertFalse(DynamicDownloadUtil.processMultipartItemInTag(fetched, now));
    }

    // ---- helpers

    /** Taps the view, checks the screen it opens, and comes back; returns the screen's extras. */
    private Bundle opens(String view, String text, String activity) {
        phone.tap(view, text);
        assertScreen(activity);
        Bundle extras = phone.current().getIntent().getExtras();
        phone.back();
        return extras == null ? new Bundle() : extras;
    }

    /** The list scrolled so that the row at that position shows. */
    private phone.Phone scroll(ListView list, int position) {
        // The 200 ms wait gives the list time to lay out the selected row before anything is
        // tapped; the phone is returned so a tap can follow, as in scroll(list,
        // 10).tap("loadMore").
        list.setSelection(position);
        return phone.waitMs(200);
    }

    /** A link tapped in another app: the system starts the app's activity for it. */
    private void link(String url) {
        // The intent is started from the application context, which is not an activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.waitMs(500);
    }

    /** Every text of the shown views, on screen or scrolled off it. */
    private String all() {
        StringBuilder sb = new StringBuilder();
        texts(phone.current().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Walks the view tree depth first and appends the text of each TextView, including subclasses
     * such as buttons, followed by " | "; a view that is not shown is skipped with all of its
     * children.
     */
    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), sb);
    }
}
