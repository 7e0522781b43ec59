/*
 * Drives the discussion screens reached from a lesson's question and checks each action against
 * what the test server stores. It covers posting an answer with a picture, tags and a visibility
 * choice, the tag picker, reading a discussion, flagging, deleting, replying, and comment threads
 * opened from the social feed or by intent. texts flattens the screen, list rows included, into
 * one " | "-joined string so that shown order can be checked. commentIds reads a thread's comments
 * from its adapter, and posts and get query server tables with OData filters. click and inThread
 * call performClick directly on views the phone's tap cannot aim at.
 */
package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravenix.dalrivik.Discussion;
import com.dalrivik.iflix.constant.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Answer a discussion question, read and reply, tag, delete, flag, and a thread from the social feed. */
public class DiscussionTest extends PhoneTest {
    /**
     * The comment thread screen, opened by intent with its extras in the two paging tests.
     */
    private static final String THREAD = "com.dalrivik.iflix.view.assignment.DiscussionNotificationActivity";

    @Test
    public void anAnswerWithAPictureAndATagIsPostedAndTheDiscussionOpens() throws Exception {
        openLesson().tap("PostAnswerlayout", "Post answer");
        assertScreen("RobinSharmaAssignmentActivity", "Share your thoughts", "Where did you meet a chart this week?", "Everyone");
        // Types an answer, tags the one member found by searching "car" after the search delay,
        // and attaches an image from the gallery.
        phone.type("E_Answer", "My phone bill has a bar chart.")
                .tap("tagOption").type("tag_discussion_search", "car").waitMs(800).tap("Carol Ng", null).tap("donebutton")
                .tap("btnAttachImage").tap("Gallery", null).tap("btnConfirm");
        // The tag summary shows one person before the answer is posted.
        assertTrue(texts().contains("1 person"));
        phone.tap("BtnPost");
        assertScreen("DiscussionActivity", "Alice Tan", "- with Carol Ng", "My phone bill has a bar chart.", "Bob Lee");
        JSONObject post = posts("CreatorId eq 1 and DiscussionTopicId eq 405").getJSONObject(0);
        // VisibleTo 3 is what the default Everyone choice stores.
        assertEquals(3, post.getInt("VisibleTo"));
        // The post's content items hold the uploaded image as an image/jpeg value in the upload
        // folder.
        String content = get("content", "MultipartItemId eq " + post.getLong("Id"));
        assertTrue(content, content.contains("\"image/jpeg\",\"Subtitle\":\"\",\"Value\":\"https://media.example/files/uploads/"));
        assertTrue(server("GET", "/api/taggeduser?ApiKey=" + Constant.AccessApiKey + "&discussionIds[0]=" + post.getLong("Id")).contains("Carol Ng"));
        // the lesson is read: its lock on the next one ends with a reminder that opens the course
        phone.waitMs(3500).notification("unlocked");
        assertScreen("DashboardActivity", "Introduction to Data");
    }

    @Test
    public void theTagScreenFindsMembersByNameAndShowsThoseTaggedBefore() {
        openLesson().tap("PostAnswerlayout", "Post answer").tap("tagOption");
        assertScreen("TagDiscussionActivity", "Bob Lee", "Carol Ng", "Dan Wong");
        // The signed-in user is not offered as someone to tag.
        assertFalse(phone.screen().contains("Alice Tan"));
        phone.type("tag_discussion_search", "zed").waitMs(800);
        // A search with no match names the query in its empty message.
        assertScreen("TagDiscussionActivity", "No users with the name \"zed\" found");
        phone.type("tag_discussion_search", "car").waitMs(800).tap("Carol Ng", null).tap("donebutton");
        assertScreen("RobinSharmaAssignmentActivity", "1 person");
        phone.tap("tagOption");
        // Reopening the picker shows a tick beside the member tagged before and none beside the
        // others.
        assertEquals(View.VISIBLE, tickOf("Carol Ng"));
        assertEquals(View.INVISIBLE, tickOf("Dan Wong"));
        phone.tap("Dan Wong", null);
        assertScreen("TagDiscussionActivity", "Selected");
        // split with -1 keeps the empty trailing part, so three pieces mean the tagged name
        // appears exactly twice: once under Selected and once in the full list.
        assertEquals(3, texts().split("Carol Ng", -1).length);
        phone.tap("donebutton");
        assertScreen("RobinSharmaAssignmentActivity", "2 persons");
    }

    @Test
    public void onlyMeHoldsUntilPublicIsChosenAndAnEmptyAnswerIsPostedAsItIs() throws Exception {
        openLesson().tap("PostAnswerlayout", "Post answer").tap("VisibilityOption");
        assertScreen("PopupActivity", "Visible to", "Only Me", "Public");
        // Choosing Only Me and then closing the popup with back keeps Only me.
        phone.tap("Only Me", null).tap("VisibilityOption").back();
        assertScreen("RobinSharmaAssignmentActivity", "Only me");
        phone.tap("VisibilityOption").tap("Public", null);
        assertScreen("RobinSharmaAssignmentActivity", "Everyone");
        // With Only Me chosen and no text typed, the answer is still posted.
        phone.tap("VisibilityOption").tap("Only Me", null).tap("BtnPost");
        assertScreen("DiscussionActivity", "Alice Tan", "0 Comments");
        JSONObject post = posts("CreatorId eq 1 and DiscussionTopicId eq 405").getJSONObject(0);
        // Only Me is stored as VisibleTo 0.
        assertEquals(0, post.getInt("VisibleTo"));
        // The empty answer is stored as an empty text value.
        assertTrue(get("content", "MultipartItemId eq " + post.getLong("Id")).contains("\"Value\":\"\""));
    }

    @Test
    public void theDiscussionShowsWhatOthersShareAndTellsOwnPostsFromOthers() throws Exception {
        openLesson();
        // Opens the second answer entry, since several views share this id.
        click(all("ViewAnswerLayout").get(1));
        assertScreen("DiscussionActivity", "Share your thoughts", "Bob Lee", "- with Alice Tan and Carol Ng",
                "At the bank: a line chart of my savings.", "8 Comments");
        assertTrue(texts().contains("- with Dan Wong") && texts().contains("The weather forecast uses a bar chart for rain."));
        // A post visible only to its author stays hidden from other members.
        assertFalse(texts().contains("My electricity bill (only for me)."));
        phone.tap("- with Alice Tan and Carol Ng", null);
        // Tapping the tag line lists everyone tagged in a dialog.
        assertTrue(phone.screen().contains("dialog: Alice Tan | Carol Ng"));
        phone.back();
        // This comment opens no popup, so the discussion stays on screen.
        phone.tap("Thanks, Alice.", null);
        assertScreen("DiscussionActivity");
        phone.tap("Bob Lee", null);
        // Another member's post offers the flag choices.
        assertScreen("PopupActivity", "Spam", "Offensive");
        phone.tap("flag_offensive");
        assertScreen("DiscussionActivity");
        JSONObject flag = new JSONArray(server("GET", "/api/flag?ApiKey=" + Constant.AccessApiKey)).getJSONObject(0);
        assertEquals(7001, flag.getLong("DiscussionId"));
        // The Offensive flag on post 7001 is stored as FlagType 2.
        assertEquals(2, flag.getInt("FlagType"));
        phone.tap("Nice example!", null);
        assertScreen("PopupActivity", "Delete");
        phone.tap("delete_discussion");
        assertScreen("DiscussionActivity", "7 Comments");
        assertTrue(phone.events().toString().contains("Delete successful"));
        assertFalse(texts().contains("Nice example!"));
        // Deleting the user's own comment lowers the count from 8 to 7, and since posts filters on
        // IsDeleted false, the deleted comment is gone.
        assertEquals(0, posts("Id eq 7004").length());
    }

    @Test
    public void aReplyIsPostedAndShowsUnderItsPost() throws Exception {
        openLesson();
        click(all("ViewAnswerLayout").get(1));
        phone.tap("ViewComment").tap("post_answer_button");
        assertScreen("DiscussionPostAnswerActivity", "Write a comment");
        phone.type("editTextDiscussion", "I use one for my runs.").tap("post_answer_button");
        assertScreen("DiscussionActivity", "9 Comments");
        assertTrue(texts().contains("I use one for my runs."));
        // The third of the user's posts under discussion 7001 is the new reply, stored with
        // VisibleTo 5.
        assertEquals(5, posts("DiscussionTopicId eq 7001 and CreatorId eq 1").getJSONObject(2).getInt("VisibleTo"));
    }

    @Test
    public void aThreadFromTheSocialFeedShowsTheAnswerAndTakesANewComment() throws Exception {
        signIn("alice@example.com", "alice123").tap("Social", null).tap("TextComment");
        assertScreen("DiscussionNotificationActivity", "Introduction to Data", "Where did you meet a chart this week?",
                "Carol Ng", "with Dan Wong.", "The weather forecast uses a bar chart for rain.", "Rain charts are my favourite.");
        // Every comment already fits, so no load-previous control is shown.
        assertFalse(texts().contains("Load previous comments"));
        phone.type("editTextDiscussion", "Mine too.").tap("post");
        // The thread lists the existing comment 7012 followed by the new one.
        assertEquals(List.of(7012L, posts("DiscussionTopicId eq 7002 and CreatorId eq 1").getJSONObject(0).getLong("Id")), commentIds());
        // The new comment renders after the last one, with the author, a relative time and the
        // text.
        assertTrue(texts().contains("Rain charts are my favourite. | Alice Tan | just now | Mine too."));
    }

    @Test
    public void commentsPageBackFromTheNotifiedOneAndForwardAfterIt() {
        signIn("alice@example.com", "alice123").open(THREAD, "com.dalrivik.extras.NOTIFICATION_TYPE=8 com.dalrivik.extras.COURSE_ID=101"
                + " com.dalrivik.extras.QUESTION_ID=405 com.dalrivik.extras.DISCUSSION_ID=7001 com.dalrivik.extras.DISCUSSION_COMMENT_ID=7011");
        // Opened at comment 7011, the thread shows it with the four before it: five comments that
        // end at the notified one.
        assertEquals(List.of(7007L, 7008L, 7009L, 7010L, 7011L), commentIds());
        inThread(0, R.id.loadPrevious);
        // Load previous adds 7004 to 7006. The control then goes away, because the first comment
        // has been reached.
        assertEquals(List.of(7004L, 7005L, 7006L, 7007L, 7008L, 7009L, 7010L, 7011L), commentIds());
        assertFalse(texts().contains("Load previous comments"));
        phone.back().open(THREAD, "com.dalrivik.extras.NOTIFICATION_TYPE=8 com.dalrivik.extras.COURSE_ID=101"
                + " com.dalrivik.extras.QUESTION_ID=405 com.dalrivik.extras.DISCUSSION_ID=7001 com.dalrivik.extras.DISCUSSION_COMMENT_ID=7005");
        // Opened at 7005, only 7004 comes before it, so no load-previous control is shown.
        assertEquals(List.of(7004L, 7005L), commentIds());
        assertFalse(texts().contains("Load previous comments"));
        inThread(-1, R.id.loadMore);
        // Load more adds the five after what is shown, 7006 to 7010. The next tap adds the last
        // one, 7011, and the control goes away.
        assertEquals(List.of(7004L, 7005L, 7006L, 7007L, 7008L, 7009L, 7010L), commentIds());
        inThread(-1, R.id.loadMore);
        assertEquals(List.of(7004L, 7005L, 7006L, 7007L, 7008L, 7009L, 7010L, 7011L), commentIds());
        assertFalse(texts().contains("Load more"));
    }

    /**
     * A comment posted while later comments are not yet loaded is listed once, after them, when
     * they load.
     */
    @Test
    public void aCommentPostedWhileNewerOnesRemainFollowsThemOnce() throws Exception {
        signIn("alice@example.com", "alice123").open(THREAD, "com.dalrivik.extras.NOTIFICATION_TYPE=8 com.dalrivik.extras.COURSE_ID=101"
                + " com.dalrivik.extras.QUESTION_ID=405 com.dalrivik.extras.DISCUSSION_ID=7001 com.dalrivik.extras.DISCUSSION_COMMENT_ID=7005");
        phone.type("editTextDiscussion", "Mine too.").tap("post");
        inThread(-1, R.id.loadMore);
        long mine = posts("DiscussionTopicId eq 7001 and Id gt 7011").getJSONObject(0).getLong("Id");
        assertEquals(List.of(7004L, 7005L, 7006L, 7007L, 7008L, 7009L, 7010L, 7011L, mine), commentIds());
    }

    /**
     * Signs in, opens the lesson that holds the discussion question and returns the phone for
     * chaining.
     */
    private phone.Phone openLesson() {
        return signIn("alice@example.com", "alice123").tap("Introduction to Data", null).tap("Reading a chart", null);
    }

    /** The server's posts that the signed-in user may see, matching an OData filter. */
    private JSONArray posts(String filter) throws Exception {
        // Deleted posts are filtered out, so a deleted post counts as absent.
        return new JSONArray(get("discussion", "IsDeleted eq false and " + filter));
    }

    private String get(String table, String filter) throws Exception {
        // Only spaces in the filter are percent-encoded; other characters are sent as written.
        return server("GET", "/api/" + table + "?ApiKey=" + Constant.AccessApiKey + "&$filter=" + filter.replace(" ", "%20"));
    }

    /** The texts in order in one line as the screen holds them, a list's rows scrolled out of sight too. */
    private String texts() {
        List<String> out = new ArrayList<>();
        texts(phone.current().getWindow().getDecorView(), out);
        return String.join(" | ", out);
    }

    private static void texts(View v, List<String> out) {
        // Views that are hidden or gone are skipped together with their subtrees.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().trim());
        // A list's rows come from its adapter, each built fresh with getView, so rows off screen
        // count too. The list's laid-out children are not walked, so a visible row is not counted
        // twice.
        if (v instanceof ListView) {
            Adapter a = ((ListView) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) texts(a.getView(i, null, (ListView) v), out);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The comments the thread lists, by id. */
    private List<Long> commentIds() {
        // Only adapter items that are Discussion objects are collected, so the thread's header and
        // footer rows are left out.
        Adapter a = ((ListView) phone.current().findViewById(R.id.LLComments)).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) instanceof Discussion) ids.add(((Discussion) a.getItem(i)).getId());
        return ids;
    }

    /** The shown views with that id, in screen order. */
    private List<View> all(String idName) {
        List<View> found = new ArrayList<>();
        // The id is resolved by name within the app's package.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        collect(phone.current().getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        // Views that are not shown are skipped together with everything under them.
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    /** A tap on a view the phone cannot reach: one of several with the same id, or one scrolled out of sight. */
    private void click(View v) {
        v.performClick();
        // Lets the work started by the click run before the caller checks the screen.
        phone.waitMs(0);
    }

    /** A tap on the thread's header (0) or footer (-1), wherever the list has scrolled. */
    private void inThread(int row, int id) {
        ListView thread = phone.current().findViewById(R.id.LLComments);
        // A row of -1 means the adapter's last row, the footer. The row is built fresh with
        // getView, so the click reaches the control even when it is off screen.
        click(thread.getAdapter().getView(row < 0 ? thread.getAdapter().getCount() - 1 : row, null, thread).findViewById(id));
    }

    /**
     * Returns the visibility of the tick beside a listed name on the tag screen. The tick is
     * looked up in the name view's parent, and a name that is not listed fails the test.
     */
    private int tickOf(String name) {
        for (View row : all("name")) {
            if (((TextView) row).getText().toString().equals(name)) return ((View) row.getParent()).findViewById(R.id.tick).getVisibility();
        }
        throw new AssertionError(name + " not listed");
    }
}
