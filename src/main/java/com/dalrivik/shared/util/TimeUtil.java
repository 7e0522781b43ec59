/*
 * Measures how long a screen is in use and reports each session to a tracking endpoint. The static
 * init fetches server time once, fixes the Joda-Time clock to it and records a nanoTime base,
 * after which getCurrentTime adds elapsed monotonic time to that fixed value. Each instance wraps
 * one Tracking record: startTracking stamps the start, pauseTimer and resumeTimer accumulate
 * paused time, and stopTracking computes the net duration and queues the record in a queue shared
 * by all instances. sendTracking or sendTrackingVolley later drains that queue to the server, and
 * neither sends anything before init completes.
 */
package com.dalrivik.shared.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.AsyncTask;
import com.dalrivik.iflix.constant.Constant;
import com.bravenix.dalrivik.Tracking;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeUtil {

    public static final String DASHBOARD_LESSON = "Android_DashboardLessonController";
    public static final String MAIN_FRAGMENT_FEED = "Android_MainFeedController";
    public static final String MAIN_FRAGMENT_SOCIAL_FEED = "Android_MainSocialFeedController";
    public static final String MAIN_FRAGMENT_NOTIFICATION = "Android_MainNotificationController";
    public static final String MAIN_FRAGMENT_PROFILE = "Android_MainProfileController";
    public static final String EDIT_PROFILE_FRAGMENT = "Android_EditProfileController";
    public static final String ASSIGNMENT_FRAGMENT = "Android_AssignmentController";
    public static final String ASSIGNMENT_ANSWER_FRAGMENT = "Android_AssignmentAnswerFragment";
    public static final String QUESTION_FRAGMENT = "Android_QuestionController";
    public static final String QUESTION_ANSWER_FRAGMENT = "Android_QuestionAnswerController";
    public static final String SEARCH = "Android_SearchController";
    public static final String DISCUSSION_FRAGMENT = "Android_DiscussionController";
    public static final String DISCUSSION_POST_FRAGMENT = "Android_PostDiscussionController";
    public static final String DISCUSSION_POST_COMMENT = "Android_DiscussionPostCommentController";
    public static final String DISCUSSION_SOCIAL_FEED = "Android_Discussion_SocialFeedController";
    public static final String TAG_DISCUSSION = "Android_TagDiscussion";
    public static final String SWIPE_LESSON = "Android_SwipeLessonController";
    public static final String COURSE_DETAILS = "Android_CourseDetailsController";
    public static final String LESSON_DETAILS = "Android_LessonDetailsController";
    public static final String CONTENT_VIDEO_DETAILS = "Android_VideoContentController";
    public static final String READING_MATERIAL = "Android_ReadingMaterial";
    public static final String SELECT_ATTEMPT = "Android_SelectAttemptController";
    public static final String LEARNING_HISTORY = "Android_LearningHistory";
    public static final String VIEW_TAG = "Android_ViewCourseInTag";
    public static final String NOTES_CENTER = "Android_NotesCenter";
    public static final String DISCOVER = "Android_DiscoverArticleController";

    private static final String TAG = "TimeUtil";
	/**
	 * System.nanoTime reading taken when init finished; time elapsed since then is added to the
	 * fixed server time.
	 */
	private static Long baseNano = 0L;
	/**
	 * Whether the clock came from the server; each new instance copies the value current at
	 * construction into its record.
	 */
	private static boolean isTimeTrustable = false;
    /**
     * Set only in init's completion callback, on success or failure; stopping and sending do
     * nothing until then.
     */
    public static boolean isInitiated = false;

	private boolean isStarted;
	private boolean isPaused;
	private boolean isAdded;
	/**
	 * Total paused milliseconds; while a pause is open it holds a negative value, as pauseTimer
	 * shows.
	 */
	private long delay;
	/**
	 * True when the start time came from the device clock because init had not yet completed.
	 */
	private boolean isStartedBeforeInit;
	private Tracking tracker = new Tracking();
	/**
	 * Static, so every instance queues into and sends from the same queue; the first constructor
	 * creates it.
	 */
	private static Queue<Tracking> queuedTracking;
	private static RequestQueue volleyQueue;

	public TimeUtil(String controllerName) {
		this.tracker.setControllerName(controllerName);
		// The trust flag is copied now, so a tracker created before init completes records false
		// even if server time arrives later.
		this.tracker.setIsTimeTrustable(TimeUtil.isTimeTrustable);

		// init completes asynchronously, so the instance is usable at once and runs on the device
		// clock until then.
		if (!TimeUtil.isInitiated) {
			TimeUtil.init();
		}

		if (this.queuedTracking == null) {
			this.queuedTracking = new LinkedList<>();
		}

		this.isStarted = false;
		this.isAdded = false;
		this.isPaused = false;
		this.delay = 0;
	}

	public void startTracking() {
		// Only the first call stamps a start; later calls on the same instance are ignored.
		if (!this.isStarted) {
			try {
				// Recorded so that stopTracking takes the end time from the same clock as the
				// start rather than mixing a device-based start with a server-based end.
				this.isStartedBeforeInit = !TimeUtil.isInitiated;
				this.tracker.setSessionStartUtc(TimeUtil.getCurrentTime());
				this.isStarted = true;
				Log.w(TAG, "StartTime: " + this.tracker.getSessionStartUtc().toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void init() {
		// Sets the process-wide default time zone for both Joda-Time and java.util to UTC, which
		// affects every later date formatting and parsing in the process.
		DateTimeZone.setDefault(DateTimeZone.UTC);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
            	String s = null;
                HttpRequest request = new HttpRequest();
                try {
                    s = request.Get("https://api.service.example/api/time?nonce=12ab", null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
				return s;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
					// An empty or missing reply falls back to the device clock, and later records
					// are flagged as untrusted.
					if (result == null || result.equals("")) {
						DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis());
						TimeUtil.isTimeTrustable = false;
					} else {
						JSONObject JSONResult = new JSONObject(result);
						// The DateTime field is parsed as an ISO-8601 string in UTC.
						DateTime date = new DateTime(JSONResult.getString("DateTime"), DateTimeZone.UTC);
						// setCurrentMillisFixed freezes the Joda-Time clock at this instant; it
						// does not advance, which is why getCurrentTime adds elapsed nanoTime to
						// it.
						DateTimeUtils.setCurrentMillisFixed(date.getMillis());
						TimeUtil.isTimeTrustable = true;
					}
					Log.i(TAG, "DateTimeUtils: " + new DateTime(DateTimeUtils.currentTimeMillis()).toString());
                } catch (JSONException ex) {
                    DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis());
                    TimeUtil.isTimeTrustable = false;
					ex.printStackTrace();
                }
				finally {
					// Runs on every outcome, so init always ends marked as done, and the nanoTime
					// base is taken at the moment the fixed clock was set.
					TimeUtil.baseNano = System.nanoTime();
					TimeUtil.isInitiated = true;
				}
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

	/**
	 * Each id setter only fills the record; the values are sent once stopTracking has queued it.
	 */
	public void setCourseId(long id) {
		if (this.tracker != null) {
			this.tracker.setCourseId(id);
		}
	}

	public void setContentId(long id) {
		if (this.tracker != null) {
			this.tracker.setContentId(id);
		}
	}

	public void setAssignmentId(long id) {
		if (this.tracker != null) {
			this.tracker.setAssignmentId(id);
		}
	}

	public void setMultipartItemId(long id) {
		if (this.tracker != null) {
			this.tracker.setMultipartItemId(id);
		}
	}

	public void setCourseCollectionId(long id) {
		if (this.tracker != null) {
			this.tracker.setCourseCollectionId(id);
		}
	}

	public void setTagId(long id) {
		if (this.tracker != null) {
			this.tracker.setTagId(id);
		}
	}

	public boolean getIsStarted() {
        return this.isStarted;
	}

	private static Date getCurrentTime() {
		Date date;
		// Before init completes there is no server base, so the device clock is used directly.
		if (!TimeUtil.isInitiated) {
			date = new DateTime(System.currentTimeMillis()).toDateTime(DateTimeZone.UTC).toDate();
		} else {
			try {
				// Fixed millis plus elapsed monotonic time: if the fixed time is T and
				// 90,000,000,000 ns have passed since baseNano, the result is T plus 90,000 ms.
				date = new DateTime(
						DateTimeUtils.currentTimeMillis() +
						TimeUnit.MILLISECONDS.convert(System.nanoTime() - baseNano, TimeUnit.NANOSECONDS)
				).toDateTime(DateTimeZone.UTC).toDate();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Clearing the static flag affects only trackers created after this point;
				// existing records keep the value copied in their constructor.
				TimeUtil.isTimeTrustable = false;
				date = new DateTime(System.currentTimeMillis()).toDateTime(DateTimeZone.UTC).toDate();
			}
		}
		return date;
	}

	public void stopTracking() {
		// Before init completes or before a start the call does nothing, and the record is not
		// queued.
		if (TimeUtil.isInitiated && this.isStarted) {

			// Closes any open pause first, so the delay holds the full paused span rather than a
			// negative value.
			this.resumeTimer();

			// A start taken on the device clock is ended on the device clock as well.
			this.tracker.setSessionEndUtc(this.isStartedBeforeInit
					? new DateTime(System.currentTimeMillis()).toDateTime(DateTimeZone.UTC).toDate()
					: TimeUtil.getCurrentTime());
			// Seconds excluding paused time: a start at 0 s, a pause at 10 s, a resume at 25 s and
			// a stop at 40 s give (40000 - 0 - 15000) / 1000 = 25.0.
			Double duration = (new DateTime(this.tracker.getSessionEndUtc()).getMillis() - new DateTime(this.tracker.getSessionStartUtc()).getMillis() - this.delay) / 1000.0;
			this.tracker.setSessionDuration(duration);

			// Sessions of one second or less are not queued, and isAdded keeps repeated stop calls
			// from queueing the same record twice.
			if (duration > 1 && !this.isAdded) {
				this.queuedTracking.add(this.tracker);
				this.isAdded = true;

				Log.d(TAG, this.tracker.getControllerName() + " | EndTime: " + this.tracker.getSessionEndUtc().toString());
				Log.d(TAG, this.tracker.getControllerName() + " | Duration: " + this.tracker.getSessionDuration());
			} else {
				Log.d(TAG, this.tracker.getControllerName() + " | Not added");
			}
		}
	}

	public void pauseTimer() {
		// A second pause while already paused is ignored, so the pause moment is not subtracted
		// twice.
		if (!this.isPaused) {
			this.isPaused = true;
			// Subtracting the pause moment now and adding the resume moment later leaves the
			// paused span: a pause at 10,000 and a resume at 25,000 give -10,000 + 25,000 = 15,000
			// ms.
			this.delay -= TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
			Log.d(TAG, this.tracker.getControllerName() + " | Pause | Delay: " + this.delay / 1000.0);
		}
	}

	public void resumeTimer() {
		// Resuming a timer that was never started starts it instead.
		if (!this.isStarted) {
			this.startTracking();
		} else if (this.isPaused) {
			this.isPaused = false;
			this.delay += TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
			Log.d(TAG, this.tracker.getControllerName() + " | Resume | Delay: " + this.delay / 1000.0);
		}
	}

	public void sendTracking() {
		// Nothing is sent before init completes; queued records wait for a later call.
		if (TimeUtil.isInitiated) {
			// Drains the queue right away and starts one background post per tracker. Failed
			// trackers go into newTrackerQueue.
			final Queue<Tracking> newTrackerQueue = new LinkedList<>();
			while (!this.queuedTracking.isEmpty()) {
				// Final, so each background task captures its own record.
				final Tracking currentTracker = this.queuedTracking.poll();
				final HttpRequest request = new HttpRequest();

				String s1 = "https://api.service.example/api/tracking?&ApiKey=" + Constant.AccessApiKey;
				JSONObject json = new JSONObject();
				// If building the payload throws, the record has already been polled and is
				// dropped without being sent.
				try {
					json.put("id", currentTracker.getId());
					json.put("SessionStartUtc", GeneralUtil.convertToUtc(currentTracker.getSessionStartUtc()));
					json.put("SessionEndUtc", GeneralUtil.convertToUtc(currentTracker.getSessionEndUtc()));
					json.put("SessionDuration", currentTracker.getSessionDuration());
					json.put("IsTimeTrustable", currentTracker.getIsTimeTrustable());
					json.put("ControllerName", currentTracker.getControllerName());
					json.put("CourseId", currentTracker.getCourseId());
					json.put("ContentId", currentTracker.getContentId());
					json.put("MultipartItemId", currentTracker.getMultipartItemId());
					json.put("AssignmentId", currentTracker.getAssignmentId());
					json.put("TagId", currentTracker.getTagId());
					json.put("CourseCollectionId", currentTracker.getCourseCollectionId());
					json.put("UserId", Constant.APPUSERID);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				json.toString();

                // Each record is posted from its own background task.
                new AsyncTask<String, String, String>() {

					@Override
					protected String doInBackground(String... params) {
						String result = null;
						// Runs in the background before the request. The URL is built from
						// AccessApiKey after this step.
						if (Constant.AccessApiKey == null) {
							try {
								Constant.preference.setApplicationKey(request.GetApplicationKey());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						String URL = "https://api.service.example/api/tracking?&ApiKey=" + Constant.AccessApiKey;

						try {
							JSONObject json = new JSONObject();

							json.put("id", currentTracker.getId());
							json.put("SessionStartUtc", GeneralUtil.convertToUtc(currentTracker.getSessionStartUtc()));
							json.put("SessionEndUtc", GeneralUtil.convertToUtc(currentTracker.getSessionEndUtc()));
							json.put("SessionDuration", currentTracker.getSessionDuration());
							json.put("IsTimeTrustable", currentTracker.getIsTimeTrustable());
							json.put("ControllerName", currentTracker.getControllerName());
							json.put("CourseId", currentTracker.getCourseId());
							json.put("ContentId", currentTracker.getContentId());
							json.put("MultipartItemId", currentTracker.getMultipartItemId());
							json.put("AssignmentId", currentTracker.getAssignmentId());
							json.put("TagId", currentTracker.getTagId());
							json.put("CourseCollectionId", currentTracker.getCourseCollectionId());
							json.put("UserId", Constant.APPUSERID);

							// A null result, whether from an exception or from Post itself, marks
							// the record as failed in onPostExecute.
							result = request.Post(URL, json);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						return result;
					}

					@Override
					protected void onPostExecute(String s) {
						super.onPostExecute(s);

						if (s == null) {
							// Every task created in this call captures the same newTrackerQueue,
							// so it collects the failures of the whole batch.
							newTrackerQueue.add(currentTracker);
							Log.e(TAG, "Sending tracker failed, reading the tracker to new Queue");
						} else {
							Log.i(TAG, "Sending tracker successful: " + s);
						}

						// Replaces the queue if nothing new was queued in the meantime, otherwise
						// merges the failed trackers into it.
						if (TimeUtil.this.queuedTracking.isEmpty()) {
							// The queue is static, so this swap replaces it for every instance.
							TimeUtil.this.queuedTracking = newTrackerQueue;
						} else if (TimeUtil.this.queuedTracking != newTrackerQueue) {
							TimeUtil.this.queuedTracking.addAll(newTrackerQueue);
							newTrackerQueue.clear();
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
			}
		}
	}

    public void sendTrackingVolley(Context mContext) {
        if (TimeUtil.isInitiated) {
            while (!this.queuedTracking.isEmpty()) {
                Tracking currentTracker = this.queuedTracking.poll();

                String url = "https://api.service.example/api/tracking?&ApiKey=" + Constant.AccessApiKey;
                final Map<String, String> json = new HashMap<>();
                try {
                    // Null ids are left out of the form fields. SessionDuration and
                    // IsTimeTrustable are converted without a null check, so a null there throws
                    // and the catch skips the record.
                    if (currentTracker.getId() != null) {
                        json.put("id", currentTracker.getId().toString());
                    }
                    json.put("SessionStartUtc", GeneralUtil.convertToUtc(currentTracker.getSessionStartUtc()));
                    json.put("SessionEndUtc", GeneralUtil.convertToUtc(currentTracker.getSessionEndUtc()));
                    json.put("SessionDuration", currentTracker.getSessionDuration().toString());
                    json.put("IsTimeTrustable", currentTracker.getIsTimeTrustable().toString());
                    json.put("ControllerName", currentTracker.getControllerName());
                    if (currentTracker.getCourseId() != null) {
                        json.put("CourseId", currentTracker.getCourseId().toString());
                    }
                    if (currentTracker.getContentId() != null) {
                        json.put("ContentId", currentTracker.getContentId().toString());
                    }
                    if (currentTracker.getMultipartItemId() != null) {
                        json.put("MultipartItemId", currentTracker.getMultipartItemId().toString());
                    }
                    if (currentTracker.getAssignmentId() != null) {
                        json.put("AssignmentId", currentTracker.getAssignmentId().toString());
                    }
                    if (currentTracker.getTagId() != null) {
                        json.put("TagId", currentTracker.getTagId().toString());
                    }
                    if (currentTracker.getCourseCollectionId() != null) {
                        json.put("CourseCollectionId", currentTracker.getCourseCollectionId().toString());
                    }
                    json.put("UserId", String.valueOf(Constant.APPUSERID));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                json.toString();

                // Neither listener touches the queue: success is ignored and an error is only
                // printed, so a record sent here is not put back if the request fails.
                StringRequest gZipRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return json;
                    }

                    // Passing some request headers
                    @Override
                    public Map<String, String> getHeaders() {
                        return HttpRequest.prepareVolleyHeader();
                    }
                };

                // Uses one shared Volley queue for all trackers.
                if (volleyQueue == null) {
                    // The application context is used so the long-lived static queue does not hold
                    // on to the caller's context.
                    volleyQueue = Volley.newRequestQueue(mContext.getApplicationContext());
                }
                RequestQueue requestQueue = volleyQueue;
                requestQueue.add(gZipRequest);
            }
        }
    }

    /**
     * Fetches tracking data in the background and only logs whether a reply arrived; the reply is
     * neither stored nor returned.
     */
    public static void getTrackingForUser() {

        final HttpRequest request = new HttpRequest();

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                String result = null;
                // A missing API key is fetched first, inside the background task, as in
                // sendTracking.
                if (Constant.AccessApiKey == null) {
                    try {
                        Constant.preference.setApplicationKey(request.GetApplicationKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String URL = "https://api.service.example/api/tracking?&ApiKey=" + Constant.AccessApiKey;

                try {
                    result = request.Get(URL);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s == null) {
                    Log.e(TAG, "Getting tracker failed");
                } else {
                    Log.i(TAG, "Getting tracker successful: " + s);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

}
