/*
 * Shows the signed-in user's picture and name from the local database, then fetches that user from
 * the server and reconciles the local rows with the result. onCreate registers a local receiver
 * for the user-updated action, and onCreateView sends that broadcast whenever the reconcile
 * inserts, updates or deletes a row. The receiver then calls updateProfile to redraw from the
 * database, and onDestroy unregisters it. The listed menu rows open other screens, the support
 * screen or a sign-out prompt, and a touch listener tints a row while it is pressed.
 */
package com.dalrivik.iflix.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrivik.iflix.CPFragment;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.menu.ContactDalrivikActivity;
import com.dalrivik.iflix.view.menu.EditProfileActivity;
import com.dalrivik.iflix.view.menu.TermsPrivacyActivity;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.LogoutUtil;
import com.dalrivik.shared.view.CTextView;
import com.freshdesk.mobihelp.Mobihelp;
import com.bravenix.dalrivik.Users;
import com.bravenix.dalrivik.UsersDao;

import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;

public class ProfileFragment extends CPFragment implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Created and registered in onCreate and unregistered in onDestroy; it reacts only to the
	 * user-updated action.
	 */
	private BroadcastReceiver mMessageReceiver;
	/**
	 * Cached so that a later onCreateView returns the same view without inflating it again,
	 * re-adding listeners or starting another fetch.
	 */
	private View rootView;
	/**
	 * Stays null when a cached user row exists; both fetch callbacks dismiss it only if it was
	 * created and is showing.
	 */
	private ProgressDialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.dalrivik.extras.USER_UPDATED"))
					updateProfile();
			}
		};
		// Registered in onCreate, before onCreateView starts the fetch, so the broadcast sent when
		// the fetch finishes reaches updateProfile.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("com.dalrivik.extras.USER_UPDATED"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_profile_new, container, false);
			final ImageView pp = (ImageView) rootView.findViewById(R.id.profilePic);
			// unique() returns null when no local row has the app user's id, which happens before
			// the first fetch has stored one.
			Users me = Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(Constant.APPUSERID)).build().unique();
			if (me != null) {
				ImageUtil.setCircleNoBorder(me.getThumbnailUrl(), pp);
				((CTextView) rootView.findViewById(R.id.userName)).setText(me.getName());
			} else {
				dialog = new ProgressDialog(getActivity());
				dialog.setMessage("Loading...");
				dialog.show();
			}
			
			// Taken before the asynchronous call so the broadcast in onDone does not use
			// getActivity(), which returns null once the fragment is detached.
			final Context appContext = getActivity().getApplicationContext();
			DynamicDownloadUtil ddu = new DynamicDownloadUtil(getActivity());
			ddu.fetchUsersVolley(Constant.APPUSERID).done(new DoneCallback<List<Users>>() {

				@Override
				public void onDone(List<Users> result) {
					// Local rows for the same id are keyed by id so that each fetched user is
					// matched with one lookup.
					List<Users> ex = Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(Constant.APPUSERID)).list();
					LongSparseArray<Users> sparse = new LongSparseArray<Users>();
					boolean updated = false;
					for (Users u : ex) {
						sparse.put(u.getId(), u);
					}
					int i;
					// For example, with local user 5 and a fetched user 5 whose modified time
					// differs, the row is updated and 5 is removed from the map; if the server
					// returns an empty list, 5 stays in the map and is deleted below.
					for (i = 0; i < result.size(); i++) {
						Users fetch = result.get(i);
						Users fromDB = sparse.get(fetch.getId());
						if (fromDB == null) {
							Dao.daoSession.getUsersDao().insert(fetch);
							updated = true;
						} else {
							// A row whose modified time is unchanged is left as is and does not
							// count as an update.
							if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
								Dao.daoSession.getUsersDao().update(fetch);
								updated = true;
							}
							// Removing each matched id leaves only the local rows the server did
							// not return.
							sparse.remove(fetch.getId());
						}
					}

					// anything left in the local copy was not returned by the server
					for (i = 0; i < sparse.size(); i++) {
						Dao.daoSession.getUsersDao().delete(sparse.valueAt(i));
						updated = true;
					}
					// The broadcast is sent only when something changed, so an unchanged fetch
					// does not redraw the profile.
					if (updated) {
						Intent intent = new Intent("com.dalrivik.extras.USER_UPDATED");
						LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
					}
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			}).fail(new FailCallback<Exception>() {

				@Override
				public void onFail(Exception result) {
					// On failure the screen keeps whatever the cached row showed, and only the
					// loading dialog is closed.
					result.printStackTrace();
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			});

			// The same rows get both a click listener and a touch listener; onClick picks the
			// action by view id.
			rootView.findViewById(R.id.editProfile).setOnClickListener(this);
			rootView.findViewById(R.id.about).setOnClickListener(this);
			rootView.findViewById(R.id.notesCentre).setOnClickListener(this);
			rootView.findViewById(R.id.learningHistory).setOnClickListener(this);
			rootView.findViewById(R.id.faq).setOnClickListener(this);
			rootView.findViewById(R.id.terms).setOnClickListener(this);
			rootView.findViewById(R.id.signOut).setOnClickListener(this);

			rootView.findViewById(R.id.editProfile).setOnTouchListener(this);
			rootView.findViewById(R.id.learningHistory).setOnTouchListener(this);
			rootView.findViewById(R.id.notesCentre).setOnTouchListener(this);
			rootView.findViewById(R.id.about).setOnTouchListener(this);
			rootView.findViewById(R.id.terms).setOnTouchListener(this);
			rootView.findViewById(R.id.faq).setOnTouchListener(this);
			rootView.findViewById(R.id.signOut).setOnTouchListener(this);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the receiver stops calling updateProfile
		// after the fragment is destroyed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * Re-reads the app user's row and redraws the picture and name; if the row was deleted, the
	 * views keep their old values.
	 */
	private void updateProfile() {
		final ImageView pp = (ImageView) rootView.findViewById(R.id.profilePic);
		Users me = Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(Constant.APPUSERID)).build().unique();
		if (me != null) {
			ImageUtil.setProfilePic(me.getThumbnailUrl(), pp);
			((CTextView) rootView.findViewById(R.id.userName)).setText(me.getName());
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.editProfile:
				startActivity(new Intent(getActivity(), EditProfileActivity.class));
				break;

			case R.id.learningHistory:
				Intent intent = new Intent(getActivity(), LearningHistoryActivity.class);
				startActivity(intent);
				break;

			case R.id.notesCentre:
				Intent intent1 = new Intent(getActivity(), NotesCentreActivity.class);
				startActivity(intent1);
				break;

			case R.id.about:
				startActivity(new Intent(getActivity(), ContactDalrivikActivity.class));
				break;

			case R.id.faq:
				Mobihelp.showSupport(this.getActivity());
				break;

			case R.id.terms:
				startActivity(new Intent(getActivity(), TermsPrivacyActivity.class));
				break;

			case R.id.signOut:
				// Sign-out runs only from the positive button; the cancel button has no listener
				// and only closes the dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
				alert.setMessage("Do you want to sign out?");
				alert.setNegativeButton("Cancel", null);
				alert.setPositiveButton("Sign out", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						LogoutUtil.logoutFromActivity(getActivity(), false);
					}
				});
				alert.show();
				break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		// Press sets a semi-transparent black background, and release or cancel clears it.
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(Color.parseColor("#4D000000"));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundColor(Color.TRANSPARENT);
				break;
		}
		// Returning false leaves the event unconsumed, so the click listener still fires onClick
		// for the same tap.
		return false;
	}
}
