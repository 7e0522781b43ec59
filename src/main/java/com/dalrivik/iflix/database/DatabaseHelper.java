/*
 * Creates the local SQLite schema the first time the database file is opened: sixteen tables
 * covering assignments, content, coupons, courses, credits, discussions, friends, goals, goal
 * items, lessons, lesson links, likes, my-courses, notifications and questions. DatabaseHelper
 * hands its file name and schema version to SQLiteOpenHelper, which decides when onCreate runs.
 * onCreate cuts one long script into single statements and executes them in order. Tables refer to
 * each other only through plain INT columns such as LessonId, CourseId or MultipartItemId, with no
 * foreign key constraints, so whatever code writes the rows must keep those references consistent.
 */
package com.dalrivik.iflix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Calling getWritableDatabase or getReadableDatabase on an instance opens the file named in the
 * constructor and runs onCreate when that file does not yet exist. Each Id is declared INT PRIMARY
 * KEY, which in SQLite is not an alias of the rowid the way INTEGER PRIMARY KEY is, so ids are not
 * assigned automatically and rows keep the Id values they are inserted with. BOOLEAN columns get
 * numeric affinity, and every CreatedUtc, ModifiedUtc, ReadUtc and CompletedUtc column is stored
 * as TEXT. LIKE is the only table without an Id or primary key, so nothing in the schema stops a
 * duplicate UserId and MultipartItemId pair.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * name is the database file name, and version is the schema number SQLiteOpenHelper stores in
     * that file; it must be at least 1, or the superclass throws IllegalArgumentException. A null
     * factory makes the platform use its default cursor class for queries.
     */
    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        // Nothing is opened here: the file is only opened, and onCreate only called, on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, name, factory, version);
    }

    // Called when the database is created for the FIRST time.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteDatabase.execSQL runs one statement per call, so the script is cut at every
        // semicolon and each piece is executed in turn. For example "...CreatorId INT);CREATE
        // TABLE CONTENT (Id INT PRIMARY KEY,..." splits into a CREATE TABLE ASSIGNMENT piece and a
        // CREATE TABLE CONTENT piece. String.split drops the empty text after the final ";", so
        // sixteen statements run for sixteen tables. Because the split is purely textual, no table
        // definition may contain a semicolon, such as in a default value. SQLiteOpenHelper runs
        // onCreate inside a transaction, so if any statement fails, no table is kept.
        for (String sql : (
                "CREATE TABLE ASSIGNMENT " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "Name  TEXT," +
                        "LessonId INT ," +
                        " Rank  INT," +
                        "CreatedUtc  TEXT," +
                        "ModifiedUtc  TEXT," +
                        "IsDeleted  BOOLEAN ," +
                        "MaxScore  REAL," +
                        "CompletesignmentCredit  INT" +
                        ");" +
                        "CREATE TABLE CONTENT " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "MultipartItemId INT," +
                        "Rank INT," +
                        "MimeType TEXT," +
                        "Value TEXT," +
                        "Width INT," +
                        "Height INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN" +
                        ");" +
                        "CREATE TABLE COUPON " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "StoreItemId INT," +
                        "Code TEXT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN," +
                        "StopIssuing BOOLEAN," +
                        "Url TEXT" +
                        ");" +
                        "CREATE TABLE COURSE " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "Name TEXT," +
                        "Description TEXT," +
                        "ThumbnailUrl TEXT," +
                        "Rank INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN," +
                        "AppId INT," +
                        "VisibleTo INT," +
                        "CreatorId INT" +
                        ");" +
                        "CREATE TABLE CREDIT " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "Amount INT," +
                        "CreditType INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN," +
                        "SpentOnCouponId INT," +
                        "MultipartItemId INT," +
                        "LikedByUserId INT," +
                        "AssignmentId INT," +
                        "OwnerId INT" +
                        ");" +
                        "CREATE TABLE DISCUSSION " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "DiscussionTopicId INT," +
                        "AnnotationX REAL," +
                        "AnnotationY REAL," +
                        "AnnotationZ REAL," +
                        "OnContentId INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN," +
                        "AppId INT," +
                        "VisibleTo INT," +
                        "CreatorId INT" +
                        ");" +
                        "CREATE TABLE FRIENDS " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "MyselfUserId INT," +
                        "FriendUserId INT," +
                        "Status INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN" +
                        ");" +
                        "CREATE TABLE GOAL " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "GoalType INT," +
                        "Date TEXT," +
                        "MyCourseId INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN" +
                        ");" +
                        "CREATE TABLE GOALITEM " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "CompletedUtc TEXT," +
                        "GoalId INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN," +
                        "AppId INT," +
                        "VisibleTo INT," +
                        "CreatorId INT" +
                        ");" +
                        "CREATE TABLE LESSON " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "LikeCount INT," +
                        "Liked BOOLEAN," +
                        "SignedId TEXT," +
                        "Name TEXT," +
                        "Description TEXT," +
                        "ThumbnailUrl TEXT," +
                        "ShowInFeed TEXT," +
                        "Quote TEXT," +
                        "QuoteImageUrl TEXT," +
                        "CreditCost INT," +
                        "CompleteLessonCredit INT," +
                        "LockNextForSeconds INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN," +
                        "AppId INT," +
                        "VisibleTo INT," +
                        "CreatorId INT" +
                        ");" +
                        "CREATE TABLE LESSONINCOURSE " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "CourseId INT," +
                        "LessonId INT," +
                        "Rank INT," +
                        "IsMandatory BOOLEAN," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN" +
                        ");" +
                        "CREATE TABLE LESSONINMYCOURSE " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "MyCourseId INT," +
                        "LessonId INT," +
                        "Rank INT," +
                        "DifficultyRating INT," +
                        "StarCount INT," +
                        "CreatedUtc TEXT," +
                        "ReadUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN" +
                        ");" +
                        "CREATE TABLE LIKE " +
                        "(" +
                        "UserId INT," +
                        "MultipartItemId INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN" +
                        ");" +
                        "CREATE TABLE MYCOURSE " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "CourseId INT," +
                        "UserId INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN" +
                        ");" +
                        "CREATE TABLE NOTIFICATIONS " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        " Details TEXT," +
                        "NotificationType INT," +
                        "MultipartItemId INT," +
                        "GeneratedByUserId INT," +
                        "AssignmentId INT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "VisibleTo INT," +
                        "Score REAL," +
                        "DifficultyRating INT," +
                        "CourseId INT," +
                        "ActionOnUserId INT" +
                        ");" +
                        "CREATE TABLE QUESTION " +
                        "(" +
                        "Id INT PRIMARY KEY," +
                        "AssignmentId INT," +
                        "Rank INT," +
                        "CorrectScore REAL," +
                        "IncorrectScore REAL," +
                        "QuestionType INT," +
                        "CorrectText TEXT," +
                        "CreatedUtc TEXT," +
                        "ModifiedUtc TEXT," +
                        "IsDeleted BOOLEAN," +
                        "AppId INT," +
                        "VisibleTo INT," +
                        "CreatorId INT" +
                        ");"
        ).split(";")) db.execSQL(sql);
    }

    // Called when the database needs to be upgraded.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
