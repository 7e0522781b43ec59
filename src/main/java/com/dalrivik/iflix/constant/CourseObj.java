/*
 * Keeps one course selection in static fields; each set call overwrites all four values at once,
 * so only the latest selection is held.
 */
package com.dalrivik.iflix.constant;

public class CourseObj {
    private static long Courseid ;
    private static long MyCourseid ;
    private static String MyCoursename ;
    private static String CourseDescribe ;

    public static void set (long CourseId ,long MyCourseId,String MyCourseName,String Description){
        Courseid = CourseId;
        MyCourseid = MyCourseId;
        MyCoursename = MyCourseName;
        CourseDescribe = Description;
    }

}
