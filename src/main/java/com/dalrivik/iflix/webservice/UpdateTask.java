/*
 * Brings the local entity tables up to date with the server on a background thread, while an
 * optional spinner dialog blocks the UI. onPreExecute cancels when there is no internet connection
 * and sets a skip flag when the last update was too recent. doInBackground makes sure an API key
 * exists and detects a first run by the absence of a stored Content timestamp. It then queues one
 * request per mapped entity class and hands the queue to ParallelTask. Each request is a GET with
 * a filter built from the run state and the stored modified timestamps, and the response goes to
 * the entity's parser. A completed update clears the first-run flags, stores the update time and
 * calls the callback's success.
 */
package com.dalrivik.iflix.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dalrivik.iflix.App;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.parser.AppParser;
import com.dalrivik.iflix.webservice.parser.BaseParser;
import com.dalrivik.iflix.webservice.parser.LessonInCourseParser;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpCallback;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ParallelTask;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.LatestModifiedUtc;
import com.bravenix.dalrivik.LatestModifiedUtcDao;
import com.bravenix.dalrivik.LessonInCourse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.apache.http.conn.HttpHostConnectException;

public class UpdateTask extends AsyncTask<String, String, Boolean> {

    /**
     * Holds the request details for one entity: its class name, its endpoint, any extra query text
     * and the parser that takes the response.
     */
    private class ToUpdateEntityParam {
        String classname;
        String baseUrl;
        String extraFilter;
        BaseParser parser;

        public ToUpdateEntityParam(String classname, String baseUrl, String extraFilter, BaseParser parser) {
            this.classname = classname;
            this.baseUrl = baseUrl;
            this.extraFilter = extraFilter;
            this.parser = parser;
        }

        /**
         * Shallow copy, so clones share the parser instance. It lets each Content item type get
         * its own extraFilter without changing the entry stored in the map.
         */
        @Override
        protected ToUpdateEntityParam clone() {
            return new ToUpdateEntityParam(this.classname, this.baseUrl, this.extraFilter, this.parser);
        }

        /**
         * Appends to any existing filter instead of replacing it, so the extra text must carry its
         * own leading separator.
         */
        public void setAdditionalFilter(String addFilter) {
            if (this.extraFilter == null) this.extraFilter = addFilter;
            else this.extraFilter += addFilter;
        }
    }

    /**
     * Never null from construction until onPostExecute clears it.
     */
    protected HttpCallback callback;
    /**
     * Set by onPreExecute; it makes doInBackground report success without updating and makes
     * onPostExecute return early.
     */
    protected boolean isSkippedByRecentUpdate = false;
    protected ProgressDialog dialog;
    private Context context;
    /**
     * Read in onPreExecute, so setNoDialog only has an effect when called before the task is
     * executed.
     */
    private boolean isBlocked = true;
    /**
     * An empty set means every class in updateParamMap is updated.
     */
    private Set<Class> entityClassesToUpdate;
    private Map<Class, ToUpdateEntityParam> updateParamMap = null;
    /**
     * When present, the text for a class is appended to that entity's extra filter in
     * performUpdate.
     */
    private Map<Class, String> filters = null;

    /**
     * Each name replaces the ":itemType" placeholder in the Content filter, which gives one
     * request per item type.
     */
    private static String[] MULTIPART_TYPES_TO_UPDATE = {
            "GoalItem",
            "StoreItem",
            "Course",
            "Lesson",
            "About",
            "Question",
            "Discussion",
            "Notification",
            "Explanation"
    };

    /**
     * A null callback is replaced with a no-op, so later calls need no null check. The varargs go
     * into a set, so a class passed twice is fetched once.
     */
    public UpdateTask(Context rcontext, HttpCallback callback, Class... entityClassesToUpdate) {
        this.callback = callback == null ? new HttpCallback() {
            @Override
            public void success(Object object) {
            }

            @Override
            public void failure(String FailureMessage) {
            }
        } : callback;
        this.context = rcontext;
        this.entityClassesToUpdate = new HashSet(Arrays.asList(entityClassesToUpdate));
        initMappings();
    }

    public void setNoDialog() {
        this.isBlocked = false;
    }

    /**
     * Only App and LessonInCourse have entries, and performUpdate skips any requested class
     * without one.
     */
    private void initMappings() {
        updateParamMap = new HashMap<>();
        updateParamMap.put(
                App.class,
                new ToUpdateEntityParam("App", "https://service.example/api/app?", null, new AppParser())
        );

        updateParamMap.put(
                LessonInCourse.class,
                new ToUpdateEntityParam("LessonInCourse", "https://service.example/api/lessonincourse?", null, new LessonInCourseParser())
        );
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!GeneralUtil.isInternetConnected()) {
            cancel(true);
            return;
        }

        // Both values are in milliseconds: the current time minus the stored time of the last
        // update.
        long timeSinceLastUpdate = new Date().getTime() - Constant.preference.getLastUpdateTime();

        // When the stored time is within the startup interval, the flag is set and no dialog is
        // shown.
        if (timeSinceLastUpdate <= Constant.UPDATE_INTERVAL_STARTUP) {
            Log.w("UpdateTask", "Not updated; last update was too recent");
            isSkippedByRecentUpdate = true;
            return;
        }

        // The dialog is shown only when a context was given and setNoDialog was not called.
        if (context != null && isBlocked) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            dialog = new ProgressDialog(context, 2);
            dialog.setTitle("");
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setProgressNumberFormat(null);
            dialog.setMessage("");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs off the UI thread. A cancelled task returns false without calling the callback.
     */
    @Override
    protected Boolean doInBackground(String... param) {
        if (isCancelled())
            return false;

        // A skipped update still reports success to the callback, so callers continue as if the
        // data were current.
        if (isSkippedByRecentUpdate) {
            Log.w("UpdateTask", "Update task doInBackground skippedByRecentUpdate");
            callback.success(null);
            return false;
        }

        try {
            publishProgress("Authenticating User...");

            // A key is fetched only when none is held. A refused connection is logged and shown as
            // a toast here, and other exceptions go to the outer catch.
            if (Constant.AccessApiKey == null || Constant.AccessApiKey.equals("")) {
                try {
                    HttpRequest request = new HttpRequest();
                    Constant.preference.setApplicationKey(request.GetApplicationKey());
                } catch (HttpHostConnectException h) {
                    Log.e("APIKEY", "Connection to https://service.example refused");
                    h.printStackTrace();
                    GeneralUtil.toastLong("Could not connect to server. Please check your internet connection");
                }
            }

            Log.w("APIKEY", " " + Constant.AccessApiKey);
            // Still having no key means the server could not be reached, so first run is set again
            // and the next update starts from scratch.
            if (Constant.AccessApiKey == null || Constant.AccessApiKey.equals("")) {
                if (dialog != null)
                    dialog.dismiss();
                Constant.preference.setFirstRun(true);
                return false;
            }

            ArrayList<LatestModifiedUtc> lmu = (ArrayList) Dao.daoSession.getLatestModifiedUtcDao().queryBuilder()
                    .where(LatestModifiedUtcDao.Properties.Classname.eq("Content")).build()
                    .list();

            // No stored Content timestamp means nothing has been synced yet. FirstRun then makes
            // downloadEntityFromServer ask for all non-deleted rows instead of only changed ones.
            if (lmu.isEmpty()) {
                Constant.FirstRun = true;
                Constant.preference.setFirstRun(true);
                Constant.preference.setLastUpdateTime();
            }

            if (Constant.AccessApiKey == null || Constant.AccessApiKey.equals("")) {
                if (dialog != null)
                    dialog.dismiss();
                Constant.preference.setFirstRun(true);
                return false;
            }

            // If performUpdate throws, doneWithUpdating is skipped, and the method still returns
            // true after the catch.
            performUpdate();
            doneWithUpdating();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Gets the necessary data from server accordingly
     */
    private void performUpdate() throws Exception {
        // An empty set falls back to every mapped class.
        if (entityClassesToUpdate == null || entityClassesToUpdate.size() == 0) {
            entityClassesToUpdate = updateParamMap.keySet();
        }

        List<ToUpdateEntityParam> toUpdateQueue = new ArrayList<>();
        for (Class c : entityClassesToUpdate) {
            if (updateParamMap.containsKey(c)) {
                ToUpdateEntityParam p = updateParamMap.get(c);

                // This changes the entry stored in updateParamMap, not a copy.
                if (filters != null && filters.containsKey(c))
                    p.setAdditionalFilter(filters.get(c));

                // With the nine names in MULTIPART_TYPES_TO_UPDATE, Content becomes nine queue
                // entries. Each is a clone whose filter has ":itemType" replaced by one name, for
                // example "GoalItem".
                if (c.equals(Content.class)) {
                    for (String s : MULTIPART_TYPES_TO_UPDATE) {
                        ToUpdateEntityParam contentParam = p.clone();
                        contentParam.extraFilter = contentParam.extraFilter.replace(":itemType", s);
                        toUpdateQueue.add(contentParam);
                    }
                } else {
                    toUpdateQueue.add(p);
                }
            }
        }

        publishProgress("Updating... 0%");
        ParallelTask.executeInParallel(toUpdateQueue, new ParallelTask.ParallelRunnable<ToUpdateEntityParam>() {
            @Override
            public void doWork(long index, ToUpdateEntityParam task) {
                try {
                    // The parser's boolean result is dropped, and a failure in one entity is only
                    // logged, so the other entries still run.
                    downloadAndParseEntity(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateStatus(long index, ToUpdateEntityParam task, long countRemaining, int totalThreads) {
                publish(countRemaining, totalThreads);
            }
        });
    }

    /**
     * Clears both the in-memory and the stored first-run flags and records the update time, so a
     * run within the interval is skipped. A cancelled task only drops its dialog reference;
     * otherwise the dialog is dismissed before the callback's success is called.
     */
    private void doneWithUpdating() {
        if (Constant.FirstRun) {
            Constant.FirstRun = false;
        }
        if (Constant.preference.getFirstRun())
            Constant.preference.setFirstRun(false);

        Constant.preference.setLastUpdateTime();

        if (dialog != null) {
            if (isCancelled()) {
                dialog = null;
                Log.w("UpdateTask", "Dialog is now nullified"); //dialog might still be showing; must be nullified here
            } else {
                dialog.dismiss();
            }
        }

        callback.success(null);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);

        if (dialog != null && progress.length > 0) {
            dialog.setMessage(progress[0]);
        }
    }

    /**
     * Drops the context and callback references. A skipped update returns before touching the
     * dialog.
     */
    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        context = null;
        callback = null;

        if (isSkippedByRecentUpdate) {
            Log.w("UpdateTask", "Update task onPostExecute skippedByRecentUpdate");
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        Toast.makeText(Constant.context, "An error occurred, please check your information and try again", Toast.LENGTH_LONG);
    }

    /**
     * Overload that takes a Void and passes null varargs to the real executeOnExecutor;
     * doInBackground never reads its parameters.
     */
    public void executeOnExecutor(Executor threadPoolExecutor, Void arg) {
        super.executeOnExecutor(threadPoolExecutor, (String[]) null);
    }

    /**
     * Integer arithmetic: 3 of 12 remaining gives 100 - 300/12 = 75%, and 5 of 12 gives 100 - 41 =
     * 59%. A total of zero returns early so nothing is divided by zero.
     */
    private void publish(long countRemaining, int totalThreads) {
        if (totalThreads == 0) {
            return;
        }

        long percentage = 100 - (countRemaining * 100 / totalThreads);
        publishProgress("Updating... " + percentage + "%");
    }

    private Boolean downloadAndParseEntity(ToUpdateEntityParam p) throws Exception {
        return downloadAndParseEntity(p.classname, p.baseUrl, p.extraFilter, p.parser);
    }

    /**
     * The response string goes to the entity's parser unchanged, and the parser's result is
     * returned.
     */
    private Boolean downloadAndParseEntity(String classname, String url, String extraFilter, BaseParser parser) throws Exception {
        String jsonString = downloadEntityFromServer(classname, url, extraFilter);
        return parser.parse(jsonString);
    }

    /**
     * Picks the query filter. On a first run it asks for all non-deleted rows, except for
     * Notification and TotalLikes. TotalLikes and Likes get no filter, and CourseCollection asks
     * for published, non-deleted rows. Any other class gets only rows modified after its stored
     * LatestModifiedUtc, falling back to a fixed early timestamp when none is stored.
     */
    private String downloadEntityFromServer(String classname, String url, String extraFilter) throws Exception {
        String modifiedDateFilter = "";

        if (Constant.FirstRun && classname != "Notification" && classname != "TotalLikes") {
            modifiedDateFilter = "$filter=IsDeleted eq false";
        } else {
            if (classname == "TotalLikes" || classname == "Likes") {
                modifiedDateFilter = "";
            } else {
                if (classname.equals("CourseCollection")) {
                    modifiedDateFilter = "$filter=IsDeleted eq false and IsPublished eq true";
                } else {
                    List<LatestModifiedUtc> dbLmus = Dao.daoSession.getLatestModifiedUtcDao().queryBuilder()
                            .where(LatestModifiedUtcDao.Properties.Classname.eq(classname))
                            .build()
                            .list();

                    LatestModifiedUtc dbLmu = dbLmus.isEmpty() ? null : dbLmus.get(0);

                    String lmu = (dbLmu != null && dbLmu.getLatestModifiedUtc() != null && !dbLmu.getLatestModifiedUtc().equals("")) ?
                            dbLmu.getLatestModifiedUtc() :
                            "2004-08-14T00:00:00.0000000Z";

                    modifiedDateFilter = "$filter=ModifiedUtc gt datetime'" + lmu + "'";
                }
            }
        }

        if (extraFilter == null) {
            extraFilter = "";
        }

        // The parts are joined as given: the base URL with "$filter=IsDeleted eq false" and key K
        // gives ".../api/app?$filter=IsDeleted eq false&ApiKey=K". With an empty filter the URL
        // holds "?&ApiKey=", and extraFilter needs its own leading "&".
        String apiUrl = url + modifiedDateFilter + "&ApiKey=" + Constant.AccessApiKey + extraFilter;
        // send the request
        return new HttpRequest().Get(apiUrl);
    }
}
