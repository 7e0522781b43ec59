/*
 * Holds one user's profile data as plain nullable fields with getters and setters, and has no
 * logic of its own. Each timestamp is kept twice: as a Date (CreatedUtc, ModifiedUtc, SignUpUtc)
 * and as a Long (CreatedLongUtc, ModifiedLongUtc, SignUpLongUtc). Nothing here keeps the two forms
 * in step, so a caller that changes one must update the other itself.
 */
package com.bravenix.dalrivik;

import java.util.Date;

public class Users {
	
	/**
	 * id and _Id are distinct fields: getId/setId touch only id, and get_Id/set_Id touch only _Id.
	 */
	private Long id;
	private Long _Id;
	private String Email;
	private Integer CreditCount;
	private Integer FriendCount;
	private String Name;
	private String Status;
	private String ThumbnailUrl;
	private Date CreatedUtc;
	private Date ModifiedUtc;
	private Date SignUpUtc;
	private Long CreatedLongUtc;
	private Long ModifiedLongUtc;
	private Long SignUpLongUtc;
	private Boolean IsDeleted;
	private Long AppId;

	/**
	 * Leaves every field null.
	 */
	public Users() {
	}

	/**
	 * Sets only id; all other fields stay null until their setters are called.
	 */
	public Users(Long id){
		this.id = id;
	}
	/**
	 * Assigns each argument to the field of the same name, so every caller must keep the parameter
	 * order, id first and AppId last; any argument may be null.
	 */
	public Users(Long id,Long _Id,String Email,Integer CreditCount,Integer FriendCount,String Name,String Status,
			String ThumbnailUrl,Date CreatedUtc,Date ModifiedUtc,Date SignUpUtc,Long CreatedLongUtc,Long ModifiedLongUtc,
			Long SignUpLongUtc,Boolean IsDeleted,Long AppId	) {
		this.id = id;
		this._Id = _Id;
		this.Email = Email;
		this.CreditCount = CreditCount;
		this.FriendCount = FriendCount;
		this.Name = Name;
		this.Status = Status;
		this.ThumbnailUrl = ThumbnailUrl;
		this.CreatedUtc = CreatedUtc;
		this.ModifiedUtc = ModifiedUtc;
		this.SignUpUtc = SignUpUtc;
		this.CreatedLongUtc = CreatedLongUtc;
		this.ModifiedLongUtc = ModifiedLongUtc;
		this.SignUpLongUtc = SignUpLongUtc;
		this.IsDeleted = IsDeleted;
		this.AppId = AppId;
		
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

	public String getEmail() {
		return Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public Integer getCreditCount() {
		return CreditCount;
	}

	public void setCreditCount(Integer CreditCount) {
		this.CreditCount = CreditCount;
	}

	public Integer getFriendCount() {
		return FriendCount;
	}

	public void setFriendCount(Integer FriendCount) {
		this.FriendCount = FriendCount;
	}
	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}
	public String getThumbnailUrl() {
		return ThumbnailUrl;
	}

	public void setThumbnailUrl(String ThumbnailUrl) {
		this.ThumbnailUrl = ThumbnailUrl;
	}

	public Date getCreatedUtc() {
		return CreatedUtc;
	}

	/**
	 * Does not change CreatedLongUtc; the Date and Long forms are set separately.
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


	public Date getSignUpUtc() {
		return SignUpUtc;
	}

	public void setSignUpUtc(Date SignUpUtc) {
		this.SignUpUtc = SignUpUtc;
	}


	public Long getCreatedLongUtc() {
		return CreatedLongUtc;
	}

	/**
	 * Does not change CreatedUtc.
	 */
	public void setCreatedLongUtc(Long CreatedLongUtc) {
		this.CreatedLongUtc = CreatedLongUtc;
	}


	public Long getModifiedLongUtc() {
		return ModifiedLongUtc;
	}

	public void setModifiedLongUtc(Long ModifiedLongUtc) {
		this.ModifiedLongUtc = ModifiedLongUtc;
	}

	public Long getSignUpLongUtc() {
		return SignUpLongUtc;
	}

	public void setSignUpLongUtc(Long SignUpLongUtc) {
		this.SignUpLongUtc = SignUpLongUtc;
	}

	/**
	 * Returns a Boolean that may be null, so unboxing it directly in a condition would throw
	 * NullPointerException.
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
	
}
