/*
 * Holds one question's data in nullable wrapper fields. They are filled either through the
 * 16-argument constructor, or field by field through setters after the empty or id-only
 * constructor. Getters and setters store and return values unchanged, with no validation and no
 * link between related fields.
 */
package com.bravenix.dalrivik;

public class Question {

    private Long id;
    private Long AssignmentId;
    private Integer Rank;
    private Float CorrectScore;
    private Float IncorrectScore;
    private Integer QuestionType;
    private String CorrectText;
    /**
     * _Id is a field separate from id; nothing here relates the two.
     */
    private Long _Id;
    /**
     * The Date fields and the Long fields CreatedLongUtc and ModifiedLongUtc are set
     * independently, so they may disagree, or one may be null while the other is set.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * IsDeleted is a Boolean, so it can be null as well as true or false; unboxing a null value
     * into a boolean throws NullPointerException.
     */
    private Boolean IsDeleted;
    private Long AppId;
    private Integer VisibleTo;
    private Integer CreatorId;

    public Question() {
    }

    public Question(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in the fields' declaration order. Several neighbouring parameters
     * share a type, such as CorrectScore and IncorrectScore or VisibleTo and CreatorId, so
     * swapping them at a call site still compiles.
     */
    public Question(Long id, Long AssignmentId, Integer Rank, Float CorrectScore, Float IncorrectScore, Integer QuestionType, String CorrectText, Long _Id, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Long AppId, Integer VisibleTo, Integer CreatorId) {
        this.id = id;
        this.AssignmentId = AssignmentId;
        this.Rank = Rank;
        this.CorrectScore = CorrectScore;
        this.IncorrectScore = IncorrectScore;
        this.QuestionType = QuestionType;
        this.CorrectText = CorrectText;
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

    public Long getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(Long AssignmentId) {
        this.AssignmentId = AssignmentId;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer Rank) {
        this.Rank = Rank;
    }

    public Float getCorrectScore() {
        return CorrectScore;
    }

    public void setCorrectScore(Float CorrectScore) {
        this.CorrectScore = CorrectScore;
    }

    public Float getIncorrectScore() {
        return IncorrectScore;
    }

    public void setIncorrectScore(Float IncorrectScore) {
        this.IncorrectScore = IncorrectScore;
    }

    public Integer getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(Integer QuestionType) {
        this.QuestionType = QuestionType;
    }

    public String getCorrectText() {
        return CorrectText;
    }

    public void setCorrectText(String CorrectText) {
        this.CorrectText = CorrectText;
    }

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    /**
     * Returns the stored Date instance itself, so changing it through setTime also changes this
     * Question; setCreatedUtc likewise keeps the caller's instance rather than a copy.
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

    /**
     * Returns null when the flag was never set, so a caller testing it in an if must check for
     * null first.
     */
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

    public Integer getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(Integer CreatorId) {
        this.CreatorId = CreatorId;
    }

}
