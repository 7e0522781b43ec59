/*
 * Holds one row of MULTIPART_ITEM_IN_TAG, pairing two Long ids with creation and modification
 * Dates and a nullable deleted flag, all behind plain getters and setters.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "MULTIPART_ITEM_IN_TAG".
 */
public class MultipartItemInTag {

    private Long id;
    private Long MultipartItemId;
    private Long TagId;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * A boxed Boolean gives three states, true, false and null, which the DAO stores as 1, 0 and
     * NULL.
     */
    private Boolean IsDeleted;

    public MultipartItemInTag() {
    }

    public MultipartItemInTag(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the table's column order, which MultipartItemInTagDao.readEntity
     * uses by position.
     */
    public MultipartItemInTag(Long id, Long MultipartItemId, Long TagId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Boolean IsDeleted) {
        this.id = id;
        this.MultipartItemId = MultipartItemId;
        this.TagId = TagId;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.IsDeleted = IsDeleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMultipartItemId() {
        return MultipartItemId;
    }

    public void setMultipartItemId(Long MultipartItemId) {
        this.MultipartItemId = MultipartItemId;
    }

    public Long getTagId() {
        return TagId;
    }

    public void setTagId(Long TagId) {
        this.TagId = TagId;
    }

    /**
     * Returns the stored Date object itself, so changing that Date from outside changes this
     * entity too.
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

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

}
