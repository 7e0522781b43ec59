/*
 * Maps a JSON permission record (id, resource id and resource name) into a Permission entity.
 * setupEntity serves BaseParser and advances the latest modified time with a constant string. The
 * static setupEnt builds the same entity without that call.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.bravenix.dalrivik.Permission;
import com.bravenix.dalrivik.PermissionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionParser extends BaseParser<PermissionDao, Permission> {

    @Override
    protected PermissionDao getEntityDao() {
        return Dao.daoSession.getPermissionDao();
    }

    @Override
    protected String getEntityClassName() {
        return "Permission";
    }

    @Override
    protected Permission setupEntity(JSONObject single) throws JSONException {
        Permission item = new Permission();

        // All three keys are required, so a missing one throws JSONException before any
        // modified-time update happens.
        item.setId(single.getLong("Id"));
        item.setResourceId(single.getLong("ResourceId"));
        item.setResourceName(single.getString("ResourceName"));

        // No modification time is read for permissions; a fixed timestamp is used
        updateMaxLatestModifiedUtc("2013-07-03T07:35:01.3202164Z");

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        // Reads the same Id that setupEntity stores as the entity id.
        return single.getLong("Id");
    }

    public static Permission setupEnt(JSONObject single) throws JSONException {
        Permission item = new Permission();

        item.setId(single.getLong("Id"));
        item.setResourceId(single.getLong("ResourceId"));
        item.setResourceName(single.getString("ResourceName"));

        return item;
    }

}
