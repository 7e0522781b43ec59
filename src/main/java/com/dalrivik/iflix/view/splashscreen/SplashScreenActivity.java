/*
 * Presents the introductory slides with coloured headlines and, for a user with an access key,
 * runs UpdateTask before opening MainActivity. onStart deletes near-empty cache files, attaches a
 * Slider to the slide frame and wires the back button to StartActivity. When Constant.AccessApiKey
 * is set, it then either starts the update (if online) or goes straight to MainActivity.
 * UpdateTask reports back through success and failure. success loads the first stored course into
 * CourseObj before MainActivity starts. Without a key, the screen stays until the user skips to
 * login or goes back.
 */
package com.dalrivik.iflix.view.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.CourseObj;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.MainActivity;
import com.dalrivik.iflix.view.login.LoginEmailFbActivity;
import com.dalrivik.iflix.webservice.UpdateTask;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpCallback;
import com.dalrivik.shared.util.LogoutUtil;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.MyCourse;

import java.io.File;
import java.util.ArrayList;

public class SplashScreenActivity extends Activity implements HttpCallback {
    public static final int REQUEST_EMAILOPTIONS = 2001;
    /**
     * Kept so onBackPressed can cancel an update that is still running.
     */
    private UpdateTask updater;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A newly constructed Configuration is applied to the base context's resources before the
        // layout is inflated, so inflation uses that configuration.
        Configuration config = new Configuration();
        getBaseContext()
                .getResources()
                .updateConfiguration(
                        config,
                        getBaseContext().getResources().getDisplayMetrics()
                );
        setContentView(R.layout.activity_splashscreen);
        // Skip opens login and finishes this screen, so back does not return to the slides.
        View.OnClickListener mTrackLoginListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashScreenActivity.this, LoginEmailFbActivity.class));
                finish();
            }
        };
        findViewById(R.id.dalrivik_skip_to_login).setOnClickListener(mTrackLoginListener);


        //set colored texts

        String text = "<font color=#333333>Learning shouldn't <br/>be </font><font color=#ED1C24><b>boring</b></font>";

        TextView tvBoring = (TextView) findViewById(R.id.text_boring);
        // Html.fromHtml turns the font tags into coloured spans and the br tag into a line break.
        tvBoring.setText(Html.fromHtml(text));

        TextView tvAccessible = (TextView) findViewById(R.id.text_accessible);
        Spannable wordtoSpanAccessible = new SpannableString("" + tvAccessible.getText());
        setupSpan(wordtoSpanAccessible, R.color.White, 0, 19);
        setupSpan(wordtoSpanAccessible, R.color.brandColor1, 20, 30);
        // The visible text is set from this HTML string: a lead-in line, the keyword in bold with
        // a different colour, then a period.
        tvAccessible.setText(Html.fromHtml("<font color=#333333>Learning should be <br/></font><font color=#ED1C24><b>accessible</b></font><font color=#333333>.</font>"));

        TextView tvEnriching = (TextView) findViewById(R.id.text_enriching);
        Spannable wordtoSpanEnriching = new SpannableString("" + tvEnriching.getText());
        setupSpan(wordtoSpanEnriching, R.color.White, 0, 19);
        setupSpan(wordtoSpanEnriching, R.color.brandColor1, 20, 29);
        tvEnriching.setText(Html.fromHtml("<font color=#333333>Learning should be <br/></font><font color=#ED1C24><b>enriching</b></font><font color=#333333>.</font>"));
    }

    @Override
    protected void onStart() {
        super.onStart();


        //delete empty files
        File[] mFiles = this.getCacheDir().listFiles();

        // Deletes every cache file of 0 or 1 bytes; this runs on each onStart on the main thread.
        for (File single : mFiles)
            if (single.length() <= 1)
                single.delete();


        // A new Slider is built on each onStart and replaces the frame's touch listener, so its
        // position counter starts again at 0.
        new Slider(this).setScroller(findViewById(R.id.sliderFrame));

        findViewById(R.id.backButton).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent loginPage = new Intent(SplashScreenActivity.this, StartActivity.class);
                        startActivity(loginPage);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.view_transition_out_left);
                        finish();
                    }
                }
        );


        // AppType 1 forces AppId to 1, before any update or main screen starts.
        if (Constant.AppType == 1)
            Constant.AppId = 1;

        LogoutUtil.setNotRunning();

        // With no access key, nothing is started here, and the user leaves through skip or back.
        if (Constant.AccessApiKey != null) {
            if (GeneralUtil.isInternetConnected()) {
                requestDownload();
            } else {
                startMainActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startMainActivity() {
        // The course is loaded first, so CourseObj is filled before MainActivity starts.
        loadCourse();

        Intent intent = new Intent(this, MainActivity.class);
        // Forwards the "notification" flag from the intent that opened this screen, defaulting to
        // false when it is absent.
        intent.putExtra("notification", getIntent().getBooleanExtra("notification", false));
        startActivity(intent);
        finish();
    }

    private void requestDownload() {
        updater = new UpdateTask(this, this);
        // THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing it behind other
        // AsyncTasks on the default serial executor.
        updater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // A running update is cancelled with interruption allowed, so its result does not open
        // MainActivity after the user has left.
        if (updater != null && updater.getStatus() == AsyncTask.Status.RUNNING) {
            updater.cancel(true);
        }

        finish();
    }

    @Override
    public void success(Object object) {
        // MainActivity opens only if the key is still set when the update finishes; otherwise the
        // screen stays.
        if (Constant.AccessApiKey != null) {
            startMainActivity();
        }
    }

    @Override
    public void failure(String FailureMessage) {
        // Failure only shows a toast; the screen stays and no retry is made.
        GeneralUtil.toastLong("Error! - Please restart application");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * loads the current selected course into the CourseObj
     */
    private void loadCourse() {
        // Treats the first MyCourse row in loadAll order as the selected one. With no rows, or no
        // Course whose id equals its courseId, CourseObj is left unchanged. CourseObj.set receives
        // the Course id first, then the MyCourse row id.
        ArrayList<MyCourse> mMyCourses = (ArrayList<MyCourse>) Dao.daoSession.getMyCourseDao().loadAll();
        if (mMyCourses.size() > 0) {
            long id = mMyCourses.get(0).getId();
            long cid = mMyCourses.get(0).getCourseId();

            ArrayList<Course> mCourses = (ArrayList<Course>) Dao.daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Id.eq(cid)).list();

            if (mCourses.size() > 0) {
                Course c = mCourses.get(0);
                CourseObj.set(c.getId(), id, c.getName(), c.getDescription());
            }
        }
    }

    /**
     * Attaches the resolved colour value over [start, end); SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge outside the span.
     */
    private void setupSpan(Spannable toSet, int color, int start, int end) {
        toSet.setSpan(ContextCompat.getColor(this, color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
