/*
 * Application subclass whose onCreate runs once per process, before any activity, and fills
 * Constant's shared static fields. These cover the locale by app type, context, preferences,
 * stored Facebook and API keys, first-run flag, screen size, image cache directory, and user and
 * app IDs. It also opens the SQLite database through greenDAO, migrating older schemas step by
 * step, and publishes the session in Dao.daoSession. NewTemplateActivity and AppRootActivity read
 * the Constant.AccessApiKey set here to decide whether the user is logged in.
 */
package com.dalrivik.iflix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.constant.FbUserInfo;
import com.dalrivik.shared.util.Preferences;
import com.bravenix.dalrivik.CourseInCourseCollectionDao;
import com.bravenix.dalrivik.DaoMaster;
import com.bravenix.dalrivik.FeedDao;
import com.bravenix.dalrivik.HybridNotificationDao;
import com.bravenix.dalrivik.JustAddedDao;
import com.bravenix.dalrivik.MultipartItemInTagDao;
import com.bravenix.dalrivik.NoteDao;
import com.bravenix.dalrivik.PermissionDao;
import com.bravenix.dalrivik.SocialFeedDao;
import com.bravenix.dalrivik.TagDao;
import com.bravenix.dalrivik.TrainingHistoryDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

public class App extends Application{

    @Override
    public void onCreate() {
    	super.onCreate();

		// Joda-Time's Android time zone data has to be loaded before any Joda date code runs.
		JodaTimeAndroid.init(this);
    	
		// app type 1 uses British English, all others plain English
        if(Constant.AppType == 1) {
            Locale locale = new Locale("en","GB");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Updating the base resources applies the chosen locale to strings and formats loaded
            // through this context.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

    	// Context and preferences are set first because every following read goes through
    	// Constant.preference.
    	Constant.context = getApplicationContext();
 	    Constant.preference = new Preferences(Constant.context);
 	    Constant.ImageDir = getExternalCacheDir()+"/"+getPackageName();
 	 	Constant.FacebookAccessToken = Constant.preference.getFbAccessKey();
     	// A null key here is what the activities treat as logged out.
     	Constant.AccessApiKey        = Constant.preference.getApplicationKey();

     	FbUserInfo.setUserInfo(Constant.preference.getFbUserID(), Constant.preference.getFbUserName());
     	
	    Constant.FirstRun = Constant.preference.getFirstRun();
 	    Constant.updateLessons = false;

		// get screen size
 	    getScreenSize();
 	    
 	    // A fresh empty list is created on each process start.
 	    Constant.ImageUrl = new ArrayList<String>();

 	    File dir = new File(Constant.ImageDir);
 	    // mkdirs creates the cache folder and any missing parents, and does nothing if they
 	    // already exist.
 	    dir.mkdirs();
 	    
 	    // initialize database stuffs
 	    initDaoEngine();

 	    // user id
        Constant.APPUSERID = Constant.preference.getUserID();

        // app ID
        Constant.AppId = Constant.preference.getAppID();
 	    
    }
    
    //Create Database Engine
    private void initDaoEngine() {
    	String dbName = "dalrivik-db";

    	// The anonymous subclass replaces only onUpgrade, so creating a brand-new database still
    	// uses the helper's own onCreate.
    	DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getApplicationContext(), dbName, null) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);

				boolean recreateDB = false;
	            try {
	                // Cases fall through with no break, so each step from oldVersion to the last
	                // runs in order. For example, an oldVersion of 14 adds READ_UTC, then adds
	                // COURSE_COLLECTION_ID to TRACKING, then creates the JustAdded table. Versions
	                // below 3 or above 16 match only default and change nothing.
	                switch (oldVersion) {
	                    case 3:
	                    	PermissionDao.createTable(db, false);
	                    case 4:
							// The feed table is dropped and rebuilt, so cached feed rows are
							// discarded on this step.
							FeedDao.dropTable(db, true);
							FeedDao.createTable(db, true);
							// The column check guards ALTER TABLE, which SQLite rejects when the
							// column already exists. Such an error would send the whole upgrade to
							// the rebuild path.
							if (!existsColumnInTable(db, "MY_COURSE", "DISENROLL_UTC")) {
								db.execSQL("ALTER TABLE 'MY_COURSE' ADD COLUMN 'DISENROLL_UTC' INTEGER");
							}
	                    case 5:
	                        CourseInCourseCollectionDao.dropTable(db, true);
	                        CourseInCourseCollectionDao.createTable(db, true);
						case 6:
	                    	db.execSQL("ALTER TABLE 'COURSE' ADD COLUMN 'COURSE_TYPE' INTEGER");
	                    case 7:
	                    	TagDao.createTable(db, true);
	                    	MultipartItemInTagDao.createTable(db, true);
	                    case 8:
	                    	db.execSQL("ALTER TABLE 'APP' ADD COLUMN 'EMAIL_HEADER_URL' TEXT");
	                    	db.execSQL("ALTER TABLE 'APP' ADD COLUMN 'EMAIL_FOOTER_URL' TEXT");
			            case 9:
                            HybridNotificationDao.createTable(db, true);
                        case 10:
                            if (!existsColumnInTable(db, "HYBRID_NOTIFICATION", "THUMBNAIL_URL")) {
                                db.execSQL("ALTER TABLE 'HYBRID_NOTIFICATION' ADD COLUMN 'THUMBNAIL_URL' TEXT");
                            }
						case 11:
							SocialFeedDao.createTable(db, true);
						case 12:
							TrainingHistoryDao.createTable(db, true);
						case 13:
							NoteDao.createTable(db, true);
						case 14:
							if (!existsColumnInTable(db, "MY_COURSE", "READ_UTC")) {
								db.execSQL("ALTER TABLE 'MY_COURSE' ADD COLUMN 'READ_UTC' INTEGER");
							}
						case 15:
							db.execSQL("ALTER TABLE 'TRACKING' ADD COLUMN 'COURSE_COLLECTION_ID' INTEGER");
						case 16:
							JustAddedDao.createTable(db, true);
	                    default:
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	                // Any failed step marks the database for a full rebuild.
	                recreateDB = true;
	            }

	            if (recreateDB) {
	                // greenDAO's DevOpenHelper upgrade drops all tables and recreates them, so
	                // stored data is lost on this path.
	                super.onUpgrade(db, oldVersion, newVersion);
	            }
			}
    	};
    	
    	// Opening the writable database triggers onCreate, or onUpgrade when the stored version
    	// differs from the schema version.
    	SQLiteDatabase db = helper.getWritableDatabase();
    	DaoMaster daoMaster = new DaoMaster(db);
    	// Other code reaches the database through this shared session.
    	Dao.daoSession = daoMaster.newSession();
    }

	private void getScreenSize() {
		WindowManager w = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(new DisplayMetrics()); 
        
        Point size = new Point();
        // getSize needs API 13; older devices fall back to Display.getWidth and getHeight.
        if(Build.VERSION.SDK_INT >= 13) {
            w.getDefaultDisplay().getSize(size);
        }
        else {
            Display d = w.getDefaultDisplay();
            size.x = d.getWidth();
            size.y = d.getHeight();
        }
        
        // Sizes are in pixels for the default display.
        Constant.ScreenSize.Width = size.x;
        Constant.ScreenSize.Height = size.y;
	}

    /**
     * Returns whether columnToCheck exists in inTable by reading the column names of an empty
     * result. Any query error, such as a missing table, yields false.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column layout
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);
            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            return mCursor.getColumnIndex(columnToCheck) != -1;
        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            Exp.printStackTrace();
            return false;
        } finally {
            if (mCursor != null) {
                // Closing in finally releases the cursor on both the return path and the error
                // path.
                mCursor.close();
            }
        }
    }
}
