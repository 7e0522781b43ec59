package com.dalrivik.iflix.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalrivik.iflix.AppRootActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.MainActivity;
import com.dalrivik.shared.util.HttpRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

/**
 * Handles incoming GCM messages.
 */
public class GcmIntentService extends IntentService {
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extras bundle is read before the type check because an empty bundle skips all
        // handling but still releases the wake lock below.
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; message types that are
             * not recognized are ignored.
             * */
            String TAG = "GcmIntentService";
            // All three recognized types go through the same "ui" dispatch, so a send-error or
            // deleted notice is handled only if it carries a "dalrivik" JSON field.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification(extras);
                Log.i(TAG, "Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification(extras);
                Log.i(TAG, "Deleted messages on server: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);
                Log.i(TAG, "Received: " + extras.toString());
            }

        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Handles the message according to its "ui" field: shows a notification,
     * acknowledges it to the server or updates the badge count.
     */
    private void sendNotification(Bundle extras) {
        String body = extras.getString("body");
        String subject = extras.getString("subject");
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent;
        // A non-null last activity means the app UI is alive, so the tap opens MainActivity
        // directly; otherwise it starts from the root activity.
        if (Constant.lastActivity != null) { //Activity is running
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, AppRootActivity.class);
        }
        // NEW_TASK is required because the activity is started from a service context, and
        // SINGLE_TOP reuses a top instance instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        try {
            // A missing "dalrivik" extra or "ui" key throws inside this try, so the message is
            // dropped and only the stack trace is printed.
            String todo = new JSONObject(extras.getString("dalrivik")).getString("ui");
            if (!todo.isEmpty()) {
                if (todo.equals("alert")) {
                    intent.putExtra("todo", todo);
                    intent.putExtra("subject", subject);
                    intent.putExtra("body", body);
                    // The alert id is the current notification number, so it matches the id this
                    // same message's notification is posted under below.
                    intent.putExtra("alertId", Integer.toString(Constant.notificationNumber));
                } else if (todo.equals("none")) {
                    // Acknowledges receipt to the server off the main thread; the response text is
                    // discarded and no notification is shown.
                    new AsyncTask<String, String, String>() {

                        @Override
                        public String doInBackground(String... params) {
                            String url = "https://learning-portal.example/api/pushnotification/received?ApiKey=" + Constant.AccessApiKey;
                            String text = "";
                            try {
                                HttpRequest req = new HttpRequest();
                                text = req.Post(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return text;
                        }
                    }.execute();

                    return;
                } else if (todo.equals("badgecount")) {
                    // A missing or non-numeric "badge" extra throws here and is swallowed by the
                    // catch below, leaving the stored badge unchanged.
                    int badge = Integer.valueOf(extras.getString("badge"));

                    Constant.preference.setBadge(badge);

                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                    // Receivers listening for "BadgeCountAdded" in this process reread the badge
                    // that was just stored.
                    localBroadcastManager.sendBroadcast(new Intent("BadgeCountAdded"));

                    return;
                } else if (todo.equals("notification")) {
                    intent.putExtra("notification", true);
                }
                if (todo.equals("alert") || todo.equals("notification")) {
                    // Using the notification number as request code keeps each PendingIntent
                    // distinct; with one shared code, FLAG_UPDATE_CURRENT would overwrite earlier
                    // notifications' extras.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, Constant.notificationNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setContentTitle(subject)
                                    .setSmallIcon(R.drawable.ic_launcher_iflix)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                                    .setWhen(System.currentTimeMillis())
                                    .setTicker(body)
                                    .setAutoCancel(true)
                                    .setContentText(body);
                    mBuilder.setContentIntent(contentIntent);
                    mNotificationManager.notify(Constant.notificationNumber, mBuilder.build());
                    // Incrementing after notify gives each message its own id, so new
                    // notifications add to the shade rather than replace the previous one.
                    Constant.notificationNumber++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
