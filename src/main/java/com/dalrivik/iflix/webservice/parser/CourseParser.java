/*
 * Builds Course entities from web-service JSON for BaseParser, supplying the Course DAO, the
 * "Course" class name, the field mapping and the Id key. Each date is stored twice: as a Date from
 * GeneralUtil.convertFromUtc and as its millisecond value from getTime(). setupEntity also feeds
 * ModifiedUtc into updateMaxLatestModifiedUtc, and the static setupEnt repeats the mapping without
 * that step.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseParser extends BaseParser<CourseDao, Course>{
	@Override
	protected CourseDao getEntityDao() {
		return Dao.daoSession.getCourseDao();
	}

	@Override
	protected String getEntityClassName() {
		return "Course";
	}

	@Override
	protected Course setupEntity(JSONObject single) throws JSONException {
			Course item = new Course();
			item.setName(single.getString("Name"));
			item.setDescription(single.getString("Description"));
			item.setThumbnailUrl(single.getString("ThumbnailUrl"));
			item.setRank(single.getInt("Rank"));
			item.setIsPublished(single.getBoolean("IsPublished"));
			item.setId(single.getLong("Id"));
			// The JSON Id is written through both setId and set_Id, so the two id properties carry
			// the same server value.
			item.set_Id(single.getLong("Id"));
			item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
			item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
			// getTime() gives milliseconds since the Unix epoch; for example, a Date one second
			// after the epoch stores 1000. These long copies must be set after the Date fields
			// they are read from.
			item.setCreatedLongUtc(item.getCreatedUtc().getTime());
			item.setModifiedLongUtc(item.getModifiedUtc().getTime());
			item.setIsDeleted(single.getBoolean("IsDeleted"));
			item.setAppId(single.getLong("AppId"));
			item.setVisibleTo(single.getInt("VisibleTo"));
			item.setCreatorId(single.getLong("CreatorId"));
			item.setCourseType(single.getInt("CourseType"));
			
			updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
			
			return item;
	}

	@Override
	protected long getId(JSONObject single) throws JSONException {
		return single.getLong("Id");
	}
	
	/**
	 * Static copy of the mapping for callers that have no parser. It skips the mark update, so any
	 * new field must be added both here and in setupEntity.
	 */
	public static Course setupEnt(JSONObject single) throws JSONException {
		Course item = new Course();
		item.setName(single.getString("Name"));
		item.setDescription(single.getString("Description"));
		item.setThumbnailUrl(single.getString("ThumbnailUrl"));
		item.setRank(single.getInt("Rank"));
		item.setIsPublished(single.getBoolean("IsPublished"));
		item.setId(single.getLong("Id"));
		item.set_Id(single.getLong("Id"));
		item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		item.setCreatedLongUtc(item.getCreatedUtc().getTime());
		item.setModifiedLongUtc(item.getModifiedUtc().getTime());
		item.setIsDeleted(single.getBoolean("IsDeleted"));
		item.setAppId(single.getLong("AppId"));
		item.setVisibleTo(single.getInt("VisibleTo"));
		item.setCreatorId(single.getLong("CreatorId"));
		item.setCourseType(single.getInt("CourseType"));
		
		return item;
	}
}
