/*
 * Holds one QUESTION_OPTION row as mutable fields with getters and setters. QuestionOptionDao
 * fills an instance from a cursor through the full constructor or the setters, and reads it back
 * through the getters when binding statements. Every field is a boxed type, so a NULL column is
 * held as null, and id stays null until an insert assigns the row id.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "QUESTION_OPTION".
 */
public class QuestionOption {

    /**
     * This is the table key. Null means not yet inserted, and
     * QuestionOptionDao.updateKeyAfterInsert sets it after an insert.
     */
    private Long id;
    /**
     * Kept in its own __ID column and never used as the key, so changing it does not change which
     * row an update targets.
     */
    private Long _Id;
    private Long QuestionId;
    private String Value;
    private Integer Rank;
    private Float Score;
    /**
     * QuestionOptionDao stores this as 1 or 0, or NULL when null, and reads any nonzero value back
     * as true.
     */
    private Boolean IsAnswer;
    /**
     * QuestionOptionDao stores this as getTime() milliseconds. CreatedLongUtc is a separate
     * column, and setting one leaves the other unchanged.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private Boolean IsDeleted;

    /**
     * Leaves every field null, so binding this instance inserts a row of NULLs that receives a new
     * row id.
     */
    public QuestionOption() {
    }

    /**
     * With only id set, all other columns bind as NULL. On an update, that clears them in the
     * stored row.
     */
    public QuestionOption(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the table's column order exactly. QuestionOptionDao.readEntity depends on
     * this because it passes cursor values by position, and with three leading Long parameters a
     * swap would still compile.
     */
    public QuestionOption(Long id, Long _Id, Long QuestionId, String Value, Integer Rank, Float Score, Boolean IsAnswer, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted) {
        this.id = id;
        this._Id = _Id;
        this.QuestionId = QuestionId;
        this.Value = Value;
        this.Rank = Rank;
        this.Score = Score;
        this.IsAnswer = IsAnswer;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changes only the object. The stored row changes only when the DAO writes the entity again.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public Long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Long QuestionId) {
        this.QuestionId = QuestionId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer Rank) {
        this.Rank = Rank;
    }

    public Float getScore() {
        return Score;
    }

    public void setScore(Float Score) {
        this.Score = Score;
    }

    public Boolean getIsAnswer() {
        return IsAnswer;
    }

    public void setIsAnswer(Boolean IsAnswer) {
        this.IsAnswer = IsAnswer;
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

}
