/*
 * Holds one row of COURSE_IN_COURSE_COLLECTION, pairing a CourseCollectionId with a CourseId along
 * with a Rank, two timestamps and an IsDeleted flag. CourseInCourseCollectionDao fills it through
 * the full constructor or the setters and reads it through the getters.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "COURSE_IN_COURSE_COLLECTION".
 */
public class CourseInCourseCollection {

    /**
     * Every field is boxed so that null can stand for a NULL column; id stays null until an
     * insert, when the DAO sets it to the new row id.
     */
    private Long id;
    private Long CourseCollectionId;
    private Long CourseId;
    private Integer Rank;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Boolean IsDeleted;

    public CourseInCourseCollection() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public CourseInCourseCollection(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the table's column order, which the DAO's readEntity relies on when
     * it passes cursor values positionally.
     */
    public CourseInCourseCollection(Long id, Long CourseCollectionId, Long CourseId, Integer Rank, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Boolean IsDeleted) {
        this.id = id;
        this.CourseCollectionId = CourseCollectionId;
        this.CourseId = CourseId;
        this.Rank = Rank;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.IsDeleted = IsDeleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseCollectionId() {
        return CourseCollectionId;
    }

    public void setCourseCollectionId(Long CourseCollectionId) {
        this.CourseCollectionId = CourseCollectionId;
    }

    public Long getCourseId() {
        return CourseId;
    }

    public void setCourseId(Long CourseId) {
        this.CourseId = CourseId;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer Rank) {
        this.Rank = Rank;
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

}
