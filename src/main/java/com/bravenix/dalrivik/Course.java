/*
 * Holds one course record as a mutable bean whose sixteen fields are all nullable wrapper types.
 * Its getters and setters have no checks or derived values. It keeps id beside a separate _Id, and
 * each timestamp both as a Date and as a Long, with nothing keeping the two forms in step. A null
 * field means the value is absent, since the class never substitutes defaults.
 */
package com.bravenix.dalrivik;

import java.util.Date;

public class Course {

	/**
	 * Set by the single-argument constructor, the full constructor or setId; it is distinct from
	 * _Id, which has its own accessors.
	 */
	private Long id;
	private Long _Id;
	private String Name;
	private String Description;
	private String ThumbnailUrl;
	private Integer Rank;
	private Boolean IsPublished;
	/**
	 * Setting CreatedUtc leaves CreatedLongUtc unchanged, and the reverse holds too, so callers
	 * that need both forms must set both.
	 */
	private Date CreatedUtc;
	private Date ModifiedUtc;
	private Long CreatedLongUtc;
	private Long ModifiedLongUtc;
	private Boolean IsDeleted;
	private Long AppId;
	/**
	 * Held as an Integer and returned unchanged, so it is null until set.
	 */
	private Integer VisibleTo;
	private Long CreatorId;
	private Integer CourseType;

	public Course() {
	}

	public Course(Long id) {
		this.id = id;
	}

	/**
	 * Takes sixteen arguments in field declaration order, with id first. The adjacent Strings
	 * (Name, Description, ThumbnailUrl) and the two Longs after the dates can be swapped without a
	 * compile error, so keep this order when calling or changing the constructor.
	 */
	public Course(Long id, Long _Id, String Name, String Description, String ThumbnailUrl, Integer Rank, Boolean IsPublished, Date CreatedUtc, Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Long AppId, Integer VisibleTo, Long CreatorId, Integer CourseType) {
		this.id = id;
		this._Id = _Id;
		this.Name = Name;
		this.Description = Description;
		this.ThumbnailUrl = ThumbnailUrl;
		this.Rank = Rank;
		this.IsPublished = IsPublished;
		this.CreatedUtc = CreatedUtc;
		this.ModifiedUtc = ModifiedUtc;
		this.CreatedLongUtc = CreatedLongUtc;
		this.ModifiedLongUtc = ModifiedLongUtc;
		this.IsDeleted = IsDeleted;
		this.AppId = AppId;
		this.VisibleTo = VisibleTo;
		this.CreatorId = CreatorId;
		this.CourseType = CourseType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long get_Id() {
		return _Id;
	}

	public void set_Id(Long _Id) {
		this._Id = _Id;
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

	/**
	 * Returns an Integer, so unboxing it to int throws NullPointerException when no rank has been
	 * set.
	 */
	public Integer getRank() {
		return Rank;
	}

	public void setRank(Integer Rank) {
		this.Rank = Rank;
	}

	public Boolean getIsPublished() {
		return IsPublished;
	}

	public void setIsPublished(Boolean IsPublished) {
		this.IsPublished = IsPublished;
	}

	public Date getCreatedUtc() {
		return CreatedUtc;
	}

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

	/**
	 * Boolean wrapper that stays null until set, so testing it directly in a condition throws
	 * NullPointerException when unset.
	 */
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

	public Integer getCourseType() {
		return CourseType;
	}

	public void setCourseType(Integer CourseType) {
		this.CourseType = CourseType;
	}

}
