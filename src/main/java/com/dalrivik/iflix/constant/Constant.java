/*
 * Holds app-wide mutable state in static fields, next to fixed keys and codes used across screens.
 * The mutable state covers the API key, user id, preferences, database handle, context, screen
 * size and deep-link values. Any class can read or write these fields directly, so they act as
 * shared globals with no locking. The static initializer registers custom annotations once, when
 * the class is first used. onLogout resets the session fields, and it needs preference to be
 * assigned beforehand.
 */
package com.dalrivik.iflix.constant;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.view.menu.MenuCallbacks;
import com.dalrivik.shared.util.AnnotationUtil;
import com.dalrivik.shared.util.Preferences;

import java.util.ArrayList;
import java.util.Map;

public class Constant {

    public static String FacebookAccessToken = null;
    public static String AccessApiKey = null;
    /**
     * A static long starts at 0, and onLogout writes 0 back, so after a logout it holds the same
     * value as before any sign-in.
     */
    public static long APPUSERID ;
    public static Map<String, String> mapAppName;
    public static Map<String, String> mapAppId;
    public static Context context;
    public static int AppType = 0;
    public static int AppId;
    public static Preferences preference ;
    public static MenuCallbacks mApplicationCallbacks;

    /**
     * HTTP status codes kept as strings, 401 Unauthorized and 406 Not Acceptable, for comparison
     * against a response code in text form.
     */
    public static final String REQUEST_DENIED = "401";
    public static final String REQUEST_UNACCEPTABLE = "406";

    /**
     * Each request code has a distinct value, so a result callback can tell a camera result from a
     * gallery result.
     */
    public static final int FROM_CAMERA = 1170;
    public static final int FROM_GALARY = 1165;
    public static int notificationNumber = 1;
    public static int MAIN_ACTIVITY_CURRENT_TAB = 0;

    /**
     * The visibility levels skip 2 and 4, so callers must compare against these names rather than
     * treat the values as a dense range or an index.
     */
    public static final int ONLY_ME = 0;
    public static final int FRIENDS = 1;
    public static final int EVERYONE = 3;
    public static final int INHERIT = 5;

    /**
     * The shared prefix keeps these extra keys apart from keys of other packages placed in the
     * same Intent or Bundle.
     */
    public static final String COURSE_ID = "com.dalrivik.extras.COURSE_ID";
    public static final String COURSECOLLECTION_UPDATED = "com.dalrivik.extras.COURSECOLLECTION_UPDATED";
    public static final String COURSE_UPDATED = "com.dalrivik.extras.COURSE_UPDATED";
    public static final String LESSON_UPDATED = "com.dalrivik.extras.LESSON_UPDATED";
    public static final String MYCOURSE_UPDATED = "com.dalrivik.extras.MYCOURSE_UPDATED";
    public static final String LESSONINMYCOURSE_UPDATED = "com.dalrivik.exxtras.LESSONINMYCOURSE_UPDATED";
    public static final String ASSIGNMENT_UPDATED = "com.dalrivik.extras.ASSIGNMENT_UPDATED";
    public static final String NOTIFICATION_UPDATED = "com.dalrivik.extras.NOTIFICATION_UPDATED";
    public static final String DISCUSSION_UPDATED = "com.dalrivik.extras.DISCUSSION_UPDATED";
    public static final String DISCUSSION_ANSWER_UPDATED = "com.dalrivik.extras.DISCUSSION_ANSWER_UPDATED";
    public static final String CONTENT_UPDATED = "com.dalrivik.extras.CONTENT_UPDATED";
    public static final String QUESTION_UPDATED = "com.dalrivik.extras.QUESTION_UPDATED";
    public static final String TAG_UPDATED = "com.dalrivik.extras.TAG_UPDATED";
    public static final String TAG_PERSON_UPDATED = "com.dalrivik.extras.TAG_PERSON_UPDATED";
    public static final String POSITION = "com.dalrivik.extras.POSITION";
    public static final String LESSON_ID = "com.dalrivik.extras.LESSON_ID";
    public static final String MYCOURSE_ID = "com.dalrivik.extras.MYCOURSE_ID";
    public static final String ASSIGNMENT_ID = "com.dalrivik.extras.ASSIGNMENT_ID" ;
    public static final String NOTIFICATION_TYPE = "com.dalrivik.extras.NOTIFICATION_TYPE";
    public static final String DISCUSSION_COMMENT_ID = "com.dalrivik.extras.DISCUSSION_COMMENT_ID";
    public static final String DISCUSSION_ID = "com.dalrivik.extras.DISCUSSION_ID" ;
    public static final String NOTIFICATION_ADDED = "com.dalrivik.extras.NOTIFICATION_ADDED";
    public static final String QUESTION_ID = "com.dalrivik.extras.QUESTION_ID" ;
    public static final String TAG_ID = "com.dalrivik.extras.TAG_ID";
    public static final String USER_UPDATED = "com.dalrivik.extras.USER_UPDATED";
    /**
     * DELETE and CANCEL are plain ints with values distinct from the other int codes in this
     * class, so they can share one result or switch value.
     */
    public  static final int DELETE = 9998;
    public static final int CANCEL = 9999 ;
    public static final String ATTEMPT_NUMBER = "com.dalrivik.extras.ATTEMPT";
    public static final String COURSE_COLLETION_ID = "com.dalrivik.extras.COURSE_COLLECTION_ID";
    public static final String DONE_UPDATE = "com.dalrivik.extras.DONE_UPDATE";
    public static final String QUESTION_STRING = "com.dalrivik.extras.QUESTION_STR";
    public static final String QUESTION_NUMBER = "com.dalrivik.extras.QUESTION_NUMBER";
    public static final String LESSON_UNLOCKED = "com.dalrivik.extras.LESSON_UNLOCKED";
    public static final String RANK = "com.dalrivik.extras.RANK";
    /**
     * The email codes run 9981 to 9983 and the flag reasons are 9996 and 9997, so none clashes
     * with DELETE or CANCEL.
     */
    public static final int EMAIL_REGISTER = 9981;
    public static final int EMAIL_LOGIN = 9982;
    public static final int EMAIL_REGISTER_SUCCESS = 9983;
    public static final int OFFENSIVE = 9996;
    public static final int SPAM = 9997;

    /**
     * One database handle shared by every caller; it stays null until some code assigns it.
     */
    public static SQLiteDatabase mDB;

    public static String ImageDir="";
    public static String TAG = "Dalrivik";
    /**
     * Cleared by onLogout together with the session fields.
     */
    public static Class lastActivity = null ;
    public static ArrayList<String> ImageUrl;
    public static boolean updateLessons = false;
    public static boolean updateCourses = false;
    public static long UPDATE_INTERVAL_STARTUP = 1000;
    public static boolean FirstRun = true ;
    public static boolean toggle = false ;

    /**
     * Both deep-link fields start unset, with the type null and the id -1, until code stores a
     * link.
     */
    public static String deeplink_type = null ;
    public static long deeplink_id = -1;
    /**
     * Width and Height start at 0, so any code that reads them before they are set gets 0.
     */
    public static class ScreenSize{
        public static int Width=0;
        public static int Height=0;
    }


    /**
     * The four anim resource ids form two enter/exit pairs, one for starting a transition and one
     * for finishing it, in the order overridePendingTransition takes them.
     */
    public static class OverridePendingTransitionAnim{
        public static final int START_ENTER_ANIM = R.anim.start_enter_anim;
        public static final int START_EXIT_ANIM = R.anim.start_exit_anim;
        public static final int FINISH_ENTER_ANIM = R.anim.finish_enter_anim;
        public static final int FINISH_EXIT_ANIM = R.anim.finish_exit_anim;
    }


    static {
        // Runs once per class loader, on the first use of any Constant member, so the annotations
        // are registered before onLogout can be reached through them.
        AnnotationUtil.registerCustomAnnotation();
    }

    /**
     * The annotation marks this method for AnnotationUtil's logout handling. The context argument
     * is not read in the body.
     */
    @AnnotationUtil.Logout.OnLogoutAction
    public static void onLogout(Context context){
        // Throws NullPointerException if preference has not been assigned. Stored user info is
        // cleared before the in-memory fields are reset.
        preference.clearUserInfo();
        AccessApiKey = null ;
        APPUSERID = 0;
        // Setting FirstRun back to true makes the next session start in the same state as a fresh
        // launch.
        FirstRun = true;
        Constant.lastActivity = null;
    }





}
