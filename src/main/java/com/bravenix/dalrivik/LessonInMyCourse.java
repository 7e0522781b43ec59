/*
 * Holds one LESSON_IN_MY_COURSE row in memory as fourteen boxed fields. LessonInMyCourseDao fills
 * these fields from a cursor and reads them back when binding an insert or update. Any field may
 * be null, and the DAO writes a null as SQL NULL. Nothing here validates a value or ties one field
 * to another.
 */
package com.bravenix.dalrivik;

public class LessonInMyCourse {

    /**
     * Null until the row is inserted; after the insert the DAO sets it to the new rowid.
     */
    private Long id;
    private Long MyCourseId;
    /**
     * Stored in column "__ID" and separate from id; nothing in this class keeps the two related.
     */
    private Long _Id;
    private Long LessonId;
    private Integer Rank;
    private Integer DifficultyRating;
    private Integer StarCount;
    /**
     * Each timestamp is kept twice, once as a Date and once as a Long. Setting one leaves the
     * other unchanged, and nothing here keeps the pair in step.
     */
    private java.util.Date CreatedUtc;
    private Long CreatedLongUtc;
    private Long ModifiedLongUtc;
    private java.util.Date ReadUtc;
    private Long ReadLongUtc;
    private java.util.Date ModifiedUtc;
    /**
     * Has three states: true, false, or null when the stored column is NULL.
     */
    private Boolean IsDeleted;

    public LessonInMyCourse() {
    }

    public LessonInMyCourse(Long id) {
        this.id = id;
    }

    /**
     * The parameter order is the DAO's column order, and LessonInMyCourseDao.readEntity passes
     * values by position. Neighbouring parameters share types (ModifiedLongUtc and ReadLongUtc are
     * both Long; ReadUtc and ModifiedUtc are both Date), so a reordering would still compile but
     * would put values into the wrong fields.
     */
    public LessonInMyCourse(Long id, Long MyCourseId, Long _Id, Long LessonId, Integer Rank, Integer DifficultyRating, Integer StarCount, java.util.Date CreatedUtc, Long CreatedLongUtc, Long ModifiedLongUtc, java.util.Date ReadUtc, Long ReadLongUtc, java.util.Date ModifiedUtc, Boolean IsDeleted) {
        this.id = id;
        this.MyCourseId = MyCourseId;
        this._Id = _Id;
        this.LessonId = LessonId;
        this.Rank = Rank;
        this.DifficultyRating = DifficultyRating;
        this.StarCount = StarCount;
        this.CreatedUtc = CreatedUtc;
        this.CreatedLongUtc = CreatedLongUtc;
        this.ModifiedLongUtc = ModifiedLongUtc;
        this.ReadUtc = ReadUtc;
        this.ReadLongUtc = ReadLongUtc;
        this.ModifiedUtc = ModifiedUtc;
        this.IsDeleted = IsDeleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMyCourseId() {
        return MyCourseId;
    }

    public void setMyCourseId(Long MyCourseId) {
        this.MyCourseId = MyCourseId;
    }

    public Long get_Id() {
        return _Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public Long getLessonId() {
        return LessonId;
    }

    public void setLessonId(Long LessonId) {
        this.LessonId = LessonId;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer Rank) {
        this.Rank = Rank;
    }

    public Integer getDifficultyRating() {
        return DifficultyRating;
    }

    public void setDifficultyRating(Integer DifficultyRating) {
        this.DifficultyRating = DifficultyRating;
    }

    public Integer getStarCount() {
        return StarCount;
    }

    public void setStarCount(Integer StarCount) {
        this.StarCount = StarCount;
    }

    public java.util.Date getCreatedUtc() {
        return CreatedUtc;
    }

    public void setCreatedUtc(java.util.Date CreatedUtc) {
        this.CreatedUtc = CreatedUtc;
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

    public java.util.Date getReadUtc() {
        return ReadUtc;
    }

    public void setReadUtc(java.util.Date ReadUtc) {
        this.ReadUtc = ReadUtc;
    }

    public Long getReadLongUtc() {
        return ReadLongUtc;
    }

    public void setReadLongUtc(Long ReadLongUtc) {
        this.ReadLongUtc = ReadLongUtc;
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

}
