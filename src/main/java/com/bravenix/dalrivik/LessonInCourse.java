/*
 * Plain data holder for one link between a course and a lesson: every field is a nullable wrapper
 * with a matching getter and setter, and there is no validation or derived state. The no-argument,
 * id-only and full constructors build an empty, keyed or fully populated instance.
 */
package com.bravenix.dalrivik;

public class LessonInCourse {

    /**
     * Every field is an object wrapper, so null means unset; getters return it unchanged rather
     * than a default such as 0 or false.
     */
    private Long id;
    private Long CourseId;
    private Long _Id;
    private Long LessonId;
    private Integer Rank;
    private Boolean IsMandatory;
    /**
     * The created and modified times each exist as a Date and as a Long in separate fields;
     * nothing here keeps a pair consistent, so setting one leaves the other as it was.
     */
    private java.util.Date CreatedUtc;
    private Long CreatedLongUtc;
    private java.util.Date ModifiedUtc;
    private Long ModifiedLongUtc;
    private Boolean IsDeleted;

    public LessonInCourse() {
    }

    public LessonInCourse(Long id) {
        this.id = id;
    }

    /**
     * Arguments go straight into fields in declaration order with no checks; CourseId, _Id and
     * LessonId are adjacent Long parameters, so swapping them still compiles but stores the wrong
     * link.
     */
    public LessonInCourse(Long id, Long CourseId, Long _Id, Long LessonId, Integer Rank, Boolean IsMandatory, java.util.Date CreatedUtc, Long CreatedLongUtc, java.util.Date ModifiedUtc, Long ModifiedLongUtc, Boolean IsDeleted) {
        this.id = id;
        this.CourseId = CourseId;
        this._Id = _Id;
        this.LessonId = LessonId;
        this.Rank = Rank;
        this.IsMandatory = IsMandatory;
        this.CreatedUtc = CreatedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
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

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public Long getLessonId() {
        return LessonId;
    }

    public void setLessonId(Long LessonId) {
        this.LessonId = LessonId;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer Rank) {
        this.Rank = Rank;
    }

    /**
     * Returns a Boolean rather than a boolean, so callers unboxing it must handle null.
     */
    public Boolean getIsMandatory() {
        return IsMandatory;
    }

    public void setIsMandatory(Boolean IsMandatory) {
        this.IsMandatory = IsMandatory;
    }

    public java.util.Date getCreatedUtc() {
        return CreatedUtc;
    }

    public void setCreatedUtc(java.util.Date CreatedUtc) {
        this.CreatedUtc = CreatedUtc;
    }

    public Long getCreatedLongUtc() {
        return CreatedLongUtc;
    }

    public void setCreatedLongUtc(Long CreatedLongUtc) {
        this.CreatedLongUtc = CreatedLongUtc;
    }

    public java.util.Date getModifiedUtc() {
        return ModifiedUtc;
    }

    public void setModifiedUtc(java.util.Date ModifiedUtc) {
        this.ModifiedUtc = ModifiedUtc;
    }

    public Long getModifiedLongUtc() {
        return ModifiedLongUtc;
    }

    public void setModifiedLongUtc(Long ModifiedLongUtc) {
        this.ModifiedLongUtc = ModifiedLongUtc;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

}
