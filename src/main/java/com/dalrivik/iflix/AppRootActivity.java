/*
 * Entry activity that routes the app. It queues push alerts found in intent extras and reads the
 * deep-link type and id from the intent's data URI into Constant. On each resume it opens
 * MainActivity when an API key is stored, or StartActivity otherwise, passing the notification
 * flag along. When reached again through onNewIntent, it logs out with a toast if the logout extra
 * is set, or else repeats the alert and deep-link handling.
 */
package com.dalrivik.iflix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.MainActivity;
import com.dalrivik.iflix.view.splashscreen.StartActivity;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.LogoutUtil;
import com.dalrivik.shared.util.PushUtil;

public class AppRootActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("todo")
                && extras.getString("todo").equals("alert")) {
            PushUtil.add(extras.getString("todo"), extras.getString("subject"), extras.getString("body"), Integer.parseInt(extras.getString("alertId")));
            intent.removeExtra("todo");
            intent.removeExtra("body");
            intent.removeExtra("subject");
        }
        if (data != null) {
            // Splits the whole URI on '/'. For a path whose last segments are course then 42,
            // deeplink_type becomes course and deeplink_id becomes 42. Empty pieces, the host and
            // student are skipped, the scheme piece matches neither branch, and a later match
            // overwrites an earlier one.
            String[] arr = data.toString().split("/");
            for (String s : arr) {
                if (!s.isEmpty() && !s.equals("learnhub.example") && !s.equals("student")) {
                    if (s.equals("readingmaterial") || s.equals("classroom") || s.equals("course")) {
                        Constant.deeplink_type = s;
                    } else if (s.matches("[-+]?\\d*\\.?\\d+")) {
                        Constant.deeplink_id = Long.valueOf(s);
                    }
                }
            }
        }
        // A launcher MAIN start into a task that already has other activities closes this one and
        // opens MainActivity directly.
        if (!isTaskRoot()) {
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("notification", intent.getBooleanExtra("notification", false));
                startActivity(intent1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so coming back to this activity routes
        // the user again. A non-null API key loaded in App means logged in.
        if (Constant.AccessApiKey != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("notification", getIntent().getBooleanExtra("notification", false));
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, StartActivity.class);
            intent.putExtra("notification", getIntent().getBooleanExtra("notification", false));
            startActivity(intent);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Logout is requested by an intent carrying the logout extra, and isForced picks the
        // message shown after LogoutUtil.logout.
        if(intent.getBooleanExtra("logout", false) == true) {
            LogoutUtil.logout();

            if(intent.getBooleanExtra("isForced", false)) {
                GeneralUtil.toastLong("You have been logged out due to a change in password. Please contact the admin if you do not initiate the change.");
            } else {
                //Toast
                GeneralUtil.toastLong("You have successfully logged out");
            }

        } else {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("todo")
                    && extras.getString("todo").equals("alert")) {
                PushUtil.add(extras.getString("todo"), extras.getString("subject"), extras.getString("body"), Integer.parseInt(extras.getString("alertId")));
                intent.removeExtra("todo");
                intent.removeExtra("body");
                intent.removeExtra("subject");
            }
            Uri data = intent.getData();
            if (data != null) {
                String[] arr = data.toString().split("/");
                for (String s : arr) {
                    // Same segment filtering as in onCreate, so a deep link delivered to the
                    // running activity updates the same Constant fields.
                    if (!s.isEmpty() && !s.equals("learnhub.example") && !s.equals("student")) {
                        if (s.equals("readingmaterial") || s.equals("classroom") || s.equals("course")) {
                            Constant.deeplink_type = s;
                        } else if (s.matches("[-+]?\\d*\\.?\\d+")) {
                            Constant.deeplink_id = Long.valueOf(s);
                        }
                    }
                }
            }
        }
    }
}
