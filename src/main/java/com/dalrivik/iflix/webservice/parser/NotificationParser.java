/*
 * Converts a JSON notification into a Notification entity for BaseParser, taking its DAO from the
 * shared Dao.daoSession. setupEntity reads user names, user ids and a thumbnail URL from the
 * nested Details object and the remaining fields from the top level. It then reports ModifiedUtc
 * to updateMaxLatestModifiedUtc. getId reads the same Id key that setupEntity stores into _Id.
 * There is no static setupEnt, so mapping here always goes through a parser instance.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Notification;
import com.bravenix.dalrivik.NotificationDao;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationParser extends BaseParser<NotificationDao, Notification> {

    @Override
    protected NotificationDao getEntityDao() {
        return Dao.daoSession.getNotificationDao();
    }

    @Override
    protected String getEntityClassName() {
        return "Notification";
    }

    @Override
    protected Notification setupEntity(JSONObject single) throws JSONException {
        Notification item = new Notification();

        item.set_Id(single.getLong("Id"));

        // Details must be present, because getJSONObject throws JSONException without it. Each of
        // its three keys is optional, though: has guards every read, and an absent key leaves that
        // field unset.
        JSONObject jDetails = single.getJSONObject("Details");
        if (jDetails.has("UserNames"))
            item.setUserNames(jDetails.getString("UserNames"));
        if (jDetails.has("UserIds"))
            item.setUserIds(jDetails.getString("UserIds"));
        if (jDetails.has("ThumbnailUrl"))
            item.setThumbnailUrl(jDetails.getString("ThumbnailUrl"));

        item.setNotificationType(single.getInt("NotificationType"));
        item.setMultipartItemId(single.getLong("MultipartItemId"));
        item.setGeneratedByUserId(single.getLong("GeneratedByUserId"));
        item.setAssignmentId(single.getLong("AssignmentId"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setCreatedLongUtc(item.getCreatedUtc().getTime());
        item.setModifiedLongUtc(item.getModifiedUtc().getTime());
        // optInt and optString fall back to defaults for a missing key, so VisibleTo,
        // DifficultyRating and ActionOnUserId may be absent. Every other top-level key read here
        // is required.
        item.setVisibleTo(single.optInt("VisibleTo"));
        item.setDifficultyRating(single.optString("DifficultyRating"));
        item.setCourseId(single.getLong("CourseId"));
        item.setActionOnUserId(single.optString("ActionOnUserId"));

        updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return single.getLong("Id");
    }

}
