/*
 * Builds Explanation entities tied to a question from web-service JSON. It gives BaseParser the
 * Explanation DAO, the class name, the mapping and the Id key. Every key is read with a throwing
 * getter, so any missing key ends the item with a JSONException. setupEntity reports ModifiedUtc
 * to the modified-time mark; the static setupEnt does the same mapping without it.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Explanation;
import com.bravenix.dalrivik.ExplanationDao;

import org.json.JSONException;
import org.json.JSONObject;

public class ExplanationParser extends BaseParser<ExplanationDao, Explanation>{
	@Override
	protected ExplanationDao getEntityDao() {
		return Dao.daoSession.getExplanationDao();
	}

	@Override
	protected String getEntityClassName() {
		// This name keys the modified-time mark.
		return "Explanation";
	}

	@Override
	protected Explanation setupEntity(JSONObject single) throws JSONException {
		Explanation item = new Explanation();
		
		item.setId(single.getLong("Id"));
		item.setQuestionId(single.getLong("QuestionId"));
		item.setAppId(single.getLong("AppId"));
		// CreatorId is read with getInt, so the value must fit in a Java int.
		item.setCreatorId(single.getInt("CreatorId"));
		item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		item.setIsDeleted(single.getBoolean("IsDeleted"));
		
		item.setVisibleTo(single.getInt("VisibleTo"));
		// Placed after every getter, so an item that fails to parse does not move the mark.
		updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
		
		return item;
	}

	@Override
	protected long getId(JSONObject single) throws JSONException {
		return single.getLong("Id");
	}
	
	public static Explanation setupEnt(JSONObject single) throws JSONException {
		Explanation item = new Explanation();
		
		item.setId(single.getLong("Id"));
		item.setQuestionId(single.getLong("QuestionId"));
		item.setAppId(single.getLong("AppId"));
		item.setCreatorId(single.getInt("CreatorId"));
		item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		item.setIsDeleted(single.getBoolean("IsDeleted"));
		
		item.setVisibleTo(single.getInt("VisibleTo"));
		
		return item;
	}
}
