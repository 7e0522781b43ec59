/*
 * Holds one row of the APP table as mutable boxed fields: Name, BannerUrl and UrlAppPart, the same
 * CreatedUtc, ModifiedUtc, CreatedLongUtc, ModifiedLongUtc and IsDeleted bookkeeping as the other
 * entities, and two trailing strings, EmailHeaderUrl and EmailFooterUrl. Values change only
 * through the constructors and setters, and nothing here checks or normalises them, so any field
 * may be null.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "APP".
 */
public class App {

    /**
     * Key of the row; left null by the no-argument constructor until a value is set.
     */
    private Long id;
    private String Name;
    private String BannerUrl;
    private String UrlAppPart;
    /**
     * CreatedUtc and CreatedLongUtc are independent fields; setting the Date does not fill the
     * Long or the reverse.
     */
    private java.util.Date CreatedUtc;
    private java.util.Date ModifiedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    /**
     * A Boolean object, so besides true and false it may be null, meaning the value is unset.
     */
    private Boolean IsDeleted;
    private String EmailHeaderUrl;
    private String EmailFooterUrl;

    public App() {
    }

    public App(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows field declaration order, with EmailHeaderUrl and EmailFooterUrl
     * after IsDeleted. Any code that fills an App positionally must keep that order.
     */
    public App(Long id, String Name, String BannerUrl, String UrlAppPart, java.util.Date CreatedUtc, java.util.Date ModifiedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, Boolean IsDeleted, String EmailHeaderUrl, String EmailFooterUrl) {
        this.id = id;
        this.Name = Name;
        this.BannerUrl = BannerUrl;
        this.UrlAppPart = UrlAppPart;
        this.CreatedUtc = CreatedUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.IsDeleted = IsDeleted;
        this.EmailHeaderUrl = EmailHeaderUrl;
        this.EmailFooterUrl = EmailFooterUrl;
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

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String BannerUrl) {
        this.BannerUrl = BannerUrl;
    }

    public String getUrlAppPart() {
        return UrlAppPart;
    }

    public void setUrlAppPart(String UrlAppPart) {
        this.UrlAppPart = UrlAppPart;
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

    public String getEmailHeaderUrl() {
        return EmailHeaderUrl;
    }

    /**
     * Stores the string as given, with no format check and null allowed.
     */
    public void setEmailHeaderUrl(String EmailHeaderUrl) {
        this.EmailHeaderUrl = EmailHeaderUrl;
    }

    public String getEmailFooterUrl() {
        return EmailFooterUrl;
    }

    public void setEmailFooterUrl(String EmailFooterUrl) {
        this.EmailFooterUrl = EmailFooterUrl;
    }

}
