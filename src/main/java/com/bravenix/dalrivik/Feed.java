/*
 * Plain holder of five nullable values with getters and setters and no logic; nothing checks the
 * values or relates them to each other.
 */
package com.bravenix.dalrivik;

public class Feed {

    private Long id;
    private Long CourseId;
    private Integer MyCourseId;
    private java.util.Date ReadUtc;
    /**
     * Kept as a String, unlike ReadUtc, so no date parsing or formatting happens in this class.
     */
    private String FetchDate;

    public Feed() {
    }

    public Feed(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in field order, and any of them may be null.
     */
    public Feed(Long id, Long CourseId, Integer MyCourseId, java.util.Date ReadUtc, String FetchDate) {
        this.id = id;
        this.CourseId = CourseId;
        this.MyCourseId = MyCourseId;
        this.ReadUtc = ReadUtc;
        this.FetchDate = FetchDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseId() {
        return CourseId;
    }

    public void setCourseId(Long CourseId) {
        this.CourseId = CourseId;
    }

    public Integer getMyCourseId() {
        return MyCourseId;
    }

    public void setMyCourseId(Integer MyCourseId) {
        this.MyCourseId = MyCourseId;
    }

    public java.util.Date getReadUtc() {
        return ReadUtc;
    }

    public void setReadUtc(java.util.Date ReadUtc) {
        this.ReadUtc = ReadUtc;
    }

    public String getFetchDate() {
        return FetchDate;
    }

    public void setFetchDate(String FetchDate) {
        this.FetchDate = FetchDate;
    }

}
