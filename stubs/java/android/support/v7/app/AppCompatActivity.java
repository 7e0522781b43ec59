// Stand-in for appcompat's AppCompatActivity (not served): a support FragmentActivity whose action
// bar is the platform's, or a Toolbar set in its place.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // Wraps anew on each call; appcompat returns one lasting instance.
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
