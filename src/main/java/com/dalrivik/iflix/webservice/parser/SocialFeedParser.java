/*
 * Maps a JSON social-feed entry into a SocialFeed entity. The BaseParser overrides supply the DAO
 * and a label. The actual mapping lives in the static setupEnt, which reads course, question,
 * discussion-topic and discussion ids, a Type value and ModifiedUtc. It reads no CreatedUtc,
 * IsDeleted or record id.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.SocialFeed;
import com.bravenix.dalrivik.SocialFeedDao;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialFeedParser extends BaseParser<SocialFeedDao, SocialFeed> {

    @Override
    protected SocialFeedDao getEntityDao() {
        return Dao.daoSession.getSocialFeedDao();
    }

    @Override
    protected String getEntityClassName() {
        return "SocialFeed";
    }

    @Override
    protected SocialFeed setupEntity(JSONObject single) throws JSONException {
        SocialFeed item = new SocialFeed();

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return 0;
    }

    /**
     * All six keys are required; the first missing one throws JSONException and no entity is
     * returned. No modified-time tracking happens on this path.
     */
    public static SocialFeed setupEnt(JSONObject single) throws JSONException {
        SocialFeed item = new SocialFeed();

        item.setCourseId(single.getLong("CourseId"));
        item.setQuestionId(single.getLong("QuestionId"));
        item.setDiscussionTopicId(single.getLong("DiscussionTopicId"));
        item.setDiscussionId(single.getLong("DiscussionId"));
        // Type is read and stored as a long.
        item.setType(single.getLong("Type"));
        // Only the modified time is kept for a feed entry, and no epoch-millisecond copy is made.
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));

        return item;
    }

}
