/*
 * Holds one row of the ABOUT table as plain mutable state, which AboutDao reads and writes by
 * mapping each field to a column by position. Every field is a boxed type, so null stands for a
 * NULL column and makes the DAO leave that parameter unbound.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "ABOUT".
 */
public class About {

    /**
     * Primary key; stays null until an insert, after which AboutDao.updateKeyAfterInsert stores
     * the SQLite row id here.
     */
    private Long id;
    private Long AppId;
    private String Title;
    private Integer Rank;
    /**
     * Kept as a Date in memory but stored as epoch milliseconds; CreatedLongUtc is a separate
     * field with its own column, and nothing in this class keeps the two in step.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private Boolean IsDeleted;

    public About() {
    }

    public About(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that AboutDao.readEntity reads from the cursor, so
     * reordering parameters here would shift values into the wrong fields.
     */
    public About(Long id, Long AppId, String Title, Integer Rank, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted) {
        this.id = id;
        this.AppId = AppId;
        this.Title = Title;
        this.Rank = Rank;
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

    public Long getAppId() {
        return AppId;
    }

    public void setAppId(Long AppId) {
        this.AppId = AppId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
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

}
