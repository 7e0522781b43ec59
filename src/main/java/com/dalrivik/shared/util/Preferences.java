/*
 * Typed getters and setters over one private SharedPreferences file whose name comes from a string
 * resource. Every setter writes through a single shared editor and commits at once. A few setters
 * also copy the value into Constant, so the in-memory session fields match storage. Getters return
 * fixed defaults when a key was never written.
 */
package com.dalrivik.shared.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;

import java.util.Date;
import java.util.Map;

public class Preferences{

	private SharedPreferences sp;
	/**
	 * Created once and reused for every write; each commit writes synchronously.
	 */
	private SharedPreferences.Editor e;

	public Preferences(Context context)
	{
		String PrefName = context.getResources().getString( R.string.SharedPrefName );
		sp = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		e = sp.edit();
	}
	
	/**
	 * Removes the account keys in one commit but keeps FirstTime, AppID, Badge and UserName, so a
	 * later login still sees those.
	 */
	public void clearUserInfo()
	{
		e.remove( "ApiKey" );
		e.remove( "Credit" );
		e.remove( "FbAccessToken" );
		e.remove( "LastupdateTimeTS" );
		e.remove( "FbRequestList" );
		e.remove( "FbId" );
		e.remove( "FbName" );
		e.remove( "FriendsUpdateTime" );
		e.remove( "NotiTime" );
		e.remove( "AppUserID" );
		e.remove( "UserStatus" );
		e.commit();
	}

	public String getApplicationKey()
	{
		return sp.getString( "ApiKey", null );
	}

	public int getCredit()
	{
		return sp.getInt( "Credit", 0 );
	}

	public String getFbAccessKey()
	{
		return sp.getString( "FbAccessToken", null );
	}

	public String getFbSelectedusers()
	{
		return sp.getString( "FbRequestList", null );
	}

	public String getFbUserID()
	{
		return sp.getString( "FbId", null );
	}

	public String getFbUserName()
	{
		return sp.getString( "FbName", "" );
	}

	public boolean getFirstRun()
	{
		// Defaults to true, so a fresh install reads as a first run until setFirstRun(false) is
		// stored.
		return sp.getBoolean( "FirstTime", true );
	}

	public long getFriendsListUpdateTime()
	{
		return sp.getLong( "FriendsUpdateTime", 0 );
	}

	public long getLastUpdateTime()
	{
		return sp.getLong( "LastupdateTimeTS", 0 );
	}

	public long getNotificationUpdateTime()
	{
		return sp.getLong( "NotiTime", 0 );
	}

	/**
	 * The stored type is checked first because getLong throws ClassCastException when the key
	 * holds an Integer. An Integer is widened to long, and a missing key or any other type yields
	 * 0.
	 */
	public long getUserID()
	{
	    Map<String, ?> keys = sp.getAll();
	    for(Map.Entry<String, ?> entry : keys.entrySet()) {
	      if(entry.getKey().equals("AppUserID")) {
	         if(entry.getValue().getClass().equals(Integer.class))
	          return new Long(entry.getValue().toString());
	         else
	        	if(entry.getValue().getClass().equals(Long.class))	 
	        		return sp.getLong( "AppUserID", 0 );
	      }
	    }
		return 0;
	}

	public String getUserName()
	{
		return sp.getString( "UserName", null );
	}

	public String getUserStatus()
	{
		return sp.getString( "UserStatus", null );
	}

	public void setApplicationKey(String key)
	{
		e.putString( "ApiKey", key );
		e.commit();
		// Also updates the in-memory key that the API request URLs are built with.
		Constant.AccessApiKey = key;
	}
	
	public void setAppID(int AppID)
	{
		e.putInt( "AppID", AppID);
		e.commit();
	}
	
	public int getAppID()
	{
		return sp.getInt( "AppID", 0);
	}

	public void setCredit(int value)
	{
		e.putInt( "Credit", value );
		e.commit();
	}

	public void setFbAccessToken(String token)
	{
		e.putString( "FbAccessToken", token );
		e.commit();
		Constant.FacebookAccessToken = token;
	}

	public void setFbSelectedUsers(String data)
	{
		e.putString( "FbRequestList", data );
		e.commit();
	}

	public void setFirstRun(boolean firstRun)
	{
		e.putBoolean( "FirstTime", firstRun );
		e.commit();
	}

	public void setFriendsListUpdateTime(long time)
	{
		e.putLong( "FriendsUpdateTime", time );
		e.commit();
	}

	public void setLastUpdateTime()
	{
		// Stores the current time in epoch milliseconds.
		e.putLong( "LastupdateTimeTS", new Date().getTime() );
		e.commit();
	}

	public void setNotificationUpdateTime(long time)
	{

		e.putLong( "NotiTime", time );
		e.commit();
	}

	public void setUserID(long UserID)
	{
		e.putLong( "AppUserID", UserID );
		e.commit();
	}



	public void setUserName(String name)
	{
		e.putString( "FbName", name );
		e.commit();
	}

	public void setUserStatus(String data)
	{
		e.putString( "UserStatus", data );
		e.commit();
	}

	public void setBadge(int badge)
	{
		e.putInt( "Badge", badge);
		e.commit();
	}

	public int getBadge()
	{
		return sp.getInt( "Badge", 0 );
	}

}
