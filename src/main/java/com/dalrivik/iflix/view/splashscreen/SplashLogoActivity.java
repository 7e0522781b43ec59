/*
 * Shows the logo layout and, after one second, opens SplashScreenActivity if Constant.AccessApiKey
 * is set or StartActivity if it is not, then finishes. The delayed task is posted in onResume and
 * removed in onPause. Leaving the screen within the second cancels the navigation, and returning
 * restarts the full delay.
 */
package com.dalrivik.iflix.view.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;

/**
 * The SplashLogoActivity, which is the first activity started when the application is opened
 */
public class SplashLogoActivity extends Activity {
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_logo);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh Handler is created on each resume, so every visit schedules exactly one pending
        // task.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                //Check if previously logged in
                if (Constant.AccessApiKey != null) {
                    Constant.AppId = 10130;
                    startActivity(new Intent(SplashLogoActivity.this, SplashScreenActivity.class));
                } else {
                    startActivity(new Intent(SplashLogoActivity.this, StartActivity.class));
                }
                overridePendingTransition(R.anim.activityfadein, R.anim.splashfadeout);
                // Finishing removes the logo from the back stack, so back from the next screen
                // does not return here.
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }


}
