/*
 * Records one tracked session as a mutable bean. It holds start and end dates, a duration, a
 * timing flag and a controller name, plus ids linking it to a course, content, multipart item,
 * assignment, tag, user and course collection. It also carries creation, modification and deletion
 * fields. No field is derived from another: SessionDuration is kept as given and never computed
 * from the two session dates, so the class itself does not keep them consistent.
 */
package com.bravenix.dalrivik;

public class Tracking {

    /**
     * Stays null unless set through a constructor or setId.
     */
    private Long id;
    /**
     * The setters keep the caller's Date reference rather than a copy, so mutating that Date
     * afterwards changes this object.
     */
    private java.util.Date SessionStartUtc;
    private java.util.Date SessionEndUtc;
    /**
     * Set independently of SessionStartUtc and SessionEndUtc; changing either date leaves this
     * value as it was.
     */
    private Double SessionDuration;
    /**
     * Boxed Boolean, so null is possible alongside true and false; unboxing null throws
     * NullPointerException.
     */
    private Boolean IsTimeTrustable;
    private String ControllerName;
    /**
     * The link fields are plain Long values with no reference to the linked objects. Any of them
     * may be null, and no combination is required or checked here.
     */
    private Long CourseId;
    private Long ContentId;
    private Long MultipartItemId;
    private Long AssignmentId;
    private Long TagId;
    private Long UserId;
    private Long CourseCollectionId;
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * null is a third state distinct from false, so code testing it must handle null before
     * unboxing.
     */
    private Boolean IsDeleted;

    public Tracking() {
    }

    public Tracking(Long id) {
        this.id = id;
    }

    /**
     * Seven adjacent Long parameters, CourseId through CourseCollectionId, share one type.
     * Swapping any two would compile silently and store the ids in the wrong fields, so callers
     * must follow this exact order.
     */
    public Tracking(Long id, java.util.Date SessionStartUtc, java.util.Date SessionEndUtc, Double SessionDuration, Boolean IsTimeTrustable, String ControllerName, Long CourseId, Long ContentId, Long MultipartItemId, Long AssignmentId, Long TagId, Long UserId, Long CourseCollectionId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Boolean IsDeleted) {
        this.id = id;
        this.SessionStartUtc = SessionStartUtc;
        this.SessionEndUtc = SessionEndUtc;
        this.SessionDuration = SessionDuration;
        this.IsTimeTrustable = IsTimeTrustable;
        this.ControllerName = ControllerName;
        this.CourseId = CourseId;
        this.ContentId = ContentId;
        this.MultipartItemId = MultipartItemId;
        this.AssignmentId = AssignmentId;
        this.TagId = TagId;
        this.UserId = UserId;
        this.CourseCollectionId = CourseCollectionId;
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

    public java.util.Date getSessionStartUtc() {
        return SessionStartUtc;
    }

    public void setSessionStartUtc(java.util.Date SessionStartUtc) {
        this.SessionStartUtc = SessionStartUtc;
    }

    public java.util.Date getSessionEndUtc() {
        return SessionEndUtc;
    }

    public void setSessionEndUtc(java.util.Date SessionEndUtc) {
        this.SessionEndUtc = SessionEndUtc;
    }

    public Double getSessionDuration() {
        return SessionDuration;
    }

    public void setSessionDuration(Double SessionDuration) {
        this.SessionDuration = SessionDuration;
    }

    /**
     * Returns the boxed value as stored, which may be null if it was never set.
     */
    public Boolean getIsTimeTrustable() {
        return IsTimeTrustable;
    }

    public void setIsTimeTrustable(Boolean IsTimeTrustable) {
        this.IsTimeTrustable = IsTimeTrustable;
    }

    public String getControllerName() {
        return ControllerName;
    }

    public void setControllerName(String ControllerName) {
        this.ControllerName = ControllerName;
    }

    public Long getCourseId() {
        return CourseId;
    }

    public void setCourseId(Long CourseId) {
        this.CourseId = CourseId;
    }

    public Long getContentId() {
        return ContentId;
    }

    public void setContentId(Long ContentId) {
        this.ContentId = ContentId;
    }

    public Long getMultipartItemId() {
        return MultipartItemId;
    }

    public void setMultipartItemId(Long MultipartItemId) {
        this.MultipartItemId = MultipartItemId;
    }

    public Long getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(Long AssignmentId) {
        this.AssignmentId = AssignmentId;
    }

    public Long getTagId() {
        return TagId;
    }

    public void setTagId(Long TagId) {
        this.TagId = TagId;
    }

    public Long getUserId() {
        return UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }

    /**
     * Returns whatever was last set, possibly null; nothing checks that it refers to an existing
     * record.
     */
    public Long getCourseCollectionId() {
        return CourseCollectionId;
    }

    public void setCourseCollectionId(Long CourseCollectionId) {
        this.CourseCollectionId = CourseCollectionId;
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

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

}
