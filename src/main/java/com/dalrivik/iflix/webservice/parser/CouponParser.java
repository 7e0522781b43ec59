/*
 * Maps one JSON object to a Coupon entity inside BaseParser's update flow, which then inserts,
 * updates or deletes the row by Id and records the newest ModifiedUtc under "Coupon".
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Coupon;
import com.bravenix.dalrivik.CouponDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the parsed JSON values of the attributes to the relevant attributes in the entity object.
 */
public class CouponParser extends BaseParser<CouponDao, Coupon> {

  @Override
  protected CouponDao getEntityDao() {
    return Dao.daoSession.getCouponDao();
  }

  @Override
  protected String getEntityClassName() {
    return "Coupon";
  }

  @Override
  protected Coupon setupEntity(JSONObject single) throws JSONException {
    Coupon item = new Coupon();
    item.set_Id(single.getLong("Id"));
    item.setId(single.getLong("Id"));
    item.setStoreItemId(single.getLong("StoreItemId"));
    item.setCode(single.getString("Code"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    // getBoolean throws when IsDeleted is absent; updateEntity catches that JSONException and
    // skips the element, while its own deletion check reads the flag again with a default of
    // false.
    item.setIsDeleted(single.getBoolean("IsDeleted"));
    item.setStopIssuing(single.getBoolean("StopIssuing"));
    item.setUrl(single.getString("Url"));

    // The tracker keeps whichever string parses to the later date, so of two coupons modified a
    // day apart the later one's string is stored; updateEntity fails if it stays empty.
    updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
    return item;
  }

  @Override
  protected long getId(JSONObject single) throws JSONException {
    return single.getLong("Id");
  }

}
