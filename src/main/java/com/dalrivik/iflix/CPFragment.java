package com.dalrivik.iflix;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of every fragment. It keeps the activity it is attached to as {@code context}, so
 * subclasses can use it from onCreate on.
 */
public class CPFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    // The support Fragment of this library version has no getContext of its own.
    public Context getContext() {
        // Null until onAttach. Since nothing clears it on detach, it keeps returning the old
        // activity.
        return context;
    }
}
