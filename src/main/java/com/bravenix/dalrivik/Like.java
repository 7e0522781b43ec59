/*
 * Holds one like as nullable boxed values: a multipart item id, a user id, created and modified
 * times each kept as both a Date and a Long, and a deletion flag, all set and read through plain
 * accessors.
 */
package com.bravenix.dalrivik;

public class Like {

    private Long id;
    private Long MultipartItemId;
    private Long UserId;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * These Long timestamps are separate fields from the Date ones above, and setting either
     * leaves the other unchanged.
     */
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private Boolean IsDeleted;

    public Like() {
    }

    /**
     * Sets only id and leaves every other field null.
     */
    public Like(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field in parameter order without checks. Both Date parameters come before both
     * Long ones, an order that differs from LessonInMyCourse, so positional argument lists cannot
     * be copied between the two.
     */
    public Like(Long id, Long MultipartItemId, Long UserId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted) {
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

    public Long getUserId() {
        return UserId;
    }

    public void setUserId(Long UserId) {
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
