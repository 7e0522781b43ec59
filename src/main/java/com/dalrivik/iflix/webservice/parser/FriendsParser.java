/*
 * Maps one JSON object into a Friends link between two user ids with a status, storing each date
 * both as a Date and as epoch milliseconds. It gives BaseParser the Friends DAO, the class name,
 * the mapping and the id. The item's ModifiedUtc string goes to updateMaxLatestModifiedUtc only
 * after all fields have parsed.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Friends;
import com.bravenix.dalrivik.FriendsDao;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsParser extends BaseParser<FriendsDao, Friends>{
	@Override
	protected FriendsDao getEntityDao() {
		return Dao.daoSession.getFriendsDao();
	}

	@Override
	protected String getEntityClassName() {
		// This name keys the modified-time mark.
		return "Friends";
	}

	@Override
	protected Friends setupEntity(JSONObject single) throws JSONException {
		Friends friend = new Friends();
		friend.setFriendUserId(single.getLong("FriendUserId"));
		friend.setMyselfUserId(single.getLong("MyselfUserId"));
		friend.setStatus(single.getInt("Status"));
		friend.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
		friend.setCreatedLongUtc(friend.getCreatedUtc().getTime());
		friend.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
		friend.setModifiedLongUtc(friend.getModifiedUtc().getTime());
		friend.setIsDeleted(single.getBoolean("IsDeleted"));
		
		updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
		
		return friend;
	}

	@Override
	protected long getId(JSONObject single) throws JSONException {
		// The id comes from the Id key, which setupEntity does not copy onto the entity.
		return single.getLong("Id");
	}
}
