/*
 * Lets the user type a reply to a discussion post and send it to the server in two posts from a
 * background task. The first post creates the discussion record, and the Id in its answer links
 * the text content sent in the second post. init reads the post and course ids from the intent and
 * wires the back and post buttons. uploadData checks the connection and the text, then runs the
 * task on the thread pool executor. Both server answers are handed to the local parsers before the
 * screen closes; a failed post leaves the screen open with a toast.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import org.json.JSONObject;

/**
 * Writes a comment on one discussion post (QUESTION_ID carries the post's id) and posts it the way
 * DiscussionNotificationActivity posts its comments, then returns RESULT_OK.
 */
public class DiscussionPostAnswerActivity extends NewTemplateActivity {
    private long discussionId, courseId;
    private EditText editTextDiscussion;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discussion_post_answer);
        // A missing extra gives -1, which is passed on unchanged. For courseId, the MyCourse
        // lookup then decides whether anything is sent.
        discussionId = getIntent().getLongExtra("com.dalrivik.extras.QUESTION_ID", -1);
        courseId = getIntent().getLongExtra("com.dalrivik.extras.COURSE_ID", -1);
        editTextDiscussion = (EditText) findViewById(R.id.editTextDiscussion);

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.post_answer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });
    }

    /**
     * Posts only when online and the text is not blank, and the server is asked only when a
     * MyCourse row exists for the course, as in DiscussionNotificationActivity.
     */
    private void uploadData() {
        // When offline, or when the text is only whitespace, nothing is posted and the progress
        // dialog never shows.
        if (GeneralUtil.isInternetConnected()) {
            // The text is read on the UI thread and captured as final so the background task can
            // use it. It is sent untrimmed, so leading and trailing spaces reach the server.
            final String data = editTextDiscussion.getText().toString();
            if (!data.trim().isEmpty()) {
                new AsyncTask<Void, Void, Boolean>() {
                    ProgressDialog dialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The shared flag is raised as soon as the task starts, whatever the
                        // outcome of the posts.
                        Constant.updateLessons = true;
                        dialog = new ProgressDialog(DiscussionPostAnswerActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setMessage("Posting Answer...");
                        // Outside touches cannot close the dialog; onPostExecute dismisses it when
                        // the task ends.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        HttpRequest request = new HttpRequest();
                        try {
                            // unique() gives null when no row matches. If more than one row
                            // matched, it would throw, and the catch turns that into false.
                            MyCourse mc = Dao.daoSession.getMyCourseDao().queryBuilder()
                                    .where(MyCourseDao.Properties.CourseId.eq(courseId))
                                    .unique();
                            if (mc != null) {
                                String url = "https://lms.example/api/discussion" + "?courseId=" + courseId +
                                        "&ApiKey=" + Constant.AccessApiKey;
                                String response = request.Post(url, new JSONParamGen().GenDiscussion(
                                        discussionId, 0, 5
                                ));

                                // The new comment's id links the text content posted next.
                                JSONObject o = new JSONObject(response);
                                // getLong throws if "Id" is absent, so such an answer ends in the
                                // catch and the text is never posted.
                                long id = o.getLong("Id");

                                url = "https://lms.example/api/content?&ApiKey=" + Constant.AccessApiKey;
                                String CResponse1 = request.Post(url, new JSONParamGen().GenContent(
                                        0, "text/plain", data, 0, 0, id, courseId
                                ));

                                // Parsing waits until both posts have returned, so a failure in
                                // either post stores neither answer locally.
                                new DiscussionParser().parse(o);
                                new ContentParser().parse(new JSONObject(CResponse1));
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached when no MyCourse row matches the course, or when any step threw.
                        return false;
                    }

                    @Override
                    protected void onPostExecute(Boolean posted) {
                        super.onPostExecute(posted);
                        dialog.dismiss();
                        // On false, the typed text stays in the field, so the user can tap post
                        // again.
                        if (posted) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            GeneralUtil.toastShort("Your comment could not be posted");
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
