/*
 * Shows one course (a reading material or classroom course) from the local database, refreshes it
 * from the server, and lets the user enroll, mark the course complete, share it by email and keep
 * notes on it. init reads the course id and draws whatever is already stored. fetchData then loads
 * the course, its content, the note discussions and the enrollment row in parallel, merges them
 * into the database and sends local broadcasts; the receiver registered in init redraws the
 * header, content or enrollment strip for each broadcast. Notes are Discussion rows whose Content
 * children hold the text: save creates both, and saveEdit rewrites the Content whose id is in
 * currentOpen. A second promise chain fetches similar courses to fill the horizontal list.
 */
package com.dalrivik.iflix.view.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivityReadingMaterialBinding;
import com.dalrivik.iflix.view.CourseRecyclerAdapter;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.iflix.webservice.parser.MyCourseParser;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.daimajia.swipe.SwipeLayout;
import com.bravenix.dalrivik.App;
import com.bravenix.dalrivik.AppDao;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;
import com.bravenix.dalrivik.JustAdded;
import com.bravenix.dalrivik.JustAddedDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the five bottom-bar buttons, which setupBottomColumn wires to
 * this instance.
 */
public class ReadingMaterialActivity extends NewTemplateActivity implements View.OnClickListener {
    /**
     * Id of the course on screen, used as the filter for every query and request here. It is 0
     * when the launching intent carries no extra, and then the course lookup in init finds
     * nothing.
     */
    private long readingID;
    /**
     * Kept so the deferred callbacks in fetchData have a context for LocalBroadcastManager without
     * qualifying the outer class.
     */
    private Activity activity = this;
    /**
     * Redraws parts of the screen when fetchData or the enroll and complete actions announce
     * changed data; registered at the end of init and unregistered in onDestroy.
     */
    private BroadcastReceiver mMessageReceiver;
    private ActivityReadingMaterialBinding binding;
    /**
     * Helper that runs the server fetches behind promises; fetchData, its piped steps and the
     * similar-courses chain all go through it.
     */
    private DynamicDownloadUtil ddu;
    /**
     * pd is shared by enroll, mark complete, save and saveEdit, and each of them overwrites it, so
     * only the latest dialog is held. dialog is the blocking loader shown in init when the course
     * is not stored yet; fetchData dismisses it on both success and failure.
     */
    private ProgressDialog pd, dialog;
    /**
     * Adapter for the similar-courses list; it is created only when the whole similar-courses
     * chain succeeds.
     */
    private CourseRecyclerAdapter moreCourseAdapter;
    /**
     * Loaded in init with the published filter and reloaded by setupHeader without it; read by the
     * share dialog, the notes title and fetchMoreLikeThis, and it can be null until fetchData has
     * stored the course.
     */
    private Course course;
    // id of the note being edited, -1 when writing a new one
    private long currentOpen = -1;

    @Override
    public void init(Bundle savedInstanceState) {

        // The binding gives typed access to the layout views and is used by every setup method, so
        // it has to be set before anything below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reading_material);

        // Maps each of the three actions to the method that redraws the matching part of the
        // screen. Only these actions are added to the filter below, so no other intent reaches
        // this method.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.dalrivik.extras.COURSE_UPDATED"))
                    setupHeader();
                else if (intent.getAction().equals("com.dalrivik.extras.CONTENT_UPDATED")) {
                    setupContent();
                } else if (intent.getAction().equals("com.dalrivik.extras.MYCOURSE_UPDATED")) {
                    setupAddList();
                }
            }
        };

        // A saved id takes priority so that a recreated activity, for example after rotation,
        // keeps showing the same course.
        if (savedInstanceState != null) {
            readingID = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
        } else {
            readingID = getIntent().getLongExtra("com.dalrivik.extras.COURSE_ID", 0);
        }
        // Only a published course that is not deleted counts here, so an unpublished course goes
        // down the loading-dialog path even when it is stored locally.
        course = Dao.daoSession.getCourseDao().queryBuilder().where(
                CourseDao.Properties.IsDeleted.eq(false),
                CourseDao.Properties.IsPublished.eq(true),
                CourseDao.Properties.Id.eq(readingID)).unique();
        // With nothing cached, the screen is blocked until fetchData finishes and the broadcasts
        // fill it in. Otherwise the cached data is drawn at once and later broadcasts refresh it.
        if (course == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        } else {
            setupHeader();
            setupContent();
            setupAddList();
        }

        // Time spent on this screen is tracked under a fixed screen name and tagged with the
        // course id.
        tracker = new TimeUtil("Android_ReadingMaterial");
        tracker.startTracking();

        tracker.setCourseId(readingID);

        ddu = new DynamicDownloadUtil(this);

        // Horizontal layout for the similar-courses list. Its adapter is attached later, in the
        // last done callback of fetchData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        binding.moreCourses.setLayoutManager(layoutManager);

        setupBottomColumn();

        fetchData(readingID);

        // Lists exactly the actions the receiver above handles.
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.dalrivik.extras.COURSE_UPDATED");
        filters.addAction("com.dalrivik.extras.CONTENT_UPDATED");
        filters.addAction("com.dalrivik.extras.MYCOURSE_UPDATED");

        // Register to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                filters);

    }

    /**
     * Unregistering keeps later broadcasts from calling the setup methods on views of an activity
     * that no longer exists.
     */
    @Override
    public void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the id under the same key init reads back.
        outState.putLong("com.dalrivik.extras.COURSE_ID", readingID);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the content views from the non-deleted Content rows whose MultipartItemId is the
     * course id. The feed container is cleared first, so a repeat call from a CONTENT_UPDATED
     * broadcast replaces the views instead of appending a second copy.
     */
    private void setupContent() {
        ArrayList<Content> contents = (ArrayList<Content>) Dao.daoSession.getContentDao().queryBuilder().where(
                ContentDao.Properties.IsDeleted.eq(false),
                ContentDao.Properties.MultipartItemId.eq(readingID)).list();
        LinearLayout contentContainer = (LinearLayout) findViewById(R.id.llslide_feed);
        binding.llslideFeed.removeAllViews();
        new ContentDisplayer(this).createContentViewsAndAdd(contentContainer, contents);
    }

    /**
     * Shows the enrollment state from the non-deleted MyCourse row for this course. With no row,
     * the layout keeps its default text and icon. A null ReadUtc means enrolled but not finished;
     * a set ReadUtc means completed, and the text and icon are then tinted with the brand color.
     */
    private void setupAddList() {
        MyCourse mc = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                MyCourseDao.Properties.IsDeleted.eq(false),
                MyCourseDao.Properties.CourseId.eq(readingID)
        ).unique();

        if (mc != null) {
            if (mc.getReadUtc() == null) {
                binding.textAddToList.setText(R.string.mark_as_complete);
                binding.imgAddToList.setImageResource(R.drawable.mark_complete);
            } else {
                binding.textAddToList.setText(R.string.completed);
                binding.textAddToList.setTextColor(ContextCompat.getColor(this, R.color.brandColor1));
                binding.imgAddToList.setImageResource(R.drawable.completed);
                binding.imgAddToList.setColorFilter(ContextCompat.getColor(this, R.color.brandColor1), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Reloads the course, so after a COURSE_UPDATED broadcast the title, description and thumbnail
     * show the merged data. If the course is gone, for example after the server marked it deleted,
     * the activity closes and shows a toast.
     */
    private void setupHeader() {
        course = Dao.daoSession.getCourseDao().queryBuilder().where(
                CourseDao.Properties.IsDeleted.eq(false),
                CourseDao.Properties.Id.eq(readingID)
        ).unique();
        if (course == null) {
            finish();
            GeneralUtil.toastShort("Course is not available");
        } else {
            binding.titleFeedSlide.setText(course.getName());
            binding.sliderFeedContent.setText(course.getDescription());
            ImageUtil.setNormalImage(course.getThumbnailUrl(), (ImageView) findViewById(R.id.feedPicture));
        }
    }

    /**
     * Dispatches on the id of the tapped bottom-bar view; ids not listed do nothing.
     */
    @Override
    public void onClick(View view) {
        LayoutInflater inflater = getLayoutInflater();
        switch (view.getId()) {
            case R.id.finishLL:
                finish();
                break;
            // Three states: with no enrollment row the tap enrolls, with a row but no ReadUtc it
            // marks the course complete, and once ReadUtc is set it does nothing.
            case R.id.addListLL:
                // Only a row that is not deleted counts as enrolled.
                MyCourse mc = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                        MyCourseDao.Properties.IsDeleted.eq(false),
                        MyCourseDao.Properties.CourseId.eq(readingID)
                ).unique();
                if (mc == null) {
                    pd = new ProgressDialog(this);
                    pd.setMessage("Enrolling...");
                    pd.setCancelable(false);
                    pd.show();
                    // The request runs off the main thread. Any exception, from the network or
                    // from JSON parsing, turns into false so onPostExecute can show the error
                    // toast.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        public Boolean doInBackground(Void... params) {
                            try {
                                String url = "https://lms.example/api/mycourse?ApiKey=" + Constant.AccessApiKey;


                                HttpRequest req = new HttpRequest();

                                JSONObject json = new JSONObject();
                                // The POST body carries only the course id.
                                json.put("CourseId", readingID);
                                String result = req.Post(url, json);
                                JSONObject response = new JSONObject(result);
                                // The server response is parsed into a MyCourse and stored, so the
                                // next tap finds the row and takes the mark-complete branch.
                                MyCourse newMyCourse = MyCourseParser.setupEnt(response);
                                Dao.daoSession.getMyCourseDao().insert(newMyCourse);


                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }


                            return true;
                        }

                        @Override
                        public void onPostExecute(Boolean success) {
                            // The null and isShowing checks keep dismiss from running on a dialog
                            // that is missing or already closed.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (success) {
                                GeneralUtil.toastLong("Successfully enrolled");
                                binding.textAddToList.setText(R.string.mark_as_complete);
                                binding.imgAddToList.setImageResource(R.drawable.icon_tick2);
                                // A JustAdded row keyed by the course id is flagged true. Checking
                                // for an existing row first means a second enrollment updates it
                                // instead of inserting a second row with the same key.
                                JustAdded justAdded = new JustAdded(readingID, true);

                                JustAdded cur = Dao.daoSession.getJustAddedDao().queryBuilder().where(
                                        JustAddedDao.Properties.Id.eq(readingID)
                                ).unique();
                                if (cur != null) {
                                    Dao.daoSession.getJustAddedDao().update(justAdded);
                                } else {
                                    Dao.daoSession.getJustAddedDao().insert(justAdded);
                                }

                                // The receiver handles this by calling setupAddList, which
                                // re-reads the new row from the database.
                                LocalBroadcastManager.getInstance(ReadingMaterialActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                            } else {
                                GeneralUtil.toastLong("An error has occurred. Please try again.");
                            }
                        }
                    }.execute();
                } else if (mc.getReadUtc() == null) {
                    pd = new ProgressDialog(this);
                    pd.setMessage("Loading...");
                    pd.setCancelable(false);
                    pd.show();
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        public Boolean doInBackground(Void... params) {
                            try {
                                // The row is queried again on the background thread to get its
                                // server id for the PUT address.
                                MyCourse mc = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                                        MyCourseDao.Properties.IsDeleted.eq(false),
                                        MyCourseDao.Properties.CourseId.eq(readingID)
                                ).unique();
                                // Addresses the existing enrollment row by its id, so the PUT only
                                // sets its read time.
                                String url = "https://lms.example/api/MyCourse/" + mc.getId() + "?ApiKey=" + Constant.AccessApiKey;

                                // The pattern has no zone field, so the formatter is set to UTC.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                                JSONObject json = new JSONObject();
                                // The body has only ReadUtc, the current instant written in the
                                // pattern above in UTC.
                                json.put("ReadUtc", sdf.format(new Date()));
                                HttpRequest req = new HttpRequest();

                                req.Put(url, json);


                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                            return true;
                        }

                        @Override
                        public void onPostExecute(Boolean success) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            // The local row changes only after the server accepts the update.
                            // After a failure ReadUtc stays null, so the next tap tries again.
                            if (success) {
                                MyCourse mc = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                                        MyCourseDao.Properties.IsDeleted.eq(false),
                                        MyCourseDao.Properties.CourseId.eq(readingID)
                                ).unique();
                                // The local value is the device time at this moment, not the exact
                                // string that was sent to the server.
                                mc.setReadUtc(new Date());
                                Dao.daoSession.getMyCourseDao().update(mc);
                                binding.textAddToList.setText(R.string.completed);
                                binding.imgAddToList.setImageResource(R.drawable.icon_tick2);
                                GeneralUtil.toastLong("Successfully marked as complete");
                                LocalBroadcastManager.getInstance(ReadingMaterialActivity.this).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                            } else {
                                GeneralUtil.toastLong("An error has occurred. Please try again.");
                            }
                        }
                    }.execute();

                }

                break;
            // Opens a small confirmation dialog; only its positive button builds and sends the
            // email.
            case R.id.shareLL:
                final Dialog d = new Dialog(ReadingMaterialActivity.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View shareEmail = inflater.inflate(R.layout.popup_share_email, null);
                ImageView im = (ImageView) shareEmail.findViewById(R.id.dialog_icon);
                im.setColorFilter(ContextCompat.getColor(this, R.color.brandColor1), PorterDuff.Mode.MULTIPLY);

                d.setContentView(shareEmail);
                d.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");

                        String subject = "Recommending a course for you!";
                        // The App row for Constant.AppId supplies the URL segment for the link; if
                        // the row is missing, the segment is empty.
                        App app = Dao.daoSession.getAppDao().queryBuilder().where(AppDao.Properties.Id.eq(Constant.AppId)).unique();
                        String appName = "";
                        if (app != null) {
                            appName = app.getUrlAppPart();
                        }
                        // The title is taken from the header text, so it matches what the user
                        // sees.
                        String courseTitle = binding.titleFeedSlide.getText().toString();
                        String shareHTML;
                        // CourseType 1 links to the reading-material path and any other type to
                        // the classroom path; fetchMoreLikeThis makes the same split.
                        if (course.getCourseType() == 1) {
                            shareHTML = "Hi,<br/><br/>Have you checked the course \"" + courseTitle +
                                    "\"?<br/>I think you might find it useful. Click on the below link to access it.<br/><br/>https://lms.example/" + appName + "/student/readingmaterial/" + readingID + "<br/><br/>Regards,<br/>";
                        } else {
                            shareHTML = "Hi,<br/><br/>Have you checked the course \"" + courseTitle +
                                    "\"?<br/>I think you might find it useful. Click on the below link to access it.<br/><br/>https://lms.example/" + appName + "/student/classroom/" + readingID + "<br/><br/>Regards,<br/>";
                        }
                        // An empty recipient list leaves the user to choose the addresses in the
                        // email app.
                        i.putExtra(Intent.EXTRA_EMAIL, new String[0]);
                        i.putExtra(Intent.EXTRA_SUBJECT, subject);
                        // Html.fromHtml turns the br tags into line breaks in the styled text that
                        // is passed as the body.
                        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareHTML));

                        // A chooser is shown; if no app can handle the send intent,
                        // ActivityNotFoundException is caught and a toast is shown instead.
                        try {
                            startActivity(Intent.createChooser(i, "Send email..."));
                        } catch (ActivityNotFoundException ex) {
                            GeneralUtil.toastShort("There are no email clients installed.");
                        }

                        // The dialog closes whether or not an email app was found.
                        d.dismiss();

                    }
                });
                d.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        d.dismiss();
                    }
                });
                // A fully transparent window background lets only the inflated layout show.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                d.show();
                break;
            case R.id.askLL:
                GeneralUtil.toastShort("WIP!");
                break;
            // Opens a full-screen note editor with a pull-out list of the course's notes.
            // currentOpen is reset first, so the editor starts in new-note mode each time the
            // dialog opens.
            case R.id.notesLL:
                currentOpen = -1;
                final Dialog noteDialog = new Dialog(ReadingMaterialActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final View noteLayout = inflater.inflate(R.layout.popup_write_notes_coba, null);
                noteLayout.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (noteDialog.isShowing()) {
                            noteDialog.dismiss();
                        }
                    }
                });


                // Notes are Discussion rows whose topic id is the course id, sorted oldest first.
                // Their ids select the Content rows that hold the note text.
                List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder().where(
                        DiscussionDao.Properties.DiscussionTopicId.eq(readingID)
                ).orderAsc(DiscussionDao.Properties.CreatedUtc).list();

                final List<Long> ids = new ArrayList<>();
                for (Discussion discussion : discussions) {
                    ids.add(discussion.getId());
                }
                // The list shows one row per Content, sorted by its own creation time, not one row
                // per discussion.
                final List<Content> contents = Dao.daoSession.getContentDao().queryBuilder().where(
                        ContentDao.Properties.MultipartItemId.in(ids)
                ).orderAsc(ContentDao.Properties.CreatedUtc).list();


                // The two edge buttons open the swipe panel from opposite sides to reveal the
                // notes list.
                final SwipeLayout swipe = (SwipeLayout) noteLayout.findViewById(R.id.swipeLayout);
                swipe.findViewById(R.id.swipeLeft).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe.open(true, SwipeLayout.DragEdge.Right);
                    }
                });


                swipe.findViewById(R.id.swipeRight).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe.open(true, SwipeLayout.DragEdge.Left);
                    }
                });
                final TextView title = (TextView) noteLayout.findViewById(R.id.noteTitle);
                title.setText(Html.fromHtml("<b>Notes for:</b> " + course.getName()));
                // The adapter's getItemId returns the Content id, so the id passed to onItemClick
                // below is a Content id.
                final ListView lv = (ListView) noteLayout.findViewById(R.id.listNotes);
                lv.setAdapter(new NotesAdapter(contents));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The note is read again from the database by its Content id. If it is
                        // found, its text goes into the editor, currentOpen switches Save to edit
                        // mode and the panel closes to show the editor.
                        List<Content> c = Dao.daoSession.getContentDao().queryBuilder().where(
                                ContentDao.Properties.Id.eq(id)
                        ).list();

                        if (!c.isEmpty()) {
                            EditText content = (EditText) noteLayout.findViewById(R.id.notesContent);
                            content.setText(c.get(0).getValue());
                            currentOpen = id;
                            swipe.close(true);
                        }
                    }
                });
                // PullOut mode moves the list in alongside the editor instead of laying it over
                // the editor.
                swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
                swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {

                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                        // Opening the list hides the soft keyboard for whichever view has focus
                        // and clears the dimmed background.
                        View view = ReadingMaterialActivity.this.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) ReadingMaterialActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        swipe.setBackgroundColor(ContextCompat.getColor(ReadingMaterialActivity.this, R.color.transperent));
                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {

                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        swipe.setBackgroundColor(Color.parseColor("#661F1F21"));
                    }

                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                    }
                });
                // Text that is empty or only whitespace is refused with a toast. With currentOpen
                // at -1 a new note is created; otherwise the open note is updated. The dialog
                // closes only in the done callbacks, so after a failed save the dialog and the
                // typed text stay.
                noteLayout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText content = (EditText) noteLayout.findViewById(R.id.notesContent);
                        final String str = content.getText().toString();
                        if (str.trim().isEmpty()) {
                            GeneralUtil.toastLong("There is no content");
                        } else {
                            if (currentOpen == -1) {
                                save(str).done(new DoneCallback<Boolean>() {
                                    @Override
                                    public void onDone(Boolean result) {
                                        if (noteDialog.isShowing()) {
                                            noteDialog.dismiss();
                                        }
                                    }
                                });
                            } else {
                                // The edited Content's MultipartItemId is its parent discussion
                                // id, which saveEdit sends again. If the row no longer exists, the
                                // tap does nothing.
                                List<Content> c = Dao.daoSession.getContentDao().queryBuilder().where(
                                        ContentDao.Properties.Id.eq(currentOpen)
                                ).list();
                                if (!c.isEmpty()) {
                                    saveEdit(str, c.get(0).getMultipartItemId()).done(new DoneCallback<Boolean>() {
                                        @Override
                                        public void onDone(Boolean result) {
                                            if (noteDialog.isShowing()) {
                                                noteDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                // Returns to new-note mode: closes the list, resets currentOpen and empties the
                // editor.
                noteLayout.findViewById(R.id.newNoteButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe.close(true);
                        currentOpen = -1;
                        EditText content = (EditText) noteLayout.findViewById(R.id.notesContent);
                        content.setText("");
                    }
                });

                noteDialog.setContentView(noteLayout);
                // allow the note editor to take focus and show the keyboard
                noteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // Transparent window background, as in the share dialog.
                noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                noteDialog.show();

                break;
        }
    }

    /**
     * Holds the list it was given when the dialog opened; it is not refreshed after a save,
     * because a successful save closes the dialog.
     */
    private class NotesAdapter extends BaseAdapter {

        List<Content> contents;

        public NotesAdapter(List<Content> contents) {
            this.contents = contents;
        }

        @Override
        public Object getItem(int position) {
            return contents.get(position);
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public View getView(int position, View container, ViewGroup parent) {
            // A row view is inflated and given its holder only when no recycled view is passed in;
            // reused views keep their holder in the tag.
            if (container == null) {
                container = ReadingMaterialActivity.this.getLayoutInflater().inflate(R.layout.row_notes_new, null);
                NotesHolder nh = new NotesHolder(container);
                container.setTag(nh);
            }

            Content content = contents.get(position);
            NotesHolder nh = ((NotesHolder) container.getTag());
            // The label comes from the position, not the id: the first row in the sorted list,
            // position 0, reads Note #1.
            nh.number.setText("Note #" + (position + 1));
            nh.content.setText(content.getValue());
            // The creation time is appended in its default string form.
            nh.created.setText("Saved " + content.getCreatedUtc());
            return container;
        }

        @Override
        public long getItemId(int position) {
            // Returning the Content id here is what lets the item click handler load the note.
            return contents.get(position).getId();
        }
    }

    /**
     * Caches the three text views of a row so that rebinding does no view lookups. The number is
     * underlined once, when the row is first inflated.
     */
    private static class NotesHolder {
        TextView number;
        TextView content;
        TextView created;

        public NotesHolder(View view) {
            number = (TextView) view.findViewById(R.id.notesnumber);
            content = (TextView) view.findViewById(R.id.notescontent);
            created = (TextView) view.findViewById(R.id.createdText);
            number.setPaintFlags(number.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    private void setupBottomColumn() {
        // Tints the finish arrow with a fixed grey before wiring the buttons.
        binding.finishArrow.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);

        binding.finishLL.setOnClickListener(this);
        binding.shareLL.setOnClickListener(this);
        binding.addListLL.setOnClickListener(this);
        binding.notesLL.setOnClickListener(this);
        binding.askLL.setOnClickListener(this);
    }

    /**
     * Starts four fetches together; done runs only once all four resolve, and fail runs on the
     * first rejection. The results keep the argument order: index 0 holds courses, 1 content, 2
     * discussions and 3 enrollment rows.
     */
    private void fetchData(final long id) {
        DeferredManager dm = new DefaultDeferredManager();
        dm.when(
                ddu.fetchCourseVolley(id),
                ddu.fetchContentCourseVolley(id),
                ddu.fetchDiscussionNoteVolley(readingID),
                ddu.fetchMyCourseVolley(readingID)
        ).done(new DoneCallback<MultipleResults>() {
            @Override
            public void onDone(MultipleResults result) {
                final List<Course> exCourse = Dao.daoSession.getCourseDao().queryBuilder().where(
                        CourseDao.Properties.Id.eq(id)
                ).list();
                LongSparseArray<Course> sparseCourse = new LongSparseArray<>();
                for (int i = 0; i < exCourse.size(); i++) {
                    Course c = exCourse.get(i);
                    sparseCourse.append(c.getId(), c);
                }
                List<Course> resultCourse = (List<Course>) result.get(0).getResult();


                // processCourse merges the fetched courses with the stored ones and reports
                // whether anything changed. The broadcast is sent only then, so unchanged data
                // causes no redraw.
                boolean updated = DynamicDownloadUtil.processCourse(resultCourse, exCourse);

                if (updated) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.COURSE_UPDATED"));
                }

                List<Content> resultContent = (List<Content>) result.get(1).getResult();

                List<Content> exContent = Dao.daoSession.getContentDao().queryBuilder().where(
                        ContentDao.Properties.MultipartItemId.eq(id)
                ).list();

                // Same merge for the course content; a change makes the receiver run setupContent.
                boolean updatedC = DynamicDownloadUtil.processContent(resultContent, exContent);

                if (updatedC) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.CONTENT_UPDATED"));
                }

                List<Discussion> exDiscussion = Dao.daoSession.getDiscussionDao().queryBuilder().where(
                        DiscussionDao.Properties.DiscussionTopicId.eq(readingID)
                ).list();
                List<Discussion> resultDiscussion = (List<Discussion>) result.get(2).getResult();
                // The discussion merge sends no broadcast, because the notes dialog reads
                // discussions from the database each time it opens.
                DynamicDownloadUtil.processDiscussion(resultDiscussion, exDiscussion);

                // Only non-deleted enrollment rows are passed as the existing set, the same filter
                // setupAddList uses.
                List<MyCourse> exMc = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                        MyCourseDao.Properties.IsDeleted.eq(false),
                        MyCourseDao.Properties.CourseId.eq(readingID)
                ).list();
                List<MyCourse> resultMc = (List<MyCourse>) result.get(3).getResult();
                boolean updateMc = DynamicDownloadUtil.processMyCourse(resultMc, exMc);
                if (updateMc) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                }
                // The loading dialog from init is dismissed on success here and on failure below,
                // so it cannot stay up after the fetch ends.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).fail(new FailCallback<OneReject>() {
            @Override
            public void onFail(OneReject result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).then(new DonePipe<MultipleResults, List<Content>, Exception, Void>() {
            @Override
            public Promise<List<Content>, Exception, Void> pipeDone(MultipleResults result) {
                List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder().where(
                        DiscussionDao.Properties.DiscussionTopicId.eq(readingID)
                ).list();
                List<Long> ids = new ArrayList<>();
                for (Discussion d : discussions) {
                    ids.add(d.getId());
                }
                return ddu.fetchContentDiscussionVolley(ids);
            }
        }).done(new DoneCallback<List<Content>>() {
            @Override
            public void onDone(List<Content> result) {
                // The ids are rebuilt from the database because the list in pipeDone is local to
                // that callback.
                List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder().where(
                        DiscussionDao.Properties.DiscussionTopicId.eq(readingID)
                ).list();
                List<Long> ids = new ArrayList<>();
                for (Discussion d : discussions) {
                    ids.add(d.getId());
                }
                List<Content> exContent = Dao.daoSession.getContentDao().queryBuilder().where(
                        ContentDao.Properties.MultipartItemId.in(ids)
                ).list();
                // Merges the note texts; the result is ignored and no broadcast is sent.
                DynamicDownloadUtil.processContent(result, exContent);
            }
        });


        // Loads similar courses. The empty done and fail callbacks do nothing; the pipe turns the
        // search hits into a course fetch, and the final done fills the list. Any failure leaves
        // the list empty.
        fetchMoreLikeThis().done(new DoneCallback<List<SearchDocuments>>() {
            @Override
            public void onDone(List<SearchDocuments> result) {
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
            }
        }).then(new DonePipe<List<SearchDocuments>, List<Course>, Exception, Void>() {
            @Override
            public Promise<List<Course>, Exception, Void> pipeDone(List<SearchDocuments> result) {

                List<Long> ids = new ArrayList<>();
                for (SearchDocuments sd : result) {
                    // Only ResourceId is passed on to the course fetch.
                    ids.add(sd.ResourceId);
                }
                return ddu.fetchCourseVolley(ids);
            }
        }).done(new DoneCallback<List<Course>>() {
            @Override
            public void onDone(List<Course> result) {
                moreCourseAdapter = new CourseRecyclerAdapter(result, ReadingMaterialActivity.this);
                binding.moreCourses.setAdapter(moreCourseAdapter);
            }
        });
    }

    /**
     * Creates a note with two POSTs: the first creates a Discussion under the course, and its
     * returned Id becomes the parent of the Content POSTed next. Both responses go to their
     * parsers only after both requests succeed. If the second POST fails, false is returned and
     * neither response is parsed, though the first POST was already sent.
     */
    private Promise<Boolean, Exception, Void> save(final String string) {
        final Deferred<Boolean, Exception, Void> deferred = new DeferredObject<>();
        pd = new ProgressDialog(ReadingMaterialActivity.this);
        pd.setMessage("Saving...");
        pd.setCancelable(false);
        pd.show();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    String url = "https://lms.example/api/discussion?courseId=" + readingID + "&ApiKey=" + Constant.AccessApiKey;
                    HttpRequest req = new HttpRequest();
                    String response = req.Post(url, new JSONParamGen().GenDiscussion(readingID, 0, 0));
                    JSONObject o = new JSONObject(response);
                    long id = o.getLong("Id");
                    url = "https://lms.example/api/content?&ApiKey=" + Constant.AccessApiKey;
                    String CResponse1 = req.Post(url, new JSONParamGen().GenContent(0, "text/plain", string, 0, 0, id, readingID));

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
                // The promise settles on the UI thread after the dialog is gone. It is rejected
                // with null, so any fail callback gets no exception; the notes caller attaches
                // only done.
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

    /**
     * Rewrites the text of the Content whose id is in currentOpen, keeping it under the given
     * discussion. currentOpen goes back to -1 only on success, so after a failure the editor stays
     * in edit mode for that note.
     */
    private Promise<Boolean, Exception, Void> saveEdit(final String string, final long discussionId) {
        final Deferred<Boolean, Exception, Void> deferred = new DeferredObject<>();
        pd = new ProgressDialog(ReadingMaterialActivity.this);
        pd.setMessage("Saving...");
        pd.setCancelable(false);
        pd.show();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    HttpRequest req = new HttpRequest();
                    // currentOpen is read on the background thread when the task runs, not when
                    // saveEdit is called.
                    String url = "https://lms.example/api/content?&ApiKey=" + Constant.AccessApiKey + "&id=" + currentOpen;
                    String CResponse1 = req.Put(url, new JSONParamGen().GenContent(0, "text/plain", string, 0, 0, discussionId, 0L));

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
                    deferred.resolve(true);
                    currentOpen = -1;
                } else {
                    GeneralUtil.toastShort("An error has occurred.");
                    deferred.reject(null);
                }
            }
        }.execute();
        return deferred.promise();
    }

    /**
     * The background task returns either the list or an exception in a Pair; onPostExecute turns
     * that into resolve or reject on the UI thread.
     */
    private Promise<List<SearchDocuments>, Exception, Void> fetchMoreLikeThis() {
        final Deferred<List<SearchDocuments>, Exception, Void> deferred = new DeferredObject<>();
        new AsyncTask<Void, Void, Pair<List<SearchDocuments>, Exception>>() {


            @Override
            public Pair<List<SearchDocuments>, Exception> doInBackground(Void... params) {
                List<SearchDocuments> listCourse = new ArrayList<>();
                try {
                    HttpRequest req = new HttpRequest();
                    // course is still null when init found nothing cached: fetchData calls this
                    // right away, so in that case the chain rejects and the similar list stays
                    // empty even after the course arrives.
                    if (course == null) {
                        return Pair.create(null, new Exception());
                    }
                    String url;
                    // CourseType 1 queries as a reading material, any other type as a classroom.
                    // The three resourceType values limit the hits to those course kinds, and only
                    // page 1 is requested.
                    if (course.getCourseType() == 1) {
                        url = "https://lms.example/api/morelikethis?ApiKey=" + Constant.AccessApiKey +
                                "&page=1&resourceType=course/online&resourceType=course/readingmaterial&resourceType=course/classroom" +
                                "&queryResourceType=course/readingmaterial&queryResourceId=" + readingID;
                    } else {
                        url = "https://lms.example/api/morelikethis?ApiKey=" + Constant.AccessApiKey +
                                "&page=1&resourceType=course/online&resourceType=course/readingmaterial&resourceType=course/classroom" +
                                "&queryResourceType=course/classroom&queryResourceId=" + readingID;
                    }
                    String response = req.Get(url);
                    JSONArray jsonArray = new JSONArray(response);

                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Each element must have ResourceType and ResourceId; a missing field
                        // throws, and the whole request then fails through the catch below.
                        listCourse.add(new SearchDocuments(object.getString("ResourceType"), object.getLong("ResourceId")));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return Pair.create(null, e);
                }
                return Pair.create(listCourse, null);
            }


            @Override
            public void onPostExecute(Pair<List<SearchDocuments>, Exception> result) {
                // A null exception means success, so an empty array still resolves, with an empty
                // list.
                if (result.second == null) {
                    deferred.resolve(result.first);
                } else {
                    deferred.reject(result.second);
                }
            }
        }.execute();

        return deferred.promise();
    }

    /**
     * One search hit: the resource kind and its id, filled from the morelikethis response.
     */
    private class SearchDocuments {

        Long ResourceId;
        String ResourceType;

        public SearchDocuments(String ResourceType, Long ResourceId) {
            this.ResourceId = ResourceId;
            this.ResourceType = ResourceType;
        }
    }

}
