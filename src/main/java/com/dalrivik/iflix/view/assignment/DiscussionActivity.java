/*
 * Shows the discussion thread under one question, first from the local database and then refreshed
 * from the server in three chained promise stages. init reads the ids from saved state or the
 * launching Intent, registers a local broadcast receiver, sets the title and adapter, then
 * downloads the topic's discussions, their replies, creators, content and tagged users,
 * reconciling each batch with stored rows. Each reconciliation that changes rows sends a local
 * broadcast; the receiver records which kinds changed and refreshes the adapter once, on the final
 * DONE_UPDATE. Delete and flag requests come back through onActivityResult and run as background
 * HTTP calls.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.LongSparseArray;
import android.widget.ListView;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.TimeUtil;
import com.bravenix.dalrivik.Assignment;
import com.bravenix.dalrivik.AssignmentDao;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;
import com.bravenix.dalrivik.Users;
import com.bravenix.dalrivik.UsersDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.json.JSONObject;

public class DiscussionActivity extends NewTemplateActivity {

	// views
	private DiscussionAdapter discussionAdapter;

	// broadcast
	private BroadcastReceiver mMessageReceiver;

	// objects
	private long questionId;
	/**
	 * Passed unchanged to the adapter and round-tripped through the saved-state Bundle; it is 0
	 * when the Intent lacks the extra.
	 */
	private long discussiondId;
	private long assignmentId;
	private long courseId;
	private int rank;
	private Activity activity = this;
	/**
	 * Filled from the fourth result of the second stage; the receiver hands it to the adapter on
	 * TAG_PERSON_UPDATED, and it stays null until that stage succeeds.
	 */
	private HashMap<Long, List<Users>> taggedUsers;
	/**
	 * Set by the matching *_UPDATED broadcasts and never reset here, so once any kind has changed,
	 * every later DONE_UPDATE refreshes the adapter.
	 */
	private boolean userUpdate = false;
	private boolean contentUpdate = false;
	private boolean discussionUpdate = false;

	// for dynamic downloads
	private DynamicDownloadUtil ddu;

	/**
	 * Saved state takes priority over the Intent, so a recreated activity keeps the ids it had;
	 * extras missing from the Intent become 0.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		// Retrieve data from bundle
		if (savedInstanceState != null) {
			questionId = savedInstanceState
					.getLong("com.dalrivik.extras.QUESTION_ID");
			rank = savedInstanceState.getInt("com.dalrivik.extras.RANK");
			discussiondId = savedInstanceState
					.getLong("com.dalrivik.extras.DISCUSSION_ID");
			assignmentId = savedInstanceState
					.getLong("com.dalrivik.extras.ASSIGNMENT_ID");
			courseId = savedInstanceState
					.getLong("com.dalrivik.extras.COURSE_ID");
		} else {
			Intent intent = getIntent();
			questionId = intent.getLongExtra("com.dalrivik.extras.QUESTION_ID",
					0);
			rank = intent.getIntExtra("com.dalrivik.extras.RANK", 0);
			discussiondId = intent.getLongExtra("com.dalrivik.extras.DISCUSSION_ID",
					0l);
			assignmentId = intent.getLongExtra("com.dalrivik.extras.ASSIGNMENT_ID",
					0l);
			courseId = intent
					.getLongExtra("com.dalrivik.extras.COURSE_ID", 0l);
		}
		/* Receiver for update broadcasts */
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Update broadcasts only set flags and the redraw waits for DONE_UPDATE, so a
				// burst of changes costs one notifyDataSetChanged; a DONE_UPDATE with no flag set
				// leaves the list as it is.
				String action = intent.getAction();
				if (action.equals("com.dalrivik.extras.DONE_UPDATE")) {
					if ((discussionUpdate || userUpdate || contentUpdate)
							&& discussionAdapter != null) {
						discussionAdapter.notifyDataSetChanged();
					}
				} else if (action.equals("com.dalrivik.extras.DISCUSSION_UPDATED")) {
					discussionUpdate = true;
				} else if (action.equals("com.dalrivik.extras.USER_UPDATED")) {
					userUpdate = true;
				} else if (action.equals("com.dalrivik.extras.CONTENT_UPDATED")) {
					contentUpdate = true;
				} else if (action.equals("com.dalrivik.extras.TAG_PERSON_UPDATED")) {
					if (taggedUsers != null && discussionAdapter != null) {
						discussionAdapter.setTaggedUser(taggedUsers);
					}
				} else if (action.equals("DiscussionDeleted")) {
					if (discussionAdapter != null) {
						discussionAdapter.notifyDataSetChanged();
					}
				}
			}
		};

		IntentFilter filters = new IntentFilter();
		filters.addAction("com.dalrivik.extras.DONE_UPDATE");
		filters.addAction("com.dalrivik.extras.DISCUSSION_UPDATED");
		filters.addAction("com.dalrivik.extras.USER_UPDATED");
		filters.addAction("com.dalrivik.extras.CONTENT_UPDATED");
		filters.addAction("com.dalrivik.extras.TAG_PERSON_UPDATED");
		filters.addAction("DiscussionDeleted");
		// Registered with the local manager, so only broadcasts sent inside this process reach it;
		// onDestroy unregisters this same instance.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				filters);
		// for dynamic updates
		ddu = new DynamicDownloadUtil(this);
		// The tracker is labelled with the question, course and assignment ids read above, so it
		// has to start after they are set.
		tracker = new TimeUtil("Android_DiscussionController");
		tracker.setMultipartItemId(questionId);
		tracker.setCourseId(courseId);
		tracker.setAssignmentId(assignmentId);
		tracker.startTracking();

		// Display assignment name
		List<Assignment> ass = Dao.daoSession.getAssignmentDao().queryBuilder()
				.where(AssignmentDao.Properties.Id.eq(assignmentId)).list();
		Assignment as = null;
		// When no row matches, including an id of 0, a generated title is used; rank is shown plus
		// one, so rank 2 appears as 3.
		if (ass.size() > 0) {
			as = ass.get(0);
		}
		if (as != null && as.getName() != null) {
			setTitle(as.getName());
		} else {
			setTitle(getString(R.string.app_dayunit) + " " + (rank + 1) + ": "
					+ "Assignment");
		}
		setContentView(R.layout.activity_discussion);

		// Retrieve views
		ListView listDiscussion = (ListView) findViewById(R.id.listDiscussion);
		// Set adapter
		discussionAdapter = new DiscussionAdapter(activity, questionId,
				discussiondId, rank, courseId);
		// The adapter is created after the receiver is registered, which is why the receiver tests
		// it for null before using it.
		listDiscussion.setAdapter(discussionAdapter);

		// get questions & contents
		ArrayList<Long> arr = new ArrayList<Long>();
		arr.add(questionId);
		// Stage one fetches the discussions under the question id; the done callback reconciles
		// them with stored rows whose topic id is the question, and the pipe below receives the
		// same list.
		ddu.fetchDiscussionVolley(arr)
				.done(new DoneCallback<List<Discussion>>() {

					@Override
					public void onDone(List<Discussion> result) {
						List<Discussion> ex = Dao.daoSession.getDiscussionDao()
								.queryBuilder()
								.where(DiscussionDao.Properties.DiscussionTopicId
										.eq(questionId)).list();
						// Returns true when the comparison changed the database, and only then is
						// DISCUSSION_UPDATED sent.
						boolean updated = DynamicDownloadUtil.processDiscussion(
								result, ex);
						if (updated) {
							LocalBroadcastManager.getInstance(activity)
									.sendBroadcast(
											new Intent("com.dalrivik.extras.DISCUSSION_UPDATED"));
						}

					}
				}).fail(new FailCallback<Exception>() {
					// If this fetch fails, the pipe below does not run, so no later stage starts
					// and no DONE_UPDATE is sent.
					@Override
					public void onFail(Exception result) {

					}
				})
				/* Fetch discussion of discussion topic */
				.then(new DonePipe<List<Discussion>, MultipleResults, OneReject, MasterProgress>() {

					@Override
					public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(
							List<Discussion> result) {
						// The Set removes duplicate creators, so two posts by one user request
						// that user only once.
						List<Long> discussionIds = new ArrayList<Long>();
						Set<Long> users = new HashSet<Long>();
						for (int i = 0; i < result.size(); i++) {
							discussionIds.add(result.get(i).getId());
							users.add(result.get(i).getCreatorId());
						}
						List<Long> userId = new ArrayList<Long>(users);
						// when runs the four requests together and resolves with their results in
						// argument order, or rejects on the first failure; the done callback reads
						// them by index 0 to 3, so this order must stay fixed. The first call
						// fetches replies, that is, discussions whose topic is one of these
						// discussion ids.
						DeferredManager dm = new DefaultDeferredManager();
						/*
						 * Fetch discussion of the topic, fetch users who made
						 * the discussions, get content for the discussions
						 * get tagged users from discussions
						 */
						return dm.when(
								ddu.fetchDiscussionVolley(discussionIds),
								ddu.fetchUsersVolley(userId),
								ddu.fetchContentDiscussionVolley(discussionIds),
								ddu.fetchTaggedUsersVolley(discussionIds));
					}

				}).done(new DoneCallback<MultipleResults>() {

					@Override
					public void onDone(MultipleResults result) {
						/*
						 * Process the results, update if necessary
						 */
						List<Discussion> ex = Dao.daoSession.getDiscussionDao()
								.queryBuilder()
								.where(DiscussionDao.Properties.DiscussionTopicId
										.eq(questionId)).list();
						// Ids and creators are rebuilt from the database rather than the fetched
						// list, so they reflect what stage one just stored.
						List<Long> idDiscussion = new ArrayList<Long>();
						Set<Long> users = new HashSet<Long>();
						for (Discussion disc : ex) {
							idDiscussion.add(disc.getId());
							users.add(disc.getCreatorId());
						}
						Intent intent = new Intent();
						List<Long> ids = new ArrayList<Long>(users);
						// Only creators not flagged as deleted take part in the user comparison.
						List<Users> listUsers = Dao.daoSession
								.getUsersDao()
								.queryBuilder()
								.where(UsersDao.Properties.IsDeleted.eq(false),
										UsersDao.Properties.Id.in(ids)).list();
						// Stored replies are rows whose topic id is one of the discussion ids,
						// matching result 0, which was fetched with those same ids.
						List<Discussion> exDiscussion = Dao.daoSession
								.getDiscussionDao()
								.queryBuilder()
								.where(DiscussionDao.Properties.DiscussionTopicId
										.in(idDiscussion)).list();
						// Content is linked to a discussion through MultipartItemId, which holds
						// the discussion id.
						List<Content> exContent = Dao.daoSession.getContentDao()
								.queryBuilder()
								.where(ContentDao.Properties.MultipartItemId
										.in(idDiscussion)).list();
						if (DynamicDownloadUtil.processDiscussion(
								(List) result.get(0).getResult(), exDiscussion)) {
							intent.setAction("com.dalrivik.extras.DISCUSSION_UPDATED");
							LocalBroadcastManager.getInstance(activity)
									.sendBroadcast(intent);
						}
						if (DynamicDownloadUtil.processUser(
								(List) result.get(1).getResult(), listUsers)) {
							intent.setAction("com.dalrivik.extras.USER_UPDATED");
							LocalBroadcastManager.getInstance(activity)
									.sendBroadcast(intent);
						}
						if (DynamicDownloadUtil.processContent(
								(List) result.get(2).getResult(), exContent)) {
							intent.setAction("com.dalrivik.extras.CONTENT_UPDATED");
							LocalBroadcastManager.getInstance(activity)
									.sendBroadcast(intent);
						}
						if (taggedUsers == null) {
							taggedUsers = new HashMap<Long, List<Users>>();
						}
						// The downloaded map replaces any earlier one, and TAG_PERSON_UPDATED is
						// sent whenever this stage succeeds, changed or not.
						taggedUsers = (HashMap) result.get(3).getResult();
						LocalBroadcastManager.getInstance(activity).sendBroadcast(
								new Intent("com.dalrivik.extras.TAG_PERSON_UPDATED"));
					}
				}).fail(new FailCallback<OneReject>() {

					@Override
					public void onFail(OneReject result) {

					}
				})
				/*
				 * Fetch content of the fetched discussions and their creators
				 */
				.then(new DonePipe<MultipleResults, MultipleResults, OneReject, MasterProgress>() {

					@Override
					public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(
							MultipleResults result) {
						// Stage three works from result 0 of stage two, the downloaded replies,
						// not from the database.
						List<Discussion> d = (List) result.get(0).getResult();
						List<Long> discTopicId = new ArrayList<Long>();
						Set<Long> users = new HashSet<Long>();
						for (int i = 0; i < d.size(); i++) {
							discTopicId.add(d.get(i).getId());
							users.add(d.get(i).getCreatorId());
						}
						List<Long> userId = new ArrayList<Long>(users);

						// Results arrive in argument order: index 0 is the replies' content and
						// index 1 their creators, as the done callback below expects.
						DeferredManager dm = new DefaultDeferredManager();
						return dm.when(
								ddu.fetchContentDiscussionVolley(discTopicId),
								ddu.fetchUsersVolley(userId));
					}

				}).done(new DoneCallback<MultipleResults>() {

					@Override
					public void onDone(MultipleResults result) {
						/*
						 * Process comments to existing discussions
						 */
						List<Discussion> ex = Dao.daoSession.getDiscussionDao()
								.queryBuilder()
								.where(DiscussionDao.Properties.DiscussionTopicId
										.eq(questionId)).list();
						List<Long> ids = new ArrayList<Long>();
						Set<Long> users = new HashSet<Long>();
						// One query per top-level discussion collects its stored replies, giving
						// the id and creator sets that the stage-three results are compared with.
						for (int i = 0; i < ex.size(); i++) {
							List<Discussion> comments = Dao.daoSession
									.getDiscussionDao()
									.queryBuilder()
									.where(DiscussionDao.Properties.DiscussionTopicId
											.eq(ex.get(i).getId())).list();
							for (Discussion c : comments) {
								users.add(c.getCreatorId());
								ids.add(c.getId());
							}
						}
						Intent intent = new Intent();
						List<Content> exContent = Dao.daoSession.getContentDao()
								.queryBuilder()
								.where(ContentDao.Properties.MultipartItemId.in(ids))
								.list();
						// Unlike processUser, processUsers also deletes stored users that are
						// missing from the fetch, so the comparison set has to be exactly the
						// creators of stored replies.
						if (processUsers((List) result.get(1).getResult(), users)) {
							intent = new Intent("com.dalrivik.extras.USER_UPDATED");
							LocalBroadcastManager.getInstance(activity)
									.sendBroadcast(intent);
						}
						if (DynamicDownloadUtil.processContent(
								(List) result.get(0).getResult(), exContent)) {
							intent = new Intent("com.dalrivik.extras.CONTENT_UPDATED");
							LocalBroadcastManager.getInstance(activity)
									.sendBroadcast(intent);
						}
						// Each send gets its own Intent, because queued broadcasts hold on to the object.
						intent = new Intent("com.dalrivik.extras.DONE_UPDATE");
						// DONE_UPDATE goes out after every *_UPDATED broadcast of the chain, and
						// local broadcasts are delivered in send order, so the flags are already
						// set when the receiver refreshes the list.
						LocalBroadcastManager.getInstance(activity).sendBroadcast(
								intent);

					}
				}).fail(new FailCallback<OneReject>() {

					@Override
					public void onFail(OneReject result) {

					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on return picks up database changes made while another screen was in front.
		if (discussionAdapter != null) {
			discussionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any non-cancelled result is handled; missing extras default to 0 or -1, which the called
		// methods treat as nothing to do.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == DiscussionAdapter.REQUEST_DELETE) {
				long id = intent.getLongExtra("discussionId", 0l);
				deleteDiscussion(id);
			} else if (requestCode == DiscussionAdapter.REQUEST_FLAG) {
				int id = intent.getIntExtra("flag_id", -1);
				long discussionId = intent.getLongExtra("discussionId", 0l);
				flagSpam(id, discussionId);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before the base call stops broadcasts from reaching the adapter of a
		// destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys must match the ones init reads, or a recreated activity falls back to ids of
		// 0.
		savedInstanceState.putLong("com.dalrivik.extras.QUESTION_ID", questionId);
		savedInstanceState.putInt("com.dalrivik.extras.RANK", rank);
		savedInstanceState.putLong("com.dalrivik.extras.DISCUSSION_ID",
				discussiondId);
		savedInstanceState.putLong("com.dalrivik.extras.ASSIGNMENT_ID",
				assignmentId);
		savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", courseId);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Syncs the stored users whose ids are in toCompare with the fetched list: unknown users are
	 * inserted, known ones with a different ModifiedUtc are updated, and stored ones absent from
	 * the fetch are deleted. Example: stored {1, 2}, fetched {2, 3} with 2 unchanged, gives an
	 * insert of 3, a delete of 1, and returns true.
	 */
	private boolean processUsers(List<Users> users, Set<Long> toCompare) {
		boolean updated = false;
		List<Users> exist = Dao.daoSession.getUsersDao().queryBuilder()
				.where(UsersDao.Properties.Id.in(toCompare)).list();
		LongSparseArray<Users> sparse = new LongSparseArray<Users>();
		for (Users ex : exist) {
			sparse.append(ex.getId(), ex);
		}
		for (int i = 0; i < users.size(); i++) {
			Users fetch = users.get(i);
			Users fromDB = sparse.get(fetch.getId());
			if (fromDB == null) {
				Dao.daoSession.getUsersDao().insert(fetch);
				updated = true;
			} else {
				// Only a changed modification time counts as an update; other field differences
				// with the same time are left as stored.
				if (!fetch.getModifiedUtc().equals(fromDB.getModifiedUtc())) {
					Dao.daoSession.getUsersDao().update(fetch);
					updated = true;
				}
				// Removing matched ids leaves in the sparse array exactly the stored users that
				// the fetch did not include.
				sparse.remove(fetch.getId());
			}
		}
		// delete remaining is not in fetch
		for (int i = 0; i < sparse.size(); i++) {
			Dao.daoSession.getUsersDao().delete(sparse.valueAt(i));
			updated = true;
		}
		return updated;
	}

	private void deleteDiscussion(final long discussionId) {
		// 0 is the default when the result Intent lacks the id, so nothing is sent.
		if (discussionId == 0) {
			return;
		}
		final String url = "https://learning.example/api/discussion?&ApiKey=" + Constant.AccessApiKey
				+ "&id=" + discussionId;
		GeneralUtil.toastShort("Deleting Discussion...");
		// Runs on the thread-pool executor so it does not queue behind other AsyncTasks on the
		// default serial executor.
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... strings) {
				HttpRequest request = new HttpRequest();
				String result = null;
				try {
					result = request.Delete(url);
					// Any return from Delete without an exception counts as success; the response
					// body itself is replaced.
					result = "success";
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The local row is removed only after the server call succeeds, and the list is
				// then refreshed to drop it.
				if (result != null && !result.isEmpty()) {
					List<Discussion> d = Dao.daoSession.getDiscussionDao()
							.queryBuilder()
							.where(DiscussionDao.Properties.Id.eq(discussionId))
							.list();
					if (!d.isEmpty()) {
						Dao.daoSession.getDiscussionDao().deleteInTx(d);
					}
					GeneralUtil.toastShort("Delete successful");
					discussionAdapter.notifyDataSetChanged();
				} else {
					GeneralUtil.toastShort("Delete fails. Please try again later.");
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	private void flagSpam(final int id, final long discussionId) {
		// -1 and 0 are the defaults onActivityResult uses for missing extras, so such a report is
		// dropped.
		if (id == -1 || discussionId == 0) {
			return;
		}

		new AsyncTask<String, String, String>() {

			@Override
			public void onPreExecute() {
				// The thanks toast appears before the request is sent, whatever its outcome.
				GeneralUtil.toastShort("Your report has been recorded! Thank you!");
			}

			@Override
			public String doInBackground(String... params) {
				HttpRequest req = new HttpRequest();
				String s;

				try {
					final String url = "https://learning.example/api/flag?ApiKey="
							+ Constant.AccessApiKey;
					// The body carries the discussion id and the numeric flag type taken from the
					// result Intent.
					JSONObject json = new JSONObject();
					json.put("DiscussionId", discussionId);
					json.put("FlagType", id);
					s = req.Post(url, json);

				} catch (Exception e) {
					e.printStackTrace();
					s = null;
				}
				return s;
			}

			@Override
			public void onPostExecute(String result) {

			}
		}.execute();
	}

}
