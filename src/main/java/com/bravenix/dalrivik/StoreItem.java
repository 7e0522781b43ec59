/*
 * Holds one row of the STORE_ITEM table as a mutable bean whose fields are all nullable boxed
 * types. StoreItemDao builds it from a cursor through the full constructor or the setters, and
 * writes it back through the getters. A null id lets SQLite assign the key on insert, and the DAO
 * then stores the new row id back through setId.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "STORE_ITEM".
 */
public class StoreItem {

    /**
     * Primary key, mapped to column _id. It is separate from _Id below, which maps to its own
     * column __ID and is never used as the key.
     */
    private Long id;
    /**
     * The DAO stores this as INTEGER 1 or 0 and reads any nonzero value back as true.
     */
    private Boolean Buyable;
    private String Name;
    private Integer CreditCost;
    private Boolean IsCouponReusable;
    /**
     * A plain data column (__ID) with no key role; nothing here keeps it equal to id.
     */
    private Long _Id;
    /**
     * Stored as epoch milliseconds from getTime and rebuilt with new Date(long). The setter keeps
     * the caller's Date reference, so mutating that Date later changes this entity.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * Separate Long columns; no code here keeps them in step with CreatedUtc and ModifiedUtc.
     */
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * Boxed Boolean, so null is a third state distinct from false; unboxing it in a condition
     * throws NullPointerException.
     */
    private Boolean IsDeleted;
    private Long AppId;
    private Integer VisibleTo;
    private Long CreatorId;

    public StoreItem() {
    }

    public StoreItem(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches column indices 0 to 13, because readEntity passes cursor values
     * positionally. Swapping two same-typed parameters, such as CreatedLongUtc and
     * ModifiedLongUtc, would still compile but fill the wrong fields.
     */
    public StoreItem(Long id, Boolean Buyable, String Name, Integer CreditCost, Boolean IsCouponReusable, Long _Id, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, Long AppId, Integer VisibleTo, Long CreatorId) {
        this.id = id;
        this.Buyable = Buyable;
        this.Name = Name;
        this.CreditCost = CreditCost;
        this.IsCouponReusable = IsCouponReusable;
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

    public Boolean getBuyable() {
        return Buyable;
    }

    public void setBuyable(Boolean Buyable) {
        this.Buyable = Buyable;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Integer getCreditCost() {
        return CreditCost;
    }

    public void setCreditCost(Integer CreditCost) {
        this.CreditCost = CreditCost;
    }

    public Boolean getIsCouponReusable() {
        return IsCouponReusable;
    }

    public void setIsCouponReusable(Boolean IsCouponReusable) {
        this.IsCouponReusable = IsCouponReusable;
    }

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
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

}
