/*
 * Maps goal JSON records to Goal entities and stores them through greenDAO. setupEntity serves
 * BaseParser and reports each record's ModifiedUtc to updateMaxLatestModifiedUtc. parseSingle
 * builds a Goal on its own without that call. Insert2DB replaces or removes the stored goal with
 * the same Id.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Goal;
import com.bravenix.dalrivik.GoalDao;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalParser extends BaseParser<GoalDao, Goal> {

	/**
	 * Replace by Id: the first row matching the goal's Id is deleted, then the goal is inserted
	 * unless it is flagged as deleted.
	 */
	public void Insert2DB(Goal data) {
		GoalDao dao = Dao.daoSession.getGoalDao();
		ArrayList<Goal> list = (ArrayList<Goal>) dao.queryBuilder()
				.where(GoalDao.Properties.Id.eq(data.getId())).list();

		if (data.getIsDeleted()) {

			if (list.size() > 0)
				dao.delete(list.get(0));
		} else {
			if (list.size() > 0) {
				dao.delete(list.get(0));

			}
			dao.insert(data);
		}
	}

	@Override
	protected GoalDao getEntityDao() {
		return Dao.daoSession.getGoalDao();
	}

	@Override
	protected String getEntityClassName() {
		return "Goal";
	}

	@Override
	protected Goal setupEntity(JSONObject obj) throws JSONException {
		Goal ent = new Goal();
		ent.set_Id(obj.getLong("Id"));
		ent.setGoalType(obj.getInt("GoalType"));
		// Date is kept as the server's string and is not parsed.
		ent.setDate(obj.getString("Date"));
		ent.setMyCourseId(obj.getInt("MyCourseId"));
		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj
				.getString("CreatedUtc")));
		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj
				.getString("ModifiedUtc")));

		// Both long fields call getTime, so CreatedUtc and ModifiedUtc must parse to non-null
		// dates.
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());

		ent.setIsDeleted(obj.getBoolean("IsDeleted"));
		ent.setUserId(obj.getLong("UserId"));
		// The tracker receives the raw ModifiedUtc text rather than the parsed date.
		updateMaxLatestModifiedUtc(obj.getString("ModifiedUtc"));
		return ent;
	}

	@Override
	protected long getId(JSONObject obj) throws JSONException {
		return obj.getLong("Id");
	}

	/**
	 * Builds a standalone Goal from the record. It does not call updateMaxLatestModifiedUtc, so
	 * the tracked latest modification is unaffected.
	 */
	public Goal parseSingle(JSONObject data) throws JSONException {
		Goal mGoal = new Goal();
		mGoal.set_Id(data.getLong("Id"));
		mGoal.setGoalType(data.getInt("GoalType"));
		mGoal.setDate(data.getString("Date"));
		mGoal.setCreatedUtc(GeneralUtil.convertFromUtc(data
				.getString("CreatedUtc")));
		mGoal.setModifiedUtc(GeneralUtil.convertFromUtc(data
				.getString("ModifiedUtc")));

		mGoal.setCreatedLongUtc(mGoal.getCreatedUtc().getTime());
		mGoal.setModifiedLongUtc(mGoal.getModifiedUtc().getTime());

		mGoal.setIsDeleted(data.getBoolean("IsDeleted"));
		mGoal.setUserId(data.getLong("UserId"));
		return mGoal;
	}
}
