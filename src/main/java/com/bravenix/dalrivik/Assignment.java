/*
 * Holds one ASSIGNMENT row as plain mutable fields, one per column; AssignmentDao fills it from a
 * cursor and reads it back when binding a statement.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "ASSIGNMENT".
 */
public class Assignment {

    /**
     * Key of the row in the _id column. It stays null until AssignmentDao.updateKeyAfterInsert
     * sets it from the insert's row id. It is separate from _Id, which maps to the __ID column and
     * is stored exactly as given.
     */
    private Long id;
    private Long _Id;
    private String Name;
    private Long LessonId;
    private Integer Rank;
    /**
     * Every field is a boxed type, so an absent value stays null and is written as SQL NULL. The
     * Date fields and the LongUtc fields are separate columns that this class never keeps in step.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private Boolean IsDeleted;
    /**
     * AssignmentDao binds this float with bindDouble into a REAL column and reads it back with
     * getFloat.
     */
    private Float MaxScore;
    private Integer CompleteAssignmentCredit;

    public Assignment() {
    }

    /**
     * Sets only the key; every other field starts as null.
     */
    public Assignment(Long id) {
        this.id = id;
    }

    /**
     * The parameter order is the column order in which AssignmentDao.readEntity passes values.
     * Neighbours share types, such as _Id and LessonId as Long, or Rank and
     * CompleteAssignmentCredit as Integer. Reordering them still compiles but silently swaps the
     * stored data.
     */
    public Assignment(Long id, Long _Id, String Name, Long LessonId, Integer Rank, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Float MaxScore, Integer CompleteAssignmentCredit) {
        this.id = id;
        this._Id = _Id;
        this.Name = Name;
        this.LessonId = LessonId;
        this.Rank = Rank;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
        this.MaxScore = MaxScore;
        this.CompleteAssignmentCredit = CompleteAssignmentCredit;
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

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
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

    public Float getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(Float MaxScore) {
        this.MaxScore = MaxScore;
    }

    public Integer getCompleteAssignmentCredit() {
        return CompleteAssignmentCredit;
    }

    public void setCompleteAssignmentCredit(Integer CompleteAssignmentCredit) {
        this.CompleteAssignmentCredit = CompleteAssignmentCredit;
    }

}
