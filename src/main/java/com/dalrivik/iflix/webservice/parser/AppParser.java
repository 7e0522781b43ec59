package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.App;
import com.bravenix.dalrivik.AppDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the parsed JSON values of the attributes to the relevant attributes in the entity object.
 */
public class AppParser extends BaseParser<AppDao, App> {

  @Override
  protected AppDao getEntityDao() {
    return Dao.daoSession.getAppDao();
  }

  @Override
  protected String getEntityClassName() {
    return "App";
  }

  @Override
  protected App setupEntity(JSONObject single) throws JSONException {
    App item = new App();
    item.setId(single.getLong("Id"));
    item.setName(single.getString("Name"));
    item.setBannerUrl(single.getString("BannerUrl"));
    // All string fields use getString, so a missing key throws and the whole row is skipped by
    // updateEntity.
    item.setUrlAppPart(single.getString("UrlAppPart"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    item.setIsDeleted(single.getBoolean("IsDeleted"));
    item.setEmailHeaderUrl(single.getString("EmailHeaderUrl"));
    item.setEmailFooterUrl(single.getString("EmailFooterUrl"));

    updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
    return item;
  }

  @Override
  protected long getId(JSONObject single) throws JSONException {
    return single.getLong("Id");
  }

  /**
   * Builds the entity without tracking the latest modified date.
   */
  public static App setupEnt(JSONObject single) throws JSONException {
    App item = new App();
    item.setId(single.getLong("Id"));
    item.setName(single.getString("Name"));
    item.setBannerUrl(single.getString("BannerUrl"));
    item.setUrlAppPart(single.getString("UrlAppPart"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    // flags
    item.setIsDeleted(single.getBoolean("IsDeleted"));
    item.setEmailHeaderUrl(single.getString("EmailHeaderUrl"));
    item.setEmailFooterUrl(single.getString("EmailFooterUrl"));
    return item;
  }
}
