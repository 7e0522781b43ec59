/*
 * Maps lesson-in-course JSON into LessonInCourse entities for the greenDAO store. setupEntity,
 * used by BaseParser, reports ModifiedUtc to updateMaxLatestModifiedUtc and raises both
 * Constant.updateCourses and Constant.updateLessons. The static setupEnt builds the same entity
 * with neither side effect. Every field is read with a throwing getter, so a record missing any of
 * them fails with JSONException.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.LessonInCourse;
import com.bravenix.dalrivik.LessonInCourseDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a lesson's placement within a course. Each row is keyed by its own Id, so a lesson in
 * several courses keeps a row for each.
 */
public class LessonInCourseParser extends BaseParser<LessonInCourseDao, LessonInCourse> {
	
	@Override
	protected LessonInCourseDao getEntityDao() {
		return Dao.daoSession.getLessonInCourseDao();
	}
	
	@Override
	protected String getEntityClassName() {
		return "LessonInCourse";
	}
	
	@Override
	protected LessonInCourse setupEntity(JSONObject obj) throws JSONException {
		LessonInCourse ent = new LessonInCourse();
		ent.setCourseId(obj.getLong("CourseId"));
		ent.setLessonId(obj.getLong("LessonId"));
		
		ent.setId(obj.getLong("Id"));
		// The JSON Id is copied into both Id and _Id so the two stay equal.
		ent.set_Id(obj.getLong("Id"));
		
		ent.setRank(obj.getInt("Rank"));
		ent.setIsMandatory(obj.getBoolean("IsMandatory"));
		
		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj.getString("CreatedUtc")));
		// getTime needs a non-null date, so CreatedUtc must parse; the same holds for ModifiedUtc
		// below.
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());
		
		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());
		
		ent.setIsDeleted(obj.getBoolean("IsDeleted"));
		
		updateMaxLatestModifiedUtc(obj.getString("ModifiedUtc"));
		// Both flags are raised for every parsed record, including deleted ones. This class only
		// sets them to true and never clears them.
		Constant.updateCourses = true;
		Constant.updateLessons = true;
		
		return ent;
	}
	
	@Override
	protected long getId(JSONObject obj) throws JSONException {
		// Returns the same field that fills Id and _Id above.
		return obj.getLong("Id");
	}
	
	/**
	 * Static twin of setupEntity. It skips the tracker and the update flags, so calling it has no
	 * effect beyond returning the entity.
	 */
	public static LessonInCourse setupEnt(JSONObject obj) throws JSONException {
		LessonInCourse ent = new LessonInCourse();
		ent.setCourseId(obj.getLong("CourseId"));
		ent.setLessonId(obj.getLong("LessonId"));
		
		ent.setId(obj.getLong("Id"));
		ent.set_Id(obj.getLong("Id"));
		
		ent.setRank(obj.getInt("Rank"));
		ent.setIsMandatory(obj.getBoolean("IsMandatory"));
		
		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj.getString("CreatedUtc")));
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());
		
		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());
		
		ent.setIsDeleted(obj.getBoolean("IsDeleted"));
		
		return ent;
	}
}
