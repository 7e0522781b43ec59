/*
 * Defines every API endpoint as Base followed by a path. Each one is a compile-time constant, so
 * the Java compiler copies its value into the calling classes, and those classes must be
 * recompiled after a change. Most endpoints end in "?", so a caller appends query parameters
 * directly. The sign-in, sign-up and password-reset paths have no "?", and Search already carries
 * fixed parameters.
 */
package com.dalrivik.iflix.constant;

public class Urls {

    /**
     * Changing Base moves every endpoint below to the new host, because each constant is built
     * from it.
     */
    public static final String Base = "https://dalrivik.com/api";


    /**
     * The trailing "?" means the caller supplies the query, for example Base +
     * "/User/AddFriendsByFacebookUserId?" followed by the caller's own name=value pairs.
     */
    public static final String AddFBFriends = Base + "/User/AddFriendsByFacebookUserId?";
    /**
     * There is no "?" here, so a caller adding query parameters must supply it.
     */
    public static final String ResetPassword = Base + "/user/resetpassword";

    public static final String Recommendation = Base + "/recommendation?";
    public static final String Feed = Base+"/feed?";
    public static final String Store = Base+"/storeitem?";
    public static final String Credits = Base+"/credit?";

    public static final String About = Base+"/about?";
    public static final String App = Base+"/app?";
    public static final String Assignment = Base+"/assignment?";
    public static final String Content = Base+"/content?";
    public static final String Coupon = Base+"/coupon?";
    public static final String Course = Base+"/course?";
    public static final String Discussion = Base+"/discussion?";
    public static final String Friends = Base+"/friend?";
    public static final String Goal = Base+"/goal?";
    public static final String GoalItem = Base+"/goalitem?";
    public static final String Lesson = Base+"/lesson?";
    public static final String MyCourse = Base+"/mycourse?";
    /**
     * MyCourseLesson and CourseLesson point to different paths, one for lessons in a user's course
     * and one for lessons in a course.
     */
    public static final String MyCourseLesson= Base+"/lessoninmycourse?";
    public static final String CourseLesson = Base+"/lessonincourse?";
    public static final String Likes= Base+"/like?";
    /**
     * Notification uses the summary path, while HybridNotification further down uses
     * /notification.
     */
    public static final String Notification = Base+"/notificationsummary?";
    public static final String Question = Base+"/question?";
    public static final String QuestionOption = Base+"/questionoption?";
    public static final String Users = Base+"/user?";
    public static final String Answer = Base+"/answer?";
    public static final String AnswerOption = Base+"/answeroption?";
    public static final String Time = Base+"/time?";
    public static final String CourseCollection = Base+"/coursecollection?";
    public static final String TotalLikes = Base+"/totallikes?";
    public static final String CourseInCourseCollection = Base+"/courseincoursecollection?";
    public static final String MyCourseCollection = Base+"/mycoursecollection?";


    public static final String NotesCentre = Base+"/notescenter?";
    public static final String Permission = Base+"/permission?";
    public static final String Tracking = Base+"/tracking?";
    public static final String Flag = Base+"/flag?";
    public static final String UsersToTag = Base+"/userstotag?";
    public static final String TaggedUser = Base+"/taggeduser?";
    public static final String MoreLikeThis = Base+"/morelikethis?";
    public static final String Tag = Base+"/tag?";
    public static final String MultipartItemInTag = Base+"/multipartitemintag?";
    public static final String Explanation = Base+"/explanation?";
    public static final String AppsForEmail = Base+"/user/appsforemail?";
    public static final String HybridNotification = Base+"/notification?";
    /**
     * The two device registration endpoints differ only in their last path segment.
     */
    public static final String PushNotification = Base+"/pushnotification/registergoogledevice?";
    public static final String PushNotificationBaidu = Base+"/pushnotification/registerbaidudevice?";
    public static final String ResetBadgeCount = Base+"/user/ResetBadgeCount?";
    public static final String SharedAccessSignature = Base+"/sharedaccesssignature?";
    public static final String SocialFeed= Base+"/socialfeed?";
    public static final String Logout = Base+"/user/signout?";




    /**
     * The sign-in and sign-up paths end without "?", unlike most endpoints above.
     */
    public static final String FacebookSignin = Base+"/User/SignInWithFacebook";
    public static final String EmailSignin = Base+"/User/SignInWithEmail";
    public static final String EmailSignup = Base+"/User/SignUpWithEmail";


    public static final String PushNotificationReceived = Base+"/pushnotification/received?";

    /**
     * Every request built from Search sends all three resourceType values. The string already
     * holds parameters, so anything appended must begin with "&".
     */
    public static final String Search =
            Base+"/search?&resourceType=course/online&resourceType=course/readingmaterial&resourceType=course/classroom";


}
