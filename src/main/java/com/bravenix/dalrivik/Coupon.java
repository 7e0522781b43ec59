/*
 * Holds one coupon row as a mutable bean of nullable wrapper fields. CouponDao fills it from a
 * cursor and reads it back when binding insert or update statements. Any field left null is
 * written as SQL NULL rather than a default value.
 */
package com.bravenix.dalrivik;

import java.util.Date;

public class Coupon {

	/**
	 * Primary key mapped to the "_id" column; it stays null until CouponDao copies in the row id
	 * after an insert.
	 */
	private Long id;
	/**
	 * A separate nullable value stored in the "__ID" column, not the primary key; setId and set_Id
	 * write different fields.
	 */
	private Long _Id;
	private Long StoreItemId;
	private String Code;
	/**
	 * Each timestamp is kept both as a Date and as a Long, and setting one never updates the
	 * other.
	 */
	private Date CreatedUtc;
	private Date ModifiedUtc;
	private Long CreatedLongUtc;
	private Long ModifiedLongUtc;
	private Boolean IsDeleted;
	private Boolean StopIssuing;
	private String Url;

	public Coupon() {
	}

	public Coupon(Long id) {
		this.id = id;
	}

	/**
	 * Argument order matches the column order 0 to 10 used by CouponDao.readEntity. Neighbouring
	 * arguments of the same type, such as CreatedLongUtc and ModifiedLongUtc, can be swapped
	 * without a compile error but land in the wrong fields.
	 */
	public Coupon(Long id, Long _Id, Long StoreItemId, String Code, Date CreatedUtc, Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Boolean StopIssuing, String Url) {
		this.id = id;
		this._Id = _Id;
		this.StoreItemId = StoreItemId;
		this.Code = Code;
		this.CreatedUtc = CreatedUtc;
		this.ModifiedUtc = ModifiedUtc;
		this.CreatedLongUtc = CreatedLongUtc;
		this.ModifiedLongUtc = ModifiedLongUtc;
		this.IsDeleted = IsDeleted;
		this.StopIssuing = StopIssuing;
		this.Url = Url;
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

	public Long getStoreItemId() {
		return StoreItemId;
	}

	public void setStoreItemId(Long StoreItemId) {
		this.StoreItemId = StoreItemId;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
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

	public Boolean getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(Boolean IsDeleted) {
		this.IsDeleted = IsDeleted;
	}

	public Boolean getStopIssuing() {
		return StopIssuing;
	}

	public void setStopIssuing(Boolean StopIssuing) {
		this.StopIssuing = StopIssuing;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

}
