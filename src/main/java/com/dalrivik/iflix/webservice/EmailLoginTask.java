/*
 * Signs a user in with email and password on a background thread and then reports the result on
 * the UI thread. doInBackground posts the credentials with the app id and device name, then stores
 * the returned user id and API key in both Constant's static fields and its preference store.
 * onPostExecute reads the returned id: a positive id shows a toast and asks the activity to start
 * its download, and anything else shows an error dialog and turns off the activity's logging-in
 * display.
 */
package com.dalrivik.iflix.webservice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.login.LoginEmailFbActivity;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginTask extends AsyncTask<String, String, Long> {

    /**
     * Stays 0 when the request or the parsing throws, and onPostExecute treats 0 as a failed
     * sign-in.
     */
    private long userid;
    private String email;
    private String password;
    private LoginEmailFbActivity activity;

    /**
     * The activity is held so onPostExecute can call back into it; the strings passed to execute
     * are ignored by doInBackground.
     */
    public EmailLoginTask(LoginEmailFbActivity activity, String email, String password) {
        this.email = email;
        this.password = password;
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(String... args) {
        try {
            JSONObject params = new JSONObject();
            HttpRequest request = new HttpRequest();

            params.put("AppId", Constant.AppId);
            params.put("DeviceName", Build.PRODUCT);
            params.put("Email", this.email);
            params.put("Password", this.password);

            // A failure here skips all the saving below, so userid keeps its default of 0.
            String response = request.Post("https://service.example/api/User/SignInWithEmail", params);
            JSONObject jObj = new JSONObject(response);
            // optLong yields 0 when "Id" is missing or not numeric, which also counts as a failed
            // sign-in.
            userid = jObj.optLong("Id");
            Constant.preference.setUserID(userid);
            Constant.APPUSERID = userid;
            // The preference is written only when no key is held in memory yet, but the in-memory
            // key is replaced by the response's key on every sign-in.
            if (Constant.AccessApiKey == null || Constant.AccessApiKey.equals(""))
                Constant.preference.setApplicationKey(jObj.optString("ApiKey"));
            Constant.AccessApiKey = jObj.optString("ApiKey");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userid;
    }

    @Override
    protected void onPostExecute(Long userid) {
        super.onPostExecute(userid);

        // Only a strictly positive id counts as signed in, so a negative id from the server also
        // leads to the error dialog.
        if (userid > 0) {
            GeneralUtil.toastLong("Logged in successfully. Please wait...");
            activity.requestDownload();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("You do not have a local account, or the combination email/password you entered is incorrect, please check and try again.")
                    .setTitle("Sign in error");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            // Turned off before the dialog is shown so the user can retry once they dismiss it.
            activity.togglePageLoggingInDisplay(false);

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
