/*
 * Plain bean for one explanation record: a nullable key plus the owning question id, a deletion
 * flag, two Date timestamps, an app id, a visibility value and a creator id. Every field is boxed,
 * so an absent value is null. The getters and setters read and write the fields directly, with no
 * checks and no links between fields.
 */
package com.bravenix.dalrivik;

/**
 * Entity "Explanation".
 */
public class Explanation {

    private Long id;
    private Long QuestionId;
    private Boolean IsDeleted;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long AppId;
    private Integer VisibleTo;
    /**
     * Declared as Integer, unlike Discussion's Long CreatorId, so it holds only values within the
     * int range.
     */
    private Integer CreatorId;

    public Explanation() {
    }

    /**
     * Only the key is set; every other field stays null.
     */
    public Explanation(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned strictly by position. VisibleTo and CreatorId are both Integer, so
     * swapping them compiles and silently exchanges the two values.
     */
    public Explanation(Long id, Long QuestionId, Boolean IsDeleted, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long AppId, Integer VisibleTo, Integer CreatorId) {
        this.id = id;
        this.QuestionId = QuestionId;
        this.IsDeleted = IsDeleted;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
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

    public Long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Long QuestionId) {
        this.QuestionId = QuestionId;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    /**
     * Returns the stored Date itself, so changing it also changes this object.
     */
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

    public Integer getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(Integer CreatorId) {
        this.CreatorId = CreatorId;
    }

}
