/*
 * Holds one CONTENT row as plain mutable fields, one per column; ContentDao fills it from a cursor
 * and reads it back when binding a statement.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "CONTENT".
 */
public class Content {

    /**
     * Key of the row in the _id column. It stays null until ContentDao.updateKeyAfterInsert writes
     * the row id after an insert. _Id is a separate value stored in the __ID column and is never
     * set by the DAO on its own.
     */
    private Long id;
    private Long _Id;
    /**
     * Holds a plain Long with no check that the id it refers to exists.
     */
    private Long MultipartItemId;
    private Integer Rank;
    private String MimeType;
    private String Value;
    /**
     * Width and Height are neighbouring Integer fields kept in INTEGER columns, with no range or
     * sign check in this class.
     */
    private Integer Width;
    private Integer Height;
    /**
     * Every field is boxed, so unset values stay null and are written as SQL NULL. The Date fields
     * and the LongUtc fields are separate columns that nothing here keeps in step.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * Stored as INTEGER 1 or 0; the DAO reads any non-zero value back as true.
     */
    private Boolean IsDeleted;
    private String Title;
    private String Subtitle;
    private String ThumbnailUrl;

    public Content() {
    }

    /**
     * Sets only the key and leaves all other fields null.
     */
    public Content(Long id) {
        this.id = id;
    }

    /**
     * The parameter order must match the column order that ContentDao.readEntity passes values in.
     * Width and Height are both Integer, and Title, Subtitle and ThumbnailUrl are all String, so
     * swapping any of them still compiles but exchanges data. For example, an image stored as 640
     * by 480 would come back as 480 by 640.
     */
    public Content(Long id, Long _Id, Long MultipartItemId, Integer Rank, String MimeType, String Value, Integer Width, Integer Height, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, String Title, String Subtitle, String ThumbnailUrl) {
        this.id = id;
        this._Id = _Id;
        this.MultipartItemId = MultipartItemId;
        this.Rank = Rank;
        this.MimeType = MimeType;
        this.Value = Value;
        this.Width = Width;
        this.Height = Height;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
        this.Title = Title;
        this.Subtitle = Subtitle;
        this.ThumbnailUrl = ThumbnailUrl;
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

    public Long getMultipartItemId() {
        return MultipartItemId;
    }

    public void setMultipartItemId(Long MultipartItemId) {
        this.MultipartItemId = MultipartItemId;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer Rank) {
        this.Rank = Rank;
    }

    public String getMimeType() {
        return MimeType;
    }

    public void setMimeType(String MimeType) {
        this.MimeType = MimeType;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public Integer getWidth() {
        return Width;
    }

    public void setWidth(Integer Width) {
        this.Width = Width;
    }

    public Integer getHeight() {
        return Height;
    }

    public void setHeight(Integer Height) {
        this.Height = Height;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String Subtitle) {
        this.Subtitle = Subtitle;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(String ThumbnailUrl) {
        this.ThumbnailUrl = ThumbnailUrl;
    }

}
