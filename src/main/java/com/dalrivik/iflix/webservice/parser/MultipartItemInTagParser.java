/*
 * Maps a JSON record pairing a multipart item id with a tag id into a MultipartItemInTag entity.
 * The BaseParser overrides supply the DAO from the shared static Dao.daoSession and an entity
 * label. The field-by-field mapping lives in the static setupEnt, which can be called without
 * creating a parser instance.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.MultipartItemInTag;
import com.bravenix.dalrivik.MultipartItemInTagDao;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartItemInTagParser extends
        BaseParser<MultipartItemInTagDao, MultipartItemInTag> {

    @Override
    protected MultipartItemInTagDao getEntityDao() {
        return Dao.daoSession.getMultipartItemInTagDao();
    }

    @Override
    protected String getEntityClassName() {
        return "Tag";
    }

    @Override
    protected MultipartItemInTag setupEntity(JSONObject single)
            throws JSONException {
        MultipartItemInTag item = new MultipartItemInTag();

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return 0;
    }

    /**
     * Every key is read with a required getter, so the first missing or mistyped key throws
     * JSONException and no partial entity is returned. This method makes no
     * updateMaxLatestModifiedUtc call, so building entities through it leaves the parser's
     * modified-time mark where it was.
     */
    public static MultipartItemInTag setupEnt(JSONObject single) throws JSONException {
        MultipartItemInTag item = new MultipartItemInTag();

        item.setMultipartItemId(single.getLong("MultipartItemId"));
        item.setTagId(single.getLong("TagId"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setIsDeleted(single.getBoolean("IsDeleted"));

        return item;
    }

}
