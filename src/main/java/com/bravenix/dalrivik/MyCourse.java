/*
 * Holds one course record as mutable, nullable boxed fields with plain getters and setters and no
 * checks. MyCourseDao reads and writes it. It builds instances through the twelve-argument
 * constructor when loading rows, and it reads each getter when binding values for inserts and
 * updates. The field set and the constructor's argument order must therefore stay in step with
 * that class.
 */
package com.bravenix.dalrivik;

public class MyCourse {

    /**
     * Row key that MyCourseDao maps to the primary key column "_id". It may be null before an
     * insert, after which the DAO fills it with the row id SQLite assigns.
     */
    private Long id;
    /**
     * Distinct from id: MyCourseDao stores it in its own "__ID" column and never uses it as the
     * key.
     */
    private Long _Id;
    private Long CourseId;
    private Long UserId;
    /**
     * The Date fields and the Long fields below are set independently, and nothing here derives
     * one from the other. MyCourseDao stores each Date as its millisecond time.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * The Boolean flags may be null, meaning unset, and unboxing a null one in a plain if test
     * throws NullPointerException.
     */
    private Boolean IsUpdated;
    private Boolean IsDeleted;
    private java.util.Date DisenrollUtc;
    private java.util.Date ReadUtc;

    public MyCourse() {
    }

    public MyCourse(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow MyCourseDao's column order, and that class calls this constructor with each
     * value read from the cursor or null.
     */
    public MyCourse(Long id, Long _Id, Long CourseId, Long UserId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsUpdated, Boolean IsDeleted, java.util.Date DisenrollUtc, java.util.Date ReadUtc) {
        this.id = id;
        this._Id = _Id;
        this.CourseId = CourseId;
        this.UserId = UserId;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsUpdated = IsUpdated;
        this.IsDeleted = IsDeleted;
        this.DisenrollUtc = DisenrollUtc;
        this.ReadUtc = ReadUtc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public Long getCourseId() {
        return CourseId;
    }

    public void setCourseId(Long CourseId) {
        this.CourseId = CourseId;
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

    public Long getCreatedLongUtc() {
        return CreatedLongUtc;
    }

    public void setCreatedLongUtc(Long CreatedLongUtc) {
        this.CreatedLongUtc = CreatedLongUtc;
    }

    public Long getModifiedLongUtc() {
        return ModifiedLongUtc;
    }

    public void setModifiedLongUtc(Long ModifiedLongUtc) {
        this.ModifiedLongUtc = ModifiedLongUtc;
    }

    public Boolean getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(Boolean IsUpdated) {
        this.IsUpdated = IsUpdated;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public java.util.Date getDisenrollUtc() {
        return DisenrollUtc;
    }

    public void setDisenrollUtc(java.util.Date DisenrollUtc) {
        this.DisenrollUtc = DisenrollUtc;
    }

    /**
     * Returns the stored Date object itself, so calling setTime on the result also changes this
     * entity's value.
     */
    public java.util.Date getReadUtc() {
        return ReadUtc;
    }

    public void setReadUtc(java.util.Date ReadUtc) {
        this.ReadUtc = ReadUtc;
    }

}
