package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Assignment;
import com.bravenix.dalrivik.AssignmentDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the parsed JSON values of the attributes to the relevant attributes in the entity object.
 */
public class AssignmentParser extends BaseParser<AssignmentDao, Assignment> {

  @Override
  protected AssignmentDao getEntityDao() {
    return Dao.daoSession.getAssignmentDao();
  }

  @Override
  protected String getEntityClassName() {
    return "Assignment";
  }

  @Override
  protected Assignment setupEntity(JSONObject single) throws JSONException {
    Assignment item = new Assignment();
    // _Id and id both receive the server Id; lookups in BaseParser use the "id" property.
    item.set_Id(single.getLong("Id"));
    item.setId(single.getLong("Id"));
    item.setName(single.getString("Name"));
    item.setLessonId(single.getLong("LessonId"));
    item.setRank(single.getInt("Rank"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    // flags
    item.setIsDeleted(single.getBoolean("IsDeleted"));
    // MaxScore is read as a string then parsed, so a non-numeric value throws
    // NumberFormatException, which updateEntity does not catch.
    item.setMaxScore(Float.parseFloat(single.getString("MaxScore")));
    // getInt throws if the value is absent or not numeric, dropping this row.
    item.setCompleteAssignmentCredit(single.getInt("CompleteAssignmentCredit"));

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
  public static Assignment setupEnt(JSONObject single) throws JSONException {
    Assignment item = new Assignment();
    item.set_Id(single.getLong("Id"));
    item.setId(single.getLong("Id"));
    item.setName(single.getString("Name"));
    item.setLessonId(single.getLong("LessonId"));
    item.setRank(single.getInt("Rank"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    // flags
    item.setIsDeleted(single.getBoolean("IsDeleted"));
    item.setMaxScore(Float.parseFloat(single.getString("MaxScore")));
    item.setCompleteAssignmentCredit(single.getInt("CompleteAssignmentCredit"));
    return item;
  }
}
