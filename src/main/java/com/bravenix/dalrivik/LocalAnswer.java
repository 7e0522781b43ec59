/*
 * Holds one row of LOCAL_ANSWER as six nullable boxed fields with plain getters and setters and no
 * validation.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "LOCAL_ANSWER".
 */
public class LocalAnswer {

    private Long id;
    private Long MyCourseId;
    private Long LessonId;
    private Long QuestionId;
    private Long OptionId;
    private String AnswerText;

    public LocalAnswer() {
    }

    /**
     * Sets only the key; every other field stays null, which LocalAnswerDao writes as NULL.
     */
    public LocalAnswer(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the column order of LOCAL_ANSWER, which LocalAnswerDao.readEntity relies
     * on when it passes cursor values by position.
     */
    public LocalAnswer(Long id, Long MyCourseId, Long LessonId, Long QuestionId, Long OptionId, String AnswerText) {
        this.id = id;
        this.MyCourseId = MyCourseId;
        this.LessonId = LessonId;
        this.QuestionId = QuestionId;
        this.OptionId = OptionId;
        this.AnswerText = AnswerText;
    }

    public Long getId() {
        return id;
    }

    /**
     * A null id on insert lets the database choose the key, after which
     * LocalAnswerDao.updateKeyAfterInsert stores it here.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getMyCourseId() {
        return MyCourseId;
    }

    public void setMyCourseId(Long MyCourseId) {
        this.MyCourseId = MyCourseId;
    }

    public Long getLessonId() {
        return LessonId;
    }

    public void setLessonId(Long LessonId) {
        this.LessonId = LessonId;
    }

    public Long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Long QuestionId) {
        this.QuestionId = QuestionId;
    }

    public Long getOptionId() {
        return OptionId;
    }

    public void setOptionId(Long OptionId) {
        this.OptionId = OptionId;
    }

    public String getAnswerText() {
        return AnswerText;
    }

    public void setAnswerText(String AnswerText) {
        this.AnswerText = AnswerText;
    }

}
