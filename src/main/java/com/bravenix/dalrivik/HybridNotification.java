/*
 * Holds one notification's values as plain mutable fields with getters and setters, and has no
 * logic of its own. Most fields are nullable Long identifiers pointing at other records. The rest
 * are a creation timestamp and a read timestamp, a type code, and text for the subject, message,
 * hash and thumbnail URL. Every field uses a boxed or reference type, so null can stand for an
 * absent value.
 */
package com.bravenix.dalrivik;

import java.util.Date;

public class HybridNotification {

    /**
     * id is the only value the single-argument constructor sets; every other field starts null
     * unless the full constructor or a setter fills it.
     */
    private Long id;
    private Long MultipartItemId;
    private Long TagId;
    private Long RoleId;
    private Long DiscussionId;
    private Long ThemeId;
    private Long ExternalFileId;
    private Long Saml2Id;
    private Long QuestionId;
    private Long AssignmentId;
    private Long DiscussionTopicId;
    private Long MyCourseId;
    private Long ActionByUserId;
    /**
     * Both Date fields, CreatedUtc and ReadUtc, are held by reference, not copied.
     */
    private Date CreatedUtc;
    private Long NotificationType;
    private Long AppId;
    private String Subject;
    private String Message;
    private Date ReadUtc;
    private String Hash;
    private String ThumbnailUrl;

    /**
     * Leaves every field null; an object built this way is filled in through setters.
     */
    public HybridNotification() {
    }

    public HybridNotification(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field declaration order exactly. Most are Long, so two swapped identifiers
     * still compile and silently land in the wrong fields. Callers must change together with this
     * list whenever fields are added or reordered.
     */
    public HybridNotification(Long id, Long MultipartItemId, Long TagId, Long RoleId, Long DiscussionId, Long ThemeId, Long ExternalFileId, Long Saml2Id, Long QuestionId, Long AssignmentId, Long DiscussionTopicId, Long MyCourseId, Long ActionByUserId, Date CreatedUtc, Long NotificationType, Long AppId, String Subject, String Message, Date ReadUtc, String Hash, String ThumbnailUrl) {
        this.id = id;
        this.MultipartItemId = MultipartItemId;
        this.TagId = TagId;
        this.RoleId = RoleId;
        this.DiscussionId = DiscussionId;
        this.ThemeId = ThemeId;
        this.ExternalFileId = ExternalFileId;
        this.Saml2Id = Saml2Id;
        this.QuestionId = QuestionId;
        this.AssignmentId = AssignmentId;
        this.DiscussionTopicId = DiscussionTopicId;
        this.MyCourseId = MyCourseId;
        this.ActionByUserId = ActionByUserId;
        this.CreatedUtc = CreatedUtc;
        this.NotificationType = NotificationType;
        this.AppId = AppId;
        this.Subject = Subject;
        this.Message = Message;
        this.ReadUtc = ReadUtc;
        this.Hash = Hash;
        this.ThumbnailUrl = ThumbnailUrl;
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

    public Long getRoleId() {
        return RoleId;
    }

    public void setRoleId(Long RoleId) {
        this.RoleId = RoleId;
    }

    public Long getDiscussionId() {
        return DiscussionId;
    }

    public void setDiscussionId(Long DiscussionId) {
        this.DiscussionId = DiscussionId;
    }

    public Long getThemeId() {
        return ThemeId;
    }

    public void setThemeId(Long ThemeId) {
        this.ThemeId = ThemeId;
    }

    public Long getExternalFileId() {
        return ExternalFileId;
    }

    public void setExternalFileId(Long ExternalFileId) {
        this.ExternalFileId = ExternalFileId;
    }

    public Long getSaml2Id() {
        return Saml2Id;
    }

    public void setSaml2Id(Long Saml2Id) {
        this.Saml2Id = Saml2Id;
    }

    public Long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Long QuestionId) {
        this.QuestionId = QuestionId;
    }

    public Long getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(Long AssignmentId) {
        this.AssignmentId = AssignmentId;
    }

    public Long getDiscussionTopicId() {
        return DiscussionTopicId;
    }

    public void setDiscussionTopicId(Long DiscussionTopicId) {
        this.DiscussionTopicId = DiscussionTopicId;
    }

    public Long getMyCourseId() {
        return MyCourseId;
    }

    public void setMyCourseId(Long MyCourseId) {
        this.MyCourseId = MyCourseId;
    }

    public Long getActionByUserId() {
        return ActionByUserId;
    }

    public void setActionByUserId(Long ActionByUserId) {
        this.ActionByUserId = ActionByUserId;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing the returned object also changes
     * this notification's creation time.
     */
    public Date getCreatedUtc() {
        return CreatedUtc;
    }

    /**
     * Stores the caller's Date reference, so later changes the caller makes to that object show up
     * here.
     */
    public void setCreatedUtc(Date CreatedUtc) {
        this.CreatedUtc = CreatedUtc;
    }

    public Long getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(Long NotificationType) {
        this.NotificationType = NotificationType;
    }

    public Long getAppId() {
        return AppId;
    }

    public void setAppId(Long AppId) {
        this.AppId = AppId;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Like getCreatedUtc, this returns the stored Date object itself.
     */
    public Date getReadUtc() {
        return ReadUtc;
    }

    public void setReadUtc(Date ReadUtc) {
        this.ReadUtc = ReadUtc;
    }

    public String getHash() {
        return Hash;
    }

    public void setHash(String Hash) {
        this.Hash = Hash;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(String ThumbnailUrl) {
        // Null is accepted and stored like any other value, since no setter checks its argument.
        this.ThumbnailUrl = ThumbnailUrl;
    }

}
