/*
 * Holds one SOCIAL_FEED row as mutable boxed fields. SocialFeedDao builds it from a cursor with
 * the full constructor or the setters, and reads it through the getters when writing. A null field
 * stands for a NULL column, and id stays null until an insert assigns it.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "SOCIAL_FEED".
 */
public class SocialFeed {

    /**
     * This is the key. updateKeyAfterInsert in SocialFeedDao fills it once the row exists.
     */
    private Long id;
    private Long CourseId;
    private Long QuestionId;
    private Long DiscussionTopicId;
    private Long DiscussionId;
    /**
     * Held as a Long and stored as INTEGER. This class gives no meaning to its values.
     */
    private Long Type;
    /**
     * SocialFeedDao writes this as getTime() milliseconds and rebuilds it with new Date on read.
     */
    private java.util.Date ModifiedUtc;

    public SocialFeed() {
    }

    public SocialFeed(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals the table's column order, which SocialFeedDao.readEntity relies on
     * when it passes six Long values by position.
     */
    public SocialFeed(Long id, Long CourseId, Long QuestionId, Long DiscussionTopicId, Long DiscussionId, Long Type, java.util.Date ModifiedUtc) {
        this.id = id;
        this.CourseId = CourseId;
        this.QuestionId = QuestionId;
        this.DiscussionTopicId = DiscussionTopicId;
        this.DiscussionId = DiscussionId;
        this.Type = Type;
        this.ModifiedUtc = ModifiedUtc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseId() {
        return CourseId;
    }

    public void setCourseId(Long CourseId) {
        this.CourseId = CourseId;
    }

    public Long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Long QuestionId) {
        this.QuestionId = QuestionId;
    }

    public Long getDiscussionTopicId() {
        return DiscussionTopicId;
    }

    public void setDiscussionTopicId(Long DiscussionTopicId) {
        this.DiscussionTopicId = DiscussionTopicId;
    }

    public Long getDiscussionId() {
        return DiscussionId;
    }

    public void setDiscussionId(Long DiscussionId) {
        this.DiscussionId = DiscussionId;
    }

    public Long getType() {
        return Type;
    }

    public void setType(Long Type) {
        this.Type = Type;
    }

    public java.util.Date getModifiedUtc() {
        return ModifiedUtc;
    }

    public void setModifiedUtc(java.util.Date ModifiedUtc) {
        this.ModifiedUtc = ModifiedUtc;
    }

}
