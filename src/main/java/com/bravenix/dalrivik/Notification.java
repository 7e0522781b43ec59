/*
 * Holds one notification record as mutable, nullable fields with plain getters and setters that
 * store and return values unchanged. It mixes text, numeric ids, dates, a float score and integer
 * codes, and no method parses, validates or converts any of them.
 */
package com.bravenix.dalrivik;

public class Notification {

    /**
     * id and _Id are separate Long fields, and no code here copies one to the other.
     */
    private Long id;
    /**
     * UserNames and UserIds are single String fields kept as given; the class neither splits nor
     * checks them.
     */
    private String UserNames;
    private String UserIds;
    private String ThumbnailUrl;
    private String DiscussionByUserName;
    /**
     * DiscussionByUserId is an Integer, while GeneratedByUserId and the other id fields are Long
     * and ActionOnUserId is a String, so callers must convert between them themselves.
     */
    private Integer DiscussionByUserId;
    private String ContentText;
    private Long _Id;
    /**
     * NotificationType and VisibleTo are bare Integer codes, with no constants or range checks in
     * this class.
     */
    private Integer NotificationType;
    private Long MultipartItemId;
    private Long GeneratedByUserId;
    private Long AssignmentId;
    /**
     * CreatedUtc and ModifiedUtc are Dates and CreatedLongUtc and ModifiedLongUtc are Longs, each
     * set independently, so changing one does not update its counterpart.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private Integer VisibleTo;
    /**
     * Score is a boxed Float and may be null, and unboxing a null value for arithmetic throws
     * NullPointerException.
     */
    private Float Score;
    /**
     * Held as text, unlike the numeric Score.
     */
    private String DifficultyRating;
    private Long CourseId;
    private String ActionOnUserId;

    /**
     * Leaves every field null; the one-argument form sets only id.
     */
    public Notification() {
    }

    public Notification(Long id) {
        this.id = id;
    }

    /**
     * Takes all twenty-one fields in declaration order. Several neighbouring arguments share a
     * type, such as the four Strings UserNames, UserIds, ThumbnailUrl and DiscussionByUserName, or
     * the Longs MultipartItemId, GeneratedByUserId and AssignmentId, so misordered arguments still
     * compile.
     */
    public Notification(Long id, String UserNames, String UserIds, String ThumbnailUrl, String DiscussionByUserName, Integer DiscussionByUserId, String ContentText, Long _Id, Integer NotificationType, Long MultipartItemId, Long GeneratedByUserId, Long AssignmentId, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Integer VisibleTo, Float Score, String DifficultyRating, Long CourseId, String ActionOnUserId) {
        this.id = id;
        this.UserNames = UserNames;
        this.UserIds = UserIds;
        this.ThumbnailUrl = ThumbnailUrl;
        this.DiscussionByUserName = DiscussionByUserName;
        this.DiscussionByUserId = DiscussionByUserId;
        this.ContentText = ContentText;
        this._Id = _Id;
        this.NotificationType = NotificationType;
        this.MultipartItemId = MultipartItemId;
        this.GeneratedByUserId = GeneratedByUserId;
        this.AssignmentId = AssignmentId;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.VisibleTo = VisibleTo;
        this.Score = Score;
        this.DifficultyRating = DifficultyRating;
        this.CourseId = CourseId;
        this.ActionOnUserId = ActionOnUserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserNames() {
        return UserNames;
    }

    public void setUserNames(String UserNames) {
        this.UserNames = UserNames;
    }

    public String getUserIds() {
        return UserIds;
    }

    public void setUserIds(String UserIds) {
        this.UserIds = UserIds;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(String ThumbnailUrl) {
        this.ThumbnailUrl = ThumbnailUrl;
    }

    public String getDiscussionByUserName() {
        return DiscussionByUserName;
    }

    public void setDiscussionByUserName(String DiscussionByUserName) {
        this.DiscussionByUserName = DiscussionByUserName;
    }

    /**
     * Returns an Integer, not a Long, so assigning it to a Long variable needs an explicit
     * conversion.
     */
    public Integer getDiscussionByUserId() {
        return DiscussionByUserId;
    }

    public void setDiscussionByUserId(Integer DiscussionByUserId) {
        this.DiscussionByUserId = DiscussionByUserId;
    }

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String ContentText) {
        this.ContentText = ContentText;
    }

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public Integer getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(Integer NotificationType) {
        this.NotificationType = NotificationType;
    }

    public Long getMultipartItemId() {
        return MultipartItemId;
    }

    public void setMultipartItemId(Long MultipartItemId) {
        this.MultipartItemId = MultipartItemId;
    }

    public Long getGeneratedByUserId() {
        return GeneratedByUserId;
    }

    public void setGeneratedByUserId(Long GeneratedByUserId) {
        this.GeneratedByUserId = GeneratedByUserId;
    }

    public Long getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(Long AssignmentId) {
        this.AssignmentId = AssignmentId;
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

    public Integer getVisibleTo() {
        return VisibleTo;
    }

    public void setVisibleTo(Integer VisibleTo) {
        this.VisibleTo = VisibleTo;
    }

    /**
     * May return null; a caller that assigns the result to a primitive float throws
     * NullPointerException in that case.
     */
    public Float getScore() {
        return Score;
    }

    public void setScore(Float Score) {
        this.Score = Score;
    }

    public String getDifficultyRating() {
        return DifficultyRating;
    }

    public void setDifficultyRating(String DifficultyRating) {
        this.DifficultyRating = DifficultyRating;
    }

    public Long getCourseId() {
        return CourseId;
    }

    public void setCourseId(Long CourseId) {
        this.CourseId = CourseId;
    }

    /**
     * Returns the user id as stored text, unlike the numeric id getters.
     */
    public String getActionOnUserId() {
        return ActionOnUserId;
    }

    public void setActionOnUserId(String ActionOnUserId) {
        this.ActionOnUserId = ActionOnUserId;
    }

}
