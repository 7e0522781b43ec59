/*
 * Turns a JSON store item into a StoreItem entity for BaseParser, using the DAO from the shared
 * Dao.daoSession. All mapping is in setupEntity, and there is no static variant. Every StoreItem
 * built here therefore also passes its ModifiedUtc to updateMaxLatestModifiedUtc.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.StoreItem;
import com.bravenix.dalrivik.StoreItemDao;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreItemParser extends BaseParser<StoreItemDao, StoreItem> {

    @Override
    protected StoreItemDao getEntityDao() {
        return Dao.daoSession.getStoreItemDao();
    }

    @Override
    protected String getEntityClassName() {
        return "Store";
    }

    @Override
    protected StoreItem setupEntity(JSONObject single) throws JSONException {
        StoreItem item = new StoreItem();

        item.setBuyable(single.getBoolean("Buyable"));
        item.setName(single.getString("Name"));
        item.setCreditCost(single.getInt("CreditCost"));
        item.setIsCouponReusable(single.getBoolean("IsCouponReusable"));
        // Id fills both _Id and id, and getId reads the same key.
        item.set_Id(single.getLong("Id"));
        item.setId(single.getLong("Id"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        // Each long copy is set right after its Date, from that Date's getTime, so the pair always
        // holds one instant.
        item.setCreatedLongUtc(item.getCreatedUtc().getTime());
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setModifiedLongUtc(item.getModifiedUtc().getTime());
        item.setIsDeleted(single.getBoolean("IsDeleted"));
        item.setAppId(single.getLong("AppId"));
        // VisibleTo is required here through getInt, whereas NotificationParser reads the same key
        // with optInt.
        item.setVisibleTo(single.getInt("VisibleTo"));
        item.setCreatorId(single.getLong("CreatorId"));

        // Only reached once every field above has been read, so a failing record does not advance
        // the mark.
        updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return single.getLong("Id");
    }

}
