/*
 * Holds one course collection record as mutable, nullable boxed fields with plain getters and
 * setters; no method validates or derives a value.
 */
package com.bravenix.dalrivik;

public class MyCourseCollection {

    /**
     * Boxed Long, so the key can be null until one is assigned.
     */
    private Long id;
    private Long CourseCollectionId;
    private Long UserId;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * Boolean rather than boolean, so it has three states, and unboxing a null value throws
     * NullPointerException.
     */
    private Boolean IsDeleted;

    /**
     * Leaves every field null.
     */
    public MyCourseCollection() {
    }

    public MyCourseCollection(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument into its field exactly as given, nulls included.
     */
    public MyCourseCollection(Long id, Long CourseCollectionId, Long UserId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Boolean IsDeleted) {
        this.id = id;
        this.CourseCollectionId = CourseCollectionId;
        this.UserId = UserId;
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

    public Long getUserId() {
        return UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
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

    /**
     * Returns the boxed value, so callers comparing it with == against another Boolean compare
     * references rather than values.
     */
    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

}
