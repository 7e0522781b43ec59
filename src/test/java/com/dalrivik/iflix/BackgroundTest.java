/*
 * Robolectric tests, driven through PhoneTest's phone, signIn and server helpers. They check how
 * pushed messages become notifications, dialogs, badge counts and server-side counters; how screen
 * sessions are posted for tracking and sent again after failed posts; and how portal media URLs
 * get signatures. The default ProxySelector is captured when the test object is made and restored
 * after every test, because one test sends tracking posts to an unreachable proxy. Several checks
 * read the server's stored state through server() rather than the app's screens.
 */
package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Date;
import java.util.List;

/** Push messages and their alerts, usage tracking, signed media. */
public class BackgroundTest extends PhoneTest {
    /**
     * A push in the key=value form the tests use: a subject, a body and a JSON payload whose ui
     * field picks the handling. Other tests vary ui and message_type.
     */
    private static final String ALERT = "subject=Exam moved body=The exam is now on Friday. dalrivik={\"ui\":\"alert\"}";
    /**
     * Captured per test instance before any test swaps it, so online() can put it back.
     */
    private final ProxySelector direct = ProxySelector.getDefault();

    @After
    public void online() {
        ProxySelector.setDefault(direct);
    }

    @Test
    public void anAlertTappedOnTheHomeScreenShowsItsSubjectAndBody() {
        signIn("bob@example.com", "bob123").push(ALERT);
        // The alert is first recorded as a notification carrying subject and body, and the wake
        // lock taken for it has been released by the time push returns.
        assertTrue(phone.events().toString().contains("notification: Exam moved | The exam is now on Friday."));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        phone.notification("Exam moved");
        // Tapping the notification shows a dialog in MainActivity with the same subject and body.
        assertScreen("MainActivity", "dialog: Exam moved | The exam is now on Friday. | OK");
        phone.tap("OK", null);
        assertFalse(phone.screen().contains("dialog"));
    }

    @Test
    public void eachMessageTypeDoesItsOwnThing() throws Exception {
        signIn("bob@example.com", "bob123");
        phone.push("subject=New reply body=Ann answered your question. dalrivik={\"ui\":\"notification\"}")
                .notification("New reply").waitMs(500);
        // After tapping a notification-type push and a short wait, the pager is on page index 2.
        assertEquals(2, ((ViewPager) phone.current().findViewById(R.id.pager)).getCurrentItem());
        phone.push("badge=5 dalrivik={\"ui\":\"badgecount\"}");
        assertEquals("5", ((TextView) phone.current().findViewById(R.id.badge)).getText().toString());
        // The badge value is both shown and saved in preferences.
        assertEquals(5, Constant.preference.getBadge());
        // Three pushes that must post no notification: ui none, an unknown message_type, and a
        // message with no JSON payload.
        phone.push("subject=x body=y dalrivik={\"ui\":\"none\"}")
                .push("message_type=unknown " + ALERT)
                .push("subject=Plain body=No JSON here.");
        assertEquals(0, shade().getActiveNotifications().length);
        // The server's user record shows a PushReceived value of 1 at this point.
        assertTrue(server("GET", "/api/user?ApiKey=" + Constant.AccessApiKey).contains("\"PushReceived\":1"));
        // Unlike an unknown type, deleted_messages still lets the alert post a notification.
        phone.push("message_type=deleted_messages " + ALERT);
        assertEquals(1, shade().getActiveNotifications().length);
    }

    @Test
    public void anAlertTappedWhileNoScreenRunsIsShownOnceByTheNextScreen() {
        // With no last activity, the tapped alert must wait for the next screen to start.
        Constant.lastActivity = null;
        phone.push(ALERT).notification("Exam moved");
        assertScreen("StartActivity", "dialog: Exam moved | The exam is now on Friday. | OK");
        // The dialog survives a back press, so only OK dismisses it. After that, leaving the login
        // screen and coming back shows no dialog, so it was shown only once.
        phone.back();
        assertTrue(phone.screen().contains("dialog: Exam moved"));
        phone.tap("OK", null).tap("login_rectangle_start").back();
        assertScreen("StartActivity", "Log in");
        assertFalse(phone.screen().contains("dialog"));
    }

    @Test
    public void closingATrackedScreenPostsItsSessionOnTheServersClock() throws Exception {
        signIn("bob@example.com", "bob123");
        editProfileFor(1500);
        editProfileFor(1500);
        // Two 1.5 s visits to the edit-profile screen give two sessions. The second is checked for
        // controller name, a duration over one second and a trusted time.
        JSONArray sessions = tracking();
        assertEquals(2, sessions.length());
        assertEquals("Android_EditProfileController", sessions.getJSONObject(1).getString("ControllerName"));
        assertTrue(sessions.getJSONObject(1).getDouble("SessionDuration") > 1);
        assertTrue(sessions.getJSONObject(1).getBoolean("IsTimeTrustable"));
    }

    @Test
    public void sessionsWhosePostFailedAreSentWithTheNextOne() throws Exception {
        signIn("bob@example.com", "bob123");
        // the tracking posts fail: their only way out is a proxy that is not there
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getPath().endsWith("/tracking") ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.26", 9)))
                        : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        editProfileFor(1500);
        editProfileFor(1500);
        ProxySelector.setDefault(direct);
        // Both earlier posts failed, so the server holds no session yet.
        assertEquals(0, tracking().length());
        editProfileFor(1500);
        // After the next visit the server holds three sessions, so the two that were held back
        // arrive along with the new one.
        assertEquals(3, tracking().length());
    }

    @Test
    public void aPortalImageIsFetchedWithItsSignature() {
        signIn("bob@example.com", "bob123");
        View row = find(phone.current().getWindow().getDecorView(), "Safety Handbook");
        assertNotNull(row);
        while (row.findViewById(R.id.imageCourse) == null) row = (View) row.getParent();
        // A drawable means the image was fetched.
        assertNotNull(((ImageView) row.findViewById(R.id.imageCourse)).getDrawable());
    }

    @Test
    public void signaturesGoOnPortalFoldersAndAreRenewedWithinAnHourOfExpiry() throws Exception {
        signIn("bob@example.com", "bob123");
        String portal = "https://portal.example/files/";
        // The folder after the portal base picks the sr value: course-N gives course,
        // course-N/lesson-M gives lesson, and coursecollection-N gives coursecollection.
        assertTrue(SharedAccessSignatureUtil.prepareUrl(portal + "course-103/cover.png").contains("?sv=2015-04-05&sr=course&"));
        assertTrue(SharedAccessSignatureUtil.prepareUrl(portal + "course-1/lesson-2/a.png").contains("&sr=lesson&"));
        assertTrue(SharedAccessSignatureUtil.prepareUrl(portal + "coursecollection-3/a.png").contains("&sr=coursecollection&"));
        // URLs that must come back unchanged: a file in the base itself, a content-N file with no
        // folder, another host, and one that already carries a query.
        for (String plain : new String[]{portal + "a.png", portal + "content-1.png", "https://media.example/files/course-1/a.png", portal + "content-1/a.png?x=1"})
            assertEquals(plain, SharedAccessSignatureUtil.prepareUrl(plain));

        // The cached expiry is a private static field, reached by reflection to set up the two
        // renewal cases.
        Field expiry = SharedAccessSignatureUtil.class.getDeclaredField("latestExpiryDate");
        expiry.setAccessible(true);
        // 61 minutes ahead lies outside the one-hour window, so the next prepareUrl keeps the same
        // expiry.
        Date later = new Date(System.currentTimeMillis() + 61 * 60_000);
        expiry.set(null, later);
        SharedAccessSignatureUtil.prepareUrl(portal + "content-1/a.png");
        assertEquals(later, expiry.get(null));
        // 59 minutes ahead falls inside the window, so the next call renews, and the new expiry
        // must lie more than 110 minutes ahead.
        expiry.set(null, new Date(System.currentTimeMillis() + 59 * 60_000));
        SharedAccessSignatureUtil.prepareUrl(portal + "content-1/a.png");
        assertTrue(((Date) expiry.get(null)).getTime() > System.currentTimeMillis() + 110 * 60_000);
    }

    private void editProfileFor(long ms) {
        // Opens Edit profile from Profile, stays ms milliseconds and goes back, which closes one
        // tracked session.
        phone.tap("Profile", null).tap("Edit profile", null).waitMs(ms).back();
    }

    private static JSONArray tracking() throws Exception {
        return new JSONArray(server("GET", "/api/tracking?ApiKey=" + Constant.AccessApiKey));
    }

    private static NotificationManager shade() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The view (shown or not) holding that text. */
    private static View find(View v, String text) {
        // Depth-first search of the view tree, visible or not, returning the first exact text
        // match or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
