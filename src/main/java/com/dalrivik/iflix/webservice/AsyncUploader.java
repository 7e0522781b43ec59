/*
 * Broadcast receiver whose onReceive ignores every incoming intent, so receiving a broadcast has
 * no effect.
 */
package com.dalrivik.iflix.webservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AsyncUploader extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
