package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Phone;

/** Base of the job tests: the app on the phone stand-in, against the stand-in server reset to its seed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PhoneTest {
    protected Phone phone;

    @Before
    public void resetServer() throws Exception {
        // The server goes back to its seed before the app is built, so every test starts from the
        // same data whatever earlier tests changed.
        server("POST", "/stub/reset");
        phone = new Phone(System.out);
    }

    /** The screens close, so that none of them hears the next test's broadcasts. */
    @After
    public void closeScreens() {
        phone.quit();
    }

    /** A request to the stand-in server, as any client makes it; returns the body. */
    protected static String server(String method, String path) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://service.example" + path).openConnection();
        c.setRequestMethod(method);
        // POST and PUT go with an empty body: opening and closing the output stream makes the
        // connection send it.
        if (method.equals("POST") || method.equals("PUT")) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        // A status of 400 or more is read from the error stream, so a denial returns its message
        // instead of throwing; that stream can be null, giving "".
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts the app and signs in from the start screen as the user would. */
    protected Phone signIn(String email, String password) {
        phone.start().tap("login_rectangle_start")
                .type("email_field_login", email).type("password_field_login", password)
                .tap("login_rectangle_start");
        // The app choice shows only for some accounts; when it does, Demo Academy is picked so
        // every test lands on the same app.
        if (phone.current().getClass().getSimpleName().equals("SelectAppActivity")) phone.tap("Demo Academy", null);
        return phone;
    }

    protected void assertScreen(String activity, String... texts) {
        assertEquals(activity, phone.current().getClass().getSimpleName());
        for (String t : texts) assertTrue(t + " not in " + phone.screen(), phone.screen().contains(t));
    }
}
