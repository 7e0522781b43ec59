/*
 * Builds the JSON request bodies for a discussion and for a content item, filling each field from
 * the method arguments. Each method returns null instead of throwing when the JSON cannot be
 * built.
 */
package com.dalrivik.iflix.webservice;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParamGen {
	public JSONObject GenDiscussion(long TopicID, int OnContentID, int Visibility) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("DiscussionTopicId", TopicID);
			// The annotation coordinates are always sent as zero.
			json.put("AnnotationX", 0);
			json.put("AnnotationY", 0);
			json.put("AnnotationZ", 0);
			// org.json's put with a null value removes the key, so an id of 0 leaves "OnContentId"
			// out of the object rather than sending JSON null.
			if(OnContentID == 0)
				json.put("OnContentId", null);
			else
				json.put("OnContentId",OnContentID);
			json.put("VisibleTo", Visibility);
		} catch (JSONException e) {
			json = null;
		}
		return json;
	}
	
	public JSONObject GenContent(int Rank, String Type, String Value, int Width, int Height, long MultiparItemID, long CourseID) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// putOpt skips null values, so a null Type or Value is left out of the object instead
			// of being sent as null.
			json.putOpt("Rank", Rank);
			json.putOpt("MimeType", Type);
			json.putOpt("Value", Value);
			json.putOpt("Width", Width);
			json.putOpt("Height", Height);
			json.putOpt("MultipartItemId", MultiparItemID);
			json.putOpt("MyCourseId", CourseID);
		} catch (JSONException e) {
			json = null;
		}
		
		return json;
	}
}
