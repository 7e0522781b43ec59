/*
 * Holds one note record as mutable, nullable boxed fields with plain getters and setters that
 * store and return values unchanged.
 */
package com.bravenix.dalrivik;

public class Note {

    private Long id;
    /**
     * The Long id fields are nullable and unchecked, and nothing in this class relates them to
     * other records.
     */
    private Long DiscussionTopicId;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * Boolean wrapper, so null is possible and unboxing it throws NullPointerException.
     */
    private Boolean IsDeleted;
    private Long CourseId;
    private Long MyCourseId;

    /**
     * Leaves every field null.
     */
    public Note() {
    }

    public Note(Long id) {
        this.id = id;
    }

    /**
     * Arguments must be passed in declaration order. CourseId and MyCourseId are adjacent Longs,
     * so swapping them still compiles.
     */
    public Note(Long id, Long DiscussionTopicId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Boolean IsDeleted, Long CourseId, Long MyCourseId) {
        this.id = id;
        this.DiscussionTopicId = DiscussionTopicId;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.IsDeleted = IsDeleted;
        this.CourseId = CourseId;
        this.MyCourseId = MyCourseId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDiscussionTopicId() {
        return DiscussionTopicId;
    }

    public void setDiscussionTopicId(Long DiscussionTopicId) {
        this.DiscussionTopicId = DiscussionTopicId;
    }

    public java.util.Date getCreatedUtc() {
        return CreatedUtc;
    }

    public void setCreatedUtc(java.util.Date CreatedUtc) {
        this.CreatedUtc = CreatedUtc;
    }

    public java.util.Date getModifiedUtc() {
        return ModifiedUtc;
    }

    public void setModifiedUtc(java.util.Date ModifiedUtc) {
        this.ModifiedUtc = ModifiedUtc;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public Long getCourseId() {
        return CourseId;
    }

    public void setCourseId(Long CourseId) {
        this.CourseId = CourseId;
    }

    /**
     * Returns the boxed Long, so two equal ids compared with == may not match; use equals.
     */
    public Long getMyCourseId() {
        return MyCourseId;
    }

    public void setMyCourseId(Long MyCourseId) {
        this.MyCourseId = MyCourseId;
    }

}
