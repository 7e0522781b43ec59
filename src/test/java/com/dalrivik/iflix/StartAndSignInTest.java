/*
 * Checks the app's first screens end to end through the simulated phone that PhoneTest supplies:
 * the start screen, signing in and choosing an organisation, failed sign-in, relaunch, a key
 * revoked on the server, password reset, screens opened without a key, and a later incremental
 * sync. Each test acts through phone taps, typing and navigation. It then reads the outcome from
 * the app's static state in Constant, from its database in Dao.daoSession, or from the test server
 * directly.
 */
package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravenix.dalrivik.App;
import com.bravenix.dalrivik.LatestModifiedUtc;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.UpdateTask;

import org.junit.Test;

/** The start screen, sign-in with the first sync, relaunch, forced logout, reset password, help. */
public class StartAndSignInTest extends PhoneTest {

    @Test
    public void firstLaunchShowsTheStartScreenAndTheSlides() {
        phone.start();
        assertScreen("StartActivity", "Log in");
        phone.tap("info_triangle");
        assertScreen("SplashScreenActivity", "Skip to login");
        phone.back();
        assertScreen("StartActivity");
    }

    @Test
    public void signInOnOneOfTwoAppsSyncsAndOpensTheHomeScreen() {
        phone.start().tap("login_rectangle_start")
                .type("email_field_login", "alice@example.com").type("password_field_login", "alice123")
                .tap("login_rectangle_start");
        assertScreen("SelectAppActivity", "Demo Academy", "Partner Institute");
        phone.tap("Demo Academy", null);
        assertScreen("MainActivity", "Home", "Social", "Notifications", "Profile");
        // Picking the organisation sets the global app id and stores that app's row with its URL
        // part, and by now the first sync has filled the lesson table.
        assertEquals(10130, Constant.AppId);
        assertEquals("demo-academy", Dao.daoSession.getAppDao().load(10130L).getUrlAppPart());
        assertFalse(Dao.daoSession.getLessonInCourseDao().loadAll().isEmpty());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStaysOnTheSignInScreen() {
        // Tapping the sign-in button with both fields empty leaves the screen in place and only
        // raises the message recorded among the phone's events.
        phone.start().tap("login_rectangle_start").tap("login_rectangle_start");
        assertScreen("LoginEmailFbActivity");
        assertTrue(phone.events().toString().contains("Please enter your email and password"));
        phone.type("email_field_login", "bob@example.com").type("password_field_login", "wrong").tap("login_rectangle_start");
        assertScreen("LoginEmailFbActivity", "Sign in error");
        // A rejected password leaves no API key behind, whether null or empty.
        assertTrue(Constant.AccessApiKey == null || Constant.AccessApiKey.isEmpty());
    }

    @Test
    public void aRelaunchWithTheKeyKeptGoesStraightHome() {
        signIn("bob@example.com", "bob123");
        phone.relaunch();
        assertScreen("MainActivity", "Profile");
    }

    @Test
    public void aRevokedKeyLogsTheUserOutToTheStartScreen() throws Exception {
        signIn("bob@example.com", "bob123");
        // Signing the current key out directly on the server revokes it without the app knowing,
        // so the next authorised request, opening the profile editor, is denied.
        server("POST", "/api/user/signout?ApiKey=" + Constant.AccessApiKey);
        phone.tap("Notifications", null).tap("Profile", null).tap("Edit profile", null);
        assertScreen("EditProfileActivity", "Authorization has been denied for this request");
        phone.tap("button2");
        assertScreen("StartActivity", "Log in");
        assertTrue(phone.events().toString().contains("You have been logged out due to a change in password"));
        assertTrue(Dao.daoSession.getAppDao().loadAll().isEmpty());
    }

    @Test
    public void forgotPasswordSendsTheResetAndHelpOpensSupport() {
        phone.start().tap("login_rectangle_start").tap("forgot_password_container")
                .type("email_field_reset", "bob@example.com").tap("reset_password_button");
        assertScreen("ResetPasswordActivity", "A password reset link has been sent to bob@example.com.");
        phone.back().back().tap("mobiHelpLogin");
        assertScreen("SupportActivity", "Support");
    }

    @Test
    public void onlyThePreLoginScreensRunWithoutAKey() {
        phone.start().open("com.dalrivik.iflix.view.login.SelectAppActivity", "");
        assertScreen("SelectAppActivity", "Select Organisation");
        phone.open("com.dalrivik.iflix.ViewAllActivity", "");
        assertScreen("ViewAllActivity", "Authorization has been denied for this request");
    }

    @Test
    public void aLaterSyncAsksOnlyForRowsChangedSinceTheLastOne() {
        signIn("bob@example.com", "bob123");
        Dao.daoSession.getAppDao().deleteAll();
        // The App timestamp and a new one for Content are both set far ahead, so an incremental
        // request for rows changed after them returns no app.
        Dao.daoSession.getLatestModifiedUtcDao().insert(new LatestModifiedUtc(null, "Content", "2030-01-01T00:00:00.0000000Z"));
        for (LatestModifiedUtc l : Dao.daoSession.getLatestModifiedUtcDao().loadAll()) {
            if (l.getClassname().equals("App")) {
                l.setLatestModifiedUtc("2030-01-01T00:00:00.0000000Z");
                Dao.daoSession.getLatestModifiedUtcDao().update(l);
            }
        }
        // Both the stored first-run flag and its in-memory copy in Constant are cleared, so
        // UpdateTask does not treat this as the first sync.
        Constant.preference.setFirstRun(false);
        Constant.FirstRun = false;
        sync();
        assertTrue(Dao.daoSession.getAppDao().loadAll().isEmpty());
        // With every timestamp removed, the next sync asks for all rows again, and app 10130 comes
        // back with its name.
        Dao.daoSession.getLatestModifiedUtcDao().deleteAll();
        sync();
        App app = Dao.daoSession.getAppDao().load(10130L);
        assertEquals("Demo Academy", app.getName());
    }

    /**
     * Runs UpdateTask directly on the thread pool with the current activity, between fixed waits
     * of 1100 and 1500 ms; the checks after it rely on the task having finished within the second
     * wait.
     */
    private void sync() {
        phone.waitMs(1100);
        new UpdateTask(phone.current(), null).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        phone.waitMs(1500);
    }
}
