package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.AnswerOption;
import com.bravenix.dalrivik.AnswerOptionDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the parsed JSON values of the attributes to the relevant attributes in the entity object.
 */
public class AnswerOptionParser extends BaseParser<AnswerOptionDao, AnswerOption> {

  @Override
  protected AnswerOptionDao getEntityDao() {
    return Dao.daoSession.getAnswerOptionDao();
  }

  @Override
  protected String getEntityClassName() {
    return "AnswerOption";
  }

  @Override
  protected AnswerOption setupEntity(JSONObject single) throws JSONException {
    AnswerOption item = new AnswerOption();
    item.setId(single.getLong("Id"));
    // Both id fields get the same server Id; BaseParser matches existing rows on the "id"
    // property.
    item.set_Id(single.getLong("Id"));
    item.setAnswerId(single.getLong("AnswerId"));
    item.setOptionId(single.getLong("OptionId"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    // flags
    item.setIsDeleted(single.getBoolean("IsDeleted"));

    // The raw string, not the Date, is tracked, so the stored latest modified value keeps the
    // server's format.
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
  public static AnswerOption setupEnt(JSONObject single) throws JSONException {
    AnswerOption item = new AnswerOption();
    item.setId(single.getLong("Id"));
    item.set_Id(single.getLong("Id"));
    item.setAnswerId(single.getLong("AnswerId"));
    item.setOptionId(single.getLong("OptionId"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    // flags
    item.setIsDeleted(single.getBoolean("IsDeleted"));
    return item;
  }
}
