/*
 * Shows a paged list of notifications fetched from a web API, marks each one read when tapped, and
 * opens the dialog or screen that matches its numeric type. Each load is a jdeferred chain:
 * fetchNotification runs the HTTP GET on an AsyncTask and resolves a promise, then the users named
 * by the notifications are fetched and compared with the local database so rows can show names.
 * Results reach the adapter indirectly, because the callbacks store the page in a field and send a
 * local broadcast, and the receiver registered in onCreate hands that field to the adapter. The
 * first page loads when the fragment first becomes visible, and later pages are requested with the
 * hash of the last loaded notification.
 */
package com.dalrivik.iflix.view.notification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivik.iflix.CPFragment;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.assignment.DiscussionNotificationActivity;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.view.search.OnlineCourseActivity;
import com.dalrivik.iflix.view.search.ReadingMaterialActivity;
import com.dalrivik.iflix.webservice.parser.HybridNotificationParser;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ImageUtil;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.HybridNotification;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;
import com.bravenix.dalrivik.Users;
import com.bravenix.dalrivik.UsersDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONArray;

public class NotificationFragment extends CPFragment {

    /**
     * True until the fragment first becomes visible; setUserVisibleHint clears it so the first
     * fetch runs once per instance, while the refresh button reloads without checking it.
     */
    public boolean firstView;

    private View view;
    /**
     * mProgressDialog is shown by the first load and by refresh and closed in the fetchFirstTime
     * callbacks; pd is shown and dismissed only by fetchMoreNotification.
     */
    private ProgressDialog mProgressDialog, pd;
    private BroadcastReceiver mMessageReceiver;
    /**
     * Created lazily in onCreateView and kept in the field, so a recreated view reuses the same
     * adapter and its rows.
     */
    public NotificationAdapter nAdapter;
    private ListView list;
    /**
     * Latest first-page result; the receiver passes it to the adapter on NOTIFICATION_UPDATED, and
     * fetchFirstTime reads it again to collect user ids.
     */
    private List<HybridNotification> hybridNotifications = new ArrayList<>();
    private DynamicDownloadUtil ddu;

    /**
     * elapsedRealtime of the last accepted load-more click from the list; a later click within
     * 1000 ms of it is ignored.
     */
    private long mLastClickTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //BROADCAST RECEIVER
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // NOTIFICATION_UPDATED swaps in the whole first page, COURSE_UPDATED and
                // USER_UPDATED only redraw the list so rows reread course and user data, and
                // NOTIFICATION_ADDED appends the page held in interim.
                String action = intent.getAction();
                if (nAdapter != null && action.equals("com.dalrivik.extras.NOTIFICATION_UPDATED")) {
                    nAdapter.update(hybridNotifications);
                } else if (action.equals("com.dalrivik.extras.COURSE_UPDATED") || action.equals("com.dalrivik.extras.USER_UPDATED")) {
                    list.invalidate();
                } else if (action.equals("com.dalrivik.extras.NOTIFICATION_ADDED")) {
                    nAdapter.addMore(interim);
                }
            }
        };
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.dalrivik.extras.NOTIFICATION_UPDATED");
        filters.addAction("com.dalrivik.extras.USER_UPDATED");
        filters.addAction("com.dalrivik.extras.COURSE_UPDATED");
        filters.addAction("com.dalrivik.extras.NOTIFICATION_ADDED");
        // Registered on the activity's LocalBroadcastManager, so only in-process broadcasts
        // arrive; it stays registered until onDestroy, across any recreation of the view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, filters);

        //ViewPager
        firstView = true;

        //DynamicDownloadUtil
        ddu = new DynamicDownloadUtil(getActivity());
    }

    /**
     * Runs when a pager reports this page's visibility; the first time it is visible it blocks the
     * screen with a non-cancelable dialog and starts fetchFirstTime.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstView) {
                firstView = false;
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Loading notifications...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                fetchFirstTime();
            }
            // Each time the page is shown with a nonzero badge, the server count is reset by a
            // background POST; the local badge is zeroed and BadgeCountCleared broadcast at once
            // without waiting for it, and a failed POST only prints its stack trace.
            if (Constant.preference.getBadge() != 0) {
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... strings) {
                        String url = "https://learning.example/api/user/ResetBadgeCount?ApiKey=" + Constant.AccessApiKey;
                        try {
                            HttpRequest req = new HttpRequest();
                            req.Post(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }.execute();
                Constant.preference.setBadge(0);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("BadgeCountCleared"));
            }
        }
    }

    /**
     * The inflated view and the adapter are both cached, so calling this again after the view is
     * torn down reuses them instead of building new ones.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_notification, container, false);
        }

        if (nAdapter == null) {
            nAdapter = new NotificationAdapter(new ArrayList<HybridNotification>());
        }

        list = (ListView) view.findViewById(R.id.listView);
        // The same ListView can come back here, so the footer is added only when none exists,
        // which keeps a single load-more footer.
        if (list.getFooterViewsCount() == 0) {
            View footer = inflater.inflate(R.layout.footer_notification, null, false);
            // The footer is added as not selectable, so its taps are handled by the click listener
            // set on the footer view itself.
            list.addFooterView(footer, null, false);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no rows there is no hash to page from, so a tap does nothing.
                    if (nAdapter.getCount() == 0) {
                        return;
                    }
                    // The last loaded notification's hash is the paging cursor sent to
                    // fetchMoreNotification.
                    HybridNotification notification = (HybridNotification) nAdapter.getItem(nAdapter.getCount() - 1);
                    fetchMoreNotification(notification.getHash());
                }
            });
        }
        list.setAdapter(nAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //Load more item
                if (position == parent.getCount() - 1) {
                    // Taps less than 1000 ms after the last accepted one fall into this empty
                    // branch and are dropped.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    } else {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        HybridNotification notification = (HybridNotification) parent.getItemAtPosition(position - 1);
                        if (notification != null) {
                            fetchMoreNotification(notification.getHash());
                        }
                    }
                    //Normal Notification
                } else {
                    // Every other position is a notification row, so the cast is to the model type
                    // shown by the adapter.
                    final HybridNotification notification = (HybridNotification) parent.getItemAtPosition(position);
                    //UI
                    if (notification.getReadUtc().equals(new Date(0))) {
                        notification.setReadUtc(new Date(1));
                    }
                    //BACKEND
                    postNotification(notification.getHash());
                    //ACTION
                    switch (notification.getNotificationType().intValue()) {
                        case 63:
                            // Shows the notification's own subject and message; the OK button only
                            // closes the dialog.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(notification.getSubject())
                                    .setMessage(notification.getMessage())
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            break;
                        // Type 6 passes the discussion topic id as QUESTION_ID and the discussion
                        // id as DISCUSSION_ID.
                        case 6:
                            Intent svIntent = new Intent(getContext(), DiscussionNotificationActivity.class);
                            svIntent.putExtra("com.dalrivik.extras.NOTIFICATION_TYPE", notification.getNotificationType());
                            svIntent.putExtra("com.dalrivik.extras.COURSE_ID", notification.getMultipartItemId());
                            svIntent.putExtra("com.dalrivik.extras.QUESTION_ID", notification.getDiscussionTopicId());
                            svIntent.putExtra("com.dalrivik.extras.DISCUSSION_ID", notification.getDiscussionId());
                            startActivity(svIntent);
                            break;
                        // Type 8 uses the same extras shifted by one level: question id, then
                        // topic id as DISCUSSION_ID, and the discussion id as
                        // DISCUSSION_COMMENT_ID.
                        case 8:
                            Intent svIntent1 = new Intent(getContext(), DiscussionNotificationActivity.class);
                            svIntent1.putExtra("com.dalrivik.extras.NOTIFICATION_TYPE", notification.getNotificationType());
                            svIntent1.putExtra("com.dalrivik.extras.COURSE_ID", notification.getMultipartItemId());
                            svIntent1.putExtra("com.dalrivik.extras.QUESTION_ID", notification.getQuestionId());
                            svIntent1.putExtra("com.dalrivik.extras.DISCUSSION_ID", notification.getDiscussionTopicId());
                            svIntent1.putExtra("com.dalrivik.extras.DISCUSSION_COMMENT_ID", notification.getDiscussionId());
                            startActivity(svIntent1);
                            break;
                        case 12:
                            //GET COURSE
                            Course c = Dao.daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Id.eq(notification.getMultipartItemId())).unique();
                            if (c == null) {
                                break;
                            }
                            // Course type 0 opens either the course page or the dashboard
                            // depending on enrollment, types 1 and 2 open reading material, and
                            // any other type opens nothing.
                            switch (c.getCourseType()) {
                                case 0:
                                    //CHECK IF ENROLLED
                                    List<MyCourse> test = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(notification.getMultipartItemId())).list();
                                    // An enrollment is a local MyCourse row for this course id;
                                    // with none the course page opens, otherwise the dashboard
                                    // opens with the first matching MyCourse id.
                                    if (test.isEmpty()) {
                                        //IS NOT ENROLLED
                                        Intent svIntent3 = new Intent(getContext(), OnlineCourseActivity.class);
                                        svIntent3.putExtra("com.dalrivik.extras.COURSE_ID", notification.getMultipartItemId());
                                        startActivity(svIntent3);
                                    } else {
                                        Intent svIntent2 = new Intent(getContext(), DashboardActivity.class);
                                        svIntent2.putExtra("com.dalrivik.extras.COURSE_ID", notification.getMultipartItemId());
                                        svIntent2.putExtra("com.dalrivik.extras.MYCOURSE_ID", test.get(0).getId());
                                        startActivity(svIntent2);
                                    }
                                    break;
                                case 1:
                                case 2:
                                    Intent svIntent2 = new Intent(getContext(), ReadingMaterialActivity.class);
                                    svIntent2.putExtra("com.dalrivik.extras.COURSE_ID", notification.getMultipartItemId());
                                    startActivity(svIntent2);
                                    break;
                            }
                            break;
                        // Same dialog as type 63, built from the notification's subject and
                        // message.
                        case 14: //REMINDERDIALOG
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(notification.getSubject())
                                    .setMessage(notification.getMessage())
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            break;
                        // Same dialog as types 63 and 14, with no break needed as the last case.
                        case 15: //ANNOUNCEMENTDIALOG
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(notification.getSubject())
                                    .setMessage(notification.getMessage())
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                    }
                }
            }
        });

        // Refresh ignores firstView and reruns the first-page fetch, which replaces every row
        // shown, including any pages appended before.
        view.findViewById(R.id.refresh_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Loading notifications...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                fetchFirstTime();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, before the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Loads the first page, indicated by an empty hash, then the users it references. jdeferred
     * runs callbacks in the order they are added, so the field is assigned and
     * NOTIFICATION_UPDATED sent before the user pipe starts. A rejection in the first step skips
     * the pipe and also reaches the later fail callback; the isShowing check there keeps the toast
     * from appearing twice, because the first handler has already cancelled the dialog.
     */
    private void fetchFirstTime() {
        //FETCH DATA FROM WEB
        fetchNotification("")
                .done(new DoneCallback<List<HybridNotification>>() {
                    @Override
                    public void onDone(List<HybridNotification> result) {
                        hybridNotifications = result;
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dalrivik.extras.NOTIFICATION_UPDATED"));
                    }
                }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                    GeneralUtil.toastShort("Something went wrong upon fetching notification.");
                }
            }
        })
                //FETCH USERS
                .then(new DonePipe<List<HybridNotification>, List<Users>, Exception, Void>() {
                    @Override
                    public Promise<List<Users>, Exception, Void> pipeDone(List<HybridNotification> result) {
                        // Ids of users who acted on each notification; null actors are skipped and
                        // repeated ids are kept.
                        List<Long> ids = new ArrayList<Long>();

                        for (HybridNotification hn : result) {
                            if (hn.getActionByUserId() != null) {
                                ids.add(hn.getActionByUserId());
                            }
                        }

                        return ddu.fetchUsersVolley(ids);
                    }
                })
                //POPULATE USERS
                .done(new DoneCallback<List<Users>>() {
                    @Override
                    public void onDone(List<Users> result) {
                        List<Long> ids = new ArrayList<Long>();
                        for (HybridNotification hn : hybridNotifications) {
                            if (hn.getActionByUserId() != null) {
                                ids.add(hn.getActionByUserId());
                            }
                        }
                        // Reads the non-deleted local users for the same ids, so
                        // DynamicDownloadUtil.processUser can compare them with the fetched ones;
                        // the adapter is refreshed only when it returns true.
                        List<Users> users = Dao.daoSession.getUsersDao().queryBuilder().where(
                                UsersDao.Properties.IsDeleted.eq(false),
                                UsersDao.Properties.Id.in(ids)
                        ).list();

                        if (DynamicDownloadUtil.processUser(result, users)) {
                            nAdapter.notifyDataSetChanged();
                        }

                        // On success the loading dialog stays up until the user step finishes, not
                        // only the notification download.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                    }
                }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                    GeneralUtil.toastShort("Something went wrong upon fetching notification.");
                }
            }
        });
    }

    /**
     * The page most recently returned by fetchMoreNotification; the receiver appends it to the
     * adapter, and the later done callback reads it again for user ids.
     */
    private List<HybridNotification> interim = new ArrayList<>();

    /**
     * Loads the page after the given hash into interim and the adapter via NOTIFICATION_ADDED,
     * then fetches its users like fetchFirstTime. An empty page still sends the broadcast, which
     * appends nothing, after a toast saying there is nothing more.
     */
    private void fetchMoreNotification(final String hash) {
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);
        pd.setMessage("Loading more..");
        pd.show();

        fetchNotification(hash).done(new DoneCallback<List<HybridNotification>>() {
            @Override
            public void onDone(List<HybridNotification> result) {
                if (result.isEmpty()) {
                    GeneralUtil.toastLong("No more notifications available.");
                }
                interim = result;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dalrivik.extras.NOTIFICATION_ADDED"));
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // A failed page load offers a retry with the same hash through showError.
                showError(hash);
            }
        }).then(new DonePipe<List<HybridNotification>, List<Users>, Exception, Void>() {
            @Override
            public Promise<List<Users>, Exception, Void> pipeDone(List<HybridNotification> result) {
                List<Long> ids = new ArrayList<Long>();

                for (HybridNotification hn : result) {
                    if (hn.getActionByUserId() != null) {
                        ids.add(hn.getActionByUserId());
                    }
                }

                // Starts the user download for this page only; its result feeds the done callback
                // below.
                return ddu.fetchUsersVolley(ids);
            }
        }).done(new DoneCallback<List<Users>>() {
            @Override
            public void onDone(List<Users> result) {
                List<Long> ids = new ArrayList<Long>();
                for (HybridNotification hn : interim) {
                    if (hn.getActionByUserId() != null) {
                        ids.add(hn.getActionByUserId());
                    }
                }
                List<Users> users = Dao.daoSession.getUsersDao().queryBuilder().where(
                        UsersDao.Properties.IsDeleted.eq(false),
                        UsersDao.Properties.Id.in(ids)
                ).list();

                if (DynamicDownloadUtil.processUser(result, users)) {
                    nAdapter.notifyDataSetChanged();
                }
            }
        }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                // A first-step failure also reaches here, but pd has already been dismissed, so
                // the error dialog is not shown twice.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    showError(hash);
                }
            }
        });
    }

    /**
     * Shows a modal error and returns it; Retry calls fetchMoreNotification again with the same
     * hash, which opens a new pd, and Okay only closes the dialog.
     */
    private android.support.v7.app.AlertDialog showError(final String hash) {
        return new android.support.v7.app.AlertDialog
                .Builder(getActivity())
                .setTitle("Error")
                .setMessage("An error has occurred.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetchMoreNotification(hash);
                    }
                })
                .setNegativeButton("Okay.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Downloads one page of notifications off the main thread and turns it into a promise. An
     * empty hash asks for the first page; any other value is added as the hash parameter. Any
     * exception, from the request, the JSON or the parser, becomes a rejection rather than
     * escaping the task.
     */
    private Promise<List<HybridNotification>, Exception, Void> fetchNotification(final String hash) {
        final Deferred<List<HybridNotification>, Exception, Void> deferred = new DeferredObject<>();
        new AsyncTask<String, Pair<List<HybridNotification>, Exception>, Pair<List<HybridNotification>, Exception>>() {
            @Override
            protected Pair<List<HybridNotification>, Exception> doInBackground(String... params) {
                // Exactly one side is set: first holds the parsed list on success, second the
                // exception on failure.
                Pair<List<HybridNotification>, Exception> pair = null; // result,error
                List<HybridNotification> notifications = new ArrayList<>();
                try {
                    String url = "https://learning.example/api/notification?ApiKey=" + Constant.AccessApiKey;
                    // A null hash throws here inside the try, so it also ends as a rejection.
                    if (!hash.isEmpty()) {
                        url = url + "&hash=" + hash;
                    }

                    HttpRequest req = new HttpRequest();
                    String result = req.Get(url);

                    JSONArray jsonArray = new JSONArray(result);

                    int len = jsonArray.length();

                    for (int i = 0; i < len; i++) {
                        // Each array element is turned into an entity by
                        // HybridNotificationParser.setupEnt, keeping the server's order; an empty
                        // array gives an empty list, not an error.
                        notifications.add(HybridNotificationParser.setupEnt(jsonArray.getJSONObject(i)));
                    }

                    pair = Pair.create(notifications, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    pair = Pair.create(null, e);
                }
                return pair;
            }

            // onPostExecute runs on the main thread, so the first callbacks attached by the
            // callers also run there and can touch views and dialogs.
            @Override
            protected void onPostExecute(Pair<List<HybridNotification>, Exception> result) {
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
     * Fire-and-forget POST of the tapped notification's hash; the hash goes in as the execute
     * argument, errors are only printed, and the result is ignored.
     */
    private void postNotification(final String hash) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    String url = "https://learning.example/api/notification?ApiKey=" + Constant.AccessApiKey + "&hash=" + params[0];
                    HttpRequest req = new HttpRequest();
                    req.Post(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {

            }
        }.execute(hash);
    }

    /**
     * Keeps a reference to the list it is given rather than a copy. After
     * update(hybridNotifications), addMore appends into that same list, so the fragment's field
     * grows with every loaded page.
     */
    private class NotificationAdapter extends BaseAdapter {

        List<HybridNotification> notifications;

        NotificationAdapter(List<HybridNotification> notifications) {
            this.notifications = notifications;
        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return notifications.get(position);
        }

        /**
         * Every row reports id 0, so the id passed to click handlers carries nothing and the click
         * code works from position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            NotificationHolder holder;
            // Rows are recycled; a new row gets a holder stored in its tag so later binds skip the
            // view lookups.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.row_notification, viewGroup, false);
                holder = new NotificationHolder(view);
                view.setTag(holder);
            } else {
                holder = (NotificationHolder) view.getTag();
            }

            HybridNotification notification = notifications.get(position);

            // The epoch date is the unread marker set by the server data and cleared by the click
            // handler; unread rows get a tint and read rows a fully transparent background.
            Date date = new Date(0);

            if (notification.getReadUtc().equals(date)) {
                view.setBackgroundColor(Color.parseColor("#33A0D8F1"));
            } else {
                view.setBackgroundColor(Color.parseColor("#00000000"));
            }

            // Creation time is shown as a relative description from GeneralUtil, computed each
            // time the row is bound.
            holder.time.setText(GeneralUtil.getDescriptiveTimeFrom(notification.getCreatedUtc().getTime()));
            switch (notification.getNotificationType().intValue()) {
                //NOTIFICATION
                case 63: //NOTIFICATION
                    holder.profilePic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_notification, null));
                    holder.notifContent.setText(notification.getMessage());
                    break;
                //COURSE
                case 12:
                    //GET COURSE AND USER
                    Course c = Dao.daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Id.eq(notification.getMultipartItemId())).unique();
                    // When the actor is the app user the row reads as a self-enrollment with the
                    // course thumbnail, falling back to a generic sentence if the course is not
                    // stored locally.
                    if (notification.getActionByUserId().longValue() == Constant.APPUSERID) { //USER ENROLLED
                        if (c != null) {
                            holder.notifContent.setText(Html.fromHtml("You <b>enrolled</b> in <b>" + c.getName() + "</b>"));
                            ImageUtil.setNormalImage(c.getThumbnailUrl(), holder.profilePic);
                        } else {
                            holder.notifContent.setText(Html.fromHtml("You <b>enrolled</b> to a course."));
                        }
                    } else {
                        // Otherwise the row names the local user who enrolled the app user, shown
                        // only when both that user and the course are found locally.
                        Users u = Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(notification.getActionByUserId())).unique();
                        //HE ENROLLED ME
                        if (c != null && u != null) {
                            holder.notifContent.setText(Html.fromHtml(u.getName() + " <b>enrolled</b> you in <b>" + c.getName() + "</b>"));
                        }
                        ImageUtil.setCircleNoBorder(notification.getThumbnailUrl(), holder.profilePic);
                    }
                    break;
                case 6:
                case 8:
                    ImageUtil.setProfilePic(notification.getThumbnailUrl(), holder.profilePic);
                    holder.notifContent.setText(notification.getMessage());
                    break;
                case 14: //REMINDERDIALOG
                    holder.notifContent.setText(Html.fromHtml("Reminder: Please complete course."));
                    holder.profilePic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_reminder, null));
                    break;
                case 15: //ANNOUNCEMENTDIALOG
                    holder.profilePic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_announcement, null));
                    holder.notifContent.setText("Notice from supervisor: " + notification.getMessage());
            }

            return view;
        }

        /**
         * Replaces the backing list reference and redraws; used for the first page and refresh.
         */
        public void update(List<HybridNotification> notifications) {
            this.notifications = notifications;
            notifyDataSetChanged();
        }

        /**
         * Appends a later page to the current backing list and redraws.
         */
        public void addMore(List<HybridNotification> notifications) {
            this.notifications.addAll(notifications);
            notifyDataSetChanged();
        }

        /**
         * Returns the live backing list, not a copy, so changes to it show after the next redraw.
         */
        public List<HybridNotification> getList() {
            return notifications;
        }
    }

    /**
     * Caches the three child views of a row, found once per inflated row in the constructor.
     */
    private static class NotificationHolder {
        TextView notifContent;
        TextView time;
        ImageView profilePic;

        public NotificationHolder(View v) {
            this.notifContent = (TextView) v.findViewById(R.id.notifContent);
            this.time = (TextView) v.findViewById(R.id.time);
            this.profilePic = (ImageView) v.findViewById(R.id.profilePic);
        }
    }
}
