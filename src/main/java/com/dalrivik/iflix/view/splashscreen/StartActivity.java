/*
 * Entry screen for users without an access key: a login button opens LoginEmailFbActivity, and an
 * info triangle opens SplashScreenActivity. init, an override from CPSherlockActivity, inflates
 * the layout and wires the triangle's click. onStart adds the login button's pressed-state styling
 * and click, and tints the triangle. loadCourse and startMainActivity repeat
 * SplashScreenActivity's course loading without forwarding the notification flag. The HttpCallback
 * methods are empty.
 */
package com.dalrivik.iflix.view.splashscreen;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivik.iflix.CPSherlockActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.CourseObj;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.MainActivity;
import com.dalrivik.iflix.view.login.LoginEmailFbActivity;
import com.dalrivik.shared.util.HttpCallback;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.MyCourse;

import java.util.ArrayList;

public class StartActivity extends CPSherlockActivity implements HttpCallback {

    @Override
    protected void init(Bundle onCreateBundle) {

        // Applies a newly constructed Configuration to the base resources before inflating, as
        // SplashScreenActivity does.
        Configuration config = new Configuration();
        getBaseContext()
                .getResources()
                .updateConfiguration(
                        config,
                        getBaseContext().getResources().getDisplayMetrics()
                );

        setContentView(R.layout.activity_start);

        // The intent is built once and captured by the listener; finishing afterwards removes this
        // screen from the back stack.
        final Intent intent = new Intent(this, SplashScreenActivity.class);
        ImageView iv = (ImageView) findViewById(R.id.info_triangle);

        // Null checks let a layout without the view skip the wiring instead of crashing.
        if (iv != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The touch listener casts this view to LinearLayout and its first child to TextView, so
        // the layout must keep that structure.
        LinearLayout tvLogin = (LinearLayout) findViewById(R.id.login_rectangle_start);
        final Intent Login = new Intent(StartActivity.this, LoginEmailFbActivity.class);

        if (tvLogin != null) {
            //颜色
            tvLogin.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Press switches to brand-coloured text on a white background. Release or
                    // cancel restores white text on the theme background, so a drag off the button
                    // does not leave it looking pressed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        TextView view = (TextView) ((LinearLayout) v).getChildAt(0);
                        view.setTextColor(ContextCompat.getColor(StartActivity.this, R.color.brandColor1));
                        v.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_white, null));
                        v.setHapticFeedbackEnabled(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        TextView view = (TextView) ((LinearLayout) v).getChildAt(0);
                        view.setTextColor(ContextCompat.getColor(StartActivity.this, R.color.white));
                        v.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_theme, null));
                    }
                    // Returning false leaves the event unconsumed, so the view's own handling
                    // still runs and the click listener fires on release.
                    return false;
                }
            });
            //点击事件
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This activity is not finished here, so back from login returns to this
                    // screen.
                    startActivity(Login);
                }
            });
        }

        ImageView info_triangle = (ImageView) findViewById(R.id.info_triangle);
        if (info_triangle != null) {
            // SRC_ATOP tints only the image's opaque pixels and keeps its transparent areas.
            info_triangle.setColorFilter(Color.parseColor("#BD161C"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No request code is handled; every result falls through to default.
        switch (requestCode) {
            default:
                break;
        }
    }

    private void startMainActivity() {
        loadCourse();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * loads the current selected course into the CourseObj
     */
    private void loadCourse() {
        // Takes the first MyCourse row as the selected course and looks up the Course whose id
        // matches its courseId. If either lookup is empty, CourseObj stays unchanged.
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

    @Override
    public void success(Object object) {
    }

    @Override
    public void failure(String FailureMessage) {
    }
}
