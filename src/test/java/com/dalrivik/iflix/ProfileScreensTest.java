/*
 * Signs in as the second seeded learner and walks the screens opened from the profile tab. A saved
 * name and picture are checked on the server's user record, in the local Users row and on screen,
 * including after a relaunch in the social feed. The terms screen is checked for HTML turned into
 * styled text with a mailto link, and the about screen for one outside intent per contact row.
 */
package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.bravenix.dalrivik.Users;
import com.dalrivik.iflix.constant.Dao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The screens the profile tab opens: edit profile, terms and privacy, about. */
public class ProfileScreensTest extends PhoneTest {

    private void profileTab(String email, String password) {
        // Pauses 1000 ms after sign-in and again after opening the tab before returning.
        signIn(email, password).waitMs(1000).tap("Profile", null).waitMs(1000);
    }

    private JSONObject bobOnServer() throws Exception {
        // Fetches user 2 from the server with an OData filter and that user's own API key.
        return new JSONArray(server("GET", "/api/user?ApiKey=key-bob&$filter=Id%20eq%202")).getJSONObject(0);
    }

    @Test
    public void aNewNameAndPictureReachTheServerTheProfileTabAndDiscussions() throws Exception {
        profileTab("bob@example.com", "bob123");
        phone.tap("editProfile");
        assertScreen("EditProfileActivity", "Edit My Profile", "Bob Lee");
        phone.type("EditUsername", "Robert Lee").tap("btnEditProfilePic");
        assertScreen("ImageEditActivity", "Attach photo from", "Gallery");
        phone.tap("Gallery", null).tap("btnConfirm");
        // The picture is only staged until Save is tapped, as the event says.
        assertTrue(phone.events().toString().contains("Tap Save to upload profile image"));
        phone.tap("btnSaveName");
        assertTrue(phone.events().toString().contains("Profile saved"));
        assertScreen("MainActivity", "Robert Lee");
        JSONObject bob = bobOnServer();
        assertEquals("Robert Lee", bob.getString("Name"));
        // The server stores the upload under its uploads path, and the local row keeps exactly
        // that URL.
        assertTrue(bob.getString("ThumbnailUrl").endsWith("/files/uploads/upload-1.jpg"));
        Users me = Dao.daoSession.getUsersDao().load(2L);
        assertEquals("Robert Lee", me.getName());
        assertEquals(bob.getString("ThumbnailUrl"), me.getThumbnailUrl());
        // the discussions of the social feed, on the next start: Bob's answer comes second
        phone.relaunch().tap("Social", null).waitMs(1000);
        ((android.widget.ListView) phone.current().findViewById(R.id.socialFeedList)).setSelection(1);
        // One millisecond lets the list lay out the newly selected row before its text is read.
        phone.waitMs(1);
        assertScreen("MainActivity", "Robert Lee");
    }

    @Test
    public void anEmptyNameIsSentAsTyped() throws Exception {
        profileTab("bob@example.com", "bob123");
        // An empty name is not refused: it is saved as empty on the server and locally.
        phone.tap("editProfile").type("EditUsername", "").tap("btnSaveName");
        assertTrue(phone.events().toString().contains("Profile saved"));
        assertScreen("MainActivity", "Edit profile");
        assertEquals("", bobOnServer().getString("Name"));
        assertEquals("", Dao.daoSession.getUsersDao().load(2L).getName());
    }

    @Test
    public void termsAndPrivacyShowsTheLegalPageRendered() {
        profileTab("bob@example.com", "bob123");
        phone.tap("terms");
        assertScreen("TermsPrivacyActivity", "Terms of Use", "Privacy", "Questions: privacy@example.com");
        CharSequence text = ((TextView) phone.current().findViewById(R.id.textTermsPrivacy)).getText();
        // No raw heading tags remain, so the HTML was parsed rather than shown as text.
        assertTrue(!text.toString().contains("<h2>"));
        URLSpan[] links = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
        // The email address in the text becomes a mailto link, the first span.
        assertEquals("mailto:privacy@example.com", links[0].getURL());
    }

    @Test
    public void aboutShowsTheTextAndHandsEachLinkOut() {
        profileTab("bob@example.com", "bob123");
        phone.tap("about");
        assertScreen("ContactDalrivikActivity", "Demo Academy helps teams learn a little every day.", "Email", "Twitter", "Facebook");
        phone.tap("emailContainer");
        // Each check compares the whole event log, so after each tap it must hold only that one
        // outside intent.
        assertEquals("[intent for another app: android.intent.action.SENDTO mailto:support@learning.example]", phone.events().toString());
        phone.tap("twitterContainer");
        assertEquals("[intent for another app: android.intent.action.VIEW https://twitter.example/learning]", phone.events().toString());
        phone.tap("facebookContainer");
        assertEquals("[intent for another app: android.intent.action.VIEW https://facebook.example/learning]", phone.events().toString());
        assertScreen("ContactDalrivikActivity");
    }
}
