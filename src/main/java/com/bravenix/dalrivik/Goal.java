/*
 * Holds a goal record as eleven nullable fields with plain getters and setters and no logic, so
 * callers must set every value themselves. Two Long identifiers sit side by side, id and _Id, and
 * are never linked. Timestamps appear both as Date objects and as Long values, which are also
 * unlinked.
 */
package com.bravenix.dalrivik;

public class Goal {

    private Long id;
    private Integer MyCourseId;
    /**
     * Separate from id: the constructor and set_Id write only this field, and setId never touches
     * it.
     */
    private Long _Id;
    private Integer GoalType;
    /**
     * A String despite its name, so nothing in this class parses it or checks its format.
     */
    private String Date;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * null is a separate state from false; no getter substitutes a default.
     */
    private Boolean IsDeleted;
    private Long UserId;

    public Goal() {
    }

    public Goal(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order. Several parameters share a type, such as id and _Id,
     * so swapped arguments still compile and land in the wrong fields.
     */
    public Goal(Long id, Integer MyCourseId, Long _Id, Integer GoalType, String Date, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Long UserId) {
        this.id = id;
        this.MyCourseId = MyCourseId;
        this._Id = _Id;
        this.GoalType = GoalType;
        this.Date = Date;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
        this.UserId = UserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMyCourseId() {
        return MyCourseId;
    }

    public void setMyCourseId(Integer MyCourseId) {
        this.MyCourseId = MyCourseId;
    }

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public Integer getGoalType() {
        return GoalType;
    }

    public void setGoalType(Integer GoalType) {
        this.GoalType = GoalType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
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

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public Long getUserId() {
        return UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }

}
