/*
 * Holds one lesson record as nullable wrapper fields with plain getters and setters and no logic:
 * nothing is validated, derived or kept in sync. Every field stays null unless a constructor or
 * setter assigns it. The class keeps two separate identifiers, id and _Id, and two forms of each
 * timestamp, a Date and a Long, each stored and returned on its own; setting one never changes the
 * other.
 */
package com.bravenix.dalrivik;

import java.util.Date;

public class Lesson {
    private Long id;
    private Integer LikeCount;
    private Boolean Liked;
    private String SignedId;
    private String Name;
    private String Description;
    private String ThumbnailUrl;
    private Boolean ShowInFeed;
    private String Quote;
    private String QuoteImageUrl;
    private Integer CreditCost;
    private Integer CompleteLessonCredit;
    private Long LockNextForSeconds;
    /**
     * Distinct from id above; each has its own accessors, and the full constructor sets them from
     * different arguments.
     */
    private Long _Id;
    private Date CreatedUtc;
    private Date ModifiedUtc;
    /**
     * Held apart from CreatedUtc, so a caller that updates only one of the two leaves the other
     * unchanged.
     */
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private Boolean IsDeleted;
    private Integer AppId;
    private Integer VisibleTo;
    private Long CreatorId;

    public Lesson() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public Lesson(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned by position with no checks. Several neighbours share a type, such as
     * CreditCost and CompleteLessonCredit or CreatedUtc and ModifiedUtc, so swapping them still
     * compiles and stores values in the wrong fields.
     */
    public Lesson(Long id, Integer LikeCount, Boolean Liked, String SignedId, String Name, String Description, String ThumbnailUrl, Boolean ShowInFeed, String Quote, String QuoteImageUrl, Integer CreditCost, Integer CompleteLessonCredit, Long LockNextForSeconds, Long _Id, Date CreatedUtc, Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Integer AppId, Integer VisibleTo, Long CreatorId) {
        this.id = id;
        this.LikeCount = LikeCount;
        this.Liked = Liked;
        this.SignedId = SignedId;
        this.Name = Name;
        this.Description = Description;
        this.ThumbnailUrl = ThumbnailUrl;
        this.ShowInFeed = ShowInFeed;
        this.Quote = Quote;
        this.QuoteImageUrl = QuoteImageUrl;
        this.CreditCost = CreditCost;
        this.CompleteLessonCredit = CompleteLessonCredit;
        this.LockNextForSeconds = LockNextForSeconds;
        this._Id = _Id;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
        this.AppId = AppId;
        this.VisibleTo = VisibleTo;
        this.CreatorId = CreatorId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns null when no count was set, and unboxing that directly into an int throws
     * NullPointerException.
     */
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

    public String getSignedId() {
        return SignedId;
    }

    public void setSignedId(String SignedId) {
        this.SignedId = SignedId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(String ThumbnailUrl) {
        this.ThumbnailUrl = ThumbnailUrl;
    }

    public Boolean getShowInFeed() {
        return ShowInFeed;
    }

    public void setShowInFeed(Boolean ShowInFeed) {
        this.ShowInFeed = ShowInFeed;
    }

    public String getQuote() {
        return Quote;
    }

    public void setQuote(String Quote) {
        this.Quote = Quote;
    }

    public String getQuoteImageUrl() {
        return QuoteImageUrl;
    }

    public void setQuoteImageUrl(String QuoteImageUrl) {
        this.QuoteImageUrl = QuoteImageUrl;
    }

    public Integer getCreditCost() {
        return CreditCost;
    }

    public void setCreditCost(Integer CreditCost) {
        this.CreditCost = CreditCost;
    }

    public Integer getCompleteLessonCredit() {
        return CompleteLessonCredit;
    }

    public void setCompleteLessonCredit(Integer CompleteLessonCredit) {
        this.CompleteLessonCredit = CompleteLessonCredit;
    }

    public Long getLockNextForSeconds() {
        return LockNextForSeconds;
    }

    public void setLockNextForSeconds(Long LockNextForSeconds) {
        this.LockNextForSeconds = LockNextForSeconds;
    }

    /**
     * Accessor for _Id, not id; getId() and setId() work on the other field.
     */
    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public Date getCreatedUtc() {
        return CreatedUtc;
    }

    /**
     * Stores the caller's Date object itself, not a copy, so later changes to that Date show up in
     * getCreatedUtc().
     */
    public void setCreatedUtc(Date CreatedUtc) {
        this.CreatedUtc = CreatedUtc;
    }

    public Date getModifiedUtc() {
        return ModifiedUtc;
    }

    public void setModifiedUtc(Date ModifiedUtc) {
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

    public Integer getAppId() {
        return AppId;
    }

    public void setAppId(Integer AppId) {
        this.AppId = AppId;
    }

    public Integer getVisibleTo() {
        return VisibleTo;
    }

    public void setVisibleTo(Integer VisibleTo) {
        this.VisibleTo = VisibleTo;
    }

    public Long getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(Long CreatorId) {
        this.CreatorId = CreatorId;
    }

}
