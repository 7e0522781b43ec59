/*
 * Holds one row of the ANSWER table as mutable fields, which AnswerDao fills from a cursor and
 * reads back when binding statements. Besides its key, it carries MyCourseId, LessonId and
 * QuestionId as plain Long numbers with no object links, plus Attempt, AnswerText and Score. Every
 * field is boxed, so null corresponds to a NULL column.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "ANSWER".
 */
public class Answer {

    /**
     * The SQLite key; AnswerDao.updateKeyAfterInsert sets it from the row id after an insert.
     */
    private Long id;
    /**
     * Kept apart from id and stored in its own column __ID. It changes only through set_Id, the
     * full constructor or a row read, and the insert row id is never written here.
     */
    private Long _Id;
    private Long MyCourseId;
    private Long LessonId;
    private Long QuestionId;
    private Integer Attempt;
    private String AnswerText;
    /**
     * Written with bindDouble into a REAL column and read back with getFloat. Widening a float to
     * double is exact, so 0.1f comes back as 0.1f.
     */
    private Float Score;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * Stored in its own INTEGER column beside CreatedUtc; setting one field does not change the
     * other.
     */
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private Boolean IsDeleted;

    public Answer() {
    }

    public Answer(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the thirteen column ordinals in AnswerDao, from id at 0 to IsDeleted
     * at 12; the DAO's readEntity passes cursor values purely by position.
     */
    public Answer(Long id, Long _Id, Long MyCourseId, Long LessonId, Long QuestionId, Integer Attempt, String AnswerText, Float Score, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted) {
        this.id = id;
        this._Id = _Id;
        this.MyCourseId = MyCourseId;
        this.LessonId = LessonId;
        this.QuestionId = QuestionId;
        this.Attempt = Attempt;
        this.AnswerText = AnswerText;
        this.Score = Score;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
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

    public Long getMyCourseId() {
        return MyCourseId;
    }

    public void setMyCourseId(Long MyCourseId) {
        this.MyCourseId = MyCourseId;
    }

    public Long getLessonId() {
        return LessonId;
    }

    public void setLessonId(Long LessonId) {
        this.LessonId = LessonId;
    }

    public Long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Long QuestionId) {
        this.QuestionId = QuestionId;
    }

    public Integer getAttempt() {
        return Attempt;
    }

    public void setAttempt(Integer Attempt) {
        this.Attempt = Attempt;
    }

    public String getAnswerText() {
        return AnswerText;
    }

    public void setAnswerText(String AnswerText) {
        this.AnswerText = AnswerText;
    }

    public Float getScore() {
        return Score;
    }

    public void setScore(Float Score) {
        this.Score = Score;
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
