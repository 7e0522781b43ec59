/*
 * Holds one FRIENDS row as nullable fields with plain getters and setters. FriendsDao fills it
 * through the nine-argument constructor or the setters and reads it back through the getters. No
 * method validates or derives anything, so an unset field stays null and is stored as SQL NULL.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table FRIENDS.
 */
public class Friends {

    private Long id;
    private Long MyselfUserId;
    private Long FriendUserId;
    private Integer Status;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * Independent of CreatedUtc: setting one does not update the other, and FriendsDao stores each
     * in its own column.
     */
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * null means unknown, not false; FriendsDao stores it as NULL rather than 0.
     */
    private Boolean IsDeleted;

    public Friends() {
    }

    public Friends(Long id) {
        this.id = id;
    }

    /**
     * Parameter order must stay in step with the column order that FriendsDao.readEntity passes.
     * Several arguments share a type, such as the two Long user ids, so swapped arguments would
     * still compile.
     */
    public Friends(Long id, Long MyselfUserId, Long FriendUserId, Integer Status, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted) {
        this.id = id;
        this.MyselfUserId = MyselfUserId;
        this.FriendUserId = FriendUserId;
        this.Status = Status;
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

    public Long getMyselfUserId() {
        return MyselfUserId;
    }

    public void setMyselfUserId(Long MyselfUserId) {
        this.MyselfUserId = MyselfUserId;
    }

    public Long getFriendUserId() {
        return FriendUserId;
    }

    public void setFriendUserId(Long FriendUserId) {
        this.FriendUserId = FriendUserId;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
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
