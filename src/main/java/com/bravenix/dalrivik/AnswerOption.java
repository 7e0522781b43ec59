/*
 * Holds one row of the ANSWER_OPTION table as mutable boxed fields, which AnswerOptionDao maps to
 * columns by position. It pairs an AnswerId with an OptionId, both held as plain Long numbers,
 * alongside the same timestamp and IsDeleted fields as the other entities; null in any field
 * stands for a NULL column.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "ANSWER_OPTION".
 */
public class AnswerOption {

    /**
     * Key of the row; null until AnswerOptionDao.updateKeyAfterInsert copies in the row id after
     * an insert.
     */
    private Long id;
    private Long _Id;
    /**
     * Only the number is stored; nothing here loads or checks the record it refers to.
     */
    private Long AnswerId;
    private Long OptionId;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * Boxed, so it can be null as well as true or false; the DAO stores it as 1, 0 or NULL.
     */
    private Boolean IsDeleted;

    public AnswerOption() {
    }

    public AnswerOption(Long id) {
        this.id = id;
    }

    /**
     * The order must match AnswerOptionDao's column ordinals 0 to 8, because readEntity passes
     * cursor values positionally.
     */
    public AnswerOption(Long id, Long _Id, Long AnswerId, Long OptionId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted) {
        this.id = id;
        this._Id = _Id;
        this.AnswerId = AnswerId;
        this.OptionId = OptionId;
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

    public Long getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(Long AnswerId) {
        this.AnswerId = AnswerId;
    }

    public Long getOptionId() {
        return OptionId;
    }

    public void setOptionId(Long OptionId) {
        this.OptionId = OptionId;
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
