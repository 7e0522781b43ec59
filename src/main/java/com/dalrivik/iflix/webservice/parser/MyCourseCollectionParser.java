/*
 * Turns a JSON course-collection record for a user into a MyCourseCollection entity for the
 * BaseParser pipeline. The record has no key of its own, so CourseCollectionId is used both as the
 * entity id and as the value getId reports. setupEntity maps the fields and then hands the
 * record's ModifiedUtc text to updateMaxLatestModifiedUtc. The static setupEnt does the same
 * mapping without that call, for callers that have no parser instance.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.MyCourseCollection;
import com.bravenix.dalrivik.MyCourseCollectionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseCollectionParser extends
        BaseParser<MyCourseCollectionDao, MyCourseCollection> {

    @Override
    protected MyCourseCollectionDao getEntityDao() {
        return Dao.daoSession.getMyCourseCollectionDao();
    }

    @Override
    protected String getEntityClassName() {
        return "MyCourseCollection";
    }

    @Override
    protected MyCourseCollection setupEntity(JSONObject single) throws JSONException {

        MyCourseCollection item = new MyCourseCollection();
        // The entity id comes from CourseCollectionId rather than a record id, so two records for
        // the same collection get the same id even when their UserId values differ.
        item.setId(single.getLong("CourseCollectionId"));
        item.setCourseCollectionId(single.getLong("CourseCollectionId"));
        item.setUserId(single.getLong("UserId"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setIsDeleted(single.getBoolean("IsDeleted"));

        // The raw ModifiedUtc string is passed, not the converted Date. Because this runs after
        // every getter above has succeeded, a record that fails to parse never moves the mark.
        updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        // Reads the same key that setupEntity stores as the entity id, so the two stay in step.
        return single.getLong("CourseCollectionId");
    }

    public static MyCourseCollection setupEnt(JSONObject single) throws JSONException {
        MyCourseCollection item = new MyCourseCollection();

        item.setId(single.getLong("CourseCollectionId"));
        item.setCourseCollectionId(single.getLong("CourseCollectionId"));
        item.setUserId(single.getLong("UserId"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setIsDeleted(single.getBoolean("IsDeleted"));

        return item;
    }

}
