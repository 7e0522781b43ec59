/*
 * Holds schema version 17 of the local SQLite database together with its DAO classes. Static
 * helpers create or drop all tables, and the OpenHelper classes attach them to SQLiteOpenHelper's
 * create and upgrade callbacks. An instance built on an open SQLiteDatabase registers each DAO
 * class and then hands out DaoSession objects that share those configs. The DAO lists in
 * createAllTables, dropAllTables and the constructor are in the same order, and a new DAO has to
 * be added to all three.
 */
package com.bravenix.dalrivik;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 17): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the base class. Raising it makes Android call
     * onUpgrade on databases stored at a lower version, which under DevOpenHelper drops and
     * recreates every table.
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Passes the same ifNotExists flag to each DAO's createTable, so true makes the call
        // harmless on a database that already holds some of the tables.
        AboutDao.createTable(db, ifNotExists);
        AppDao.createTable(db, ifNotExists);
        AssignmentDao.createTable(db, ifNotExists);
        ContentDao.createTable(db, ifNotExists);
        CouponDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        CreditDao.createTable(db, ifNotExists);
        DiscussionDao.createTable(db, ifNotExists);
        FriendsDao.createTable(db, ifNotExists);
        GoalDao.createTable(db, ifNotExists);
        GoalItemDao.createTable(db, ifNotExists);
        LatestModifiedUtcDao.createTable(db, ifNotExists);
        LessonDao.createTable(db, ifNotExists);
        LessonInCourseDao.createTable(db, ifNotExists);
        LessonInMyCourseDao.createTable(db, ifNotExists);
        LikeDao.createTable(db, ifNotExists);
        MyCourseDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        QuestionOptionDao.createTable(db, ifNotExists);
        StoreItemDao.createTable(db, ifNotExists);
        UsersDao.createTable(db, ifNotExists);
        LikesDao.createTable(db, ifNotExists);
        AnswerDao.createTable(db, ifNotExists);
        AnswerOptionDao.createTable(db, ifNotExists);
        LocalAnswerDao.createTable(db, ifNotExists);
        TrackingDao.createTable(db, ifNotExists);
        CourseCollectionDao.createTable(db, ifNotExists);
        CourseInCourseCollectionDao.createTable(db, ifNotExists);
        MyCourseCollectionDao.createTable(db, ifNotExists);
        FeedDao.createTable(db, ifNotExists);
        TotalLikesDao.createTable(db, ifNotExists);
        ExplanationDao.createTable(db, ifNotExists);
        PermissionDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        MultipartItemInTagDao.createTable(db, ifNotExists);
        HybridNotificationDao.createTable(db, ifNotExists);
        SocialFeedDao.createTable(db, ifNotExists);
        TrainingHistoryDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        JustAddedDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws at the first missing table, and tables dropped
        // before it stay dropped unless the caller wraps the call in a transaction.
        AboutDao.dropTable(db, ifExists);
        AppDao.dropTable(db, ifExists);
        AssignmentDao.dropTable(db, ifExists);
        ContentDao.dropTable(db, ifExists);
        CouponDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        CreditDao.dropTable(db, ifExists);
        DiscussionDao.dropTable(db, ifExists);
        FriendsDao.dropTable(db, ifExists);
        GoalDao.dropTable(db, ifExists);
        GoalItemDao.dropTable(db, ifExists);
        LatestModifiedUtcDao.dropTable(db, ifExists);
        LessonDao.dropTable(db, ifExists);
        LessonInCourseDao.dropTable(db, ifExists);
        LessonInMyCourseDao.dropTable(db, ifExists);
        LikeDao.dropTable(db, ifExists);
        MyCourseDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        QuestionOptionDao.dropTable(db, ifExists);
        StoreItemDao.dropTable(db, ifExists);
        UsersDao.dropTable(db, ifExists);
        LikesDao.dropTable(db, ifExists);
        AnswerDao.dropTable(db, ifExists);
        AnswerOptionDao.dropTable(db, ifExists);
        LocalAnswerDao.dropTable(db, ifExists);
        TrackingDao.dropTable(db, ifExists);
        CourseCollectionDao.dropTable(db, ifExists);
        CourseInCourseCollectionDao.dropTable(db, ifExists);
        MyCourseCollectionDao.dropTable(db, ifExists);
        FeedDao.dropTable(db, ifExists);
        TotalLikesDao.dropTable(db, ifExists);
        ExplanationDao.dropTable(db, ifExists);
        PermissionDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        MultipartItemInTagDao.dropTable(db, ifExists);
        HybridNotificationDao.dropTable(db, ifExists);
        SocialFeedDao.dropTable(db, ifExists);
        TrainingHistoryDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        JustAddedDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it implements only onCreate; subclasses must supply onUpgrade, which
     * SQLiteOpenHelper requires.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Android compares this version with the one stored in the database file to decide
            // between onCreate, onUpgrade or neither.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a database without a schema, so tables are created without IF NOT
            // EXISTS; a table already present here would make execSQL throw.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every version change, from 16 to 17 for example, is handled the same way: all tables
            // are dropped with IF EXISTS and recreated empty, so every stored row is lost.
            dropAllTables(db, true);
            // Reusing onCreate gives the upgraded database the same tables a fresh install gets.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The base class keeps the database and version. Each registerDaoClass call then adds one
        // DAO's config to daoConfigMap, which the sessions use to build their DAOs.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AboutDao.class);
        registerDaoClass(AppDao.class);
        registerDaoClass(AssignmentDao.class);
        registerDaoClass(ContentDao.class);
        registerDaoClass(CouponDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(CreditDao.class);
        registerDaoClass(DiscussionDao.class);
        registerDaoClass(FriendsDao.class);
        registerDaoClass(GoalDao.class);
        registerDaoClass(GoalItemDao.class);
        registerDaoClass(LatestModifiedUtcDao.class);
        registerDaoClass(LessonDao.class);
        registerDaoClass(LessonInCourseDao.class);
        registerDaoClass(LessonInMyCourseDao.class);
        registerDaoClass(LikeDao.class);
        registerDaoClass(MyCourseDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(QuestionOptionDao.class);
        registerDaoClass(StoreItemDao.class);
        registerDaoClass(UsersDao.class);
        registerDaoClass(LikesDao.class);
        registerDaoClass(AnswerDao.class);
        registerDaoClass(AnswerOptionDao.class);
        registerDaoClass(LocalAnswerDao.class);
        registerDaoClass(TrackingDao.class);
        registerDaoClass(CourseCollectionDao.class);
        registerDaoClass(CourseInCourseCollectionDao.class);
        registerDaoClass(MyCourseCollectionDao.class);
        registerDaoClass(FeedDao.class);
        registerDaoClass(TotalLikesDao.class);
        registerDaoClass(ExplanationDao.class);
        registerDaoClass(PermissionDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(MultipartItemInTagDao.class);
        registerDaoClass(HybridNotificationDao.class);
        registerDaoClass(SocialFeedDao.class);
        registerDaoClass(TrainingHistoryDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(JustAddedDao.class);
    }
    
    public DaoSession newSession() {
        // Uses IdentityScopeType.Session, so within one session an entity loaded twice by key
        // comes back as the same object. Each call yields a separate session on the same database
        // and configs.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope; IdentityScopeType.None, for example, skips the
     * per-session entity cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
