/*
 * Plain data holder with one private field per column, a no-arg constructor, an id-only
 * constructor and an all-fields constructor, plus a getter and setter for each field and no other
 * logic. Every field is a boxed type, so any of them can be null, and no method checks or converts
 * values.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "LIKES".
 */
public class Likes {

    private Long id;
    private Long MultipartItemId;
    /**
     * Typed as String, unlike the Long UserId that LikeDao maps for Like; values pass through the
     * setter unchanged.
     */
    private String UserId;
    /**
     * Held as a Date object, with the separate CreatedLongUtc field holding a plain Long; setting
     * one does not change the other.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private Boolean IsDeleted;

    public Likes() {
    }

    public Likes(Long id) {
        this.id = id;
    }

    /**
     * Parameters are assigned positionally, so callers must pass them in this exact order: id,
     * MultipartItemId, UserId, the two Dates, the two Longs, then IsDeleted.
     */
    public Likes(Long id, Long MultipartItemId, String UserId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted) {
        this.id = id;
        this.MultipartItemId = MultipartItemId;
        this.UserId = UserId;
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

    public Long getMultipartItemId() {
        return MultipartItemId;
    }

    public void setMultipartItemId(Long MultipartItemId) {
        this.MultipartItemId = MultipartItemId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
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
