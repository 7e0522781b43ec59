/*
 * Maps one JSON object into a CourseInCourseCollection link row that holds a collection id, a
 * course id and a rank, for use by BaseParser. setupEntity also reports the row's ModifiedUtc
 * string to updateMaxLatestModifiedUtc. The static setupEnt builds the same row without doing so.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.CourseInCourseCollection;
import com.bravenix.dalrivik.CourseInCourseCollectionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseInCourseCollectionParser extends BaseParser<CourseInCourseCollectionDao, CourseInCourseCollection>{

	@Override
	protected CourseInCourseCollectionDao getEntityDao() {
		return Dao.daoSession.getCourseInCourseCollectionDao();
	}

	@Override
	protected String getEntityClassName() {
		return "CourseInCourseCollection";
	}

	@Override
	protected CourseInCourseCollection setupEntity(JSONObject single) throws JSONException {
		CourseInCourseCollection item = new CourseInCourseCollection();
		item.setCourseCollectionId(single.getLong("CourseCollectionId"));
		item.setCourseId(single.getLong("CourseId"));
		item.setRank(single.getInt("Rank"));
		item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		item.setIsDeleted(single.getBoolean("IsDeleted"));
		
		updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
		
		return item;
	}

	@Override
	protected long getId(JSONObject single) throws JSONException {
		// setupEntity reads no Id key; the id handed back here is the CourseId value.
		return single.getLong("CourseId");
	}

	/**
	 * Same mapping as setupEntity but with no mark update, so callers that need the mark advanced
	 * must go through the instance path.
	 */
	public static CourseInCourseCollection setupEnt(JSONObject single) throws JSONException {
		CourseInCourseCollection item = new CourseInCourseCollection();
		item.setCourseCollectionId(single.getLong("CourseCollectionId"));
		item.setCourseId(single.getLong("CourseId"));
		item.setRank(single.getInt("Rank"));
		item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		item.setIsDeleted(single.getBoolean("IsDeleted"));
		
		return item;
	}

}
