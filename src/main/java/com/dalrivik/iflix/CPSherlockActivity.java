/*
 * Abstract base screen that logs the user out when no API key is set, turns push-alert intent
 * extras into alerts queued in PushUtil, and applies a custom action bar and slide transitions.
 * onCreate runs four steps in this order: the task-root redirect, the login check, the subclass's
 * init, then setupActionBar. Alerts arrive through onCreate or onNewIntent. They are shown
 * whenever PushUtil's queue is non-empty on resume or on a new intent.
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

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.shared.util.LogoutUtil;
import com.dalrivik.shared.util.PushUtil;
import com.dalrivik.shared.util.TimeUtil;

public abstract class CPSherlockActivity extends AppCompatActivity {

	/**
	 * Null unless a subclass assigns it; when set, it is stopped in onPause.
	 */
	protected TimeUtil tracker;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Opened as the task root (e.g. from a notification): queue any alert and restart from the root activity
		if (isTaskRoot()) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey("todo")) {
				if (extras.getString("todo").equals("alert")) {
					PushUtil.add(extras.getString("todo"), extras.getString("subject"), extras.getString("body"), Integer.parseInt(extras.getString("alertId")));

					intent.removeExtra("todo");
					intent.removeExtra("body");
					intent.removeExtra("subject");
				}
			}
			// This screen closes and AppRootActivity starts with the left slide from the
			// startActivity override; super.onCreate still runs afterwards.
			finish();
			startActivity(new Intent(this, AppRootActivity.class));
		}

		super.onCreate(savedInstanceState);
		// Any screen other than these five, matched by simple class name, is logged out when there
		// is no API key.
		if (Constant.AccessApiKey == null
				&& !getClass().getSimpleName().equals("StartActivity")
				&& !getClass().getSimpleName().equals("LoginEmailFbActivity")
				&& !getClass().getSimpleName().equals("ResetPasswordActivity")
				&& !getClass().getSimpleName().equals("RegisterActivity")
				&& !getClass().getSimpleName().equals("SelectAppActivity"))
		{
			LogoutUtil.logoutFromActivity(this, true);
		}

		// init runs before setupActionBar, so the custom view goes onto whatever action bar exists
		// once init returns.
		init(savedInstanceState);

		setupActionBar();
	}

		protected abstract void init(Bundle savedInstanceState);
	@Override
	protected void onResume() {
		super.onResume();
		Constant.lastActivity = getClass();
		// The check repeats on every resume, so a key cleared after creation is also caught.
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		// Handles alerts delivered to an already running instance and shows them at once instead
		// of waiting for onResume.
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

	protected void setupActionBar() {
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null){
			actionbar.setDisplayShowHomeEnabled(false);

			actionbar.setDisplayShowCustomEnabled(true);
			if (Build.VERSION.SDK_INT >= 19) {
				actionbar.setCustomView(R.layout.action_bar_lesson_433);
			} else {
				actionbar.setCustomView(R.layout.action_bar_lesson);
			}

			// Called only when an action bar exists, so the getSupportActionBar() lookup inside it
			// is non-null.
			setupBackButton();
		}
	}

	private void setupBackButton(){
		ImageView iv = (ImageView ) getSupportActionBar().getCustomView().findViewById(R.id.imageSlider);
		if (iv != null) {
			iv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					onActionBarBackPressed();
				}
			});
		}
	}

	/**
	 * Back image hook; subclasses can override it to do more than close the screen.
	 */
	protected void onActionBarBackPressed(){
		finish();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
	}

	/**
	 * Closing slides right while the start overrides slide left; overridePendingTransition must
	 * come right after finish or startActivity to apply.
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
