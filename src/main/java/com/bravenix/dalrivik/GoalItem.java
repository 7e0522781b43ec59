/*
 * Holds a goal item record as thirteen nullable fields with plain getters and setters and no
 * logic. Completion, creation and modification times each appear twice, as a java.util.Date and as
 * a Long, and no method converts one into the other. A caller who changes one form must therefore
 * set the other if both are read. id and _Id are likewise two unrelated Long fields.
 */
package com.bravenix.dalrivik;

public class GoalItem {

    private Long id;
    private java.util.Date CompletedUtc;
    /**
     * Not derived from CompletedUtc; it stays null unless set through the constructor or its
     * setter.
     */
    private Long CompletedLongUtc;
    /**
     * Only a stored Long; this class does not load or check anything it refers to.
     */
    private Long GoalId;
    /**
     * Unrelated to id: nothing copies one into the other.
     */
    private Long _Id;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * A Boolean object, so it may be null as well as true or false.
     */
    private Boolean IsDeleted;
    private Long AppId;
    /**
     * The only Integer field; any value is accepted as is.
     */
    private Integer VisibleTo;
    private Long CreatorId;

    public GoalItem() {
    }

    public GoalItem(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field declaration order. With eight Long parameters, three Date ones and
     * no checks, a misordered call compiles and silently stores values in the wrong fields.
     */
    public GoalItem(Long id, java.util.Date CompletedUtc, Long CompletedLongUtc, Long GoalId, Long _Id, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Long AppId, Integer VisibleTo, Long CreatorId) {
        this.id = id;
        this.CompletedUtc = CompletedUtc;
        this.CompletedLongUtc = CompletedLongUtc;
        this.GoalId = GoalId;
        this._Id = _Id;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
        this.AppId = AppId;
        this.VisibleTo = VisibleTo;
        this.CreatorId = CreatorId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getCompletedUtc() {
        return CompletedUtc;
    }

    public void setCompletedUtc(java.util.Date CompletedUtc) {
        this.CompletedUtc = CompletedUtc;
    }

    public Long getCompletedLongUtc() {
        return CompletedLongUtc;
    }

    public void setCompletedLongUtc(Long CompletedLongUtc) {
        this.CompletedLongUtc = CompletedLongUtc;
    }

    public Long getGoalId() {
        return GoalId;
    }

    public void setGoalId(Long GoalId) {
        this.GoalId = GoalId;
    }

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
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

    public Long getAppId() {
        return AppId;
    }

    public void setAppId(Long AppId) {
        this.AppId = AppId;
    }

    public Integer getVisibleTo() {
        return VisibleTo;
    }

    public void setVisibleTo(Integer VisibleTo) {
        this.VisibleTo = VisibleTo;
    }

    public Long getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(Long CreatorId) {
        this.CreatorId = CreatorId;
    }

}
