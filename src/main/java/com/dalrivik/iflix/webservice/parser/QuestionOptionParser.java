/*
 * Maps a JSON answer option belonging to a question into a QuestionOption entity. setupEntity and
 * the static setupEnt share the same field mapping, but only setupEntity reports ModifiedUtc to
 * updateMaxLatestModifiedUtc for BaseParser. Both store Id in id and _Id and keep
 * epoch-millisecond copies of the created and modified dates alongside the Date values.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.QuestionOption;
import com.bravenix.dalrivik.QuestionOptionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionOptionParser extends
        BaseParser<QuestionOptionDao, QuestionOption> {

    @Override
    protected QuestionOptionDao getEntityDao() {
        return Dao.daoSession.getQuestionOptionDao();
    }

    @Override
    protected String getEntityClassName() {
        return "QuestionOption";
    }

    @Override
    protected QuestionOption setupEntity(JSONObject single)
            throws JSONException {
        QuestionOption item = new QuestionOption();

        item.setId(single.getLong("Id"));
        item.set_Id(single.getLong("Id"));
        item.setQuestionId(single.getLong("QuestionId"));
        item.setValue(single.getString("Value"));
        item.setRank(single.getInt("Rank"));
        // getDouble accepts a JSON number or numeric text, and the result is narrowed to float. A
        // score therefore keeps only about seven significant digits.
        item.setScore((float) single.getDouble("Score"));
        item.setIsAnswer(single.getBoolean("IsAnswer"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        // The longs are taken from the Dates just converted, so each long and its Date always
        // describe the same instant.
        item.setCreatedLongUtc(item.getCreatedUtc().getTime());
        item.setModifiedLongUtc(item.getModifiedUtc().getTime());
        item.setIsDeleted(single.getBoolean("IsDeleted"));

        // Runs last, so only a record whose every field parsed moves the latest modified time.
        updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return single.getLong("Id");
    }

    /**
     * Same mapping as setupEntity without the modified-time update; keep the two in step when
     * fields change.
     */
    public static QuestionOption setupEnt(JSONObject single) throws JSONException {
        QuestionOption item = new QuestionOption();

        item.setId(single.getLong("Id"));
        item.set_Id(single.getLong("Id"));
        item.setQuestionId(single.getLong("QuestionId"));
        item.setValue(single.getString("Value"));
        item.setRank(single.getInt("Rank"));
        item.setScore((float) single.getDouble("Score"));
        item.setIsAnswer(single.getBoolean("IsAnswer"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setCreatedLongUtc(item.getCreatedUtc().getTime());
        item.setModifiedLongUtc(item.getModifiedUtc().getTime());
        item.setIsDeleted(single.getBoolean("IsDeleted"));

        return item;
    }

}
