/*
 * Appends a cached shared access signature query string to portal URLs, choosing one of five
 * cached strings by a marker in the URL's folder path. When the stored expiry is less than an hour
 * away, prepareUrl first refreshes all five strings from the server, then appends the matching
 * one. The refresh runs as a background task, and the caller blocks on a latch until it finishes.
 * The expiry comes from the se parameter of the content string.
 */
package com.dalrivik.shared.util;

import android.os.AsyncTask;
import android.util.Log;

import com.dalrivik.iflix.constant.Constant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SharedAccessSignatureUtil {

	/**
	 * Starts at class load time, so it already falls inside the one-hour window and the first
	 * prepareUrl call forces a refresh.
	 */
	private static Date latestExpiryDate = new Date();
	private static enum AuthTypeRequired { NONE, CONTENT, ACCOUNT, LESSON, COURSE, COURSE_COLLECTION };

	private static String CONTENT = "";
	private static String ACCOUNT = "";
	private static String LESSON = "";
	private static String COURSE = "";
	private static String COURSE_COLLECTION = "";


	public static String prepareUrl(String url) {

		// A URL that already contains a question mark is returned unchanged, so preparing it twice
		// never appends a second signature.
		if(isPrepared(url)) return url;

		AuthTypeRequired authTypeRequired = authTypeRequired(url);
		if(authTypeRequired == AuthTypeRequired.NONE) return url;

		// A failed refresh is only logged; the URL still gets whatever string is cached at that
		// moment.
		try{
			checkExpiryDate();
		} catch (Exception ex) {
			Log.e("prepareUrl", "Expiry updating failed");
			ex.printStackTrace();
		}

		switch(authTypeRequired) {
			case CONTENT: url += CONTENT; break;
			case ACCOUNT: url += ACCOUNT; break;
			case LESSON: url += LESSON; break;
			case COURSE: url += COURSE; break;
			case COURSE_COLLECTION: url += COURSE_COLLECTION; break;
			default: break;
		}
		return url;
	}

	private static Date updateQueryStrings() throws Exception {

		HttpRequest req = new HttpRequest();
		String res = req.Get("https://api.service.example/api/sharedaccesssignature?ApiKey=" + Constant.preference.getApplicationKey(), null);

		JSONObject o = new JSONObject(res);
		CONTENT = o.getString("content");
		ACCOUNT = o.getString("account");
		LESSON = o.getString("lesson");
		COURSE = o.getString("course");
		// All five strings are stored before the expiry is parsed, so a parse failure keeps the
		// new strings but leaves the old expiry in place, and the next call refreshes again.
		COURSE_COLLECTION = o.getString("coursecollection");

		String expiryStr = "";

		String[] params = CONTENT.split("[&?]");

		for(String s : params) {
			String[] keyValue = s.split("=");
			if(keyValue[0].equals("se")) {
				expiryStr = keyValue[1];
			}
		}

		// Only the encoded colon is decoded before the value is parsed against the UTC pattern
		// below.
		expiryStr = expiryStr.replace("%3A", ":");

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return df.parse(expiryStr);
	}

	private static void checkExpiryDate() throws Exception {

		Calendar toCheck = new GregorianCalendar();
		toCheck.add(Calendar.HOUR, 1);
		if(latestExpiryDate.before(toCheck.getTime())) {

			final CountDownLatch latch = new CountDownLatch(1);

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						latestExpiryDate = updateQueryStrings();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					latch.countDown();

					return null;
				}
			}.execute();

			latch.await();
		}
	}

	private static AuthTypeRequired authTypeRequired(String url) {

		url = url.replace("https://", "").replace("http://", "");

		if(!url.startsWith("portal")) return AuthTypeRequired.NONE;

		// Cutting at the last slash drops the file name, so only the folder path is searched:
		// portal.host/lesson-7/clip.mp4 becomes portal.host/lesson-7 and gives LESSON.
		int index = url.lastIndexOf('/');
		url = url.substring(0, index);

		if(url.indexOf("/content-") >= 0) return AuthTypeRequired.CONTENT;
		else if(url.indexOf("/account-") >= 0) return AuthTypeRequired.ACCOUNT;
		else if(url.indexOf("/lesson-") >= 0) return AuthTypeRequired.LESSON;
		else if(url.indexOf("/course-") >= 0) return AuthTypeRequired.COURSE;
		else if(url.indexOf("/coursecollection-") >= 0) return AuthTypeRequired.COURSE_COLLECTION;
		return AuthTypeRequired.NONE;
	}

	private static boolean isPrepared(String url) {
		return url.indexOf("?") >= 0;
	}
}
