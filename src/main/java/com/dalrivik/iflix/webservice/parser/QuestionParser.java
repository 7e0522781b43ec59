/*
 * Maps a JSON quiz question into a Question entity for BaseParser. setupEntity and the static
 * setupEnt fill the same fields in the same order: assignment, rank, scores, type, correct text,
 * ids and dates. Only setupEntity then reports ModifiedUtc to updateMaxLatestModifiedUtc. Id is
 * stored in both id and _Id, and the created and modified dates also get epoch-millisecond copies.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParser extends BaseParser<QuestionDao, Question> {

    @Override
    protected QuestionDao getEntityDao() {
        return Dao.daoSession.getQuestionDao();
    }

    @Override
    protected String getEntityClassName() {
        return "Question";
    }

    @Override
    protected Question setupEntity(JSONObject single) throws JSONException {
        Question item = new Question();

        item.setAssignmentId(single.getLong("AssignmentId"));
        item.setRank(single.getInt("Rank"));
        // Both scores are fetched with getString and parsed by Float.parseFloat. Text that is not
        // a number throws NumberFormatException, an unchecked exception outside the declared
        // JSONException, so callers catching only JSONException will not see it.
        item.setCorrectScore(Float.parseFloat(single.getString("CorrectScore")));
        item.setIncorrectScore(Float.parseFloat(single.getString("IncorrectScore")));
        item.setQuestionType(single.getInt("QuestionType"));
        item.setCorrectText(single.getString("CorrectText"));
        // Id goes into both id and _Id, matching the key getId returns.
        item.setId(single.getLong("Id"));
        item.set_Id(single.getLong("Id"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        // Each long is derived from the Date set just above via getTime, so it must come after
        // those setters.
        item.setCreatedLongUtc(item.getCreatedUtc().getTime());
        item.setModifiedLongUtc(item.getModifiedUtc().getTime());
        item.setIsDeleted(single.getBoolean("IsDeleted"));

        // Reached only when every preceding read succeeded, so a failed record leaves the mark
        // unchanged.
        updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return single.getLong("Id");
    }

    /**
     * Duplicates setupEntity's mapping, including the string-parsed scores, but skips the
     * modified-time update; a change to either mapping needs the same change in the other.
     */
    public static Question setupEnt(JSONObject single) throws JSONException {
        Question item = new Question();

        item.setAssignmentId(single.getLong("AssignmentId"));
        item.setRank(single.getInt("Rank"));
        item.setCorrectScore(Float.parseFloat(single.getString("CorrectScore")));
        item.setIncorrectScore(Float.parseFloat(single.getString("IncorrectScore")));
        item.setQuestionType(single.getInt("QuestionType"));
        item.setCorrectText(single.getString("CorrectText"));
        item.setId(single.getLong("Id"));
        item.set_Id(single.getLong("Id"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setCreatedLongUtc(item.getCreatedUtc().getTime());
        item.setModifiedLongUtc(item.getModifiedUtc().getTime());
        item.setIsDeleted(single.getBoolean("IsDeleted"));

        return item;
    }

}
