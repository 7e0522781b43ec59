/*
 * Reads a per-item like count from JSON into a TotalLikes entity keyed by MultipartItemId, for
 * BaseParser. The record carries no timestamp, so setupEntity advances the latest modified time
 * with the device's current time. The static setupEnt builds the same entity without touching that
 * mark.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.bravenix.dalrivik.TotalLikes;
import com.bravenix.dalrivik.TotalLikesDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalLikesParser extends BaseParser<TotalLikesDao, TotalLikes> {

    @Override
    protected TotalLikesDao getEntityDao() {
        return Dao.daoSession.getTotalLikesDao();
    }

    @Override
    protected String getEntityClassName() {
        return "MyCourse";
    }

    @Override
    protected TotalLikes setupEntity(JSONObject single) throws JSONException {

        TotalLikes item = new TotalLikes();

        // MultipartItemId is used as the entity id, and getId reads the same key, so a count is
        // identified by its item.
        item.setId(single.getLong("MultipartItemId"));
        item.setMultipartItemId(single.getLong("MultipartItemId"));
        item.setLikesCount(single.getInt("LikesCount"));

        // No modification time is read for likes; the current time is used
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, and pattern Z writes a numeric offset
        // such as +0100. The string passed on is therefore local time with an offset and a
        // three-digit fraction.
        updateMaxLatestModifiedUtc(sdf.format(c.getTime()));

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return single.getLong("MultipartItemId");
    }

    /**
     * Same three fields as setupEntity; only the current-time update is left out.
     */
    public static TotalLikes setupEnt(JSONObject single) throws JSONException {

        TotalLikes item = new TotalLikes();

        item.setId(single.getLong("MultipartItemId"));
        item.setMultipartItemId(single.getLong("MultipartItemId"));
        item.setLikesCount(single.getInt("LikesCount"));

        return item;
    }

}
