/*
 * Runs email-and-password sign-in in stages. signIn validates the fields and fetches, off the UI
 * thread, the apps linked to the email. onAppsForEmail stores them in the shared Constant maps and
 * either launches the chooser or starts the login task directly. email and password are kept in
 * fields because the chooser's answer arrives later in onActivityResult, which must start the same
 * login. togglePageLoggingInDisplay brackets the flow up to requestDownload, after which the
 * success callback opens the main screen only once an API key is set.
 */
package com.dalrivik.iflix.view.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.databinding.ActivityLoginemailfbBinding;
import com.dalrivik.iflix.view.MainActivity;
import com.dalrivik.iflix.webservice.EmailLoginTask;
import com.dalrivik.iflix.webservice.UpdateTask;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpCallback;
import com.dalrivik.shared.util.HttpRequest;
import com.freshdesk.mobihelp.Mobihelp;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-in with email and password. The apps the email belongs to are asked for first: with
 * several, SelectAppActivity lets the user pick one; with one, it is taken as it is. EmailLoginTask
 * then signs in for Constant.AppId and calls back requestDownload, which runs the first sync and
 * opens MainActivity.
 */
public class LoginEmailFbActivity extends NewTemplateActivity implements HttpCallback {
    /**
     * Matched in onActivityResult to tell the chooser's answer apart from other results.
     */
    private static final int REQUEST_SELECTAPP = 2002;

    private ActivityLoginemailfbBinding binding;
    private ProgressDialog loggingInDialog;
    /**
     * Held between the apps lookup and the chooser's result, since the login is started from
     * either onAppsForEmail or onActivityResult.
     */
    private String email;
    private String password;

    @Override
    protected void init(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loginemailfb);

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.loginRectangleStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        View.OnClickListener forgotPassword = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginEmailFbActivity.this, ResetPasswordActivity.class));
            }
        };
        binding.forgotPasswordContainer.setOnClickListener(forgotPassword);
        binding.forgotPasswordText.setOnClickListener(forgotPassword);
        binding.mobiHelpLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mobihelp.showSupport(LoginEmailFbActivity.this);
            }
        });
    }

    private void signIn() {
        // The email is trimmed but the password is not, so spaces in a password are kept as typed.
        email = binding.emailFieldLogin.getText().toString().trim();
        password = binding.passwordFieldLogin.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            GeneralUtil.toastShort("Please enter your email and password");
            return;
        }
        // Offline returns before the progress display starts, so the sign-in control stays
        // enabled.
        if (!GeneralUtil.isInternetConnected()) {
            return;
        }
        GeneralUtil.HideKeyboard(this);
        togglePageLoggingInDisplay(true);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // The email is URL-encoded so characters such as + survive in the query
                    // string. Any failure returns null, which makes the JSONArray constructor
                    // throw in onAppsForEmail and shows the could-not-reach toast.
                    return new HttpRequest().Get("https://service.example/api/user/appsforemail?email=" + URLEncoder.encode(email, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                // Runs on the UI thread, so onAppsForEmail may start activities and touch views.
                onAppsForEmail(response);
            }
        }.execute();
    }

    /**
     * Fills Constant.mapAppName and mapAppId, keyed "0" to n-1 as SelectAppActivity reads them.
     * An email with no app is still sent to the server, which answers it with the sign-in error.
     */
    private void onAppsForEmail(String response) {
        JSONArray apps;
        try {
            // A null or non-array response lands in the catch, which ends the progress display.
            apps = new JSONArray(response);
        } catch (Exception e) {
            togglePageLoggingInDisplay(false);
            GeneralUtil.toastShort("Could not reach the server, please try again");
            return;
        }
        // Fresh maps replace any from an earlier attempt, so entries from a previous email never
        // mix in.
        Constant.mapAppName = new HashMap<>();
        Constant.mapAppId = new HashMap<>();
        for (int i = 0; i < apps.length(); i++) {
            // For [{"Name":"A","Id":7},{"Name":"B","Id":9}] the maps become {"0":"A","1":"B"} and
            // {"0":"7","1":"9"}, and with two entries the chooser opens.
            JSONObject app = apps.optJSONObject(i);
            Constant.mapAppName.put(Integer.toString(i), app.optString("Name"));
            Constant.mapAppId.put(Integer.toString(i), Long.toString(app.optLong("Id")));
        }

        // The credentials travel with the chooser, and the progress display stays up until
        // onActivityResult.
        if (apps.length() > 1) {
            Intent intent = new Intent(this, SelectAppActivity.class);
            intent.putExtra("email", email);
            intent.putExtra("password", password);
            startActivityForResult(intent, REQUEST_SELECTAPP);
            return;
        }
        if (apps.length() == 1) {
            // With one app, its id becomes the current app and is saved in preferences. With zero
            // apps, Constant.AppId keeps whatever value it already held.
            Constant.AppId = Integer.parseInt(Constant.mapAppId.get("0"));
            Constant.preference.setAppID(Constant.AppId);
        }
        new EmailLoginTask(this, email, password).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectAppActivity has set Constant.AppId when it returns RESULT_OK.
        if (requestCode == REQUEST_SELECTAPP) {
            // Any other result, such as a back press from the chooser giving RESULT_CANCELED, ends
            // the attempt and re-enables sign-in.
            if (resultCode == RESULT_OK) {
                new EmailLoginTask(this, email, password).execute();
            } else {
                togglePageLoggingInDisplay(false);
            }
        }
    }

    /**
     * Shows that a sign-in is running, and keeps the sign-in control from starting another.
     */
    public void togglePageLoggingInDisplay(boolean loggingIn) {
        if (loggingIn) {
            // The dialog is created once and reused across attempts.
            if (loggingInDialog == null) {
                loggingInDialog = new ProgressDialog(this);
                loggingInDialog.setMessage("Signing in...");
                // Not cancelable, so it stays until togglePageLoggingInDisplay(false) is called.
                loggingInDialog.setCancelable(false);
            }
            loggingInDialog.show();
        } else if (loggingInDialog != null) {
            loggingInDialog.dismiss();
        }
        binding.loginRectangleStart.setEnabled(!loggingIn);
    }

    /**
     * Called by EmailLoginTask once signed in: the first sync, as SplashScreenActivity runs it,
     * then MainActivity.
     */
    public void requestDownload() {
        // The sign-in dialog goes before the sync starts. UpdateTask gets this activity as its
        // HttpCallback, so success or failure below report how the sync ended.
        togglePageLoggingInDisplay(false);
        // Run on the thread pool so it does not queue behind other AsyncTasks on the default
        // serial executor.
        new UpdateTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    @Override
    public void success(Object object) {
        // UpdateTask reports from its background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without an API key there is no screen change, and the user stays on this screen.
                if (Constant.AccessApiKey != null) {
                    startActivity(new Intent(LoginEmailFbActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void failure(String FailureMessage) {
        // A sync failure only shows a toast; this screen stays open and MainActivity is not
        // started.
        GeneralUtil.toastLong("Error! - Please restart application");
    }
}
