/*
 * Maps JSON tag records into Tag entities. The BaseParser overrides supply the DAO, a label and an
 * id read from Id. The full mapping of name, colour, rank, dates, deletion flag and app id is in
 * the static setupEnt, which makes no updateMaxLatestModifiedUtc call.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Tag;
import com.bravenix.dalrivik.TagDao;

import org.json.JSONException;
import org.json.JSONObject;

public class TagParser extends BaseParser<TagDao, Tag> {

    @Override
    protected TagDao getEntityDao() {
        return Dao.daoSession.getTagDao();
    }

    @Override
    protected String getEntityClassName() {
        return "Tag";
    }

    @Override
    protected Tag setupEntity(JSONObject single) throws JSONException {
        Tag item = new Tag();

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return single.getLong("Id");
    }

    /**
     * Every key is read with a required getter, so the first missing or mistyped one aborts with
     * JSONException and no partial Tag is returned. Color and Rank are both stored as longs.
     */
    public static Tag setupEnt(JSONObject single) throws JSONException {
        Tag item = new Tag();

        item.setId(single.getLong("Id"));
        item.setName(single.getString("Name"));
        item.setColor(single.getLong("Color"));
        item.setRank(single.getLong("Rank"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setIsDeleted(single.getBoolean("IsDeleted"));
        item.setAppId(single.getLong("AppId"));

        return item;
    }

}
