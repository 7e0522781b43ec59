package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Answer;
import com.bravenix.dalrivik.AnswerDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the parsed JSON values of the attributes to the relevant attributes in the entity object.
 */
public class AnswerParser extends BaseParser<AnswerDao, Answer> {

  /**
   * Holds the Attempt of the most recently built answer; it is overwritten per row, so after a
   * parse it reflects the last array element.
   */
  private int attempt;

  @Override
  protected AnswerDao getEntityDao() {
    return Dao.daoSession.getAnswerDao();
  }

  @Override
  protected String getEntityClassName() {
    return "Answer";
  }

  @Override
  protected Answer setupEntity(JSONObject single) throws JSONException {
    Answer item = new Answer();
    item.setId(single.getLong("Id"));
    item.set_Id(single.getLong("Id"));
    item.setMyCourseId(single.getLong("MyCourseId"));
    item.setLessonId(single.getLong("LessonId"));
    item.setQuestionId(single.getLong("QuestionId"));
    item.setAttempt(single.getInt("Attempt"));
    item.setAnswerText(single.getString("AnswerText"));
    item.setScore((float) single.getDouble("Score"));
    // date stored in the database as UTC millis, not ISO to standard time.
    item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
    item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
    item.setCreatedLongUtc(item.getCreatedUtc().getTime());
    item.setModifiedLongUtc(item.getModifiedUtc().getTime());
    // flags
    item.setIsDeleted(single.getBoolean("IsDeleted"));

    updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));
    // Recorded here so parseSpecial can return it after parse() has walked the whole array.
    attempt = item.getAttempt();
    return item;
  }

  /**
   * Parses the "Answers" array together with the "AnswerOptions" of each answer.
   *
   * @return the attempt of the last parsed answer
   */
  public int parseSpecial(String jString) {
    try {
      JSONObject jObject = new JSONObject(jString);
      JSONArray jArray = jObject.getJSONArray("Answers");
      parse(jArray); // use the usual parse with JSONArray param
      for (int i = 0; i < jArray.length(); i++) {
        JSONObject answer = jArray.getJSONObject(i);
        // getJSONArray throws if an answer lacks "AnswerOptions", which ends the loop for all
        // later answers too.
        JSONArray answerOptionArr = answer.getJSONArray("AnswerOptions");
        // A fresh parser per answer keeps each options array's max modified time separate; each
        // call rewrites the same "AnswerOption" entry with that array's max.
        new AnswerOptionParser().parse(answerOptionArr);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return attempt;
  }

  @Override
  protected long getId(JSONObject single) throws JSONException {
    return single.getLong("Id");
  }

  /**
   * Builds the entity without tracking the latest modified date.
   */
  public static Answer setupEnt(JSONObject single) throws JSONException {
    Answer item = new Answer();
    item.setId(single.getLong("Id"));
    item.set_Id(single.getLong("Id"));
    item.setMyCourseId(single.getLong("MyCourseId"));
    item.setLessonId(single.getLong("LessonId"));
    item.setQuestionId(single.getLong("QuestionId"));
    item.setAttempt(single.getInt("Attempt"));
    item.setAnswerText(single.getString("AnswerText"));
    item.setScore((float) single.getDouble("Score"));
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
