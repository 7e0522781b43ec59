// Stand-in for the Freshdesk Mobihelp SDK (not served; a help-desk service, not rebuilt): opens a
// plain support screen.
package com.freshdesk.mobihelp;

import android.app.Activity;
import android.content.Intent;

public class Mobihelp {

    public static void showSupport(Activity activity) {
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }
}
