/*
 * Lets the user write a note for one course and saves it by first posting a new discussion, then
 * posting the note text as content attached to that discussion's id. init wires the cancel and
 * save buttons; cancel and the back key ask for confirmation before the draft is discarded. save
 * shows a non-cancelable progress dialog and runs both requests on an AsyncTask. On success the
 * parsers run on both responses, a "NotesUpdated" broadcast is sent and the screen closes; on
 * failure an error toast is shown and the draft stays open.
 */
package com.dalrivik.iflix.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.dalrivik.iflix.CPSherlockActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;

import org.json.JSONObject;

public class WriteNotesActivity extends CPSherlockActivity {

	private EditText editText;
	/**
	 * Set to -1 when the intent carries no courseId, and sent as is in both requests.
	 */
	private long courseId;
	private ProgressDialog pd;
	/**
	 * Elapsed-realtime time of the last accepted save click, used for the debounce.
	 */
	private long mLastClickTime = 0;
	/**
	 * Server id of the discussion created by the first request; the second request needs it to
	 * attach the content.
	 */
	private long id;
	/**
	 * Captured on the UI thread so the background task never reads the EditText.
	 */
	private String mData;

	@Override
	public void init(Bundle savedInstanceState) {

		setContentView(R.layout.activity_write_notes);
		editText = (EditText) this.findViewById(R.id.notesContent);
		courseId = this.getIntent().getLongExtra("courseId", -1);

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The cancel button always asks, even with an empty draft, unlike the back
					// key.
					showDialog().show();
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// mis-clicking prevention, using threshold of 1000 ms
					if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
						return;
					}
					// For example, accepted clicks at 5000 ms and then 5600 ms: the second is
					// ignored because 600 < 1000, while a click at 6100 ms is accepted.
					mLastClickTime = SystemClock.elapsedRealtime();

					save();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// An empty draft closes at once; any text triggers the discard confirmation.
		if (editText != null) {
			String text = editText.getText().toString();
			if (!text.isEmpty())
				showDialog().show();
			else
				finish();
		} else {
			finish();
		}
	}

	/**
	 * Returns the builder, so each caller must call show(); "Yes" finishes the activity and "No"
	 * just closes the dialog.
	 */
	private AlertDialog.Builder showDialog() {
		return new AlertDialog.Builder(WriteNotesActivity.this).setMessage("Are you sure you want to exit? The draft will be discarded.")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
	}

	private void save() {
		mData = editText.getText().toString();
		pd = new ProgressDialog(WriteNotesActivity.this);
		pd.setMessage("Saving...");
		// Non-cancelable so the dialog cannot be dismissed while the requests run; onPostExecute
		// dismisses it.
		pd.setCancelable(false);
		pd.show();
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			public Boolean doInBackground(Void... voids) {

				// Any exception from either request or from JSON parsing makes the task return
				// false, which shows the error toast and keeps the draft.
				try {
					// create the discussion first, then attach the note text to it as content
					String url = "https://learning.example/api/discussion?courseId=" + courseId + "&ApiKey=" + Constant.AccessApiKey;
					HttpRequest req = new HttpRequest();
					String response = req.Post(url, new JSONParamGen().GenDiscussion(courseId, 0, 0));
					JSONObject o = new JSONObject(response);
					// The content request depends on this id, so the discussion must be created
					// first.
					id = o.getLong("Id");

					url = "https://learning.example/api/content?&ApiKey=" + Constant.AccessApiKey;
					String CResponse1 = req.Post(url, new JSONParamGen().GenContent(0, "text/plain", mData, 0, 0, id, courseId));
					// The parsers run only after both requests have returned.
					new DiscussionParser().parse(o);
					new ContentParser().parse(new JSONObject(CResponse1));
				} catch (Exception e) {

					e.printStackTrace();
					return false;
				}
				return true;
			}

			@Override
			public void onPostExecute(Boolean result) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (result) {
					GeneralUtil.toastShort("Note saved.");
					// Sent only on success so that listeners for "NotesUpdated" hear about a note
					// that was actually saved.
					LocalBroadcastManager.getInstance(WriteNotesActivity.this).sendBroadcast(new Intent("NotesUpdated"));
					finish();
				} else {
					GeneralUtil.toastShort("An error has occurred.");
				}
			}
		}.execute();
	}
}
