/*
 * Edits the signed-in user's display name and profile picture, starting from the locally stored
 * Users row and refreshing it from the server. init registers a local USER_UPDATED receiver that
 * reloads the row and redraws, then starts a fetch that sends that broadcast when processUser
 * reports new data. Picking an image only previews it and sets profilePicChanged. Saving first
 * uploads the picked image on a second background thread, waits on a latch, then PUTs the name,
 * status and thumbnail URL. While a picked picture is unsaved, leaving asks for confirmation.
 * onDestroy unregisters the receiver.
 */
package com.dalrivik.iflix.view.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.dalrivik.shared.util.UriUtil;
import com.dalrivik.shared.view.CTextView;
import com.bravenix.dalrivik.AppDao;
import com.bravenix.dalrivik.Users;
import com.bravenix.dalrivik.UsersDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfileActivity extends NewTemplateActivity {
    /**
     * Gives the anonymous classes below a reference to the activity, because inside them plain
     * this means the inner object.
     */
    private Activity activity = this;

    private EditText editUsername;
    private Users myProfile;
    private DynamicDownloadUtil ddu;
    private ProgressDialog dialog;
    /**
     * Set to true, together with newProfilePic, in changeProfilePic; the save task reads both to
     * decide whether to upload first.
     */
    private boolean profilePicChanged = false;
    private Uri newProfilePic = null;
    private BroadcastReceiver mMessageReceiver;
    /**
     * Written on the upload thread and read on the save task's thread once the latch has been
     * released.
     */
    private volatile boolean picUploadFailed = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.profile_edit);
        setTitle("Edit My Profile");

        // Reloads from the database whenever a USER_UPDATED broadcast arrives, including the one
        // this screen sends after a fetch.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                myProfile = getMyProfileDB();
                setProfile();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("com.dalrivik.extras.USER_UPDATED"));

        // Null when no local row exists yet; in that case a progress dialog stays up until the
        // fetch below ends.
        myProfile = getMyProfileDB();

        editUsername = (EditText)findViewById(R.id.EditUsername);
        ddu = new DynamicDownloadUtil(this);
        tracker = new TimeUtil("Android_EditProfileController");
        tracker.startTracking();

        if (editUsername != null) {
            editUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only ENTER key events hide the keyboard; an IME action arrives with a null
                    // event, returns false and gets the default handling.
                    if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        handled = true;
                    }
                    return handled;
                }
            });
        }

        if (myProfile != null) {
            setProfile();
        } else {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        // The fetch runs whether or not a local row was found; both callbacks dismiss the dialog,
        // which is null when the profile loaded locally.
        ddu.fetchUsersVolley(Constant.APPUSERID).done(new DoneCallback<List<Users>>() {
            @Override
            public void onDone(List<Users> items) {
                List<Users> localUsersList =  Dao.daoSession.getUsersDao().queryBuilder().where(
                                UsersDao.Properties.Id.eq(Constant.APPUSERID)
                        ).list();
                // The broadcast is sent only when processUser returns true, and this screen's own
                // receiver then reloads the row and redraws.
                boolean newData = DynamicDownloadUtil.processUser(items, localUsersList);
                if (newData) {
                    Intent intent = new Intent("com.dalrivik.extras.USER_UPDATED");
                    LocalBroadcastManager.getInstance(activity).
                            sendBroadcast(intent);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        CTextView saveButton = (CTextView) findViewById(R.id.btnSaveName);
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { saveProfile(); }
            });
            // Swaps the button's colours on press and release, and returns false so the click
            // listener still receives the event and saves.
            saveButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((CTextView)v).setTextColor(ContextCompat.getColor(
                                    EditProfileActivity.this, R.color.brandColor1));
                            v.setBackground(ResourcesCompat.getDrawable(
                                    EditProfileActivity.this.getResources(),
                                    R.drawable.rectangle_white, null));
                            v.setHapticFeedbackEnabled(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            ((CTextView)v).setTextColor(ContextCompat.getColor(
                                    EditProfileActivity.this, R.color.white));
                            v.setBackground(ResourcesCompat.getDrawable(
                                    EditProfileActivity.this.getResources(),
                                    R.drawable.rectangle_theme, null));
                            break;
                    }
                    return false;
                }
            });
        }
        ImageView editProfilePic = (ImageView) findViewById(R.id.btnEditProfilePic);
        assert editProfilePic != null;
        editProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ImageUtil.requestImage(activity); }
        });
    }

    /**
     * Requires myProfile to be non-null, since it reads the name and thumbnail URL from it.
     */
    private void setProfile() {
        if (editUsername != null) { editUsername.setText(myProfile.getName()); }
        ImageView profilePic = (ImageView) findViewById(R.id.imgProfilePic);
        ImageUtil.setProfilePic(myProfile.getThumbnailUrl(), profilePic);
    }

    /**
     * Returns the first row whose id equals Constant.APPUSERID, or null when there is none; the
     * cast assumes list() returns an ArrayList.
     */
    private Users getMyProfileDB() {
        ArrayList<Users> localUserList = (ArrayList<Users>)
                Dao.daoSession.getUsersDao().queryBuilder().where(
                        UsersDao.Properties.Id.eq(Constant.APPUSERID)).build().list();
        return (!localUserList.isEmpty()) ? localUserList.get(0) : null;
    }

    private void saveProfile() {
        // Returns without any message when no connection is reported.
        if (!GeneralUtil.isInternetConnected()) { return; }
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("Saving...");
        pd.show();

        // Concatenating with "" turns the Editable into a String, which is captured as final for
        // the background task.
        final String name = "" + editUsername.getText();

        class SaveNameTask extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                // uploadImageAndSet blocks this background thread until the upload ends; a failed
                // upload returns null, which onPostExecute reports as a failed save.
                if (profilePicChanged) {
                    uploadImageAndSet(newProfilePic);
                    if (picUploadFailed) { return null; }
                }
                try {
                    JSONObject PutParams = new JSONObject();
                    PutParams.put("name", name);
                    // Status and thumbnailUrl come from myProfile, whose thumbnail URL the upload
                    // has just replaced when a new picture was picked.
                    PutParams.put("status", myProfile.getStatus());
                    PutParams.put("thumbnailUrl", myProfile.getThumbnailUrl());
                    HttpRequest req = new HttpRequest();
                    String url = "https://learning.example/api/user?apikey=" + Constant.AccessApiKey;
                    // Any exception while building or sending the request leaves response null.
                    response = req.Put(url, PutParams);
                } catch (Exception e) { e.printStackTrace(); }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                // There are three outcomes: null shows a failure toast and stays on the screen;
                // REQUEST_DENIED closes the screen without saving anything locally; any other
                // response saves the name locally, broadcasts and closes.
                if (result == null) {
                    GeneralUtil.toastLong("Save profile failed");
                } else if (result.equals(Constant.REQUEST_DENIED)) {
                    finish();
                } else {
                    myProfile.setName(name);
                    Constant.preference.setUserName(name);
                    // Updates the whole row, so the thumbnail URL set by the upload is saved along
                    // with the name.
                    Dao.daoSession.getUsersDao().update(myProfile);
                    GeneralUtil.toastShort("Profile saved");
                    Intent intent = new Intent("com.dalrivik.extras.USER_UPDATED");
                    LocalBroadcastManager.getInstance(activity).
                            sendBroadcast(intent);
                    finish();
                }
            }
        }
        new SaveNameTask().execute();
    }

    /**
     * Only previews the picked image and marks it as pending; the upload happens when Save is
     * pressed.
     */
    private void changeProfilePic(Intent data) {
        Uri imageUri = ImageUtil.getUriFromRequestImageResult(data);
        ImageView profilePic = (ImageView) findViewById(R.id.imgProfilePic);
        ImageUtil.setProfilePic(imageUri, profilePic);
        GeneralUtil.toastLong("Tap Save to upload profile image");
        newProfilePic = imageUri;
        profilePicChanged = true;
    }

    /**
     * Runs on the save task's background thread. The upload uses THREAD_POOL_EXECUTOR because a
     * plain execute() would queue behind the running SaveNameTask on the serial executor, and
     * latch.await() would then never return.
     */
    private void uploadImageAndSet(final Uri selectedImageURI) {
        final String realPath = UriUtil.getRealPathFromUri(activity, selectedImageURI);
        final CountDownLatch latch = new CountDownLatch(1);
        // Reset so that a failure from an earlier save attempt does not carry over.
        picUploadFailed = false;

        AsyncTask<Void, Void, Void> uploadImageTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                HttpRequest contact = new HttpRequest();
                // Builds the upload URL from the urlAppPart of the app row whose id equals
                // Constant.AppId.
                String UrlApppart = ((com.bravenix.dalrivik.App) Dao.daoSession.getAppDao()
                        .queryBuilder().where(AppDao.Properties.Id
                                .eq(Constant.AppId)).build().list().get(0)).getUrlAppPart();
                String url = "https://learning.example/" + UrlApppart +
                        "/account/thumbnailupload?apikey=" + Constant.AccessApiKey;
                String response = contact.PostImage(url, realPath);

                String s = null;
                try {
                    JSONArray arr = new JSONArray(response);
                    // The response must be a JSON array whose second element, at index 1, holds
                    // "path"; a parse error or a missing element sets picUploadFailed.
                    JSONObject obj = arr.getJSONObject(1);
                    s = obj.getString("path");
                    myProfile.setThumbnailUrl(s);
                } catch (Exception e) { e.printStackTrace(); picUploadFailed = true; }
                // Counted down after the try, so the waiting thread is released both on success
                // and when the response cannot be parsed.
                latch.countDown();
                return null;
            }
        };
        uploadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Block until the upload has set the new thumbnail URL
        try {
            // If the wait is interrupted, the save goes on with whatever picUploadFailed holds at
            // that point.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, and IMAGE_REQUEST is the only request code handled.
        if (resultCode == RESULT_CANCELED) { return; }
        switch (requestCode) {
            case ImageUtil.IMAGE_REQUEST:
                changeProfilePic(data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onActionBarBackPressed() {
        checkProfileDirty();
    }

    @Override
    public void onBackPressed() {
        checkProfileDirty();
    }

    /**
     * Only an unsaved picture triggers the prompt; an edited name that has not been saved is
     * discarded without asking.
     */
    private void checkProfileDirty() {
        if (profilePicChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your profile picture has not been saved. " +
                    "Leave this page?");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog, so the user stays on the page.
                        public void onClick(DialogInterface dialog, int id) { return; }
                    });
            builder.show();
        } else { finish(); }
    }
}
