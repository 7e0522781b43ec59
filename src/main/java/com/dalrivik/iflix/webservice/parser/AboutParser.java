package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.About;
import com.bravenix.dalrivik.AboutDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the parsed JSON values of the attributes to the relevant attributes in the entity object.
 */
public class AboutParser extends BaseParser<AboutDao, About> {

  /**
   * The DAO is fetched once from the BaseParser constructor, so Dao.daoSession must be set before
   * any parser is created.
   */
  @Override
  protected AboutDao getEntityDao() {
    return Dao.daoSession.getAboutDao();
  }

  @Override
  protected String getEntityClassName() {
    return "About";
  }

  @Override
  protected About setupEntity(JSONObject single) throws JSONException {
    About item = new About();
    item.setId(single.getLong("Id"));
    item.setAppId(single.getLong("AppId"));
    item.setTitle(single.getString("Title"));
    item.setRank(single.getInt("Rank"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    // Derived from the Date just parsed, so the long column always matches CreatedUtc and
    // ModifiedUtc.
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    item.setIsDeleted(single.getBoolean("IsDeleted"));

    // Every parsed row must call this; otherwise updateEntity throws because no latest modified
    // time was recorded.
    updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
    return item;
  }

  @Override
  protected long getId(JSONObject single) throws JSONException {
    return single.getLong("Id");
  }

}
