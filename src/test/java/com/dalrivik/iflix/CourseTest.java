/*
 * Drives the course screens through the shared phone helper against the test server: enrolment and
 * leaving, dashboard lesson locks and completion, reading material with its PDF, and the mixed
 * content a course shows. It also calls the lesson unlock calculation and the package unzip
 * directly. send writes changes to the server the way another device would, and myCourse reads the
 * stored enrolment back, so a test can check both the screen and the stored state. find, row and
 * all walk the current screen's view tree to reach views the phone cannot tap by id.
 */
package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonInMyCourse;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.lesson.LessonHolder;
import com.dalrivik.iflix.webservice.FileDownloader;
import com.dalrivik.shared.util.GeneralUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A course not enrolled, its dashboard once enrolled, reading material, and the content they show. */
public class CourseTest extends PhoneTest {

    /**
     * Walks one course from its page before enrolment through sharing, enrolling, the dashboard's
     * lesson locks and opening lessons, then disenrolling back to the course page.
     */
    @Test
    public void anOnlineCourseIsSharedThenEnrolledInAndLeft() throws Exception {
        signIn("alice@example.com", "alice123").tap("Charts in Practice", null);
        assertScreen("OnlineCourseActivity", "Charts in Practice", "Watch the video, then try the chart builder.", "Enrol");
        assertNotNull(find("Pick the right chart"));
        assertNotNull(find("Team Workshop")); // more like this: shares the Communication tag
        // Share opens a dialog whose confirm button sends the course link. The link is then looked
        // for in the phone's recorded events.
        phone.tap("shareLL").tap("positive_button");
        assertTrue(phone.events().toString().contains("https://lms.example/demo-academy/student/course/11001"));

        // The same addListLL button enrols here and disenrols further down; its label follows the
        // enrolment state.
        phone.tap("addListLL");
        assertScreen("DashboardActivity", "Disenrol");
        assertTrue(phone.events().toString().contains("Successfully enrolled"));
        // the first lesson is open, the second waits for the first to be read, the third has no lock
        assertTrue(row("Pick the right chart").hasOnClickListeners());
        assertFalse(row("Label the axes").hasOnClickListeners());
        assertTrue(row("Share a chart").hasOnClickListeners());
        // The lesson screen is started for a result. Robolectric's shadow application holds that
        // intent, and position 0 is the first lesson.
        row("Pick the right chart").performClick();
        Intent lesson = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
        assertTrue(lesson.getComponent().getClassName().endsWith(".LessonInDashboardActivity"));
        assertEquals(0, lesson.getIntExtra("com.dalrivik.extras.POSITION", -1));
        // Tapping the locked second lesson leaves the dashboard showing.
        phone.tap("Label the axes", null);
        assertScreen("DashboardActivity");
        // a locked lesson before it: the third lesson is shown, as the second page
        phone.tap("Share a chart", null);
        assertScreen("LessonInDashboardActivity", "3", "Share a chart");
        phone.back();

        // Disenrolling keeps the enrolment on the server, since myCourse still finds it, but sets
        // its DisenrollUtc.
        phone.tap("addListLL");
        assertScreen("OnlineCourseActivity", "Enrol");
        assertFalse(myCourse(11001).isNull("DisenrollUtc"));
        // Back from the course page skips the dashboard and lands on the main screen.
        phone.back();
        assertScreen("MainActivity");
    }

    /**
     * Checks the lesson locks on a dashboard and how the course completes. The open rows are
     * clickable, the long-locked one is greyed and unclickable, and once every lesson is read the
     * button marks the course complete.
     */
    @Test
    public void theDashboardUnlocksEachLessonAfterThePreviousOneIsReadAndCompletesWhenAllAre() throws Exception {
        signIn("alice@example.com", "alice123").tap("Budget Basics", null);
        assertScreen("DashboardActivity", "Budget Basics", "Three short lessons on planning money for a team.", "Disenrol");
        // read 2024-05-02 09:00 UTC; the next lesson opened ten minutes later
        assertTrue(row("Income and costs").hasOnClickListeners());
        assertNotNull(find("Completed 05.00 PM, 02/05/2024"));
        assertTrue(row("Plan a budget").hasOnClickListeners());
        // "Plan a budget" locks the next one for 2,000,000,000 s after it was read: until 2087
        assertFalse(row("Review each month").hasOnClickListeners());
        // A locked row is greyed as well as unclickable.
        assertEquals(Color.parseColor("#999999"), find("Review each month").getCurrentTextColor());
        phone.tap("shareLL").tap("positive_button");
        assertTrue(phone.events().toString().contains("https://learnhub.example/demo-academy/student/course/11002"));

        // the last lesson read elsewhere: the dashboard offers to mark the course complete
        send("PUT", "/api/lessoninmycourse/11001-11006", new JSONObject().put("ReadUtc", "2024-06-01T09:00:00.0000000Z"));
        // The dashboard is reopened so that it picks up the read state that send just wrote to the
        // server.
        phone.back().tap("Budget Basics", null);
        assertScreen("DashboardActivity", "Mark as complete");
        // The first tap completes the course, which the server stores as ReadUtc on the enrolment.
        phone.tap("addListLL");
        assertScreen("DashboardActivity", "Completed");
        assertFalse(myCourse(11002).isNull("ReadUtc"));
        phone.tap("addListLL"); // a completed course: nothing more to do
        assertScreen("DashboardActivity", "Completed");
        // The extra tap on a completed course did not disenrol it.
        assertTrue(myCourse(11002).isNull("DisenrollUtc"));
    }

    /**
     * An enrolment deleted on the server sends the dashboard tap to the plain course page with
     * Enrol.
     */
    @Test
    public void aDashboardOfACourseLeftElsewhereGoesBackToTheCoursePage() throws Exception {
        signIn("alice@example.com", "alice123");
        send("DELETE", "/api/mycourse/11001", null);
        phone.tap("Budget Basics", null);
        assertScreen("OnlineCourseActivity", "Budget Basics", "Enrol");
    }

    /**
     * The PDF is saved under Constant.ImageDir and can be paged and opened full screen. The web
     * link and mail address start intents, sharing works, and the same button enrols and then
     * completes.
     */
    @Test
    public void readingMaterialShowsItsPdfAndLinksAndIsEnrolledThenCompleted() throws Exception {
        signIn("alice@example.com", "alice123").tap("Safety Handbook", null);
        assertScreen("ReadingMaterialActivity", "Safety Handbook", "Enrol");
        assertTrue(new File(Constant.ImageDir, "safety-handbook.pdf").exists());
        assertNotNull(find("Page 1 of 3"));
        phone.tap("pdf_nextpage");
        assertNotNull(find("Page 2 of 3"));
        // Full screen opens on the page already shown, page 2 of 3.
        phone.tap("pdf_fullscreen");
        assertScreen("MuPDFActivity", "PDF page 2 of 3");
        phone.back().tap("url_address");
        assertTrue(phone.events().toString().contains("android.intent.action.VIEW https://www.example.org/safety"));
        // The mail address starts a SEND_MULTIPLE intent rather than a VIEW.
        phone.tap("safety@example.com", null);
        assertTrue(phone.events().toString().contains("SEND_MULTIPLE"));
        phone.tap("shareLL").tap("positive_button");
        assertTrue(phone.events().toString().contains("https://lms.example/demo-academy/student/readingmaterial/103"));

        // Enrolling in reading material goes straight to Mark as complete, with no dashboard
        // between.
        phone.tap("addListLL");
        assertScreen("ReadingMaterialActivity", "Mark as complete");
        phone.tap("addListLL");
        assertScreen("ReadingMaterialActivity", "Completed");
        assertFalse(myCourse(103).isNull("ReadUtc"));

        // leaving and coming back opens the document at the page last shown
        phone.back().tap("Safety Handbook", null);
        assertNotNull(find("Page 2 of 3"));
    }

    /**
     * Course content holds two web views, images, an unzipped package whose thumbnail opens full
     * screen, and a video whose overlay opens a full-screen player.
     */
    @Test
    public void courseContentShowsEachKindAndOpensItFullScreen() throws Exception {
        signIn("alice@example.com", "alice123").tap("Charts in Practice", null);
        View root = phone.current().findViewById(R.id.courseContent);
        List<WebView> webViews = all(root, WebView.class);
        assertEquals(2, webViews.size());
        // The web views are filled with loadDataWithBaseURL, so the shadow's last call holds the
        // HTML built for each item.
        String youtube = shadowOf(webViews.get(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(youtube, youtube.contains("https://www.youtube.com/embed/aqz-KE-bpKQ?fs=0"));
        assertTrue(shadowOf(webViews.get(1)).getLastLoadDataWithBaseURL().data.contains("chart guide"));
        // Calls the web view client the way a link tap would. The expected outcome is a VIEW
        // intent to the outside browser, not navigation inside the view.
        shadowOf(webViews.get(1)).getWebViewClient().shouldOverrideUrlLoading(webViews.get(1), "https://www.example.org/chart-guide");
        phone.waitMs(100);
        assertTrue(phone.events().toString().contains("android.intent.action.VIEW https://www.example.org/chart-guide"));
        // the image and the unzipped package's thumbnail show
        ViewGroup content = (ViewGroup) root;
        // Only direct ImageView children of the content are checked, and each must have a drawable
        // set.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) assertNotNull(((ImageView) content.getChildAt(i)).getDrawable());
        }
        assertNotNull(((ImageView) content.findViewById(R.id.articulate_thumbnail)).getDrawable());

        phone.tap("articulate_thumbnail");
        assertScreen("FullScreenWebViewActivity");
        // The full-screen screen's first content child is a web view that loads the package's
        // start page from its unzipped folder.
        assertTrue(shadowOf((WebView) ((ViewGroup) phone.current().findViewById(android.R.id.content)).getChildAt(0))
                .getLastLoadedUrl().endsWith("chart-builder/story_html5.html"));
        phone.back();
        View video = all(root, com.dalrivik.shared.view.CVideoView.class).get(0);
        ((ViewGroup) video.getParent()).getChildAt(1).performClick(); // the play overlay
        // Waits for the full-screen video screen to start; its url extra names the file to play.
        phone.waitMs(500);
        assertScreen("FullScreenVideoActivity");
        assertEquals("https://media.example/files/charts-in-practice.mp4", phone.current().getIntent().getStringExtra("url"));
    }

    /**
     * Each lesson's unlock time depends on the lesson before it: that lesson's read time plus its
     * lock on the next one.
     */
    @Test
    public void aLessonUnlocksItsLockAfterThePreviousOneIsRead() {
        long read = 1714640400000L;
        ArrayList<LessonHolder> lessons = new ArrayList<>();
        lessons.add(holder(read, 600L));   // first: always open
        lessons.add(holder(0, -1L));       // 600 s after the first was read
        lessons.add(holder(0, 60L));       // the one before has no lock: open
        lessons.add(holder(read, 0L));     // the one before is unread: locked
        lessons.add(holder(0, null));      // no wait after a read with lock 0
        // In ms, 600 s is 600000, so the second lesson opens at read + 600000. Long.MAX_VALUE
        // marks a lesson that stays locked while the one before it is unread, and 0 marks one
        // already open.
        assertEquals(List.of(0L, read + 600000L, 0L, Long.MAX_VALUE, read), GeneralUtil.timeAtUnlockNew(lessons));
    }

    /**
     * Each package is written under a folder named after its zip without .zip. A single top folder
     * shared by all entries is dropped, and entries that climb out with .. are not written.
     */
    @Test
    public void aPackageIsUnzippedIntoItsFolderWithoutItsSharedParentAndNothingEscapesIt() throws Exception {
        File dir = new File(Constant.ImageDir);
        // Makes sure the image directory exists before the checks below resolve files under it.
        dir.mkdirs();
        File zip = zip("pkg-shared.zip", "course/story_html5.html", "course/story_content/thumbnail.jpg", "course/../../escaped.txt");
        new Unzipper(zip).run();
        assertTrue(new File(dir, "pkg-shared/story_html5.html").exists());
        assertTrue(new File(dir, "pkg-shared/story_content/thumbnail.jpg").exists());
        assertFalse(new File(dir, "escaped.txt").exists());
        // With course/ dropped, ../../escaped.txt from pkg-shared would reach the image
        // directory's parent; with it kept, it would reach the image directory itself. Both places
        // are checked.
        assertFalse(new File(dir.getParentFile(), "escaped.txt").exists());

        zip = zip("pkg-flat.zip", "quiz_html5.html", "quiz_content/thumbnail.jpg", "../flat-escaped.txt");
        new Unzipper(zip).run();
        assertTrue(new File(dir, "pkg-flat/quiz_content/thumbnail.jpg").exists());
        // ../flat-escaped.txt from pkg-flat would land directly in the image directory.
        assertFalse(new File(dir, "flat-escaped.txt").exists());
    }

    // ---- helpers

    /** FileDownloader's download and unzip of one file, run in place of its background thread. */
    static class Unzipper extends FileDownloader {
        Unzipper(File zip) {
            // The single source is a file URI to the local zip, which the downloader reads in
            // place of a remote file.
            super(null, null, new ArrayList<>(List.of(zip.toURI().toString())));
        }

        void run() {
            doInBackground();
        }
    }

    /**
     * Writes a zip in a fresh temp directory with one entry per path, each holding its own path as
     * UTF-8 bytes. Paths with .. are stored as given, because ZipEntry keeps names as passed.
     */
    private static File zip(String name, String... entries) throws Exception {
        File f = Files.createTempDirectory("zip").resolve(name).toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(e.getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    /**
     * Builds a lesson holder whose enrolment record was read at readUtc, or is unread when readUtc
     * is 0. Its lesson locks the next one for lockNextForSeconds, which may be null.
     */
    private static LessonHolder holder(long readUtc, Long lockNextForSeconds) {
        LessonInMyCourse limc = new LessonInMyCourse(1L, 1L, null, 1L, 1, 0, 0, null, null, null, readUtc == 0 ? null : new Date(readUtc), null, null, false);
        Lesson lesson = new Lesson();
        lesson.setName("Lesson");
        lesson.setLockNextForSeconds(lockNextForSeconds);
        return new LessonHolder(limc, lesson);
    }

    /** Alice's enrolment in a course, as the server holds it. */
    private JSONObject myCourse(long courseId) throws Exception {
        // Fetches every enrolment of the signed-in user and returns the first one for the course.
        // If there is none, the test fails.
        JSONArray all = new JSONArray(server("GET", "/api/mycourse?ApiKey=" + Constant.AccessApiKey));
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("CourseId") == courseId) return all.getJSONObject(i);
        }
        throw new AssertionError("no enrolment in " + courseId);
    }

    /** A write to the server as the signed-in user, as another of her devices would make it. */
    private static void send(String method, String path, JSONObject body) throws Exception {
        // The API key is appended as the query, so a path passed in must not carry a query of its
        // own.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://service.example" + path + "?ApiKey=" + Constant.AccessApiKey).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and waits for the server. A failing status makes
        // getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** The text view holding this text on the current screen, shown or scrolled away. */
    private TextView find(String text) {
        // Walks the whole window but returns only the first view, in tree order, that has isShown
        // true and whose full text equals the given text. It returns null when there is none.
        for (TextView tv : all(phone.current().getWindow().getDecorView(), TextView.class)) {
            if (tv.isShown() && tv.getText().toString().equals(text)) return tv;
        }
        return null;
    }

    /** A dashboard lesson row: the row that holds the lesson's name. */
    private View row(String lesson) {
        View v = find(lesson);
        while (((View) v.getParent()).getId() != R.id.listDashboard) v = (View) v.getParent();
        return v;
    }

    /**
     * Collects, depth first, every view of the given type under v, v included, each parent before
     * its children.
     */
    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }
}
