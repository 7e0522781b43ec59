/*
 * Builds Feed entities keyed by course from web-service JSON with three builders: setupEntity for
 * BaseParser, the static setupEnt, and the static setEntity, which also stores a fetch-date
 * string. Each builder wraps its body in a try block that prints and swallows any exception, so a
 * bad item comes back partly filled instead of throwing. A null or absent MyCourseId becomes -1,
 * and a null or absent ReadUtc becomes Date(0), the epoch.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Feed;
import com.bravenix.dalrivik.FeedDao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedParser extends BaseParser<FeedDao, Feed>{
	@Override
	protected FeedDao getEntityDao() {
		return Dao.daoSession.getFeedDao();
	}

	@Override
	protected String getEntityClassName() {
		return "Feed";
	}

	@Override
	protected Feed setupEntity(JSONObject single) throws JSONException {
		Feed item = new Feed();
		try{
			item.setCourseId(single.getLong("CourseId"));
			// Only setupEntity copies CourseId into the id; the static builders leave the id
			// unset.
			item.setId(single.getLong("CourseId"));
			if(!single.isNull("MyCourseId"))
				item.setMyCourseId(single.getInt("MyCourseId"));
			else
				item.setMyCourseId(new Integer(-1));
			
			if(!single.isNull("ReadUtc"))
				item.setReadUtc(GeneralUtil.convertFromUtc(single.getString("ReadUtc")));
			else 
				item.setReadUtc(new Date(0));
			
			// The mark receives this fixed literal rather than a value from the item, so every
			// feed item reports the same time.
			updateMaxLatestModifiedUtc("2013-07-03T07:35:01.3202164Z");
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	}

	public static Feed setupEnt(JSONObject single) throws JSONException {
		Feed item = new Feed();
		try{
			item.setCourseId(single.getLong("CourseId"));
			if(!single.isNull("MyCourseId"))
				item.setMyCourseId(single.getInt("MyCourseId"));
			else
				item.setMyCourseId(new Integer(-1));
			
			if(!single.isNull("ReadUtc"))
				item.setReadUtc(GeneralUtil.convertFromUtc(single.getString("ReadUtc")));
			else 
				item.setReadUtc(new Date(0));
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	}

	@Override
	protected long getId(JSONObject single) throws JSONException {
		return single.getLong("CourseId");
	}
	
	/**
	 * fetchdate is stored exactly as given, without being parsed.
	 */
	public static Feed setEntity(JSONObject single, String fetchdate) throws JSONException {
		Feed item = new Feed();
		try{
			item.setCourseId(single.getLong("CourseId"));		
			if(!single.isNull("MyCourseId"))
				item.setMyCourseId(single.getInt("MyCourseId"));
			else
				item.setMyCourseId(new Integer(-1));
			
			if(!single.isNull("ReadUtc"))
				item.setReadUtc(GeneralUtil.convertFromUtc(single.getString("ReadUtc")));
			else 
				item.setReadUtc(new Date(0));
			
			item.setFetchDate(fetchdate);
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	}
}
