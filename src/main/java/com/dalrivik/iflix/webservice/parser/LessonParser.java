/*
 * Maps lesson JSON into Lesson entities for the greenDAO store. setupEntity, called through
 * BaseParser, fills every field, passes ModifiedUtc to updateMaxLatestModifiedUtc and raises
 * Constant.updateLessons. The static setupEnt performs the identical field mapping with no tracker
 * call and no flag. Every value is read with a throwing getter, so one missing key fails the whole
 * record.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonDao;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonParser extends BaseParser<LessonDao, Lesson> {

	@Override
	protected LessonDao getEntityDao() {
		return Dao.daoSession.getLessonDao();
	}

	@Override
	protected String getEntityClassName() {
		return "Lesson";
	}

	@Override
	protected Lesson setupEntity(JSONObject obj) throws JSONException {
		Lesson ent = new Lesson();
		// Every field is required. For example, a record with no Quote key stops here with
		// JSONException, and no entity is returned.
		ent.setLikeCount(obj.getInt("LikeCount"));
		ent.setLiked(obj.getBoolean("Liked"));
		ent.setSignedId(obj.getString("SignedId"));
		ent.setName(obj.getString("Name"));
		ent.setDescription(obj.getString("Description"));
		ent.setThumbnailUrl(obj.getString("ThumbnailUrl"));
		ent.setShowInFeed(obj.getBoolean("ShowInFeed"));
		ent.setCreatorId(obj.getLong("CreatorId"));
		ent.setQuote(obj.getString("Quote"));
		ent.setQuoteImageUrl(obj.getString("QuoteImageUrl"));
		ent.setCreditCost(obj.getInt("CreditCost"));
		ent.setCompleteLessonCredit(obj.getInt("CompleteLessonCredit"));
		// Stored as a raw count of seconds, with no unit conversion.
		ent.setLockNextForSeconds(obj.getLong("LockNextForSeconds"));

		ent.setId(obj.getLong("Id"));
		// Id and _Id both take the JSON Id, so they stay equal.
		ent.set_Id(obj.getLong("Id"));

		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj
				.getString("CreatedUtc")));
		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj
				.getString("ModifiedUtc")));

		// Both getTime calls need the dates above to be non-null, so CreatedUtc and ModifiedUtc
		// must parse.
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());

		ent.setIsDeleted(obj.getBoolean("IsDeleted"));

		updateMaxLatestModifiedUtc(obj.getString("ModifiedUtc"));
		// Only the lessons flag is raised. A plain lesson change does not set
		// Constant.updateCourses.
		Constant.updateLessons = true;

		return ent;
	}

	@Override
	protected long getId(JSONObject obj) throws JSONException {
		return obj.getLong("Id");
	}

	/**
	 * Static version of setupEntity, with no tracker update and no flag change.
	 */
	public static Lesson setupEnt(JSONObject obj) throws JSONException {
		Lesson ent = new Lesson();
		ent.setLikeCount(obj.getInt("LikeCount"));
		ent.setLiked(obj.getBoolean("Liked"));
		ent.setSignedId(obj.getString("SignedId"));
		ent.setName(obj.getString("Name"));
		ent.setDescription(obj.getString("Description"));
		ent.setThumbnailUrl(obj.getString("ThumbnailUrl"));
		ent.setShowInFeed(obj.getBoolean("ShowInFeed"));
		ent.setCreatorId(obj.getLong("CreatorId"));
		ent.setQuote(obj.getString("Quote"));
		ent.setQuoteImageUrl(obj.getString("QuoteImageUrl"));
		ent.setCreditCost(obj.getInt("CreditCost"));
		ent.setCompleteLessonCredit(obj.getInt("CompleteLessonCredit"));
		ent.setLockNextForSeconds(obj.getLong("LockNextForSeconds"));

		ent.setId(obj.getLong("Id"));
		ent.set_Id(obj.getLong("Id"));

		ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj
				.getString("CreatedUtc")));
		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj
				.getString("ModifiedUtc")));

		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());

		ent.setIsDeleted(obj.getBoolean("IsDeleted"));

		return ent;
	}
}
