/*
 * Takes an email and posts it, off the UI thread, as a JSON body with an "Email" field, then shows
 * the reply in an alert. A non-cancelable progress dialog spans the request. getAnswer turns
 * whatever came back, including nothing, into the alert's text.
 */
package com.dalrivik.iflix.view.login;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;

import org.json.JSONObject;

/**
 * Sends a password reset request for the email entered and shows the server's answer. It is one
 * of the screens that run without a login.
 */
public class ResetPasswordActivity extends NewTemplateActivity {
    private EditText emailField;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);
        emailField = (EditText) findViewById(R.id.email_field_reset);

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.reset_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void resetPassword() {
        final String email = emailField.getText().toString().trim();
        // Blank input stops here with a toast. Offline stops before any dialog shows.
        if (email.isEmpty()) {
            GeneralUtil.toastShort("Please enter your email");
            return;
        }
        if (!GeneralUtil.isInternetConnected()) {
            return;
        }
        GeneralUtil.HideKeyboard(this);

        new AsyncTask<Void, Void, String>() {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(ResetPasswordActivity.this);
                dialog.setMessage("Sending...");
                // Not cancelable, so the user waits for onPostExecute to dismiss it.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("Email", email);
                    return new HttpRequest().Post("https://service.example/api/user/resetpassword", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // null stands for any failure, and getAnswer maps it to the retry message.
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                dialog.dismiss();
                GeneralUtil.showAlertDialog("Reset password", getAnswer(response), ResetPasswordActivity.this);
            }
        }.execute();
    }

    /**
     * The "Message" of a JSON answer, or the answer's text as it is.
     */
    private String getAnswer(String response) {
        // A null and an empty answer get the same retry text.
        if (response == null || response.isEmpty()) {
            return "The reset request could not be sent, please try again.";
        }
        try {
            // For {"Message":"Check your inbox"} the alert shows "Check your inbox". A JSON object
            // without "Message" falls back to the raw response. Plain text that is not JSON throws
            // and is returned unchanged from the catch.
            return new JSONObject(response).optString("Message", response);
        } catch (Exception e) {
            return response;
        }
    }
}
