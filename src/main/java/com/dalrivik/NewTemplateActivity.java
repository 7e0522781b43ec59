/*
 * Base activity that the app's screens extend to share lifecycle handling. On create it sends a
 * task-root launch to AppRootActivity and queues any push alert carried in the intent. Users
 * without an API key are logged out unless the screen is one of five pre-login screens. It then
 * calls the subclass's init and wires the toolbar. Resume and new intents show queued alerts
 * through PushUtil, and an optional tracker is resumed, stopped and sent as the activity resumes,
 * pauses and is destroyed. Every start and finish is paired with a slide transition.
 */
package com.dalrivik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dalrivik.iflix.AppRootActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.shared.util.LogoutUtil;
import com.dalrivik.shared.util.PushUtil;
import com.dalrivik.shared.util.TimeUtil;

public abstract class NewTemplateActivity extends AppCompatActivity {
    /**
     * Optional: it stays null unless a subclass assigns it, and every lifecycle use checks for
     * null first.
     */
    protected TimeUtil tracker;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // When this screen is the first in its task, it closes itself and starts AppRootActivity.
        // Before that, any alert extras are moved into PushUtil's queue so they are not lost.
        if (isTaskRoot()) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("todo")
                    && extras.getString("todo").equals("alert")) {
                PushUtil.add(extras.getString("todo"), extras.getString("subject"), extras.getString("body"), Integer.parseInt(extras.getString("alertId")));
                intent.removeExtra("todo");
                intent.removeExtra("body");
                intent.removeExtra("subject");
            }
            finish();
            startActivity(new Intent(this,AppRootActivity.class));
        }

		super.onCreate(savedInstanceState);

        // if not logged in
        if (Constant.AccessApiKey == null && !getClass().getSimpleName().equals("StartActivity")
                && !getClass().getSimpleName().equals("LoginEmailFbActivity")
                && !getClass().getSimpleName().equals("ResetPasswordActivity")
                && !getClass().getSimpleName().equals("RegisterActivity")
                && !getClass().getSimpleName().equals("SelectAppActivity")) {
            // The exemption compares simple class names, so only screens whose class names match
            // one of these five strings are spared.
            LogoutUtil.logoutFromActivity(this, true);
        }

        // init runs before setupActionBar so any layout set in init is in place when
        // R.id.actionBar is looked up. With no such view the toolbar step is skipped.
        init(savedInstanceState);
        setupActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the foreground screen class. onPause clears it to null, so a non-null value
        // means one of these activities is currently resumed.
        Constant.lastActivity = getClass();

        // if not logged in
        if (Constant.AccessApiKey == null && !getClass().getSimpleName().equals("StartActivity")
                && !getClass().getSimpleName().equals("LoginEmailFbActivity")
                && !getClass().getSimpleName().equals("ResetPasswordActivity")
                && !getClass().getSimpleName().equals("RegisterActivity")
                && !getClass().getSimpleName().equals("SelectAppActivity")) {
            LogoutUtil.logoutFromActivity(this, true);
        }

        // Alerts queued while the screen was in the background are shown as soon as it returns.
        if (!PushUtil.alertQueue.isEmpty()) {
            PushUtil.generateAlert(this).show();
        }
        if (tracker != null) {
            tracker.resumeTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constant.lastActivity = null;
        if (tracker != null) {
            // Pausing only stops the timer; the tracked data is sent in onDestroy.
            tracker.stopTracking();
        }
    }

    @Override
    protected void onDestroy() {
        if (tracker != null) {
            tracker.stopTracking();
            tracker.sendTracking();
        }
        super.onDestroy();
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("todo")
                && extras.getString("todo").equals("alert")) {
            PushUtil.add(extras.getString("todo"), extras.getString("subject"), extras.getString("body"), Integer.parseInt(extras.getString("alertId")));
            intent.removeExtra("todo");
            intent.removeExtra("body");
            intent.removeExtra("subject");
        }
        // Shows queued alerts right away, including one just added from this intent.
        if (!PushUtil.alertQueue.isEmpty()) {
            PushUtil.generateAlert(this).show();
        }
	}
	
	/*
	 * Stubs for extension to implement
	 */
	
	// initialize the activity
	protected abstract void init(Bundle savedInstanceState);
	
    // sets up the toolbar as the action bar
    protected void setupActionBar() {
        Toolbar actionBar = (Toolbar) findViewById(R.id.actionBar);
        if(actionBar != null) {
            setSupportActionBar(actionBar);
            // Hides the default home icon and allows a custom view, so the toolbar's own title and
            // back views are what the user sees.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            setupBackButton();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu is enabled but empty unless a
        // subclass overrides this.
        return true;
    }

	// set up the back button
	private void setupBackButton() {
		Toolbar actionBar = (Toolbar)findViewById(R.id.actionBar);
        if(actionBar != null) {
        	// The tap target is the imageSlider view inside the toolbar, not the system home
        	// button.
        	actionBar.findViewById(R.id.imageSlider).setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			onActionBarBackPressed();
        		}
        	});
        }
	}

	// function to be called when the back key of the action bar is clicked
	protected void onActionBarBackPressed() {
		// Subclasses can override this to intercept the toolbar back tap. The default only closes
		// the screen, which also plays finish's slide-out animation.
		finish();
	}

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        Toolbar actionBar = (Toolbar) findViewById(R.id.actionBar);
        if (actionBar != null) {
            // Copies each title change into the toolbar's TvAppTitle text view, because the custom
            // toolbar shows its own title view.
            TextView tvTitle = (TextView) actionBar.findViewById(R.id.TvAppTitle);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }
    }

    @Override
	public void finish() {
		super.finish();
		// The transition must be set right after finish or startActivity to apply to that change.
		// Finishing uses the _right animation pair and every start uses the _left pair.
		overridePendingTransition(R.anim.view_transition_in_right, R.anim.view_transition_out_right);
	}

	//Animate when activity starts
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.view_transition_in_left, R.anim.view_transition_out_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.view_transition_in_left, R.anim.view_transition_out_left);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(R.anim.view_transition_in_left, R.anim.view_transition_out_left);	
	}
	
	@Override
	public void startActivity(Intent intent, Bundle options) {
		super.startActivity(intent, options);
		overridePendingTransition(R.anim.view_transition_in_left, R.anim.view_transition_out_left);
	}
}
