/*
 * Turns goal-item JSON records from the web service into GoalItem entities and writes them to the
 * local greenDAO store. setupEntity serves the shared BaseParser flow and passes each record's
 * ModifiedUtc to updateMaxLatestModifiedUtc. parseSingle builds the same entity without touching
 * that tracker. Insert2DB applies one entity to the table by Id: it either replaces the stored row
 * or removes it.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.GoalItem;
import com.bravenix.dalrivik.GoalItemDao;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalItemParser extends BaseParser<GoalItemDao, GoalItem> {

	/**
	 * Looks up stored rows with the same Id. Only the first match is acted on, so any further
	 * duplicates stay in the table.
	 */
	public void Insert2DB(GoalItem data) {
		GoalItemDao dao = Dao.daoSession.getGoalItemDao();
		ArrayList<GoalItem> list = (ArrayList<GoalItem>) dao.queryBuilder()
				.where(GoalItemDao.Properties.Id.eq(data.getId())).list();

		// A deleted record only removes the stored row. For example, IsDeleted true with Id 7 and
		// no stored row 7 changes nothing.
		if (data.getIsDeleted()) {

			if (list.size() > 0)
				dao.delete(list.get(0));
		} else {
			// The old row is removed before the insert so the update replaces it rather than
			// adding a second row with the same Id.
			if (list.size() > 0) {
				dao.delete(list.get(0));

			}
			dao.insert(data);
		}
	}

	@Override
	protected GoalItemDao getEntityDao() {
		return Dao.daoSession.getGoalItemDao();
	}

	@Override
	protected String getEntityClassName() {
		return "GoalItem";
	}

	@Override
	protected GoalItem setupEntity(JSONObject obj) throws JSONException {
		GoalItem ent = new GoalItem();
		// getString throws JSONException when the key is absent, so CompletedUtc must be present.
		// The text "null" gives no completion date and a long value of 0.
		if (obj.getString("CompletedUtc") != null) {
			if (obj.getString("CompletedUtc").equals("null")) {
				ent.setCompletedUtc(null);
				ent.setCompletedLongUtc(0l);
			} else {
				ent.setCompletedUtc(GeneralUtil
						.convertFromUtc(obj.getString("CompletedUtc")));
				ent.setCompletedLongUtc(ent.getCompletedUtc().getTime());
			}

		}

		ent.setGoalId(obj.getLong("GoalId"));
		ent.setId(obj.getLong("Id"));
		// The JSON Id goes into both Id and _Id, so the two keys stay equal.
		ent.set_Id(obj.getLong("Id"));

		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj
				.getString("CreatedUtc")));
		// The long copies hold the same instant as epoch milliseconds. CreatedUtc must parse to a
		// non-null date, because getTime is called on it; the same holds for ModifiedUtc.
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());

		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj
				.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());

		ent.setIsDeleted(obj.getBoolean("IsDeleted"));

		ent.setAppId(obj.getLong("AppId"));
		ent.setVisibleTo(obj.getInt("VisibleTo"));
		ent.setCreatorId(obj.getLong("CreatorId"));

		// The raw ModifiedUtc string, not the parsed date, is handed to the base class tracker.
		updateMaxLatestModifiedUtc(obj.getString("ModifiedUtc"));
		return ent;
	}

	@Override
	protected long getId(JSONObject obj) throws JSONException {
		return obj.getLong("Id");
	}

	/**
	 * Maps fields the same way as setupEntity but never calls updateMaxLatestModifiedUtc, so
	 * parsing a single item leaves the tracked latest modification as it was.
	 */
	public GoalItem parseSingle(JSONObject obj) throws JSONException {
		GoalItem ent = new GoalItem();
		if (obj.getString("CompletedUtc") != null) {
			if (obj.getString("CompletedUtc").equals("null")) {
				ent.setCompletedUtc(null);
				ent.setCompletedLongUtc(0l);
			} else {
				ent.setCompletedUtc(GeneralUtil
						.convertFromUtc(obj.getString("CompletedUtc")));
				ent.setCompletedLongUtc(ent.getCompletedUtc().getTime());
			}

		}
		ent.setGoalId(obj.getLong("GoalId"));
		ent.setId(obj.getLong("Id"));
		ent.set_Id(obj.getLong("Id"));
		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj
				.getString("CreatedUtc")));
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());

		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj
				.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());

		ent.setIsDeleted(obj.getBoolean("IsDeleted"));

		ent.setAppId(obj.getLong("AppId"));
		ent.setVisibleTo(obj.getInt("VisibleTo"));
		ent.setCreatorId(obj.getLong("CreatorId"));
		return ent;
	}
}
