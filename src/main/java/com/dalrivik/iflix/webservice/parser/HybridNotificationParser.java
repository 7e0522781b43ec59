/*
 * Maps notification JSON into HybridNotification entities. getId keys records by MultipartItemId.
 * The static setupEnt does the field mapping without a parser instance or DAO access. Most fields
 * are optional and keep their defaults when missing or null, while NotificationType, AppId and
 * Hash must be present.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.HybridNotification;
import com.bravenix.dalrivik.HybridNotificationDao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridNotificationParser extends BaseParser<HybridNotificationDao, HybridNotification> {

	@Override
	protected HybridNotificationDao getEntityDao() {
		return Dao.daoSession.getHybridNotificationDao();
	}

	@Override
	protected String getEntityClassName() {
		return "HybridNotification";
	}

	@Override
	protected HybridNotification setupEntity(JSONObject obj) throws JSONException {
		HybridNotification ent = new HybridNotification();
		
		return ent;
	}

	@Override
	protected long getId(JSONObject obj) throws JSONException 
	{
		// Records are keyed by MultipartItemId rather than by an Id field.
		return obj.getLong("MultipartItemId");
		
	}
	
	
	/**
	 * Because it is static, it shares no state with a parser instance and never feeds
	 * updateMaxLatestModifiedUtc.
	 */
	public static HybridNotification setupEnt(JSONObject obj) throws JSONException {
		HybridNotification ent = new HybridNotification();
		
		// isNull is true both for a missing key and for JSON null, so in either case the setter is
		// skipped and the entity keeps its default.
		if(!obj.isNull("MultipartItemId"))
    		ent.setMultipartItemId(obj.getLong("MultipartItemId"));
    	
    	if(!obj.isNull("TagId"))
    		ent.setTagId((obj.getLong("TagId")));
    	
    	if(!obj.isNull("RoleId"))
    		ent.setRoleId((obj.getLong("RoleId")));
    	
    	
    	if(!obj.isNull("DiscussionId"))
    		ent.setDiscussionId((obj.getLong("DiscussionId")));
    	
    	if(!obj.isNull("ThemeId"))
    		ent.setThemeId((obj.getLong("ThemeId")));
    	
    	if(!obj.isNull("ExternalFileId"))
    		ent.setExternalFileId((obj.getLong("ExternalFileId")));
    	
    	if(!obj.isNull("Saml2Id"))
    		ent.setSaml2Id((obj.getLong("Saml2Id")));
    	
    	if(!obj.isNull("QuestionId"))
    		ent.setQuestionId((obj.getLong("QuestionId")));
    	
    	if(!obj.isNull("AssignmentId"))
    		ent.setAssignmentId((obj.getLong("AssignmentId")));
    	
    	if(!obj.isNull("DiscussionTopicId"))
    			ent.setDiscussionTopicId((obj.getLong("DiscussionTopicId")));
    
    	if(!obj.isNull("MyCourseId"))
    		ent.setMyCourseId((obj.getLong("MyCourseId")));
    	
    	if(!obj.isNull("ActionByUserId"))
    		ent.setActionByUserId((obj.getLong("ActionByUserId")));
    
    	if(!obj.isNull("CreatedUtc"))
    		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj.getString("CreatedUtc")));
    	
    	// There is no isNull guard here: getLong throws JSONException if NotificationType is
    	// missing or not numeric. The same applies to AppId below and to getString for Hash.
    	ent.setNotificationType((obj.getLong("NotificationType")));
    	
    	ent.setAppId(obj.getLong("AppId"));
    	if(!obj.isNull("Subject"))
    		ent.setSubject(obj.getString("Subject"));
    	
    	if(!obj.isNull("Message"))
    		ent.setMessage(obj.getString("Message"));
    	
    	if(!obj.isNull("ThumbnailUrl"))
    		ent.setThumbnailUrl(obj.getString("ThumbnailUrl"));
    	
    	// ReadUtc is set on both paths. A missing or null value becomes new Date(0), the epoch,
    	// rather than null.
    	if(obj.isNull("ReadUtc"))
    		ent.setReadUtc(new Date(0));
    	else
    		ent.setReadUtc(GeneralUtil.convertFromUtc(obj.getString("ReadUtc")));
    	
    	ent.setHash(obj.getString("Hash"));
    	
	 	return ent;
	}
}
