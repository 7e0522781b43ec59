/*
 * Shows the stored content of an assignment question and lets the user type an answer, attach one
 * image, pick a visibility and tag users, then posts it all as a discussion. init reads the ids,
 * draws the title and question from the local database, and chains two network fetches. When a
 * fetch changes local rows, it sends a local broadcast that the registered receiver turns into a
 * redraw. Post runs uploadData on a background task that marks the lesson read, uploads the image,
 * creates the discussion and its contents, tags users and resyncs lesson progress rows. A nested
 * receiver posts the "next lesson unlocked" notification when the alarm set during posting fires.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.MainActivity;
import com.dalrivik.iflix.view.PopupActivity;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.UpdateTask;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.iflix.webservice.parser.LessonInMyCourseParser;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.dalrivik.shared.view.CTextView;
import com.bravenix.dalrivik.Assignment;
import com.bravenix.dalrivik.AssignmentDao;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.LessonDao;
import com.bravenix.dalrivik.LessonInMyCourse;
import com.bravenix.dalrivik.LessonInMyCourseDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import de.greenrobot.dao.query.Query;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RobinSharmaAssignmentActivity extends NewTemplateActivity implements
		View.OnClickListener {
	/**
	 * Request codes for the pickers this screen starts; REQUEST_VISIBILITY and TAG_USER also go
	 * out as the "Type" extra, and onActivityResult switches on these together with
	 * ImageUtil.IMAGE_REQUEST.
	 */
	public final static int REQUEST_VISIBILITY = 1001;
	public final static int REQUEST_IMAGE = 1002;
	public final static int TAG_USER = 1003;
	public final static int COMMENT_ACTION = 1005;
	
	/**
	 * Holds this activity for the anonymous promise callbacks, where "this" would mean the
	 * callback object.
	 */
	private Activity activity = this;
	/**
	 * These ids default to 0 when the launching intent lacks them, and onSaveInstanceState stores
	 * them so init can restore them after recreation.
	 */
	private long questionId = 0;
	private long lessonId = 0;
	/**
	 * Zero-based position of the assignment; the fallback title shows rank + 1.
	 */
	private int rank;
	private ProgressDialog dialog = null;
	/**
	 * The picked image, or null when none; a JPEG copy sits in the cache dir, and uploadData
	 * uploads the image and posts the second content only when this is non-null.
	 */
	private Bitmap AttachedImage;
	/**
	 * Set to the result code of the visibility popup and sent with the new discussion.
	 */
	private int VisibleType = Constant.EVERYONE;
	private DynamicDownloadUtil ddu;
	private UpdateTask updater;
	/**
	 * Preview of the attached image, built in init and hidden until setImage runs.
	 */
	private ImageView mImageView;
	
	private long courseId;
	private long assignmentId;
	
	/**
	 * Ids of tagged users; a set, so picking the same user twice keeps one entry, and ids from
	 * later picks are added to earlier ones.
	 */
	private Set<Long> selected;
	/**
	 * Snapshot of the answer text taken on Post, read later by the background task.
	 */
	private String mData;

	/**
	 * Registered in init and unregistered in onDestroy with the same instance.
	 */
	private BroadcastReceiver mMessageReceiver;
		
	@Override
	protected void init(Bundle onCreateBundle) {
		Intent intent = getIntent();
		// A saved bundle wins over the intent so a recreated activity keeps its ids; the keys
		// match those written in onSaveInstanceState.
		if (onCreateBundle != null) {
			this.questionId = onCreateBundle
					.getLong("com.dalrivik.extras.QUESTION_ID");
			this.lessonId = onCreateBundle
					.getLong("com.dalrivik.extras.LESSON_ID");
			this.rank = onCreateBundle.getInt("com.dalrivik.extras.RANK");
			this.courseId = onCreateBundle.getLong("com.dalrivik.extras.COURSE_ID");
			this.assignmentId = onCreateBundle.getLong("com.dalrivik.extras.ASSIGNMENT_ID");
		} else {
			this.questionId = intent.getLongExtra(
					"com.dalrivik.extras.QUESTION_ID", 0);
			this.lessonId = intent.getLongExtra("com.dalrivik.extras.LESSON_ID",
					0);
			this.rank = intent.getIntExtra("com.dalrivik.extras.RANK", 0);
			this.courseId = intent.getLongExtra("com.dalrivik.extras.COURSE_ID", 0);
			this.assignmentId = intent.getLongExtra("com.dalrivik.extras.ASSIGNMENT_ID", 0);
		}
		// Created before any click or activity result can add to it.
		selected = new HashSet<Long>();
		// Draws the cached title right away; the receiver below redraws it if the fetch updates
		// the assignment.
		setTitle();

		// Each action redraws only its own part from the database, so network callbacks never
		// touch views directly.
		mMessageReceiver = new BroadcastReceiver() {
			  @Override
			  public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				  if(action.equals("com.dalrivik.extras.ASSIGNMENT_UPDATED")) {
					  setTitle();
				  } else if(action.equals("com.dalrivik.extras.QUESTION_UPDATED")) {
					  setQuestionContent();
				  }
			  }
			};
		IntentFilter filters = new IntentFilter();
		filters.addAction("com.dalrivik.extras.ASSIGNMENT_UPDATED");
		filters.addAction("com.dalrivik.extras.QUESTION_UPDATED");
			LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filters);

		// Time tracking starts here, tagged with the question, course and assignment ids.
		tracker = new TimeUtil("Android_PostDiscussionController");
		tracker.setMultipartItemId(questionId);
		tracker.setCourseId(courseId);
		tracker.setAssignmentId(assignmentId);
		tracker.startTracking();
		
		// The layout must be set before the findViewById calls and before setQuestionContent,
		// which fills a view from it.
		setContentView(R.layout.activity_robinsharmaassignment);
		findViewById(R.id.BtnPost).setOnClickListener(this);
		findViewById(R.id.btnAttachImage).setOnClickListener(this);
		findViewById(R.id.VisibilityOption).setOnClickListener(this);
		((ImageView)findViewById(R.id.tagOption)).setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
		((ImageView)findViewById(R.id.btnAttachImage)).setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
		((ImageView)findViewById(R.id.imageView1)).setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
		findViewById(R.id.tagOption).setOnClickListener(this);
		
		
		setQuestionContent();
		
		// The preview is made in code: -1 is MATCH_PARENT width and 450 is a fixed height in
		// pixels.
		LinearLayout mImageHolder = (LinearLayout) findViewById(R.id.ImageHolder);
		mImageView = new ImageView(this);

		mImageView.setLayoutParams(new ViewGroup.LayoutParams(-1, 450));
		mImageView.setPadding(6, 6, 6, 6);
		mImageView.setVisibility(View.GONE);
		mImageHolder.addView(mImageView);
		
		ddu = new DynamicDownloadUtil(this);

		// The assignment fetch runs first; the content fetch is piped from it, so it starts only
		// if the assignment fetch resolves, and a rejection skips to the fail callbacks, which do
		// nothing and leave the cached data on screen.
		ddu.fetchAssignmentVolley(assignmentId)
			.done(new DoneCallback<List<Assignment>>() {
				@Override
				public void onDone(List<Assignment> result) {
					// processAssignment receives the fetched list and the local rows with the same
					// id, and its result decides whether the title is redrawn.
					List<Assignment> ex = Dao.daoSession.getAssignmentDao().queryBuilder().where(AssignmentDao.Properties.Id.eq(assignmentId)).list();
					boolean assignmentUpdated = DynamicDownloadUtil.processAssignment(result, ex);
					if(assignmentUpdated) {
						LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.ASSIGNMENT_UPDATED"));
					}
				}
			}).fail(new FailCallback<Exception>() {
				
				@Override
				public void onFail(Exception result) {
				}
			}).then(new DonePipe<List<Assignment>, List<Content>, Exception, Void>() {

				@Override
				public Promise<List<Content>, Exception, Void> pipeDone(List<Assignment> result) {
				return ddu.fetchContentQuestionVolley(questionId);
				}
			}).done(new DoneCallback<List<Content>>() {
				
				@Override
				public void onDone(List<Content> result) {
					// Local content rows of this question are compared with the fetched ones the
					// same way, and a change triggers a redraw of the question.
					List<Content> ex = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(questionId)).list();
					boolean contentUpdated = DynamicDownloadUtil.processContent(result, ex);
					if(contentUpdated) {
						LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dalrivik.extras.QUESTION_UPDATED"));
					}
				}
			}).fail(new FailCallback<Exception>() {
				
				@Override
				public void onFail(Exception result) {}
			});
	}
	
	@Override
	public void onClick(View v) {
		// Built on every click but only used by the visibility branch.
		Intent intent = new Intent(getApplicationContext(), PopupActivity.class);
		switch (v.getId()) {
		case R.id.VisibilityOption:
			intent.putExtra("Type", REQUEST_VISIBILITY);
			startActivityForResult(intent, REQUEST_VISIBILITY);
			break;
		case R.id.btnAttachImage:
			ImageUtil.requestImage(this);
			break;
		case R.id.BtnPost:
			// Concatenating with "" turns the editable text into a plain String copy.
			mData = ""
					+ ((EditText) findViewById(R.id.E_Answer)).getText();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard; with no focused view a null token is passed.
			inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null
					: getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			uploadData();
			break;
		case R.id.tagOption:
			Intent toSend = new Intent(this, TagDiscussionActivity.class);
			toSend.putExtra("Type", TAG_USER);
			// The set is copied into a long[] because the intent takes a primitive array; the
			// order is the set's iteration order.
			long select[] = new long[selected.size()];
			int ctr = 0;
			for(Long ll: selected) {
				select[ctr++] = ll;
			}
			toSend.putExtra("ids", select);
			toSend.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
			startActivityForResult(toSend, TAG_USER);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Keys must match the ones init reads from the saved bundle.
		savedInstanceState.putLong("com.dalrivik.extras.QUESTION_ID", this.questionId);
		savedInstanceState.putLong("com.dalrivik.extras.LESSON_ID", this.lessonId);
		savedInstanceState.putInt("com.dalrivik.extras.RANK", this.rank);
		savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", this.courseId);
		savedInstanceState.putLong("com.dalrivik.extras.ASSIGNMENT_ID", this.assignmentId);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * unique() gives null when no row has this id. The fallback then builds e.g. rank 2 into the
	 * day-unit string followed by " 3: Assignment".
	 */
	private void setTitle() {
		Assignment assignment = Dao.daoSession
				.getAssignmentDao().queryBuilder().where(AssignmentDao.Properties.Id.eq(this.assignmentId)).unique();
		if (assignment != null) {
			this.setTitle(assignment.getName());
		} else {
			this.setTitle(getString(R.string.app_dayunit) + " " + (this.rank + 1) + ": Assignment");
		}
	}

	/**
	 * Contents are ordered by Rank ascending. Old views are removed first so a redraw from the
	 * broadcast receiver does not stack a second copy.
	 */
	private void setQuestionContent() {
		LinearLayout LL = (LinearLayout) findViewById(R.id.assignmentContent);
		ArrayList<Content> contentsInQuestion =
			(ArrayList<Content>) Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(this.questionId)).orderAsc(ContentDao.Properties.Rank).build().list();
		LL.removeAllViews();
		new ContentDisplayer(this).createContentViewsAndAdd(LL, contentsInQuestion);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 0 together with a missing or 0 "result" extra returns early.
		// RESULT_OK is -1, so an OK result goes on even without data.
		int resultData = 0;
		if (data != null)
			resultData = data.getIntExtra("result", 0);
		if (resultCode == 0 && resultData == 0)
			return;
		switch (requestCode) {
		case REQUEST_VISIBILITY:
			// The result code itself is the visibility constant; any other code is still stored
			// but leaves the label as it was.
			this.VisibleType = resultCode;
			TextView textVisibility = (TextView) findViewById(R.id.txtVisibility);
			assert textVisibility != null;
			switch (resultCode) {
			case Constant.ONLY_ME:
				textVisibility.setText(R.string.visible_onlyme);
				break;
			case Constant.EVERYONE:
				textVisibility.setText(R.string.visible_everyone);
				break;
			default:
				break;
			}
			break;
		case ImageUtil.IMAGE_REQUEST:
			setImage(ImageUtil.getBitmapFromRequestImageResult(data));
			break;
		// Returned ids are merged into the set, so the label counts all picks: 1 shows "1 person",
		// 3 shows "3 persons".
		case TAG_USER:
			if(resultCode == Activity.RESULT_OK && data != null) {
				long arr[] = data.getLongArrayExtra("ids");
				for(long ll: arr) {
					selected.add(ll);
				}
				((CTextView) findViewById(R.id.tag)).setText(selected.size() + " person" + (selected.size() > 1? "s": ""));
			}
			break;
		// An OK comment result starts an UpdateTask on the thread pool.
		case COMMENT_ACTION:
			if(resultCode == RESULT_OK && data != null) {
				updater = new UpdateTask(this, null);
				updater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			}
			break;
		}
	}

	private void setImage(Bitmap bitmap) {
		AttachedImage = bitmap;
		// Posting the Runnable runs it after layout, so the scroll reaches the new bottom where
		// the preview appears.
		final ScrollView scroller = (ScrollView) findViewById(R.id.scrollView1); 
		scroller.post(new Runnable() { 
		            public void run() { 
		            	scroller.smoothScrollTo(0, scroller.getBottom());
		            	mImageView.setVisibility(View.VISIBLE);
		            } 
		    }); 
		
		try {
			// Writes the bitmap as JPEG at quality 100 to the cache file that uploadData uploads.
			// On any error the user gets a toast and the image is dropped, so a post goes ahead
			// without it.
			FileOutputStream stream = new FileOutputStream(new File(
					getCacheDir(), "upload_image.jpg"));
			AttachedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Unable to add Image",
					Toast.LENGTH_SHORT).show();
			AttachedImage = null;
		}
		
		mImageView.setImageBitmap(AttachedImage);
		
		// Tapping the preview removes the attachment, so a later post sends text only.
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ImageView)v).setImageBitmap(null);
				v.setVisibility(View.GONE);
				AttachedImage = null;
				
			}
		});
		
	}

	/**
	 * Finishes this form before opening the discussion screen, so Back does not return to the
	 * posted form; the flag tells other screens to reload lessons.
	 */
	private void showAnswerView() {
		this.finish();
		GeneralUtil.toastShort("Assignment posted");
		Constant.updateLessons = true;
		Intent intent = new Intent(this, DiscussionActivity.class);
		intent.putExtra("com.dalrivik.extras.QUESTION_ID", this.questionId);
		intent.putExtra("com.dalrivik.extras.COURSE_ID", this.courseId);
		intent.putExtra("com.dalrivik.extras.RANK", this.rank);
		intent.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", this.assignmentId);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
	  // Unregisters the receiver registered in init so broadcasts stop reaching a destroyed
	  // activity.
	  LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	  super.onDestroy();
	}

	private void uploadData() {
		// Runs only when connected; otherwise the click does nothing.
		if (GeneralUtil.isInternetConnected()) {
			new AsyncTask<Void, Void, Boolean>() {
				ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The lessons-changed flag is set as soon as posting starts, whatever the
					// outcome.
					Constant.updateLessons = true;
					dialog = new ProgressDialog(
							RobinSharmaAssignmentActivity.this);
					// The dialog has no title and ignores outside taps; onPostExecute dismisses it
					// in both outcomes.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setMessage("Posting Answer...");
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					HttpRequest request = new HttpRequest();

					try {
						// Formats the current time in UTC to milliseconds, then appends a fixed
						// "0000Z", so the fraction has seven digits followed by Z.
						String UTC_Format = "yyyy-MM-dd'T'HH:mm:ss.SSS";
						TimeZone utc = TimeZone.getTimeZone("UTC");
						SimpleDateFormat isoFormatter = new SimpleDateFormat(
								UTC_Format);
						isoFormatter.setTimeZone(utc);
						String dateUTC = isoFormatter
								.format(new java.util.Date());
						dateUTC += "0000Z";
						
						// Without an enrolment row for this course the task returns false and the
						// user sees the "not posted" toast.
						MyCourse myCourse = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).unique();
						if(myCourse == null) {
							// the user has not enrolled on this course
							return false;
						}
						
						String url = "https://learning-platform.example/Api/LessonInMyCourse/" + myCourse.getId() + "-" + lessonId + "?ApiKey=" + Constant.AccessApiKey;

						JSONObject object = new JSONObject();
						object.put("DifficultyRating", 0);
						object.put("ReadUtc", dateUTC);

						LessonInMyCourseDao dao = Dao.daoSession.getLessonInMyCourseDao(); 
						Query<LessonInMyCourse> query = dao.queryBuilder()
								.where(LessonInMyCourseDao.Properties.LessonId.eq(lessonId)).build();
						// LockNextForSeconds of this lesson is multiplied by 1000 below to give
						// the alarm delay in milliseconds.
						Long timeToUnlock = Dao.daoSession.getLessonDao().queryBuilder()
								.where(LessonDao.Properties.Id.eq(lessonId)).build().list().get(0).getLockNextForSeconds();

						ArrayList<LessonInMyCourse> queryArrayResult = (ArrayList<LessonInMyCourse>) query
								.list();
						if (queryArrayResult.size() > 0) {
							LessonInMyCourse lesson = queryArrayResult.get(0);
							// Only a lesson not yet read (ReadLongUtc 0) is marked and gets an
							// alarm, so each lesson schedules the unlock notice once.
							if (lesson.getReadLongUtc() == 0L) {
								lesson.setReadUtc(GeneralUtil.convertFromUtc(dateUTC));
								lesson.setReadLongUtc(lesson.getReadUtc().getTime());
								dao.update(lesson);
								// set notification when the next lesson is
								// available
								Intent alarmIntent = new Intent(
										getApplicationContext(),
										LessonUnlockedNotification.class);
								alarmIntent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
								alarmIntent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourse.getId());
								// Request code 0 with FLAG_UPDATE_CURRENT: a later alarm intent
								// for this receiver updates the extras of the same PendingIntent.
								PendingIntent pendingIntent = PendingIntent
										.getBroadcast(getApplicationContext(),
												0, alarmIntent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
								alarmManager.set(
										AlarmManager.RTC_WAKEUP,
										System.currentTimeMillis()
												+ (timeToUnlock * 1000),
										pendingIntent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}

					String url;
					String mPath = "";
					int mWidth = 0;
					int mHeight = 0;

					// Image upload comes before the discussion so its path and size can go into
					// the image content. A null or unparsable response ends the task with false.
					if (AttachedImage != null) {

						File entity = new File(getCacheDir(),
								"upload_image.jpg");
						url = "https://learning-platform.example/partner/Content/ImageUpload?ApiKey="
								+ Constant.AccessApiKey;
						String response = request.PostImage(url, entity.getAbsolutePath());
						if (response == null) {
							return false;
						} else {
							try {
								JSONArray array = new JSONArray(response);
								// The reply is a JSON array, and its element at index 1 holds
								// path, width and height.
								JSONObject result = array.getJSONObject(1);
								mPath = result.getString("path");
								mWidth = result.getInt("width");
								mHeight = result.getInt("height");
								
							} catch (JSONException e) {
								return false;
							}

						}
					}
					String UPLOADED_IMAGE_NAME = "upload_image.jpeg";
					new File(getCacheDir(),
							UPLOADED_IMAGE_NAME).delete();

					// Creates the discussion first; its returned Id links the contents and the
					// tags below.
					url = "https://learning-platform.example/api/discussion?courseId="
							+ courseId + "&ApiKey=" + Constant.AccessApiKey;
					long id;
					try {
						String response =request.Post(
								url,
								new JSONParamGen().GenDiscussion(questionId, 0,
										VisibleType));
						JSONObject o = new JSONObject(response);
						 id = o.getLong("Id");
						
						url = "https://learning-platform.example/api/content?&ApiKey=" + 
								Constant.AccessApiKey;
						// Text content is always posted, and image content only when an image is
						// attached, both tied to the new discussion id and course.
						String CResponse1 = request.Post(
								url,
								new JSONParamGen().GenContent(0,"text/plain",mData,0,0,
										 id,courseId));
						String CResponse2 = null;
						if (AttachedImage != null) {
							url = "https://learning-platform.example/api/content?&ApiKey=" + 
									Constant.AccessApiKey;
							CResponse2 = request.Post(
									url,
									new JSONParamGen().GenContent(1,"image/jpeg",mPath,mWidth,mHeight,
											 id,courseId));
						}

						// Replies are parsed into local storage only after every post succeeded;
						// any exception in this block returns false.
						new DiscussionParser()
								.parse(o);
						new ContentParser().parse(new JSONObject(CResponse1));
						if (AttachedImage != null)
							new ContentParser().parse(new JSONObject(
									CResponse2));
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
					
					// Tags are sent as an indexed list in the query string, e.g.
					// &userIds[0]=5&userIds[1]=9. A failure here is only logged, since the
					// discussion has already been created.
					if(selected != null && !selected.isEmpty()) {
						try {
							url = "https://learning-platform.example/api/userstotag?ApiKey="
									+ Constant.AccessApiKey + "&discussionId=" + id + "&courseId=" + courseId;
							int ctr = 0;
							for(Long ll: selected) {
								url += "&userIds[" + ctr++ + "]=" + ll;
							}
							request.Post(url);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Progress sync: puts the read time to the server, fetches this lesson's
					// progress rows for the enrolment, and reconciles them with the local rows.
					try {
						String UTC_Format = "yyyy-MM-dd'T'HH:mm:ss.SSS";
						TimeZone utc = TimeZone.getTimeZone("UTC");
						SimpleDateFormat isoFormatter = new SimpleDateFormat(
								UTC_Format);
						isoFormatter.setTimeZone(utc);
						String dateUTC = isoFormatter
								.format(new java.util.Date());
						dateUTC += "0000Z";
						
						MyCourse myCourse = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).unique();
						if(myCourse == null) {
							// the user has not enrolled on this course
							return false;
						}
						
						url = "https://learning-platform.example/api/lessoninmycourse/" + myCourse.getId() + "-" + lessonId + "?ApiKey=" + Constant.AccessApiKey;

						JSONObject object = new JSONObject();
						object.put("ReadUtc", dateUTC);

						request.Put(url, object);

						url = "https://learning-platform.example/api/lessoninmycourse?ApiKey=" + Constant.AccessApiKey
								+ "&$filter=MyCourseId eq " + myCourse.getId() + " and LessonId eq " + lessonId;
						String result = request.Get(url);

						JSONArray jsonArray = new JSONArray(result);
						int len = jsonArray.length();
						List<LessonInMyCourse> lessons = new ArrayList<LessonInMyCourse>();
						for (int i = 0; i < len; i++) {
							lessons.add(LessonInMyCourseParser.setupEnt(jsonArray.getJSONObject(i)));
						}

						List<LessonInMyCourse> listLesson = Dao
								.daoSession.getLessonInMyCourseDao()
								.queryBuilder()
								.where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourse.getId()),
										LessonInMyCourseDao.Properties.LessonId
											.eq(lessonId)).list();
						
						// Local rows keyed by id. For example, local ids 4 and 7 with server ids 4
						// and 9 give: 4 updated if its ModifiedUtc differs, 9 inserted, 7 deleted
						// by the loop below.
						LongSparseArray<LessonInMyCourse> sparse = new LongSparseArray<LessonInMyCourse>();
						for(LessonInMyCourse limc: listLesson) {
							sparse.append(limc.getId(), limc);
						}
						int i;
						for (i = 0; i < lessons.size(); i++) {
							LessonInMyCourse fetch = lessons.get(i);
							LessonInMyCourse fromDB = sparse.get(fetch.getId());
							
							if(fromDB == null) {
								Dao.daoSession.getLessonInMyCourseDao().insert(fetch);
							} else {
								// Equal ModifiedUtc values mean the local row is current, so it is
								// not rewritten; either way the id is removed from the map.
								if(!fetch.getModifiedUtc().equals(fromDB.getModifiedUtc())) {
									Dao.daoSession.getLessonInMyCourseDao().update(fetch);
								}
								sparse.remove(fetch.getId());
							}
						}
						// whatever is left locally was not returned by the server
						for(i = 0; i < sparse.size(); i++) {
							Dao.daoSession.getLessonInMyCourseDao().delete(sparse.valueAt(i));
						}

						LessonInMyCourseDao dao = Dao.daoSession.getLessonInMyCourseDao(); 
						Query<LessonInMyCourse> query = dao.queryBuilder()
								.where(LessonInMyCourseDao.Properties.LessonId.eq(lessonId)).build();
						Long timeToUnlock = Dao.daoSession.getLessonDao().queryBuilder()
								.where(LessonDao.Properties.Id.eq(lessonId)).build().list().get(0).getLockNextForSeconds();

						ArrayList<LessonInMyCourse> queryArrayResult = (ArrayList<LessonInMyCourse>) query
								.list();
						// Same read-marking and alarm step as before posting, now run against the
						// freshly synced rows.
						if (queryArrayResult.size() > 0) {
							LessonInMyCourse lesson = queryArrayResult.get(0);
							if (lesson.getReadLongUtc() == 0L) {
								lesson.setReadUtc(GeneralUtil.convertFromUtc(dateUTC));
								lesson.setReadLongUtc(lesson.getReadUtc().getTime());
								dao.update(lesson);
								// set notification when the next lesson is
								// available
								Intent alarmIntent = new Intent(
										getApplicationContext(),
										LessonUnlockedNotification.class);
								alarmIntent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
								alarmIntent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourse.getId());
								PendingIntent pendingIntent = PendingIntent
										.getBroadcast(getApplicationContext(),
												0, alarmIntent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
								alarmManager.set(
										AlarmManager.RTC_WAKEUP,
										System.currentTimeMillis()
												+ (timeToUnlock * 1000),
										pendingIntent);
							}
						}
					} catch (Exception e) {
						// Failures in the sync are only logged; the task still returns true
						// because the discussion was already created.
						e.printStackTrace();
					}

					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					dialog.dismiss();
					// Success opens the discussion screen; failure shows a toast and leaves the
					// form filled in.
					if (result) {
						showAnswerView();
					} else {
						Toast.makeText(RobinSharmaAssignmentActivity.this,
								"Assignment not posted!", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		}
	}

	/**
	 * Receiver for the alarm set in uploadData. It builds a notification that opens
	 * DashboardActivity with the course and enrolment ids copied from the alarm extras, 0 when
	 * absent.
	 */
	public static class LessonUnlockedNotification extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(
							Constant.context.getString(R.string.app_name))
					.setTicker("Your next lesson has been unlocked")
					.setAutoCancel(true)
					.setPriority(Notification.PRIORITY_MAX)
					.setContentText(
							"Your next lesson has been unlocked");

			Intent resultIntent = new Intent(context,
					DashboardActivity.class);
			// NEW_TASK is needed to start an activity from a receiver context; SINGLE_TOP reuses a
			// dashboard already on top.
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			resultIntent.putExtra("com.dalrivik.extras.COURSE_ID", intent.getLongExtra(
					"com.dalrivik.extras.COURSE_ID", 0));
			resultIntent.putExtra("com.dalrivik.extras.MYCOURSE_ID", intent.getLongExtra(
					"com.dalrivik.extras.MYCOURSE_ID", 0));
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			// FLAG_UPDATE_CURRENT refreshes the extras of a pending intent with the same request
			// code.
			PendingIntent pending = PendingIntent.getActivity(context,
					Constant.notificationNumber, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pending);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 1 means a new unlock notice replaces the previous one instead of adding
			// another.
			mNotificationManager.notify(1, mBuilder.build());
		}
	}
}
