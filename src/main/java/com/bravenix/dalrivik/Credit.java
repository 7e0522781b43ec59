/*
 * Plain holder for fifteen nullable fields. They are two keys (id and _Id), an Amount and a
 * CreditType, timestamps kept both as Date and as Long values, an IsDeleted flag and several Long
 * fields named as ids of related items. Nothing here keeps each Date and Long timestamp pair in
 * agreement; callers set each one separately.
 */
package com.bravenix.dalrivik;

public class Credit {

    /**
     * id and _Id are separate fields with separate accessors; setting one never changes the other.
     */
    private Long id;
    private Long _Id;
    private Integer Amount;
    private Integer CreditType;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * These are independent of CreatedUtc and ModifiedUtc: setCreatedUtc leaves CreatedLongUtc
     * unchanged, so a caller that needs both must set both.
     */
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * Boxed like every other field, so null stays distinct from false.
     */
    private Boolean IsDeleted;
    private Long SpentOnCouponId;
    private Long MultipartItemId;
    private Long LikedByUserId;
    private Long AssignmentId;
    private Long CourseId;
    private Long OwnerId;

    public Credit() {
    }

    /**
     * Leaves every field except id null.
     */
    public Credit(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in this exact order to the fields declared above. Many neighbouring
     * parameters share the type Long, so swapping two of them still compiles but stores values in
     * the wrong fields.
     */
    public Credit(Long id, Long _Id, Integer Amount, Integer CreditType, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Long SpentOnCouponId, Long MultipartItemId, Long LikedByUserId, Long AssignmentId, Long CourseId, Long OwnerId) {
        this.id = id;
        this._Id = _Id;
        this.Amount = Amount;
        this.CreditType = CreditType;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
        this.SpentOnCouponId = SpentOnCouponId;
        this.MultipartItemId = MultipartItemId;
        this.LikedByUserId = LikedByUserId;
        this.AssignmentId = AssignmentId;
        this.CourseId = CourseId;
        this.OwnerId = OwnerId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accessor pair for _Id, kept apart from getId and setId.
     */
    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public Integer getAmount() {
        return Amount;
    }

    public void setAmount(Integer Amount) {
        this.Amount = Amount;
    }

    public Integer getCreditType() {
        return CreditType;
    }

    public void setCreditType(Integer CreditType) {
        this.CreditType = CreditType;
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

    public Long getSpentOnCouponId() {
        return SpentOnCouponId;
    }

    public void setSpentOnCouponId(Long SpentOnCouponId) {
        this.SpentOnCouponId = SpentOnCouponId;
    }

    public Long getMultipartItemId() {
        return MultipartItemId;
    }

    public void setMultipartItemId(Long MultipartItemId) {
        this.MultipartItemId = MultipartItemId;
    }

    public Long getLikedByUserId() {
        return LikedByUserId;
    }

    public void setLikedByUserId(Long LikedByUserId) {
        this.LikedByUserId = LikedByUserId;
    }

    public Long getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(Long AssignmentId) {
        this.AssignmentId = AssignmentId;
    }

    public Long getCourseId() {
        return CourseId;
    }

    public void setCourseId(Long CourseId) {
        this.CourseId = CourseId;
    }

    public Long getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(Long OwnerId) {
        this.OwnerId = OwnerId;
    }

}
