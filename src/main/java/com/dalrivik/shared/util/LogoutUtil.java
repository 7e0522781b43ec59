/*
 * Logs the user out by clearing session state and routing back to the root activity.
 * logoutFromActivity can first show a blocking notice, then restarts AppRootActivity with logout
 * extras. A static isRunning flag keeps it from starting a second logout while one is in progress.
 * logout runs the clean-up steps in a fixed order, beginning with the server sign-out, because
 * that step reads the API key that the later in-memory clear erases.
 */
package com.dalrivik.shared.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dalrivik.iflix.AppRootActivity;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;

import java.io.File;

public class LogoutUtil {

    /**
     * Set true by the first accepted logoutFromActivity call, and set false again by logoutToRoot,
     * clearInMemoryData or setNotRunning; while it is true, further calls do nothing.
     */
    private static Boolean isRunning = false;

    public static void setNotRunning () {
        isRunning = false;
    }

    // Performs the logout sequence.
    public static void logout() {
        log("Logging out...");

        // This must stay first: it captures Constant.AccessApiKey before clearInMemoryData sets it
        // to null.
        logoutFromServer();
        clearNotifications();
        unregisterGCM();
        clearInMemoryData();
        clearInStorageData();
    }

    public static void logoutFromActivity(final Activity activity, final Boolean isForced) {
        if (!isRunning) {
            isRunning = true;

            // A forced logout shows a non-cancelable notice on the UI thread and continues only
            // when OK is pressed. If posting the notice throws, the logout goes ahead without the
            // dialog.
            if (isForced) {
                try {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Logging Out")
                                    .setMessage("Authorization has been denied for this request")
                                    .setCancelable(false)
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                        @Override
                                        public void onCancel(DialogInterface dialogInterface) {
                                            logoutToRoot(activity, isForced);
                                        }
                                    })
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            logoutToRoot(activity, isForced);
                                        }
                                    })
                                    .show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    logoutToRoot(activity, isForced);
                }
            } else {
                logoutToRoot(activity, isForced);
            }

        }
    }

    // buka AppRootActivity
    private static void logoutToRoot(Activity activity, Boolean isForced) {
        try {
            Intent i = new Intent(activity, AppRootActivity.class);
            // CLEAR_TOP removes any activities above an existing AppRootActivity. The extras tell
            // it that this is a logout and whether it was forced.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("logout", true);
            i.putExtra("isForced", isForced);
            activity.startActivity(i);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reset even if starting the activity fails, so a later logout attempt is not ignored.
            isRunning = false;
        }
    }

    private static void clearInMemoryData() {

        // When a Facebook id is stored, the file in ImageDir named after it is deleted.
        if(Constant.preference.getFbUserID()!=null)
        {
            File mFile = new File(Constant.ImageDir ,Constant.preference.getFbUserID());
            mFile.delete();
        }

        // A fresh Preferences object replaces the old one. This step does not remove stored
        // values; it only resets the session fields below.
        Constant.preference = new Preferences( Constant.context );
        Constant.AppId = 0;
        Constant.APPUSERID = 0L;
        Constant.AccessApiKey =null;
        Constant.mApplicationCallbacks = null;
        isRunning = false;
        // Asks AnnotationUtil to call the methods marked with the OnLogoutAction annotation,
        // passing the application context.
        handleAnnotatedListeners();

    }

    private static void handleAnnotatedListeners () {
        AnnotationUtil.callMethodsWithAnnotation(AnnotationUtil.Logout.OnLogoutAction.class, Constant.context.getApplicationContext());
    }

    private static void clearInStorageData() {
        Dao.deleteAllTables();
    }

    private static void unregisterGCM() {
    }

    private static void logoutFromServer() {
        // Captured into a local so the background request still has the key after the session
        // fields are cleared.
        final String apikey = Constant.AccessApiKey;

        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {

                String url = "https://learnhub.example/api/user/signout?&apikey="+apikey;
                HttpRequest req = new HttpRequest();

                String result = null;
                try {
                    result = req.Post(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
    }

    private static void clearNotifications() {
        NotificationManager mNotificationManager =
                (NotificationManager) Constant.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notifications this app has shown, empties PushUtil's queue and restarts the
        // notification counter at 1.
        mNotificationManager.cancelAll();
        PushUtil.clearQueue();
        Constant.notificationNumber = 1;
    }

    private static void log(String message){
        Log.i("Logout", message);
    }

}
