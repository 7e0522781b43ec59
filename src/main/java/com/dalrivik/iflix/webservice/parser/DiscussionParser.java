/*
 * Maps JSON into Discussion entities for BaseParser. Each entity holds a discussion topic id, an
 * annotation point, the content it sits on, like state and the shared audit fields. Dates are kept
 * both as Date and as epoch milliseconds, and the Id goes to both id properties. setupEntity
 * reports ModifiedUtc to updateMaxLatestModifiedUtc; the static setupEnt builds the same entity
 * without that step.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionParser extends BaseParser<DiscussionDao, Discussion> {
	@Override
	protected DiscussionDao getEntityDao() {
		return Dao.daoSession.getDiscussionDao();
	}

	@Override
	protected String getEntityClassName() {
		return "Discussion"; 
	}

	@Override
	protected Discussion setupEntity(JSONObject single) throws JSONException {
		Discussion item = new Discussion();
		// optInt and optBoolean give 0 and false when LikeCount or Liked is absent, so these two
		// keys are optional while the rest are required.
		item.setLikeCount(single.optInt("LikeCount"));
		item.setLiked(single.optBoolean("Liked"));
		item.setDiscussionTopicId(single.getLong("DiscussionTopicId"));
		// The coordinates are read as strings and converted with Float.parseFloat; for example,
		// "1.5" gives 1.5f. A non-numeric value throws NumberFormatException rather than
		// JSONException.
		item.setAnnotationX(Float.parseFloat(single.getString("AnnotationX")));
		item.setAnnotationY(Float.parseFloat(single.getString("AnnotationY")));
		item.setOnContentId(single.getString("OnContentId"));
		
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
		
		updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
		
		return item;
	}

	@Override
	protected long getId(JSONObject single) throws JSONException {
		return single.getLong("Id");
	}
	
	/**
	 * Static mapping with the same optional and required keys as setupEntity, but with no mark
	 * update.
	 */
	public static Discussion setupEnt(JSONObject single) throws JSONException {
		Discussion item = new Discussion();
		item.setLikeCount(single.optInt("LikeCount"));
		item.setLiked(single.optBoolean("Liked"));
		item.setDiscussionTopicId(single.getLong("DiscussionTopicId"));
		item.setAnnotationX(Float.parseFloat(single.getString("AnnotationX")));
		item.setAnnotationY(Float.parseFloat(single.getString("AnnotationY")));
		item.setOnContentId(single.getString("OnContentId"));
		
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
		
		return item;
	}
}
