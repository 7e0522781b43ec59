/*
 * Builds the note-writing popup and saves notes to the server. writeNotes returns a click listener
 * that inflates the note layout into a title-less dialog. The dialog's save button passes the text
 * to save, which runs a background task that posts a discussion and then a text content entry
 * attached to it, and reports back through a promise. The dialog closes only when that promise
 * resolves, so a failed save leaves it open with the text still in place.
 */
package com.dalrivik.shared.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.daimajia.swipe.SwipeLayout;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONObject;

public class OnclickOptionUtil {

    /**
     * The returned listener builds a fresh dialog on every click, and id is sent as the course id
     * when the note is saved.
     */
    public static View.OnClickListener writeNotes(final Context ctx, final long id, final LayoutInflater inflater) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                final Dialog noteDialog = new Dialog(ctx);
                noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View noteLayout = inflater.inflate(R.layout.popup_write_notes_coba, null);

                noteLayout.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guarded so that a dialog which is no longer showing is not dismissed
                        // again.
                        if (noteDialog.isShowing()) {
                            noteDialog.dismiss();
                        }
                    }
                });

                List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder().where(DiscussionDao.Properties.DiscussionTopicId.eq(id)).orderAsc(DiscussionDao.Properties.CreatedUtc).list();
                List<Long> ids = new ArrayList<>();

                for(Discussion d : discussions){
                    ids.add(d.getId());
                }

                SwipeLayout swipe = (SwipeLayout) noteLayout.findViewById(R.id.swipeLayout);
                swipe.setShowMode(SwipeLayout.ShowMode.PullOut);

                noteLayout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String str = ((EditText) noteLayout.findViewById(R.id.notesContent)).getText().toString();
                        // The done callback runs only on success; a rejected promise leaves the
                        // dialog open so the user can retry.
                        save(str, id).done(new DoneCallback<Boolean>() {
                            @Override
                            public void onDone(Boolean aBoolean) {
                                if (noteDialog.isShowing()) {
                                    noteDialog.dismiss();
                                }
                            }
                        });

                    }
                });


                noteDialog.setContentView(noteLayout);
                // let the dialog take focus and show the soft keyboard
                noteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // A color of 0 is fully transparent, so the layout supplies the only visible
                // background.
                noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                noteDialog.show();

            }
        };

    }

    /**
     * Returns at once with a pending promise. After a toast either way, the promise resolves with
     * true once both posts succeed, or is rejected with a null exception on any failure.
     */
    private static Promise<Boolean, Exception, Void> save(final String string, final long id) {

        final Deferred<Boolean, Exception, Void> deferred = new DeferredObject<>();

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            public Boolean doInBackground(Void... voids) {

                    try{

                        String url = "https://learnhub.example/api/discussion?courseId="+id + "&ApiKey=" + Constant.AccessApiKey;
                        HttpRequest req = new HttpRequest();
                        // The discussion is created first because its returned Id is needed to
                        // attach the note content.
                        String response = req.Post(url, new JSONParamGen().GenDiscussion(id, 0, 0));

                        JSONObject o = new JSONObject(response);
                        long discussionId = o.getLong("Id");

                        url = "https://learnhub.example/api/content?&ApiKey=" + Constant.AccessApiKey;
                        // The new discussion id is passed in two argument positions of GenContent,
                        // and string is the note body, sent as text/plain.
                        String CResponse1 = req.Post(url, new JSONParamGen().GenContent(0, "text/plain", string, 0, 0, discussionId, discussionId));

                        // The responses reach the parsers only after both posts succeed, so a
                        // failure at any earlier step returns false without parsing either one.
                        new DiscussionParser().parse(o);
                        new ContentParser().parse(new JSONObject(CResponse1));

                    }catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }

                return true;
            }

            @Override
            public void onPostExecute(Boolean result) {

                // onPostExecute runs on the UI thread, so the toast and the promise callbacks,
                // including dismissing the dialog, happen there.
                if (result) {
                    GeneralUtil.toastShort("Note saved.");
                    deferred.resolve(true);
                } else {
                    GeneralUtil.toastShort("An error has occurred.");
                    deferred.reject(null);
                }
            }

        }.execute();

        return deferred.promise();
    }
}
