package com.dalrivik.iflix.view.lesson;

import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonInMyCourse;

/**
 * One lesson of an enrolment: its place in the course from {@link LessonInMyCourse} and its name
 * and lock from {@link Lesson}.
 */
public class LessonHolder {
    public long lessonId;
    public int Rank;
    public String Name;
    public long MyCourseId;
    /**
     * Read time in epoch ms; 0 when the lesson is unread.
     */
    public long ReadUtc;
    /**
     * Seconds the next lesson stays locked after this one is read; -1 for no lock.
     */
    public long LockNextForSeconds;

    /**
     * The ids, rank and read time come from item; the name and lock come from lesson. Nothing here
     * checks that both describe the same lesson.
     */
    public LessonHolder(LessonInMyCourse item, Lesson lesson) {
        lessonId = item.getLessonId();
        Rank = item.getRank();
        Name = lesson.getName();
        MyCourseId = item.getMyCourseId();
        // A Date becomes its epoch milliseconds, so a lesson read at epoch zero would look unread.
        ReadUtc = item.getReadUtc() == null ? 0 : item.getReadUtc().getTime();
        LockNextForSeconds = lesson.getLockNextForSeconds() == null ? -1 : lesson.getLockNextForSeconds();
    }
}
