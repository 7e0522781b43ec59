/*
 * Maps lesson-in-my-course JSON into LessonInMyCourse entities. setupEntity serves BaseParser,
 * reports ModifiedUtc to updateMaxLatestModifiedUtc and raises Constant.updateCourses and
 * Constant.updateLessons. The static setupEnt repeats the mapping without those side effects. Both
 * methods key the entity by LessonId instead of a separate record Id.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.LessonInMyCourse;
import com.bravenix.dalrivik.LessonInMyCourseDao;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonInMyCourseParser extends
		BaseParser<LessonInMyCourseDao, LessonInMyCourse> {

	@Override
	protected LessonInMyCourseDao getEntityDao() {
		return Dao.daoSession.getLessonInMyCourseDao();
	}

	@Override
	protected String getEntityClassName() {
		return "LessonInMyCourse";
	}

	@Override
	protected LessonInMyCourse setupEntity(JSONObject obj)
			throws JSONException {
		LessonInMyCourse ent = new LessonInMyCourse();
		ent.setMyCourseId(obj.getLong("MyCourseId"));
		ent.setLessonId(obj.getLong("LessonId"));

		// Id and _Id come from LessonId rather than a record Id, and getId reads the same field.
		// As a result, entries for the same lesson in two different MyCourses share one key value.
		ent.setId(obj.getLong("LessonId"));
		ent.set_Id(obj.getLong("LessonId"));

		ent.setRank(obj.getInt("Rank"));
		ent.setDifficultyRating(obj.getInt("DifficultyRating"));
		ent.setStarCount(obj.getInt("StarCount"));

		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj
				.getString("CreatedUtc")));
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());

		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj
				.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());

		// ReadUtc must be present, since getString throws otherwise. The text "null", in any
		// letter case, leaves ReadUtc null with ReadLongUtc 0. Any other value is parsed, and its
		// epoch milliseconds fill ReadLongUtc.
		if (obj.getString("ReadUtc").equalsIgnoreCase("null")) {
			ent.setReadUtc(null);
			ent.setReadLongUtc(0l);

		} else {
			ent.setReadUtc(GeneralUtil.convertFromUtc(obj
					.getString("ReadUtc")));
			ent.setReadLongUtc(ent.getReadUtc().getTime());
		}

		// IsDeleted is read as a strict boolean and throws if it is missing.
		ent.setIsDeleted(obj.getBoolean("IsDeleted"));

		updateMaxLatestModifiedUtc(obj.getString("ModifiedUtc"));
		// Both flags are raised for every record parsed here, deleted or not.
		Constant.updateCourses = true;
		Constant.updateLessons = true;

		return ent;
	}

	@Override
	protected long getId(JSONObject obj) throws JSONException {
		// Uses LessonId, matching the Id and _Id assigned in setupEntity.
		return obj.getLong("LessonId");
	}

	/**
	 * Static copy of the mapping. It does not touch updateMaxLatestModifiedUtc or the Constant
	 * flags.
	 */
	public static LessonInMyCourse setupEnt(JSONObject obj)
			throws JSONException {
		LessonInMyCourse ent = new LessonInMyCourse();
		ent.setMyCourseId(obj.getLong("MyCourseId"));
		ent.setLessonId(obj.getLong("LessonId"));

		ent.setId(obj.getLong("LessonId"));
		ent.set_Id(obj.getLong("LessonId"));

		ent.setRank(obj.getInt("Rank"));
		ent.setDifficultyRating(obj.getInt("DifficultyRating"));
		ent.setStarCount(obj.getInt("StarCount"));

		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj
				.getString("CreatedUtc")));
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());

		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj
				.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());
		// Same ReadUtc rule as setupEntity: "null" in any case gives a null date and 0; anything
		// else is parsed.
		if (obj.getString("ReadUtc").equalsIgnoreCase("null")) {
			ent.setReadUtc(null);
			ent.setReadLongUtc(0l);

		} else {
			ent.setReadUtc(GeneralUtil.convertFromUtc(obj
					.getString("ReadUtc")));
			ent.setReadLongUtc(ent.getReadUtc().getTime());
		}

		ent.setIsDeleted(obj.getBoolean("IsDeleted"));

		return ent;
	}
}
