/*
 * Holds one tag record as a mutable bean of nullable boxed fields: a name, a color and rank as
 * Long values, creation and modification dates, a deleted flag and an app id.
 */
package com.bravenix.dalrivik;

public class Tag {

    /**
     * Stays null unless set through a constructor or setId.
     */
    private Long id;
    private String Name;
    private Long Color;
    private Long Rank;
    /**
     * The setters keep the caller's Date references, so mutating such a Date later changes this
     * object.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    /**
     * null is a third state distinct from false; unboxing it in a condition throws
     * NullPointerException.
     */
    private Boolean IsDeleted;
    private Long AppId;

    public Tag() {
    }

    public Tag(Long id) {
        this.id = id;
    }

    /**
     * Each argument is assigned unchanged to the field of the same name, with no validation, so
     * any of them may be null.
     */
    public Tag(Long id, String Name, Long Color, Long Rank, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Boolean IsDeleted, Long AppId) {
        this.id = id;
        this.Name = Name;
        this.Color = Color;
        this.Rank = Rank;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.IsDeleted = IsDeleted;
        this.AppId = AppId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Long getColor() {
        return Color;
    }

    public void setColor(Long Color) {
        this.Color = Color;
    }

    public Long getRank() {
        return Rank;
    }

    public void setRank(Long Rank) {
        this.Rank = Rank;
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

    public Long getAppId() {
        return AppId;
    }

    public void setAppId(Long AppId) {
        this.AppId = AppId;
    }

}
