/*
 * Turns one web-service JSON object into a Users entity for a generic parser base class, which
 * gets the DAO, entity name and id through the overrides here. setupEntity also reports each
 * record's ModifiedUtc to updateMaxLatestModifiedUtc in the base class, while setupEnt repeats the
 * same mapping statically without that step.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Users;
import com.bravenix.dalrivik.UsersDao;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends BaseParser<UsersDao, Users> {
	
	@Override
	protected UsersDao getEntityDao() {
		return Dao.daoSession.getUsersDao();
	}

	@Override
	protected String getEntityClassName() {
		return "Users";
	}

	@Override
	public Users setupEntity(JSONObject single) throws JSONException {
		Users item = new Users();
		item.setId(single.optLong("Id"));
		item.setEmail(single.optString("Email"));
		item.setCreditCount(single.optInt("CreditCount"));
		item.setFriendCount(single.optInt("FriendCount"));
		// Id is read a second time with getLong, so a record without Id throws here even though
		// the optLong read above defaulted it to 0.
		item.set_Id(single.getLong("Id"));
		item.setName(single.optString("Name"));
		item.setStatus(single.optString("Status"));
		item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		item.setCreatedLongUtc(item.getCreatedUtc().getTime());
		item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		item.setModifiedLongUtc(item.getModifiedUtc().getTime());
		item.setIsDeleted(single.getBoolean("IsDeleted"));
		item.setThumbnailUrl(single.optString("ThumbnailUrl"));
		item.setAppId(single.getLong("AppId"));
		
		// This runs only after every field has parsed, so a record that throws earlier never
		// advances the tracked latest modification time.
		updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
		return (item);
	}

	@Override
	protected long getId(JSONObject single) throws JSONException {
		// optLong gives 0 when Id is missing or cannot be read as a number.
		return single.optLong("Id");
	}

	/**
	 * Same mapping as setupEntity, but static and without updating the latest modification time,
	 * so it needs no parser instance.
	 */
	public static Users setupEnt(JSONObject single) throws JSONException {
		Users item = new Users();
		item.setId(single.optLong("Id"));
		item.setEmail(single.optString("Email"));
		item.setCreditCount(single.optInt("CreditCount"));
		item.setFriendCount(single.optInt("FriendCount"));
		item.set_Id(single.getLong("Id"));
		item.setName(single.optString("Name"));
		item.setStatus(single.optString("Status"));
		item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		item.setCreatedLongUtc(item.getCreatedUtc().getTime());
		item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		item.setModifiedLongUtc(item.getModifiedUtc().getTime());
		item.setIsDeleted(single.getBoolean("IsDeleted"));
		item.setThumbnailUrl(single.optString("ThumbnailUrl"));
		item.setAppId(single.getLong("AppId"));
		
		return (item);
	}

}
