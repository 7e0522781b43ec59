/*
 * Abstract base screen with the same login check, push-alert queueing and slide transitions as
 * CPSherlockActivity, plus title syncing and tracker reporting. Unlike that class, onCreate sets
 * up the action bar before calling the subclass's init, and the back image always just finishes.
 * onTitleChanged copies each new title into the custom bar's TvAppTitle view. The TimeUtil
 * tracker, when a subclass sets one, is stopped on every pause and is stopped and then sent on
 * destroy.
 */
package com.dalrivik.iflix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.shared.util.LogoutUtil;
import com.dalrivik.shared.util.PushUtil;
import com.dalrivik.shared.util.TimeUtil;

public abstract class CPSherlockFragmentActivity extends AppCompatActivity {
	/**
	 * Null unless a subclass assigns it; every use below checks for null first.
	 */
	protected TimeUtil tracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Opened as the task root (e.g. from a notification): queue any alert and restart from the root activity
		if (isTaskRoot()) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey("todo")) {
				// Only an "alert" value is queued, with alertId parsed to an int; the consumed
				// keys are then removed from the intent.
				if (extras.getString("todo").equals("alert")) {
					PushUtil.add(extras.getString("todo"), extras.getString("subject"), extras.getString("body"), Integer.parseInt(extras.getString("alertId")));
					intent.removeExtra("todo");
					intent.removeExtra("body");
					intent.removeExtra("subject");
				}
			}
			// Closes this screen and starts AppRootActivity in its place; super.onCreate still
			// runs afterwards.
			finish();
			startActivity(new Intent(this, AppRootActivity.class));
		}

		super.onCreate(savedInstanceState);
		// Screens outside these five, matched by simple class name, are logged out when no API key
		// is set.
		if (Constant.AccessApiKey == null
				&& !getClass().getSimpleName().equals("StartActivity")
				&& !getClass().getSimpleName().equals("LoginEmailFbActivity")
				&& !getClass().getSimpleName().equals("ResetPasswordActivity")
				&& !getClass().getSimpleName().equals("RegisterActivity")
				&& !getClass().getSimpleName().equals("SelectAppActivity"))
		{
			LogoutUtil.logoutFromActivity(this, true);
		}
		// The action bar is set up first, so init can rely on the custom view, including its title
		// text view, being in place.
		setupActionBar();
		init(savedInstanceState);
	}

	protected abstract void init(Bundle savedInstanceState);

	@Override
	protected void onResume() {
		super.onResume();

		Constant.lastActivity = getClass();
		// Checked again on every resume, so a key cleared while this screen was in the background
		// triggers logout too.
		if (Constant.AccessApiKey == null
				&& !getClass().getSimpleName().equals("StartActivity")
				&& !getClass().getSimpleName().equals("LoginEmailFbActivity")
				&& !getClass().getSimpleName().equals("ResetPasswordActivity")
				&& !getClass().getSimpleName().equals("RegisterActivity")
				&& !getClass().getSimpleName().equals("SelectAppActivity"))
		{
			LogoutUtil.logoutFromActivity(this, true);
		}

		if(!PushUtil.alertQueue.isEmpty()){
			PushUtil.generateAlert(this).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(tracker != null) {
			tracker.stopTracking();
		}
	}

	@Override
	protected void onDestroy() {
		if(tracker != null) {
			// Tracking is stopped before it is sent, and both happen before super.onDestroy tears
			// the activity down.
			tracker.stopTracking();
			tracker.sendTracking();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		// Same handling for intents delivered to a running instance; the alert is shown at once
		// instead of waiting for onResume.
		if(extras != null && extras.containsKey("todo")) {
			if(extras.getString("todo").equals("alert")) {
				PushUtil.add(extras.getString("todo"), extras.getString("subject"),extras.getString("body"), Integer.parseInt(extras.getString("alertId")));

				intent.removeExtra("todo");
				intent.removeExtra("body");
				intent.removeExtra("subject");
			}
		}

		if(!PushUtil.alertQueue.isEmpty()){
			PushUtil.generateAlert(this).show();
		}
	}

		private void setupActionBar() {
			ActionBar actionbar = getSupportActionBar();
			if (actionbar != null) {
				actionbar.setDisplayShowHomeEnabled(false);
				actionbar.setDisplayShowCustomEnabled(true);
				// Unlike the non-fragment base, the up arrow and logo are also turned off.
				actionbar.setDisplayHomeAsUpEnabled(false);
				actionbar.setDisplayUseLogoEnabled(false);
				if (Build.VERSION.SDK_INT >= 19) {
					actionbar.setCustomView(R.layout.action_bar_lesson_433);
				} else {
					actionbar.setCustomView(R.layout.action_bar_lesson);
				}
				setupBackButton();
			}
		}

	private void setupBackButton(){
		ImageView iv = (ImageView ) getSupportActionBar().getCustomView().findViewById(R.id.imageSlider);
		if (iv != null) {
			iv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The back image always just finishes here; there is no overridable hook.
					finish();
				}
			});
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		ActionBar actionbar = getSupportActionBar();
		if(actionbar != null) {
			View v = actionbar.getCustomView();
			if(v != null) {
				// Each lookup can come back null (no bar, no custom view, no TvAppTitle), in which
				// case the title is not copied.
				TextView tvTitle = (TextView) v.findViewById(R.id.TvAppTitle);
				if (tvTitle != null) {
					tvTitle.setText(title);
				}
			}
		}
	}

	/**
	 * Closing slides right and each start override slides left; the transition call must follow
	 * finish or startActivity directly.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.view_transition_in_right, R.anim.view_transition_out_right);
	}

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

	/**
	 * Overloads with an options bundle exist only from API 16, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode,options);
		overridePendingTransition(R.anim.view_transition_in_left, R.anim.view_transition_out_left);
	}

	@SuppressLint("NewApi")
	public void startActivity (Intent intent,  Bundle options) {
		super.startActivity(intent, options);
		overridePendingTransition(R.anim.view_transition_in_left, R.anim.view_transition_out_left);
	}
}
