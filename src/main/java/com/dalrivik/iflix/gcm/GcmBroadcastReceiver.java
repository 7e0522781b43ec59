package com.dalrivik.iflix.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM push and hands it to GcmIntentService, holding a wake lock until the service
 * calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same intent goes on to the service, since GcmIntentService reads the message type
        // from the intent that was received here.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // setComponent makes the received intent explicit, aimed only at GcmIntentService in this
        // package. startWakefulService then starts the service while the wake lock is held.
        startWakefulService(context, intent.setComponent(comp));
    }
}
