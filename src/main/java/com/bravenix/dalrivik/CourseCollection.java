/*
 * Holds one course collection as a mutable bean of nullable wrapper fields with plain accessors
 * and no validation. Unlike Course, it declares id seventh, adds a Showcase flag, and keeps
 * timestamps only as Date values, with no _Id or Long timestamp fields.
 */
package com.bravenix.dalrivik;

import java.util.Date;

public class CourseCollection {
	
	private String Name;
	private String Description;
	private String ThumbnailUrl;
	private Integer Rank;
	private Boolean IsPublished;
	private Boolean Showcase;
	/**
	 * Declared after the descriptive fields, so id is the seventh constructor argument rather than
	 * the first.
	 */
	private Long id;
	private Date CreatedUtc;
	private Date ModifiedUtc;
	private Boolean IsDeleted;
	private Long AppId;
	private Integer VisibleTo;
	private Long CreatorId;
	
	public CourseCollection(){
	}
	
	public CourseCollection(Long id) {
		this.id = id;
	}

	/**
	 * Argument order follows field declaration order. Name, Description and ThumbnailUrl are all
	 * Strings, and IsPublished and Showcase are both Booleans, so swapping any of them compiles
	 * but silently assigns values to the wrong fields.
	 */
	public CourseCollection(String Name, String Description, String ThumbnailUrl, Integer Rank, 
			Boolean IsPublished, Boolean Showcase, Long id, Date CreatedUtc, Date ModifiedUtc, Boolean IsDeleted, Long AppId, 
			Integer VisibleTo, Long CreatorId) {
		this.Name = Name;
		this.Description = Description;
		this.ThumbnailUrl = ThumbnailUrl;
		this.Rank = Rank;
		this.IsPublished = IsPublished;
		this.Showcase = Showcase;
		this.id = id;
		this.CreatedUtc = CreatedUtc;
		this.ModifiedUtc = ModifiedUtc;
		this.IsDeleted = IsDeleted;
		this.AppId = AppId;
		this.VisibleTo = VisibleTo;
		this.CreatorId = CreatorId;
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

	/**
	 * Returns the Boolean wrapper unchanged; it is null when never set, so using it directly in a
	 * condition throws NullPointerException.
	 */
	public Boolean getShowcase() {
		return Showcase;
	}

	public void setShowcase(Boolean Showcase) {
		this.Showcase = Showcase;
	}

	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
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

	/**
	 * An Integer that stays null until set, so unboxing an unset value throws
	 * NullPointerException.
	 */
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
