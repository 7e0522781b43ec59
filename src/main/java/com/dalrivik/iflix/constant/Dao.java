/*
 * Holds the database session shared across the app and uses it to empty every entity listed in
 * deleteAllTables, one class after another. daoSession must be assigned before that method runs,
 * otherwise the first deleteAll throws NullPointerException. The nested Enums class supplies
 * integer codes for question types.
 */
package com.dalrivik.iflix.constant;

import android.util.Log;

import com.bravenix.dalrivik.About;
import com.bravenix.dalrivik.Answer;
import com.bravenix.dalrivik.AnswerOption;
import com.bravenix.dalrivik.App;
import com.bravenix.dalrivik.Assignment;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.Coupon;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseCollection;
import com.bravenix.dalrivik.CourseInCourseCollection;
import com.bravenix.dalrivik.Credit;
import com.bravenix.dalrivik.DaoSession;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.Feed;
import com.bravenix.dalrivik.Friends;
import com.bravenix.dalrivik.Goal;
import com.bravenix.dalrivik.GoalItem;
import com.bravenix.dalrivik.LatestModifiedUtc;
import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonInMyCourse;
import com.bravenix.dalrivik.Like;
import com.bravenix.dalrivik.Likes;
import com.bravenix.dalrivik.LocalAnswer;
import com.bravenix.dalrivik.MultipartItemInTag;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseCollection;
import com.bravenix.dalrivik.Notification;
import com.bravenix.dalrivik.Permission;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionOption;
import com.bravenix.dalrivik.StoreItem;
import com.bravenix.dalrivik.Tag;
import com.bravenix.dalrivik.TotalLikes;
import com.bravenix.dalrivik.Users;

public class Dao {
    /**
     * Static and shared by every caller; it stays null until assigned.
     */
    public static DaoSession daoSession;


    public static void deleteAllTables() {
        // This array alone decides what gets cleared, in this order, across 33 entity classes. A
        // new entity type is left untouched unless it is added here.
        Class[] clazzes = {
                About.class,
                App.class,
                Assignment.class,
                Content.class,
                Coupon.class,
                Course.class,
                Credit.class,
                Discussion.class,
                Friends.class,
                Goal.class,
                GoalItem.class,
                LatestModifiedUtc.class,
                Lesson.class,
                MyCourse.class,
                LessonInMyCourse.class,
                Like.class,
                Notification.class,
                Question.class,
                QuestionOption.class,
                StoreItem.class,
                Users.class,
                Likes.class,
                Answer.class,
                AnswerOption.class,
                LocalAnswer.class,
                Feed.class,
                CourseCollection.class,
                TotalLikes.class,
                CourseInCourseCollection.class,
                MyCourseCollection.class,
                Permission.class,
                Tag.class,
                MultipartItemInTag.class
        };

        // Logged at warning level before and after the loop, so a missing "done" line in the log
        // means a deleteAll call failed partway.
        Log.w("Dao", "Deleting all tables...");

        // No transaction wraps the loop. If one call throws, the classes before it are already
        // cleared and the rest keep their rows.
        for (Class clazz : clazzes) {
            daoSession.deleteAll(clazz);
        }

        Log.w("Dao", "Deleting all tables... done");
    }

    /**
     * Enums is an inner, non-static class, but its fields are compile-time constants, so
     * Dao.Enums.QuestionType.Discussion and the rest are read without creating any instance.
     */
    public class Enums {
        public class QuestionType {
            /**
             * The codes run 0 to 4 with no gaps, one per question type.
             */
            public final static int Discussion = 0;
            public final static int FillInBlank = 1;
            public final static int MultipleChoiceChooseOne = 2;
            public final static int MultipleChoiceChooseMany = 3;
            public final static int MultipleChoiceChooseManyAllowPartial = 4;
        }
    }
}
