package com.dalrivik.shared.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.lesson.LessonHolder;
import com.dalrivik.shared.view.CToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

public class GeneralUtil {
    
    // long toast message
    public static void toastLong(String msg) {
        // Uses the app-wide Constant.context, so this works without an Activity.
        CToast.makeText(Constant.context, msg, Toast.LENGTH_LONG).show();
    }
    
    // short toast message
    public static void toastShort(String msg) {
        CToast.makeText(Constant.context, msg, Toast.LENGTH_SHORT).show();
    }
    
    // check connectivity and display toast message: true (connect); false (not connect)
    public static boolean isInternetConnected() {
        // check connectivity with toast message
        return isInternetConnected(true);
    }
    
    // check connectivity: true (connect); false (not connect)
    public static boolean isInternetConnected(boolean displayToastMessage) {
        // Stays false when there is no active network or when a lookup throws. A toast is shown
        // only when displayToastMessage is true.
        boolean isConnected = false;
        
        try {
            // Get Connectivity Manager, and show error to avoid app crash
            ConnectivityManager connectivityManager = (ConnectivityManager) Constant.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Get active network interface to get the network's status
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            
            if (networkInfo == null) {
                // There are no active networks.
                if (displayToastMessage) {
                    GeneralUtil.toastShort("No Internet Connection");
                }
            }
            else { // Has connection
                isConnected = networkInfo.isConnected();
            }
            
        }
        catch (Exception e) {
            if (displayToastMessage) {
                GeneralUtil.toastShort("Network error: " + e.getLocalizedMessage());
                Log.e("Dalrivik", "Network error: " + e.getLocalizedMessage());
            }
        }
        
        return isConnected;
    }
    
    /**
     * Expects a format such as 2000-01-02T03:04:05 read as UTC. Input that cannot be parsed is
     * logged and returns the current time instead of null.
     */
    public static Date convertFromUtc(String UtcTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date returnDate;
        try {
            returnDate = sdf.parse(UtcTime);
        }
        catch (ParseException e) {
            e.printStackTrace();
            returnDate = new Date();
        }
        return returnDate;
    }
    
    public static String convertToUtc(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }
    
    // Given a moment in ms from epoch, compare with current System.currenMillis to return a
    // descriptive distance from t0. Used to tell how long ago a certain event happened
    public static String getDescriptiveTimeFrom(long timeInMs) {
        long diff = (System.currentTimeMillis() - timeInMs) / 1000; // From ms to sec
        
        String ret = "";
        
        if (diff < 60) {
            ret = "just now";
        }
        else if (diff < 60 * 60) {
            long t = diff / 60; // From sec to min
            if (t == 1) {
                ret = t + " min ago";
            }
            else {
                ret = t + " mins ago";
            }
        }
        else if (diff < 60 * 60 * 24) {
            long t = diff / 60 / 60; // From sec to hr
            if (t == 1) {
                ret = t + " hour ago";
            }
            else {
                ret = t + " hours ago";
            }
        }
        else if (diff < 60 * 60 * 24 * 7) {
            long t = diff / 60 / 60 / 24; // From sec to day
            if (t == 1) {
                ret = t + " day ago";
            }
            else {
                ret = t + " days ago";
            }
        }
        else if (diff < 60 * 60 * 24 * 30) {
            long t = diff / 60 / 60 / 24 / 7; // From sec to week
            if (t == 1) {
                ret = t + " week ago";
            }
            else {
                ret = t + " weeks ago";
            }
        }
        else {
            long t = diff / 60 / 60 / 24 / 30; // From sec to month
            if (t == 1) {
                ret = t + " month ago";
            }
            else {
                ret = t + " months ago";
            }
        }
        
        return ret;
    }
    
    // This shortMoment(long timeInMs), process in ms
    public static String shortMoment(long timeInMs) {
        long diff = (System.currentTimeMillis() - timeInMs) / 1000; // From ms to sec
        
        String ret = "";
        
        if (diff < 60) {
            ret = "just now";
        }
        else if (diff < 60 * 60) {
            long t = diff / 60; // From sec to min
            ret = t + "M";
        }
        else if (diff < 60 * 60 * 24) {
            long t = diff / 60 / 60; // From sec to hr
            ret = t + "H";
        }
        else if (diff < 60 * 60 * 24 * 7) {
            long t = diff / 60 / 60 / 24; // From sec to day
            ret = t + "D";
        }
        else if (diff < 60 * 60 * 24 * 30) {
            long t = diff / 60 / 60 / 24 / 7; // From sec to week
            ret = t + "W";
        }
        else {
            long t = diff / 60 / 60 / 24 / 30; // From sec to month
            ret = t + " MTH";
        }
        
        return ret;
    }
    
    // convert a dip value to its actual value, like 300px
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
    
    // wait until delayTime to validate, thel remove the dialog
    public static void timerDelayRemoveDialog(long delayTime, final Dialog dialog) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    GeneralUtil.toastShort("Download timeout. Please retry...");
                }
            }
        }, delayTime);
    }
    
    public static void showAlertDialog(String message, Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Alert").setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }
    
    public static void showAlertDialog(String title, String message, Activity activity) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }
    
    public static void showAlertDialog(String title, String message, Activity activity,
            DialogInterface.OnClickListener dialogOKListener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", dialogOKListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }
    
    // Hide Software Keyboard
    public static void HideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    // Dump all extras data from an intent
    public static void dumpIntent(Bundle bundle) {
        
        // Each value must be non-null: obj.toString() throws on a null extra.
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object obj = bundle.get(key);
            Log.d("GeneralUtil", String.format("%s %s (%s)", key, obj.toString(), obj.getClass()
                    .getName()));
        }
        
    }
    
    /**
     * Returns one entry per lesson in order. 0 means unlocked, a time in ms means it unlocks then,
     * and Long.MAX_VALUE means locked with no unlock time. The delay, whenUnlock, adds
     * LockNextForSeconds, converted from seconds to ms, to lastReadUtcM.
     */
    public static ArrayList<Long> timeAtUnlock(ArrayList<LessonHolder> lessons) {
        ArrayList<Long> timeAtUnlock = new ArrayList<Long>();
        
        long lastReadUtcM = 0;
        long nowM = System.currentTimeMillis();
        
        boolean needUnlock = true;
        
        LessonHolder prevLesson = null;
        for (int i = 0; i < lessons.size(); i++) {
            LessonHolder currentLesson = lessons.get(i);
            long readUtc = currentLesson.ReadUtc;
            
            long whenUnlock = prevLesson == null ? lastReadUtcM : (prevLesson.LockNextForSeconds == -1 ? lastReadUtcM : lastReadUtcM + prevLesson.LockNextForSeconds * 1000L);
            
            // true only for the lesson at which locking starts
            boolean locked = false;
            
            if (readUtc == 0) {
                if (needUnlock) {
                    // prevLesson is still the lesson before currentLesson, so this tests the
                    // previous lesson's lock setting.
                    if (prevLesson != null && prevLesson.LockNextForSeconds != -1) {
                        locked = true;
                        needUnlock = false;
                    }
                }
            }
            else {
                lastReadUtcM = lessons.get(i).ReadUtc;
            }
            
            if (needUnlock || (locked && whenUnlock <= nowM)) {
                timeAtUnlock.add(0L);
            }
            else if (locked) {
                timeAtUnlock.add(whenUnlock);
            }
            else {
                timeAtUnlock.add(Long.MAX_VALUE);
            }
            
            prevLesson = currentLesson;
        }
        
        return timeAtUnlock;
    }
    
    /**
     * The first lesson is always unlocked. Every later lesson depends only on the one before it:
     * -1 means no lock, an unread previous lesson keeps this one locked, and otherwise it unlocks
     * at ReadUtc plus the delay converted from seconds to ms (60 s adds 60000).
     */
    public static ArrayList<Long> timeAtUnlockNew(ArrayList<LessonHolder> lessons) {
        ArrayList<Long> timeAtUnLock = new ArrayList<Long>();
        LessonHolder preLesson = null;
        for(int i=0;i<lessons.size();i++){
            if (preLesson==null){
            	timeAtUnLock.add(0L);
                preLesson = lessons.get(i);
            } else {
            	if (preLesson.LockNextForSeconds == -1){
            		timeAtUnLock.add(0L);
            	} else if (preLesson.ReadUtc == 0){
            		timeAtUnLock.add(Long.MAX_VALUE);
            	} else {
            		timeAtUnLock.add(preLesson.ReadUtc + (preLesson.LockNextForSeconds*1000L));
            	}
            	preLesson = lessons.get(i);
            }
        }
        return timeAtUnLock;
    }

}
