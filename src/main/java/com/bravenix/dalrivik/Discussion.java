/*
 * Holds one row of the DISCUSSION table as a mutable bean that DiscussionDao fills and reads
 * through the getters and setters. Every field is a boxed wrapper, so a NULL column stays null
 * instead of becoming 0 or false. The full constructor takes its values in column order, and
 * DiscussionDao.readEntity calls it with cursor values in that same order. Nothing here validates
 * or links fields; each setter stores its argument as given.
 */
package com.bravenix.dalrivik;

/**
 * Entity "Discussion".
 */
public class Discussion {

    /**
     * Primary key, mapped to the "_id" column. It stays null on a new object until the DAO stores
     * the row id assigned on insert.
     */
    private Long id;
    /**
     * Kept apart from id: it has its own "__ID" column and is never used as the key, so the two
     * values can differ.
     */
    private Long _Id;
    private Integer LikeCount;
    /**
     * Stored as an INTEGER 0 or 1; null is written as NULL and read back as null.
     */
    private Boolean Liked;
    private Long DiscussionTopicId;
    /**
     * The three annotation values are stored in REAL columns, bound as doubles and read back
     * through getFloat.
     */
    private Float AnnotationX;
    private Float AnnotationY;
    private Float AnnotationZ;
    private String OnContentId;
    /**
     * The Date timestamps are stored as epoch milliseconds. They are independent of CreatedLongUtc
     * and ModifiedLongUtc, and no code here keeps the two pairs in step.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * Stored as an INTEGER 0 or 1, like Liked.
     */
    private Boolean IsDeleted;
    private Long AppId;
    private Long CreatorId;
    private Integer VisibleTo;

    public Discussion() {
    }

    /**
     * Only the key is set; every other field stays null.
     */
    public Discussion(Long id) {
        this.id = id;
    }

    /**
     * Parameters must match DiscussionDao.readEntity position by position. Many of them share a
     * type (Long, Float, Date), so swapping two of them would still compile but would silently
     * exchange their columns.
     */
    public Discussion(Long id, Long _Id, Integer LikeCount, Boolean Liked, Long DiscussionTopicId, Float AnnotationX, Float AnnotationY, Float AnnotationZ, String OnContentId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Long AppId, Long CreatorId, Integer VisibleTo) {
        this.id = id;
        this._Id = _Id;
        this.LikeCount = LikeCount;
        this.Liked = Liked;
        this.DiscussionTopicId = DiscussionTopicId;
        this.AnnotationX = AnnotationX;
        this.AnnotationY = AnnotationY;
        this.AnnotationZ = AnnotationZ;
        this.OnContentId = OnContentId;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
        this.AppId = AppId;
        this.CreatorId = CreatorId;
        this.VisibleTo = VisibleTo;
    }

    public Long getId() {
        return id;
    }

    /**
     * With a non-null id, the DAO binds that value on insert. With null, the column is left NULL
     * and SQLite picks the row id.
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

    public Integer getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(Integer LikeCount) {
        this.LikeCount = LikeCount;
    }

    public Boolean getLiked() {
        return Liked;
    }

    public void setLiked(Boolean Liked) {
        this.Liked = Liked;
    }

    public Long getDiscussionTopicId() {
        return DiscussionTopicId;
    }

    public void setDiscussionTopicId(Long DiscussionTopicId) {
        this.DiscussionTopicId = DiscussionTopicId;
    }

    public Float getAnnotationX() {
        return AnnotationX;
    }

    public void setAnnotationX(Float AnnotationX) {
        this.AnnotationX = AnnotationX;
    }

    public Float getAnnotationY() {
        return AnnotationY;
    }

    public void setAnnotationY(Float AnnotationY) {
        this.AnnotationY = AnnotationY;
    }

    public Float getAnnotationZ() {
        return AnnotationZ;
    }

    public void setAnnotationZ(Float AnnotationZ) {
        this.AnnotationZ = AnnotationZ;
    }

    public String getOnContentId() {
        return OnContentId;
    }

    public void setOnContentId(String OnContentId) {
        this.OnContentId = OnContentId;
    }

    /**
     * Returns the stored Date object itself, so changing it also changes this entity.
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

    public Long getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(Long CreatorId) {
        this.CreatorId = CreatorId;
    }

    public Integer getVisibleTo() {
        return VisibleTo;
    }

    public void setVisibleTo(Integer VisibleTo) {
        this.VisibleTo = VisibleTo;
    }

}
