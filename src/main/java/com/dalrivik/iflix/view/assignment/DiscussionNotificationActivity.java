/*
 * Shows one discussion answer with its course, its question and a paged window of the comments
 * under it, and lets the user post a new comment. Data is drawn from the local greenDAO session
 * first. Server fetches then run through jdeferred promises backed by AsyncTasks, and the results
 * are compared with the matching local rows. When the question, course or answer changed, a local
 * broadcast goes back to this activity's own receiver, which redraws that part. Comment paging
 * keeps two cursors: commentId for older pages, added at the top, and newestComment for newer
 * pages, added at the bottom.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivityDiscussionNotificationBinding;
import com.dalrivik.iflix.databinding.HeaderDiscussionNotificationBinding;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;
import com.bravenix.dalrivik.Users;
import com.bravenix.dalrivik.UsersDao;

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
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built on NewTemplateActivity, which calls init instead of onCreate. The list view LLComments
 * carries a header with the course, the answer and the question, a footer with the load-more
 * control, and CommentAdapter for the comments between them.
 */
public class DiscussionNotificationActivity extends NewTemplateActivity {
    private ActivityDiscussionNotificationBinding binding;
    private CommentAdapter commentAdapter;

    // ID
    private long courseId, questionId, answerId, commentId;

    // TYPE
    private long type;

    /**
     * Both fetchBeforeData and fetchAfterData replace this dialog on each call. Their callbacks
     * check pd.isShowing() before closing it, so closing one that is already gone does no harm.
     */
    private ProgressDialog pd;

    /**
     * True until the first older-page load finishes. While it holds, the query includes the
     * notified comment itself (Id le commentId) and asks for seven rows instead of six.
     */
    private boolean firstTime;
    /**
     * Cursor for newer comments. It starts at commentId and moves to the highest id shown. While
     * it is -1, fetchAfterData adds nothing and posting appends the new comment directly.
     */
    private long newestComment;
    /**
     * Tracks the show more/hide toggle in setupQuestion. Its state lives across rebuilds, because
     * setupQuestion can run again from the receiver.
     */
    private boolean questionHidden;
    /**
     * Users tagged on the answer, as returned by fetchTaggedUsers. Those objects carry only a name
     * and a thumbnail URL and are never stored.
     */
    private List<Users> tagged;
    /**
     * Shared helper for the server fetch calls (fetch*Volley) made from init and the paging pipes.
     * It is built once with this activity as its context.
     */
    private DynamicDownloadUtil ddu;
    /**
     * Registered with LocalBroadcastManager in init and unregistered in onDestroy, so it only
     * hears broadcasts sent inside this app process.
     */
    private BroadcastReceiver mMessageReceiver;

    /**
     * Order matters. The receiver is registered before the server fetches start, because the done
     * callback later in this method sends the broadcasts the receiver redraws from. The ids are
     * set before any query uses them.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_discussion_notification);
        // Runs on the main thread, so it can change views directly. COURSE_UPDATED is listed in
        // the filter but its branch does nothing, so a changed course name or picture is not
        // redrawn here.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.dalrivik.extras.QUESTION_UPDATED")) {
                    setupQuestion();
                } else if (action.equals("com.dalrivik.extras.COURSE_UPDATED")) {

                } else if (action.equals("com.dalrivik.extras.DISCUSSION_ANSWER_UPDATED")) {
                    // Update top post
                    Discussion d = Dao.daoSession.getDiscussionDao().queryBuilder()
                            .where(DiscussionDao.Properties.Id.eq(answerId))
                            .unique();
                    // The answer row can be missing if the server fetch did not save it. Then the
                    // header keeps what init drew.
                    if (d != null) {
                        // Fetch the Content
                        List<Content> content = Dao.daoSession.getContentDao().queryBuilder()
                                .where(ContentDao.Properties.MultipartItemId.eq(answerId))
                                .list();

                        // The value -1 marks "no image seen". Width and height stay -1 unless an
                        // image/jpeg or image/png content row sets them, and that sends the image
                        // view to the collapse branch below.
                        Integer imgWidth = -1;
                        Integer imgHeight = -1;
                        String txtContent = "";
                        String imageUrl = null;
                        // If several rows share a MIME type, the last one in query order wins for
                        // text and for image. Rows of any other type are ignored.
                        for (Content c : content) {
                            String type = c.getMimeType();
                            if (type.equals("text/plain")) {
                                txtContent = c.getValue();
                            } else if (type.equals("image/jpeg") || type.equals("image/png")) {
                                imageUrl = c.getValue();

                                // Stored sizes are in dp and are turned into pixels for this
                                // screen. For example, a width of 150 dp at density 2.0 gives 300
                                // px, which is then cut to int.
                                imgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        c.getWidth(),
                                        getResources().getDisplayMetrics());

                                imgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        c.getHeight(),
                                        getResources().getDisplayMetrics());

                            }
                        }
                        // Looked up through the activity because the header views are reached by
                        // id here, not through headerBinding, which is local to init.
                        TextView txtView = (TextView) findViewById(R.id.txt_Answer);
                        ImageView imgView = (ImageView) findViewById(R.id.imgCommentImg);

                        // Both views must exist before either is changed, so a missing header view
                        // skips the whole redraw, including the time posted.
                        if (txtView != null && imgView != null) {
                            // Content OK, Change content pane
                            if (txtContent != null && !txtContent.equals("")){
                                txtView.setText(txtContent);
                            }else{
                                // With no text, the padding is removed so the empty text view
                                // takes no space above the image.
                                txtView.setPadding(0,0,0,0);
                                txtView.setText("");
                            }

                            // An image is shown only with a non-empty URL and sizes of zero or
                            // more. In this loop, a non-null URL always comes with a real size.
                            if (imageUrl != null && !imageUrl.equals("") && imgHeight >= 0
                                    && imgWidth >= 0){
                                imgView.getLayoutParams().height = imgHeight;
                                imgView.getLayoutParams().width = imgWidth;
                                // Changing LayoutParams fields alone does not lay out the view
                                // again, so requestLayout is needed for a view that is already on
                                // screen.
                                imgView.requestLayout();
                                // override makes Glide decode at the same pixel size that was just
                                // set on the view, so the bitmap matches the frame.
                                Glide.with(DiscussionNotificationActivity.this)
                                        .load(SharedAccessSignatureUtil.prepareUrl(imageUrl))
                                        .asBitmap()
                                        .override(imgWidth, imgHeight)
                                        .into(imgView);
                            } else {
                                // Clearing cancels any pending load, so an earlier request cannot
                                // fill the view after it has been collapsed to 0x0.
                                Glide.clear(imgView);
                                imgView.getLayoutParams().height = 0;
                                imgView.getLayoutParams().width = 0;
                            }

                            TextView text_timeposted = (TextView) findViewById(R.id.timeposted);
                            if (text_timeposted != null){
                                text_timeposted.setText(GeneralUtil.getDescriptiveTimeFrom(d.getCreatedLongUtc()));
                            }

                        }

                    }
                }
            }
        };

        // Starts empty so the tagged-name code never reads null before fetchTaggedUsers returns.
        tagged = new ArrayList<>();

        ddu = new DynamicDownloadUtil(DiscussionNotificationActivity.this);

        final IntentFilter filters = new IntentFilter();

        filters.addAction("com.dalrivik.extras.QUESTION_UPDATED");
        filters.addAction("com.dalrivik.extras.COURSE_UPDATED");
        filters.addAction("com.dalrivik.extras.DISCUSSION_ANSWER_UPDATED");


        // Registering here lets the receiver catch the broadcasts sent by the first done callback
        // further down this method.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filters);

        // A restored instance takes the ids from its own saved state. Because commentId is saved
        // as the paging cursor at that moment, a restored screen goes on from the last older page
        // instead of the notified comment.
        if (savedInstanceState != null) {
            type = savedInstanceState.getLong("com.dalrivik.extras.NOTIFICATION_TYPE");
            courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");
            questionId = savedInstanceState.getLong("com.dalrivik.extras.QUESTION_ID");
            answerId = savedInstanceState.getLong("com.dalrivik.extras.DISCUSSION_ID");
            commentId = savedInstanceState.getLong("com.dalrivik.extras.DISCUSSION_COMMENT_ID");
        } else {
            Intent intent = getIntent();
            type = intent.getLongExtra("com.dalrivik.extras.NOTIFICATION_TYPE", 0);
            courseId = intent.getLongExtra("com.dalrivik.extras.COURSE_ID", 0);
            questionId = intent.getLongExtra("com.dalrivik.extras.QUESTION_ID", 0);
            answerId = intent.getLongExtra("com.dalrivik.extras.DISCUSSION_ID", 0);
            // Without a comment id in the intent, commentId is -1. Older-page loading then starts
            // from the newest six comments instead of around a given comment.
            commentId = intent.getLongExtra("com.dalrivik.extras.DISCUSSION_COMMENT_ID", -1);
        }

        // tracker is inherited from the base activity. It is tied to the course and the question
        // before tracking starts.
        tracker = new TimeUtil("Android_Discussion_SocialFeedController");
        tracker.setCourseId(courseId);
        tracker.setMultipartItemId(questionId);
        tracker.startTracking();

        // Question parts start folded, so setupQuestion hides all but the first view.
        questionHidden = true;
        firstTime = true;
        // Newer-comment paging starts at the notified comment. Comments above it are fetched by
        // fetchAfterData.
        newestComment = commentId;

        // Inflated with no parent, because ListView.addHeaderView attaches it. The false flag also
        // keeps the header from being selected.
        HeaderDiscussionNotificationBinding headerBinding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.header_discussion_notification, null, false);

        binding.LLComments.addHeaderView(headerBinding.getRoot(), "potato", false);
        binding.LLComments.addFooterView(View.inflate(
                DiscussionNotificationActivity.this,
                R.layout.footer_discussion_notification,
                null));
        binding.LLComments.setExpanded(true);
        // The adapter starts with an empty list. All rows arrive through updateFront and
        // updateBack from the paging code.
        commentAdapter = new CommentAdapter(new ArrayList<>());
        binding.LLComments.setAdapter(commentAdapter);

        // Draws the question from whatever content is cached now. The receiver runs it again if
        // the server copy differs.
        setupQuestion();

        // The course header is filled only from the local row. Nothing refreshes it when the
        // course changes.
        Course c = Dao.daoSession.getCourseDao().queryBuilder()
                .where(CourseDao.Properties.Id.eq(courseId)).unique();

        if (c != null) {
            headerBinding.courseName.setText(c.getName());
            Glide.with(this)
                    .load(SharedAccessSignatureUtil.prepareUrl(c.getThumbnailUrl()))
                    .into(headerBinding.coursePicture);
        }

        // First draw of the answer from cached rows. It follows the same text and image rules as
        // the receiver, but loads the image without the size override.
        Discussion d = Dao.daoSession.getDiscussionDao().queryBuilder()
                .where(DiscussionDao.Properties.Id.eq(answerId))
                .unique();

        if (d != null) {
            List<Content> content = Dao.daoSession.getContentDao().queryBuilder()
                    .where(ContentDao.Properties.MultipartItemId.eq(answerId))
                    .list();

            Integer imgWidth = -1;
            Integer imgHeight = -1;
            String txtContent = "";
            String imageUrl = null;
            for (Content cont : content) {
                String type = cont.getMimeType();
                if (type.equals("text/plain")) {
                    txtContent = cont.getValue();
                } else if (type.equals("image/jpeg") || type.equals("image/png")) {
                    imageUrl = cont.getValue();

                    imgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            cont.getWidth(),
                            getResources().getDisplayMetrics());

                    imgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            cont.getHeight(),
                            getResources().getDisplayMetrics());

                }
            }

            // An answer with no text row keeps txtContent as "", so the text view is collapsed by
            // dropping its padding.
            if (txtContent != null && !txtContent.equals("")) {
                headerBinding.txtAnswer.setText(txtContent);
            } else {
                headerBinding.txtAnswer.setPadding(0, 0, 0, 0);
                headerBinding.txtAnswer.setText("");
            }

            if (imageUrl != null && !imageUrl.equals("") && imgHeight >= 0
                    && imgWidth >= 0) {
                headerBinding.imgCommentImg.getLayoutParams().height = imgHeight;
                headerBinding.imgCommentImg.getLayoutParams().width = imgWidth;
                Glide.with(DiscussionNotificationActivity.this)
                        .load(SharedAccessSignatureUtil.prepareUrl(imageUrl))
                        .into(headerBinding.imgCommentImg);
            } else {
                // Setting the view to 0x0 and clearing its bitmap hides the image slot when the
                // answer has no usable image.
                headerBinding.imgCommentImg.getLayoutParams().height = 0;
                headerBinding.imgCommentImg.getLayoutParams().width = 0;
                headerBinding.imgCommentImg.setImageBitmap(null);
            }

            // The creator is looked up locally. If it is not cached yet, the name and picture stay
            // blank until the second done callback below fills them.
            Users u = Dao.daoSession.getUsersDao().queryBuilder()
                    .where(UsersDao.Properties.Id.eq(d.getCreatorId()))
                    .unique();

            if (u != null) {
                // A custom BitmapImageViewTarget wraps the decoded bitmap in a circular
                // RoundedBitmapDrawable, so the profile picture shows as a circle.
                Glide.with(this)
                        .load(SharedAccessSignatureUtil.prepareUrl(u.getThumbnailUrl()))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new BitmapImageViewTarget(headerBinding.profilePicAnswer) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory
                                        .create(getResources(), resource);
                                circular.setCircular(true);
                                headerBinding.profilePicAnswer.setImageDrawable(circular);
                            }
                        });

                // nameAnswer is looked up on the activity and null-checked, while the other header
                // views come from headerBinding.
                TextView nameAnswer = (TextView) findViewById(R.id.nameAnswer);
                if (nameAnswer != null) {
                    nameAnswer.setText(u.getName());
                }
            }

            headerBinding.timeposted.setText(GeneralUtil.getDescriptiveTimeFrom(d.getCreatedLongUtc()));

        }

        // A one-element list, because fetchContentDiscussionVolley takes a list of discussion ids.
        List<Long> idDiscussion = new ArrayList<>();
        idDiscussion.add(answerId);

        View loadMore = findViewById(R.id.loadMore);
        assert loadMore != null;
        // For notification type 6 the load-more control is hidden and never gets a listener, so
        // newer comments cannot be paged in. Posting then appends new comments directly.
        if (type == 6L) {
            loadMore.setVisibility(View.GONE);
        } else {
            loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchAfterData();
                }
            });
        }

        // loadPrevious pages in older comments. fetchBeforeData hides it once a page comes back
        // with fewer than six rows.
        headerBinding.loadPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBeforeData();
            }
        });

        binding.post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });

        // when waits for all five promises and resolves with a MultipleResults in argument order:
        // 0 course, 1 question content, 2 answer, 3 answer content, 4 tagged users. It rejects as
        // soon as any one of them fails.
        DeferredManager deferredManager = new DefaultDeferredManager();
        deferredManager.when(
                ddu.fetchCourseVolley(courseId),
                ddu.fetchContentQuestionVolley(questionId),
                ddu.fetchDiscussionWithIdVolley(answerId),
                ddu.fetchContentDiscussionVolley(idDiscussion),

                fetchTaggedUsers()
        )
                .done(new DoneCallback<MultipleResults>() {
                    @Override
                    public void onDone(MultipleResults result) {
                        // Each flag becomes true when the helper reports that the fetched rows
                        // differ from the local ones. Only those parts are broadcast for redraw.
                        boolean contentUpdated, courseUpdated, discussionAnswerUpdated;

                        // The local rows are read before the helper compares them with the server
                        // list for the same question, so both sides cover the same set.
                        List<Content> exContent = Dao.daoSession.getContentDao().queryBuilder()
                                .where(ContentDao.Properties.MultipartItemId.eq(questionId))
                                .list();

                        List<Content> fetched = (List<Content>) result.get(1).getResult();

                        contentUpdated = DynamicDownloadUtil.processContent(fetched, exContent);

                        List<Course> exCourse = Dao.daoSession.getCourseDao().queryBuilder()
                                .where(CourseDao.Properties.Id.eq(courseId))
                                .list();

                        List<Course> fetchedCourse = (List<Course>) result.get(0).getResult();

                        courseUpdated = DynamicDownloadUtil.processCourse(fetchedCourse, exCourse);

                        // Process discussion answer

                        List<Discussion> exDiscussions = Dao.daoSession.getDiscussionDao()
                                .queryBuilder()
                                .where(DiscussionDao.Properties.Id.eq(answerId))
                                .list();

                        List<Discussion> fetchDiscussion = (List<Discussion>) result.get(2).getResult();
                        discussionAnswerUpdated = DynamicDownloadUtil.processDiscussion(fetchDiscussion, exDiscussions);

                        // Content for discussion

                        exContent = Dao.daoSession.getContentDao().queryBuilder()
                                .where(ContentDao.Properties.MultipartItemId.eq(answerId))
                                .list();

                        // The answer's content counts as an answer change, so a new text or image
                        // alone still sends DISCUSSION_ANSWER_UPDATED.
                        List<Content> fetched1 = (List<Content>) result.get(3).getResult();
                        if (DynamicDownloadUtil.processContent(fetched1, exContent)) {
                            discussionAnswerUpdated = true;
                        }

                        // This replaces the empty list from the start of init. The tagged-name
                        // text is built from it in the second stage.
                        tagged = (List<Users>) result.get(4).getResult();

                        // The broadcasts go to this activity's own receiver, which queries the
                        // freshly stored rows and redraws the question or the answer.
                        if (contentUpdated) {
                            LocalBroadcastManager.getInstance(DiscussionNotificationActivity.this)
                                    .sendBroadcast(new Intent("com.dalrivik.extras.QUESTION_UPDATED"));
                        }

                        if (courseUpdated) {
                            LocalBroadcastManager.getInstance(DiscussionNotificationActivity.this)
                                    .sendBroadcast(new Intent("com.dalrivik.extras.COURSE_UPDATED"));
                        }

                        if (discussionAnswerUpdated) {
                            LocalBroadcastManager.getInstance(DiscussionNotificationActivity.this)
                                    .sendBroadcast(new Intent("com.dalrivik.extras.DISCUSSION_ANSWER_UPDATED"));
                        }
                    }
                })
                .fail(new FailCallback<OneReject>() {
                    @Override
                    public void onFail(OneReject result) {

                    }
                })
                .then(new DonePipe<MultipleResults, MultipleResults, OneReject, MasterProgress>() {
                    // The second stage takes the fetched answer list (index 2) and requests its
                    // content and its creators. Its MultipleResults is indexed 0 content, 1 users.
                    @Override
                    public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(
                            MultipleResults result
                    ) {
                        // Get Content of Answer by Id
                        // Get Creator by Id
                        DeferredManager dm = new DefaultDeferredManager();

                        List<Long> idUser = new ArrayList<>();
                        List<Long> idDiscussion = new ArrayList<>();

                        List<Discussion> ds = (List<Discussion>) result.get(2).getResult();
                        for (Discussion d : ds) {
                            idUser.add(d.getCreatorId());
                            idDiscussion.add(d.getId());
                        }

                        return dm.when(
                                ddu.fetchContentDiscussionVolley(idDiscussion),
                                ddu.fetchUsersVolley(idUser)
                        );
                    }
                })
                .done(new DoneCallback<MultipleResults>() {
                    @Override
                    public void onDone(final MultipleResults result) {
                        // The creator ids come from the local answer rows, so the comparison
                        // covers the same users the server was asked for.
                        List<Discussion> exDiscussion = Dao.daoSession.getDiscussionDao()
                                .queryBuilder()
                                .where(DiscussionDao.Properties.Id.eq(answerId))
                                .list();

                        List<Long> ids = new ArrayList<>();
                        for (Discussion d : exDiscussion) {
                            ids.add(d.getCreatorId());
                        }

                        List<Users> exUser = Dao.daoSession.getUsersDao().queryBuilder()
                                .where(UsersDao.Properties.Id.in(ids))
                                .list();

                        // Only the users result (index 1) is compared and stored in this stage.
                        List<Users> fetchedUsers = (List<Users>) result.get(1).getResult();
                        DynamicDownloadUtil.processUser(fetchedUsers, exUser);

                        // The answer is read again so the profile picture and name come from the
                        // user row just stored, even if the first draw found no user.
                        Discussion d = Dao.daoSession.getDiscussionDao().queryBuilder()
                                .where(DiscussionDao.Properties.Id.eq(answerId))
                                .unique();

                        if (d != null) {
                            Users u = Dao.daoSession.getUsersDao().queryBuilder()
                                    .where(UsersDao.Properties.Id.eq(d.getCreatorId()))
                                    .unique();

                            if (u != null) {
                                Glide.with(DiscussionNotificationActivity.this)
                                        .load(SharedAccessSignatureUtil.prepareUrl(u.getThumbnailUrl()))
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .into(new BitmapImageViewTarget((ImageView)
                                                findViewById(R.id.profilePicAnswer)) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory
                                                        .create(getResources(), resource);
                                                circular.setCircular(true);
                                                ((ImageView)
                                                        findViewById(R.id.profilePicAnswer))
                                                        .setImageDrawable(circular);
                                            }
                                        });

                                ((TextView) findViewById(R.id.nameAnswer)).setText(u.getName());

                            }
                        }

                        // The tagged text is appended to whatever nameTagged already shows. For
                        // example, four tagged users add " with " + first name + " and 3 others.",
                        // because the count is size minus one.
                        if (tagged.size() > 2) {
                            String str = " with " + tagged.get(0).getName() + " and " + (tagged.size() - 1) + " others.";
                            ((TextView) findViewById(R.id.nameTagged)).append(str);
                        } else if (tagged.size() == 1) {
                            String str = " with " + tagged.get(0).getName() + ".";
                            ((TextView) findViewById(R.id.nameTagged)).append(str);
                        } else if (tagged.size() == 2) {
                            String str = " with " + tagged.get(0).getName() + " and " + tagged.get(1).getName() + ".";
                            ((TextView) findViewById(R.id.nameTagged)).append(str);

                        } else if (tagged.isEmpty()) {
                            // With nobody tagged, the line is hidden completely instead of showing
                            // an empty "with".
                            findViewById(R.id.nameTagged).setVisibility(View.GONE);
                        }

                    }
                })
                .fail(new FailCallback<OneReject>() {
                    @Override
                    public void onFail(OneReject result) {

                    }
                });


        // The first older-page load runs right away, while the header fetches are still pending.
        // The two chains run independently.
        fetchBeforeData();
    }


    /**
     * Rebuilds the question area from non-deleted content rows in Rank order. The first view stays
     * visible, styled bold in the brand color when it is text, and the rest fold behind show more.
     */
    private void setupQuestion() {
        final LinearLayout questions = (LinearLayout) findViewById(R.id.questionContent);
        final TextView showMore = (TextView) findViewById(R.id.showMore);

        // Clearing first lets this method run again from the receiver without duplicating views.
        questions.removeAllViews();

        List<Content> contents = Dao.daoSession.getContentDao().queryBuilder()
                .where(ContentDao.Properties.MultipartItemId.eq(questionId),
                        ContentDao.Properties.IsDeleted.eq(false))
                .orderAsc(ContentDao.Properties.Rank)
                .list();

        // ContentDisplayer builds a view for each content row and adds it to the layout. The child
        // indexes below assume those views sit in rank order.
        new ContentDisplayer(this).createContentViewsAndAdd(questions, contents);

        // With at most one content row there is nothing to fold, so the toggle is hidden and no
        // child is hidden.
        if (contents.size() <= 1) {
            showMore.setVisibility(View.GONE);
        } else {
            showMore.setVisibility(View.VISIBLE);
            int childCount = questions.getChildCount();

            // Starts at 1 so the first view, usually the question title, always stays visible.
            for (int i = 1; i < childCount; i++) {
                questions.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // The instanceof check covers a first view that is not text, such as an image; styling is
        // then skipped. An empty question leaves getChildAt(0) null, which also fails the check.
        if (questions.getChildAt(0) instanceof TextView) {
            ((TextView)questions.getChildAt(0)).setTextColor(
                    ContextCompat.getColor(this, R.color.brandColor1));
            ((TextView)questions.getChildAt(0)).setTypeface(null, Typeface.BOLD);
        }

        // The child count is read on each click, so views added by a later rebuild are covered
        // too.
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int childCount = questions.getChildCount();
                if (questionHidden) {
                    showMore.setText("hide");

                    for (int i = 1; i < childCount; i++) {
                        questions.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    showMore.setText("show more");

                    for (int i = 1; i < childCount; i++) {
                        questions.getChildAt(i).setVisibility(View.GONE);
                    }
                }

                questionHidden = !questionHidden;
            }
        });
    }

    /**
     * View holder stored in each row's tag, so recycled rows skip repeated findViewById calls.
     */
    private static class CommentHolder {
        ImageView profilePicture;
        TextView name;
        Chronometer timestampChrono;

        TextView textComment;
        ImageView imgComment;
    }

    /**
     * Keeps the displayed comments in ascending id order. Older pages are added at the front and
     * newer pages at the back. Every getView reads the user and content rows from the local
     * database.
     */
    private class CommentAdapter extends BaseAdapter {
        /**
         * The list passed in is the adapter's working list, and updateFront and updateBack change
         * it in place.
         */
        private List<Discussion> discussions;

        CommentAdapter(List<Discussion> discussions) {
            this.discussions = discussions;
        }

        /**
         * The pages passed in are in descending id order, and each item goes to index 0. For
         * example, ids [20,19,18] end up as 18,19,20 before anything already in the list.
         */
        void updateFront(List<Discussion> discussions) {
            for (Discussion d : discussions) {
                this.discussions.add(0, d);
            }

            notifyDataSetChanged();
        }

        /**
         * The pages passed in are already ascending, so plain appends keep the order. An empty
         * list only calls notifyDataSetChanged.
         */
        void updateBack(List<Discussion> discussions) {
            for (Discussion d : discussions) {
                this.discussions.add(d);
            }

            notifyDataSetChanged();
        }

        /**
         * Rows are bound from the local database on each call. A row whose creator or content is
         * not stored yet shows what the recycled view last held, or blanks.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentHolder ch;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.row_discussion_comment_newsfeed, parent, false);

                ch = new CommentHolder();
                ch.profilePicture
                        = (ImageView) convertView.findViewById(R.id.imgUserImage);
                ch.name
                        = (TextView) convertView.findViewById(R.id.txtUserNames);
                ch.timestampChrono
                        = (Chronometer) convertView.findViewById(R.id.chronometer2);
                ch.textComment
                        = (TextView) convertView.findViewById(R.id.txtCommentMsg);
                ch.imgComment
                        = (ImageView) convertView.findViewById(R.id.imgCommentImg);

                convertView.setTag(ch);
            } else {
                ch = (CommentHolder) convertView.getTag();
            }

            Discussion d = discussions.get(position);

            // When the creator is missing, the picture and name are not touched, so a recycled row
            // can keep another comment's user.
            Users u = Dao.daoSession.getUsersDao().queryBuilder()
                    .where(UsersDao.Properties.Id.eq(d.getCreatorId()))
                    .unique();

            if (u != null) {
                ImageUtil.setCircleNoBorder(u.getThumbnailUrl(), ch.profilePicture);
                ch.name.setText(u.getName());
            }

            ch.timestampChrono.setText(GeneralUtil.getDescriptiveTimeFrom(
                    d.getCreatedLongUtc()));

            // Content is matched by the comment's own id. As in the header, the last text row and
            // the last JPEG/PNG row win, and sizes are turned from dp to px.
            List<Content> contents = Dao.daoSession.getContentDao().queryBuilder()
                    .where(ContentDao.Properties.MultipartItemId.eq(d.getId()))
                    .list();

            Integer imgWidth = -1;
            Integer imgHeight = -1;
            String txtContent = "";
            String imageUrl = null;
            for (Content c : contents) {
                String type = c.getMimeType();
                if (type.equals("text/plain")) {
                    txtContent = c.getValue();
                } else if (type.equals("image/jpeg") || type.equals("image/png")) {
                    imageUrl = c.getValue();

                    imgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            c.getWidth(),
                            getResources().getDisplayMetrics());

                    imgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            c.getHeight(),
                            getResources().getDisplayMetrics());

                }
            }

            if (txtContent != null && !txtContent.equals("")) {
                ch.textComment.setText(txtContent);
            } else {
                ch.textComment.setPadding(0, 0, 0, 0);
                ch.textComment.setText("");
            }

            // Setup height/width
            if (imageUrl != null && !imageUrl.equals("") && imgHeight >= 0
                    && imgWidth >= 0){
                // Each bind sets the size again, because a recycled row may still have another
                // comment's size or a 0x0 collapse.
                ch.imgComment.getLayoutParams().height = imgHeight;
                ch.imgComment.getLayoutParams().width = imgWidth;
                ImageUtil.setNormalImage(imageUrl, ch.imgComment);
            } else {
                ch.imgComment.getLayoutParams().height = 0;
                ch.imgComment.getLayoutParams().width = 0;
                ch.imgComment.setImageBitmap(null);
            }

            return convertView;
        }

        /**
         * Uses the discussion id, so row ids are stable across front and back inserts.
         */
        @Override
        public long getItemId(int position) {
            return discussions.get(position).getId();
        }

        @Override
        public Object getItem(int position) {
            return discussions.get(position);
        }

        @Override
        public int getCount() {
            return discussions.size();
        }
    }

    /**
     * Saves the same keys that init reads from the intent, so a restored activity goes through the
     * same setup path.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putLong("com.dalrivik.extras.NOTIFICATION_TYPE", type);
        savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", courseId);
        savedInstanceState.putLong("com.dalrivik.extras.QUESTION_ID", questionId);
        savedInstanceState.putLong("com.dalrivik.extras.DISCUSSION_ID", answerId);
        savedInstanceState.putLong("com.dalrivik.extras.DISCUSSION_COMMENT_ID", commentId);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Unregistering here matches the registration in init. Otherwise LocalBroadcastManager would
     * keep a reference to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Retry starts a new older-page load with the current commentId. Go back closes the activity.
     * The dialog is shown by the builder as it is created.
     */
    private AlertDialog errorBoxBefore() {
        return new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("An error has occurred.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetchBeforeData();
                    }
                })
                .setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Same as errorBoxBefore, but Retry pages newer comments from newestComment.
     */
    private AlertDialog errorBoxAfter() {
        return new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("An error has occurred.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetchAfterData();
                    }
                })
                .setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Loads one page of older comments. It fetches the server window, compares it with the same
     * local window, fetches creators and content for those rows, then trims to five and puts them
     * at the top of the list. The progress dialog cannot be cancelled and blocks input until done
     * or failure.
     */
    private void fetchBeforeData() {
        pd = new ProgressDialog(DiscussionNotificationActivity.this);
        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();

        // The promise resolves on the main thread from onPostExecute, so every callback in this
        // chain can touch views.
        fetchBeforeDiscussion(commentId)
                .done(new DoneCallback<List<Discussion>>() {
                    @Override
                    public void onDone(List<Discussion> result) {
                        List<Discussion> discussions;

                        // The local window is chosen the same way as the server URL in
                        // fetchBeforeDiscussion: newest six when there is no cursor, seven up to
                        // and including the cursor on the first load, and six strictly below it
                        // afterwards.
                        if (commentId != -1) {
                            if (firstTime) {
                                discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                        .where(DiscussionDao.Properties.DiscussionTopicId.eq(answerId),
                                                DiscussionDao.Properties.IsDeleted.eq(false),
                                                DiscussionDao.Properties.Id.le(commentId))
                                        .orderDesc(DiscussionDao.Properties.Id)
                                        .limit(7)
                                        .list();

                            } else {
                                discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                        .where(DiscussionDao.Properties.DiscussionTopicId.eq(answerId),
                                                DiscussionDao.Properties.IsDeleted.eq(false),
                                                DiscussionDao.Properties.Id.lt(commentId))
                                        .orderDesc(DiscussionDao.Properties.Id)
                                        .limit(6)
                                        .list();
                            }
                        } else {
                            discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(answerId),
                                            DiscussionDao.Properties.IsDeleted.eq(false))
                                    .orderDesc(DiscussionDao.Properties.Id)
                                    .limit(6)
                                    .list();
                        }

                        // The server page and the matching local page go to the helper together,
                        // so the comparison covers the same range.
                        DynamicDownloadUtil.processDiscussion(result, discussions);
                    }
                })
                .fail(new FailCallback<Exception>() {
                    @Override
                    public void onFail(Exception result) {
                        if (pd != null && pd.isShowing()) {
                            pd.cancel();
                        }

                        errorBoxBefore();
                    }
                })
                .then(new DonePipe<List<Discussion>, MultipleResults, OneReject, MasterProgress>() {
                    @Override
                    public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(final List<Discussion> result) {
                        DeferredManager dm = new DefaultDeferredManager();

                        List<Long> idUser = new ArrayList<>();
                        List<Long> idDiscussion = new ArrayList<>();

                        for (Discussion d : result) {
                            idUser.add(d.getCreatorId());
                            idDiscussion.add(d.getId());
                        }

                        return dm.when(
                            ddu.fetchUsersVolley(idUser),
                            ddu.fetchContentDiscussionVolley(idDiscussion)
                        );
                    }
                })
                .done(new DoneCallback<MultipleResults>() {
                    @Override
                    public void onDone(MultipleResults result) {
                        // The same window is queried again, now that the comment rows are stored.
                        // The rows shown come from the database, not from the server list.
                        List<Discussion> discussions;
                        if (commentId != -1) {
                            if (firstTime) {
                                discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                        .where(DiscussionDao.Properties.DiscussionTopicId.eq(answerId),
                                                DiscussionDao.Properties.IsDeleted.eq(false),
                                                DiscussionDao.Properties.Id.le(commentId))
                                        .orderDesc(DiscussionDao.Properties.Id)
                                        .limit(7)
                                        .list();
                            } else {
                                discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                        .where(DiscussionDao.Properties.DiscussionTopicId.eq(answerId),
                                                DiscussionDao.Properties.IsDeleted.eq(false),
                                                DiscussionDao.Properties.Id.lt(commentId))
                                        .orderDesc(DiscussionDao.Properties.Id)
                                        .limit(6)
                                        .list();
                            }
                        } else {
                            discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(answerId),
                                            DiscussionDao.Properties.IsDeleted.eq(false))
                                    .orderDesc(DiscussionDao.Properties.Id)
                                    .limit(6)
                                    .list();
                        }

                        List<Long> idUser = new ArrayList<>();
                        List<Long> idDiscussion = new ArrayList<>();

                        for (Discussion d : discussions) {
                            idUser.add(d.getCreatorId());
                            idDiscussion.add(d.getId());
                        }

                        List<Users> exUsers = Dao.daoSession.getUsersDao().queryBuilder()
                                .where(UsersDao.Properties.Id.in(idUser))
                                .list();

                        List<Users> fetchedUsers = (List<Users>) result.get(0).getResult();

                        List<Content> exContents = Dao.daoSession.getContentDao().queryBuilder()
                                .where(ContentDao.Properties.MultipartItemId.in(idDiscussion))
                                .list();

                        List<Content> fetchedContents = (List<Content>) result.get(1).getResult();

                        // A full page is cut to five, and the oldest kept id becomes the next
                        // cursor. For example, a first load returns 20..14; 19..14 are dropped
                        // down to 20..16 and commentId becomes 16. The next call asks for ids
                        // below 16 and gets 15..10, keeps 15..11, and sets commentId to 11. Fewer
                        // than six rows means no older page remains, so Load Previous is hidden.
                        if (discussions.size() >= 6) {
                            for (int i = discussions.size() - 1;
                                 i >= 5;
                                 i--) {
                                discussions.remove(5);
                            }
                            commentId = discussions.get(4).getId();
                        } else {
                            // Remove Load Previous Button
                            findViewById(R.id.loadPrevious).setVisibility(View.GONE);
                        }

                        // Content and users are stored before updateFront, so getView finds them
                        // when the new rows are drawn.
                        DynamicDownloadUtil.processContent(fetchedContents, exContents);
                        DynamicDownloadUtil.processUser(fetchedUsers, exUsers);

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        // The descending page is reversed into the front of the adapter, keeping
                        // the list ascending.
                        commentAdapter.updateFront(discussions);

                        // The first load scrolls to the end, where the newest comment of the
                        // window sits; that is the notified comment when commentId was given.
                        if (firstTime) {
                            binding.LLComments.clearFocus();
                            binding.LLComments.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                            binding.LLComments.smoothScrollToPosition(commentAdapter.getCount());
                        }

                        // Cleared after the first page, so later calls use the strict "below"
                        // window of six.
                        firstTime = false;
                    }
                })
                .fail(new FailCallback<OneReject>() {
                    @Override
                    public void onFail(OneReject result) {
                        if (pd != null && pd.isShowing()) {
                            pd.cancel();
                        }

                        errorBoxBefore();
                    }
                });
    }

    /**
     * Loads one page of newer comments above newestComment in ascending order and adds them to the
     * end of the list. It follows the same fetch, compare, second-fetch and store steps as
     * fetchBeforeData.
     */
    private void fetchAfterData() {
        pd = new ProgressDialog(DiscussionNotificationActivity.this);
        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();

        fetchAfterDiscussion(newestComment)
                .done(new DoneCallback<List<Discussion>>() {
                    @Override
                    public void onDone(List<Discussion> result) {
                        // With no cursor, the server rows are not compared, and the final stage
                        // only closes the dialog.
                        if (newestComment != -1) {
                            List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(answerId),
                                            DiscussionDao.Properties.IsDeleted.eq(false),
                                            DiscussionDao.Properties.Id.gt(newestComment))
                                    .orderAsc(DiscussionDao.Properties.Id)
                                    .limit(6)
                                    .list();

                            DynamicDownloadUtil.processDiscussion(result, discussions);
                        }
                    }
                })
                .fail(new FailCallback<Exception>() {
                    @Override
                    public void onFail(Exception result) {
                        if (pd != null && pd.isShowing()) {
                            pd.cancel();
                        }

                        errorBoxAfter();
                    }
                })
                .then(new DonePipe<List<Discussion>, MultipleResults, OneReject, MasterProgress>() {
                    @Override
                    public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(
                            List<Discussion> result) {
                        DeferredManager dm = new DefaultDeferredManager();

                        List<Long> idUser = new ArrayList<>();
                        List<Long> idDiscussion = new ArrayList<>();

                        for (Discussion d : result) {
                            idUser.add(d.getCreatorId());
                            idDiscussion.add(d.getId());
                        }

                        return dm.when(
                                ddu.fetchUsersVolley(idUser),
                                ddu.fetchContentDiscussionVolley(idDiscussion)
                        );
                    }
                })
                .done(new DoneCallback<MultipleResults>() {
                    @Override
                    public void onDone(MultipleResults result) {
                        if (newestComment != -1) {
                            // Fetch newest
                            List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(answerId),
                                            DiscussionDao.Properties.IsDeleted.eq(false),
                                            DiscussionDao.Properties.Id.gt(newestComment))
                                    .orderAsc(DiscussionDao.Properties.Id)
                                    .limit(6)
                                    .list();

                            List<Long> idUser = new ArrayList<>();
                            List<Long> idDiscussion = new ArrayList<>();

                            for (Discussion d : discussions) {
                                idUser.add(d.getCreatorId());
                                idDiscussion.add(d.getId());
                            }

                            List<Users> exUsers = Dao.daoSession.getUsersDao().queryBuilder()
                                    .where(UsersDao.Properties.Id.in(idUser))
                                    .list();

                            List<Users> fetchedUsers = (List<Users>) result.get(0).getResult();

                            List<Content> exContents = Dao.daoSession.getContentDao().queryBuilder()
                                    .where(ContentDao.Properties.MultipartItemId.in(idDiscussion))
                                    .list();

                            List<Content> fetchedContents = (List<Content>) result.get(1).getResult();


                            // Six rows means more may follow; the sixth is dropped and the highest
                            // kept id becomes the cursor. For example, a cursor of 30 returning
                            // 31..36 keeps 31..35 and sets newestComment to 35. Fewer rows hide
                            // load more.
                            if (discussions.size() == 6) {
                                discussions.remove(5);

                                newestComment = discussions.get(4).getId();
                            } else {
                                findViewById(R.id.loadMore).setVisibility(View.GONE);
                            }

                            DynamicDownloadUtil.processContent(fetchedContents, exContents);
                            DynamicDownloadUtil.processUser(fetchedUsers, exUsers);

                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            // Stored rows are appended after the content and users are stored, so
                            // the new rows draw with full data.
                            commentAdapter.updateBack(discussions);
                        } else if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                })
                .fail(new FailCallback<OneReject>() {
                    @Override
                    public void onFail(OneReject result) {
                        if (pd != null && pd.isShowing()) {
                            pd.cancel();
                        }

                        errorBoxAfter();
                    }
                });
    }

    /**
     * Wraps a background HTTP GET in a jdeferred promise. doInBackground builds the URL and parses
     * the JSON array into Discussion entities, and onPostExecute resolves or rejects on the main
     * thread. param is the cursor, and firstTime picks between the inclusive seven-row and strict
     * six-row windows.
     */
    private Promise<List<Discussion>, Exception, Void> fetchBeforeDiscussion(final long param) {
        final Deferred<List<Discussion>, Exception, Void> d = new DeferredObject<>();
        new AsyncTask<String, Pair<List<Discussion>, Exception>,
                Pair<List<Discussion>, Exception>>() {
            @Override
            public Pair<List<Discussion>, Exception> doInBackground(String... params) {
                List<Discussion> listDiscussion = new ArrayList<>();
                Pair<List<Discussion>, Exception> pair;
                try {
                    String url;

                    // The URL uses OData-style $top, $orderby and $filter options. These three
                    // branches match the local queries in fetchBeforeData, so both sides cover the
                    // same set of ids.
                    if (param == -1) {
                        url = "https://lms.example/api/discussion?ApiKey="
                                + Constant.AccessApiKey
                                + "&$top=6"
                                + "&$orderby=Id desc"
                                + "&$filter=IsDeleted eq false"
                                + " and DiscussionTopicId eq " + answerId;
                    } else if (!firstTime) {
                        url = "https://lms.example/api/discussion?ApiKey="
                                + Constant.AccessApiKey
                                + "&$top=6"
                                + "&$orderby=Id desc"
                                + "&$filter=IsDeleted eq false"
                                + " and Id lt " + param
                                + " and DiscussionTopicId eq " + answerId;
                    } else {
                        url = "https://lms.example/api/discussion?ApiKey="
                                + Constant.AccessApiKey
                                + "&$top=7"
                                + "&$orderby=Id desc"
                                + "&$filter=IsDeleted eq false"
                                + " and Id le " + param
                                + " and DiscussionTopicId eq " + answerId;
                    }

                    HttpRequest req = new HttpRequest();
                    String result = req.Get(url);

                    // The response must be a top-level JSON array. Any other body throws, and the
                    // catch turns that into a rejection.
                    JSONArray jsonArray = new JSONArray((result));

                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listDiscussion.add(DiscussionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }

                    // Success pairs the list with a null exception. onPostExecute checks the
                    // exception side to choose resolve or reject.
                    pair = Pair.create(listDiscussion, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    pair = Pair.create(null, e);
                }

                return pair;
            }

            @Override
            public void onPostExecute(Pair<List<Discussion>, Exception> result) {
                // Resolving from onPostExecute keeps all the done and fail callbacks on the main
                // thread.
                if (result.second == null) {
                    d.resolve(result.first);
                } else {
                    d.reject(result.second);
                }
            }
        }.execute();

        return d.promise();
    }

    /**
     * Same promise wrapper as fetchBeforeDiscussion, for up to six non-deleted comments with ids
     * above param, in ascending order to match the local query in fetchAfterData.
     */
    private Promise<List<Discussion>, Exception, Void> fetchAfterDiscussion(final long param) {
        final Deferred<List<Discussion>, Exception, Void> d = new DeferredObject<>();
        new AsyncTask<String, Pair<List<Discussion>, Exception>,
                Pair<List<Discussion>, Exception>>() {
            @Override
            public Pair<List<Discussion>, Exception> doInBackground(String... params) {
                List<Discussion> listDiscussion = new ArrayList<>();
                Pair<List<Discussion>, Exception> pair;
                try {
                    String url = "https://lms.example/api/discussion?ApiKey="
                            + Constant.AccessApiKey
                            + "&$top=6"
                            + "&$orderby=Id asc"
                            + "&$filter=IsDeleted eq false"
                            + " and Id gt " + param
                            + " and DiscussionTopicId eq " + answerId;

                    HttpRequest req = new HttpRequest();
                    String result = req.Get(url);

                    JSONArray jsonArray = new JSONArray((result));

                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listDiscussion.add(DiscussionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }

                    pair = Pair.create(listDiscussion, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    pair = Pair.create(null, e);
                }

                return pair;
            }

            @Override
            public void onPostExecute(Pair<List<Discussion>, Exception> result) {
                if (result.second == null) {
                    d.resolve(result.first);
                } else {
                    d.reject(result.second);
                }
            }
        }.execute();

        return d.promise();
    }

    /**
     * Fetches the users tagged on the answer. The response is a JSON object keyed by the answer id
     * as a string, holding an array of users. Each entry is turned into an in-memory Users with
     * only the thumbnail URL and the name set.
     */
    private Promise<List<Users>, Exception, Void> fetchTaggedUsers() {
        final Deferred<List<Users>, Exception, Void> deferred = new DeferredObject<>();
        new AsyncTask<String, Pair<List<Users>, Exception>, Pair<List<Users>, Exception>>() {
            @Override
            public Pair<List<Users>, Exception> doInBackground(String... strings) {
                List<Users> minUsers = new ArrayList<>();

                try {
                    String url = "https://lms.example/api/taggeduser?ApiKey=" + Constant.AccessApiKey
                            + "&discussionIds[0]=" + answerId;

                    HttpRequest req = new HttpRequest();
                    String response = req.Get(url);

                    JSONObject obj = new JSONObject(response);
                    // getJSONArray throws if the answer id key is missing, so a response without
                    // this answer rejects the promise instead of giving an empty list.
                    JSONArray jsonArray = obj.getJSONArray(String.valueOf(answerId));
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject o = jsonArray.getJSONObject(i);

                        Users u = new Users();
                        u.setThumbnailUrl(o.getString("ThumbnailUrl"));
                        u.setName(o.getString("Name"));

                        minUsers.add(u);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning early keeps a half-built list from being resolved.
                    return Pair.create(null, e);
                }

                return Pair.create(minUsers, null);
            }

            @Override
            public void onPostExecute(Pair<List<Users>, Exception> result) {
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
     * Posts the text box as a new comment. Nothing happens when there is no connection or the text
     * is blank after trimming. Posting goes through only when a MyCourse row exists for this
     * course.
     */
    private void uploadData() {
        if (GeneralUtil.isInternetConnected()) {
            final String data = binding.editTextDiscussion.getText().toString();
            if (!data.trim().isEmpty()) {
                // Runs on THREAD_POOL_EXECUTOR instead of the default serial executor, so it does
                // not wait behind fetch tasks still queued with execute().
                new AsyncTask<Void, Void, Pair<Boolean, Discussion>>() {
                    ProgressDialog dialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Constant.updateLessons is set before the request, so it is set on every
                        // attempt, including ones that fail.
                        Constant.updateLessons = true;
                        dialog = new ProgressDialog(DiscussionNotificationActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setMessage("Posting Answer...");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    @Override
                    protected Pair<Boolean, Discussion> doInBackground(Void... params) {
                        HttpRequest request = new HttpRequest();
                        try {
                            String UTC_Format = "yyyy-MM-dd'T'HH:mm:ss.SSS";
                            TimeZone utc = TimeZone.getTimeZone("UTC");

                            SimpleDateFormat isoFormatter = new SimpleDateFormat(UTC_Format);
                            isoFormatter.setTimeZone(utc);
                            String dateUTC = isoFormatter.format(new Date());

                            String s = dateUTC + "0000Z";

                            MyCourse mc = Dao.daoSession.getMyCourseDao().queryBuilder()
                                    .where(MyCourseDao.Properties.CourseId.eq(courseId))
                                    .unique();

                            // Without a local MyCourse row the post is refused and returns false.
                            // The dialog closes and the text stays, with no message shown.
                            if (mc != null) {
                                // Allow post
                                String url = "https://lms.example/api/discussion" + "?courseId=" + courseId +
                                        "&ApiKey=" + Constant.AccessApiKey;

                                // The discussion is created first, because its returned Id is
                                // needed to link the text content posted next.
                                String response = request.Post(url, new JSONParamGen().GenDiscussion(
                                        answerId, 0, 5
                                ));

                                // The JSON response must hold "Id". A missing field throws and
                                // lands in the catch, which returns false.
                                JSONObject o = new JSONObject(response);
                                long id = o.getLong("Id");

                                // The text goes up as a text/plain content row tied to the new
                                // discussion id and to this course.
                                url = "https://lms.example/api/content?&ApiKey=" + Constant.AccessApiKey;
                                String CResponse1 = request.Post(url, new JSONParamGen().GenContent(
                                        0, "text/plain", data, 0, 0, id, courseId
                                ));

                                // setupEnt builds the entity for the list. The two parse calls
                                // store the discussion and content responses through their
                                // parsers, so getView finds the text when it draws the row.
                                Discussion d = DiscussionParser.setupEnt(o);
                                new DiscussionParser().parse(o);
                                new ContentParser().parse(new JSONObject(CResponse1));

                                return Pair.create(true, d);
                            } else {
                                // Do not allow post
                                return Pair.create(false, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached only after an exception, so any failure of the requests or the
                        // parsing reports as not posted.
                        return Pair.create(false, null);
                    }

                    @Override
                    protected void onPostExecute(Pair<Boolean, Discussion> result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        // The input is cleared only on success. The new comment is appended at the
                        // end, matching ascending order; while load more still shows, the newer
                        // comments are loaded instead, so it follows them.
                        if (result.first) {
                            // post: Successful, clear the input box
                            binding.editTextDiscussion.setText("");

                            // Left empty when fetchAfterData takes over. In that case the new
                            // comment arrives with the next newer page instead of being added
                            // twice.
                            List<Discussion> discussions = new ArrayList<>();
                            if (result.second != null) {
                                if (newestComment == -1
                                        || findViewById(R.id.loadMore).getVisibility() == View.GONE) {
                                    discussions.add(result.second);
                                } else {
                                    fetchAfterData();
                                }
                            }

                            // Called even with an empty list, which only refreshes the adapter.
                            commentAdapter.updateBack(discussions);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
