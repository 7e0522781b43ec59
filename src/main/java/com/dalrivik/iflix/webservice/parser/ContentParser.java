/*
 * Turns one JSON object into a Content entity for the shared BaseParser flow. updateEntity calls
 * setupEntity for each array element, then uses getId and the IsDeleted flag to delete, insert or
 * update the row, and stores the newest ModifiedUtc under the "Content" key. setupEnt builds the
 * same entity statically, outside that flow.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the parsed JSON values of the attributes to the relevant attributes in the entity object.
 */
public class ContentParser extends BaseParser<ContentDao, Content> {

  @Override
  protected ContentDao getEntityDao() {
    // BaseParser's constructor calls this before any subclass field is set, so it may rely only on
    // the global session.
    return Dao.daoSession.getContentDao();
  }

  @Override
  protected String getEntityClassName() {
    // Key of this entity's LatestModifiedUtc row; a different string would make updateLmu insert a
    // new row instead of updating the existing one.
    return "Content";
  }

  @Override
  protected Content setupEntity(JSONObject single) throws JSONException {
    Content item = new Content();
    item.setId(single.getLong("Id"));
    item.set_Id(single.getLong("Id"));
    item.setMultipartItemId(single.getLong("MultipartItemId"));
    item.setRank(single.getInt("Rank"));
    item.setMimeType(single.getString("MimeType"));
    item.setValue(single.getString("Value"));
    item.setWidth(single.getInt("Width"));
    item.setHeight(single.getInt("Height"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    // The millis columns are read back from the Date objects set just above, so these lines must
    // come after them.
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    item.setIsDeleted(single.getBoolean("IsDeleted"));
    item.setTitle(single.getString("Title") == null ? "" : single.getString("Title"));
    item.setSubtitle(single.getString("Subtitle") == null ? "" : single.getString("Subtitle"));
    item.setThumbnailUrl(single.getString("ThumbnailUrl") == null ? ""
        : single.getString("ThumbnailUrl"));

    // Required: updateEntity throws IllegalStateException after its loop if no entity has fed a
    // date into the tracker.
    updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
    return item;
  }

  @Override
  protected long getId(JSONObject single) throws JSONException {
    // Compared with the DAO property named "id" to choose between insert, update and delete.
    return single.getLong("Id");
  }

  /**
   * Builds the entity without tracking the latest modified date.
   */
  public static Content setupEnt(JSONObject single) throws JSONException {
    // Unlike setupEntity it leaves the LatestModifiedUtc tracker untouched, and being static it
    // needs no parser instance, whose constructor would look up the DAO.
    Content item = new Content();
    item.setId(single.getLong("Id"));
    item.set_Id(single.getLong("Id"));
    item.setMultipartItemId(single.getLong("MultipartItemId"));
    item.setRank(single.getInt("Rank"));
    item.setMimeType(single.getString("MimeType"));
    item.setValue(single.getString("Value"));
    item.setWidth(single.getInt("Width"));
    item.setHeight(single.getInt("Height"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    // flags
    item.setIsDeleted(single.getBoolean("IsDeleted"));
    item.setTitle(single.getString("Title") == null ? "" : single.getString("Title"));
    item.setSubtitle(single.getString("Subtitle") == null ? "" : single.getString("Subtitle"));
    item.setThumbnailUrl(single.getString("ThumbnailUrl") == null ? ""
        : single.getString("ThumbnailUrl"));
    return item;
  }

}
