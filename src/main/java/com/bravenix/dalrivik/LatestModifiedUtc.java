/*
 * Plain holder for three nullable values, an id plus two Strings, with a no-arg, an id-only and an
 * all-fields constructor and a getter and setter each; it has no logic of its own.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "LATEST_MODIFIED_UTC".
 */
public class LatestModifiedUtc {

    private Long id;
    private String Classname;
    /**
     * Shares the class's name and is a String, not a Date; LatestModifiedUtcDao writes it to a
     * TEXT column unchanged.
     */
    private String LatestModifiedUtc;

    public LatestModifiedUtc() {
    }

    public LatestModifiedUtc(Long id) {
        this.id = id;
    }

    public LatestModifiedUtc(Long id, String Classname, String LatestModifiedUtc) {
        this.id = id;
        this.Classname = Classname;
        this.LatestModifiedUtc = LatestModifiedUtc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassname() {
        return Classname;
    }

    public void setClassname(String Classname) {
        this.Classname = Classname;
    }

    public String getLatestModifiedUtc() {
        return LatestModifiedUtc;
    }

    public void setLatestModifiedUtc(String LatestModifiedUtc) {
        this.LatestModifiedUtc = LatestModifiedUtc;
    }

}
