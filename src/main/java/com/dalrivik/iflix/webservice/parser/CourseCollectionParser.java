/*
 * Turns one web-service JSON object into a CourseCollection entity and plugs it into BaseParser
 * through four overrides: the DAO from the shared session, the class name, the entity builder and
 * the id lookup. setupEntity reads every key with the throwing getters, so a missing key or a
 * wrong type aborts the item with a JSONException. It also feeds the item's ModifiedUtc string to
 * updateMaxLatestModifiedUtc. setupEnt builds the same entity statically and leaves that mark
 * alone.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.CourseCollection;
import com.bravenix.dalrivik.CourseCollectionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCollectionParser extends BaseParser<CourseCollectionDao, CourseCollection>{
	@Override
	protected CourseCollectionDao getEntityDao() {
		// The DAO is read from the static Dao.daoSession on each call, so the session must exist
		// before parsing starts.
		return Dao.daoSession.getCourseCollectionDao();
	}

	@Override
	protected String getEntityClassName() {
		return "Course";
	}

	@Override
	protected CourseCollection setupEntity(JSONObject single) throws JSONException {
			CourseCollection item = new CourseCollection();
			item.setName(single.getString("Name"));
			item.setDescription(single.getString("Description"));
			item.setThumbnailUrl(single.getString("ThumbnailUrl"));
			item.setRank(single.getInt("Rank"));
			item.setIsPublished(single.getBoolean("IsPublished"));
			item.setId(single.getLong("Id"));
			item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
			item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
			item.setIsDeleted(single.getBoolean("IsDeleted"));
			item.setAppId(single.getLong("AppId"));
			item.setVisibleTo(single.getInt("VisibleTo"));
			item.setCreatorId(single.getLong("CreatorId"));
			item.setShowcase(single.getBoolean("Showcase"));
			
			// This call comes after every getter has succeeded, so an item that throws earlier
			// never advances the mark. The raw ModifiedUtc string is passed, not the converted
			// Date.
			updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
			
			return item;
	}

	@Override
	protected long getId(JSONObject single) throws JSONException {
		return single.getLong("Id");
	}
	
	/**
	 * Static twin of setupEntity with the same field mapping, usable without a parser instance.
	 * Because it skips the mark update, both mappings must be kept in step when a field is added.
	 */
	public static CourseCollection setupEnt(JSONObject single) throws JSONException {
		CourseCollection item = new CourseCollection();
		item.setName(single.getString("Name"));
		item.setDescription(single.getString("Description"));
		item.setThumbnailUrl(single.getString("ThumbnailUrl"));
		item.setRank(single.getInt("Rank"));
		item.setIsPublished(single.getBoolean("IsPublished"));
		item.setId(single.getLong("Id"));
		item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		item.setIsDeleted(single.getBoolean("IsDeleted"));
		item.setAppId(single.getLong("AppId"));
		item.setVisibleTo(single.getInt("VisibleTo"));
		item.setCreatorId(single.getLong("CreatorId"));
		item.setShowcase(single.getBoolean("Showcase"));
		
		return item;
		
	}
}
