/*
 * Maps HybridNotification objects to rows of one SQLite table through the greenDAO AbstractDao
 * base class, which calls back into these methods. The property list, the CREATE TABLE column
 * list, bindValues and both readEntity methods must agree on one order of 21 columns. Property
 * ordinal n is bound at statement index n+1 and read at cursor position offset+n. Null fields are
 * written as SQL NULL and read back as null, and Date fields travel as epoch milliseconds in
 * INTEGER columns. On insert, the generated row id is written back into the entity through
 * updateKeyAfterInsert, so the entity carries its key afterwards.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "HYBRID_NOTIFICATION".
*/
 public class HybridNotificationDao extends AbstractDao<HybridNotification, Long> {

    /**
     * createTable and dropTable repeat this literal instead of using the constant, so renaming the
     * table means changing all three strings.
     */
    public static final String TABLENAME = "HYBRID_NOTIFICATION";

    /**
     * Properties of entity HybridNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor position relative to offset, and Id is the only entry flagged as
         * primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MultipartItemId = new Property(1, Long.class, "MultipartItemId", false, "MULTIPART_ITEM_ID");
        public final static Property TagId = new Property(2, Long.class, "TagId", false, "TAG_ID");
        public final static Property RoleId = new Property(3, Long.class, "RoleId", false, "ROLE_ID");
        public final static Property DiscussionId = new Property(4, Long.class, "DiscussionId", false, "DISCUSSION_ID");
        public final static Property ThemeId = new Property(5, Long.class, "ThemeId", false, "THEME_ID");
        public final static Property ExternalFileId = new Property(6, Long.class, "ExternalFileId", false, "EXTERNAL_FILE_ID");
        public final static Property Saml2Id = new Property(7, Long.class, "Saml2Id", false, "SAML2_ID");
        public final static Property QuestionId = new Property(8, Long.class, "QuestionId", false, "QUESTION_ID");
        public final static Property AssignmentId = new Property(9, Long.class, "AssignmentId", false, "ASSIGNMENT_ID");
        public final static Property DiscussionTopicId = new Property(10, Long.class, "DiscussionTopicId", false, "DISCUSSION_TOPIC_ID");
        public final static Property MyCourseId = new Property(11, Long.class, "MyCourseId", false, "MY_COURSE_ID");
        public final static Property ActionByUserId = new Property(12, Long.class, "ActionByUserId", false, "ACTION_BY_USER_ID");
        /**
         * Date properties map to INTEGER columns holding milliseconds since the epoch, written
         * with getTime() in bindValues and rebuilt with new Date(long) when read.
         */
        public final static Property CreatedUtc = new Property(13, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property NotificationType = new Property(14, Long.class, "NotificationType", false, "NOTIFICATION_TYPE");
        public final static Property AppId = new Property(15, Long.class, "AppId", false, "APP_ID");
        /**
         * String properties map to TEXT columns; bindString is called only for non-null values, so
         * an empty string and null stay distinct in the table.
         */
        public final static Property Subject = new Property(16, String.class, "Subject", false, "SUBJECT");
        public final static Property Message = new Property(17, String.class, "Message", false, "MESSAGE");
        public final static Property ReadUtc = new Property(18, java.util.Date.class, "ReadUtc", false, "READ_UTC");
        public final static Property Hash = new Property(19, String.class, "Hash", false, "HASH");
        public final static Property ThumbnailUrl = new Property(20, String.class, "ThumbnailUrl", false, "THUMBNAIL_URL");
    };

    /**
     * Builds the DAO from configuration alone, with no session passed to the base class.
     */
    public HybridNotificationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class along with the configuration.
     */
    public HybridNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals: _id first, then ordinals 1 to 20.
        // AUTOINCREMENT makes SQLite assign a never-reused row id when _id is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'HYBRID_NOTIFICATION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MULTIPART_ITEM_ID' INTEGER," + // 1: MultipartItemId
                "'TAG_ID' INTEGER," + // 2: TagId
                "'ROLE_ID' INTEGER," + // 3: RoleId
                "'DISCUSSION_ID' INTEGER," + // 4: DiscussionId
                "'THEME_ID' INTEGER," + // 5: ThemeId
                "'EXTERNAL_FILE_ID' INTEGER," + // 6: ExternalFileId
                "'SAML2_ID' INTEGER," + // 7: Saml2Id
                "'QUESTION_ID' INTEGER," + // 8: QuestionId
                "'ASSIGNMENT_ID' INTEGER," + // 9: AssignmentId
                "'DISCUSSION_TOPIC_ID' INTEGER," + // 10: DiscussionTopicId
                "'MY_COURSE_ID' INTEGER," + // 11: MyCourseId
                "'ACTION_BY_USER_ID' INTEGER," + // 12: ActionByUserId
                "'CREATED_UTC' INTEGER," + // 13: CreatedUtc
                "'NOTIFICATION_TYPE' INTEGER," + // 14: NotificationType
                "'APP_ID' INTEGER," + // 15: AppId
                "'SUBJECT' TEXT," + // 16: Subject
                "'MESSAGE' TEXT," + // 17: Message
                "'READ_UTC' INTEGER," + // 18: ReadUtc
                "'HASH' TEXT," + // 19: Hash
                "'THUMBNAIL_URL' TEXT);"); // 20: ThumbnailUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HYBRID_NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HybridNotification entity) {
        // The statement may be reused, so earlier bindings are cleared first. Every field below is
        // bound only when non-null; without the clear, a null field would keep the value bound for
        // a previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // Statement indexes are 1-based, so ordinal n binds at n+1. A null id is left unbound,
        // which means NULL, and SQLite then generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long MultipartItemId = entity.getMultipartItemId();
        if (MultipartItemId != null) {
            stmt.bindLong(2, MultipartItemId);
        }
 
        Long TagId = entity.getTagId();
        if (TagId != null) {
            stmt.bindLong(3, TagId);
        }
 
        Long RoleId = entity.getRoleId();
        if (RoleId != null) {
            stmt.bindLong(4, RoleId);
        }
 
        Long DiscussionId = entity.getDiscussionId();
        if (DiscussionId != null) {
            stmt.bindLong(5, DiscussionId);
        }
 
        Long ThemeId = entity.getThemeId();
        if (ThemeId != null) {
            stmt.bindLong(6, ThemeId);
        }
 
        Long ExternalFileId = entity.getExternalFileId();
        if (ExternalFileId != null) {
            stmt.bindLong(7, ExternalFileId);
        }
 
        Long Saml2Id = entity.getSaml2Id();
        if (Saml2Id != null) {
            stmt.bindLong(8, Saml2Id);
        }
 
        Long QuestionId = entity.getQuestionId();
        if (QuestionId != null) {
            stmt.bindLong(9, QuestionId);
        }
 
        Long AssignmentId = entity.getAssignmentId();
        if (AssignmentId != null) {
            stmt.bindLong(10, AssignmentId);
        }
 
        Long DiscussionTopicId = entity.getDiscussionTopicId();
        if (DiscussionTopicId != null) {
            stmt.bindLong(11, DiscussionTopicId);
        }
 
        Long MyCourseId = entity.getMyCourseId();
        if (MyCourseId != null) {
            stmt.bindLong(12, MyCourseId);
        }
 
        Long ActionByUserId = entity.getActionByUserId();
        if (ActionByUserId != null) {
            stmt.bindLong(13, ActionByUserId);
        }
 
        // Dates are stored as epoch milliseconds. For example, a Date whose getTime() is 1000 is
        // bound as the long 1000, and readEntity turns it back into new Date(1000), an equal Date.
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            stmt.bindLong(14, CreatedUtc.getTime());
        }
 
        Long NotificationType = entity.getNotificationType();
        if (NotificationType != null) {
            stmt.bindLong(15, NotificationType);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(16, AppId);
        }
 
        String Subject = entity.getSubject();
        if (Subject != null) {
            stmt.bindString(17, Subject);
        }
 
        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(18, Message);
        }
 
        java.util.Date ReadUtc = entity.getReadUtc();
        if (ReadUtc != null) {
            stmt.bindLong(19, ReadUtc.getTime());
        }
 
        // Hash is ordinal 19, so it binds at index 20 and is read back at offset + 19; the same
        // shift applies to every column.
        String Hash = entity.getHash();
        if (Hash != null) {
            stmt.bindString(20, Hash);
        }
 
        String ThumbnailUrl = entity.getThumbnailUrl();
        if (ThumbnailUrl != null) {
            stmt.bindString(21, ThumbnailUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns begin in the cursor
        // row, and a NULL _id yields null instead of calling getLong on a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HybridNotification readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 21 values to the constructor by position, in ordinal
        // order, so a change in column order must be made here too. Each column is checked with
        // isNull first, so NULL becomes null rather than a zero or empty default.
        HybridNotification entity = new HybridNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MultipartItemId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TagId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // RoleId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // DiscussionId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // ThemeId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // ExternalFileId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // Saml2Id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // QuestionId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // AssignmentId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // DiscussionTopicId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // MyCourseId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // ActionByUserId
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // CreatedUtc
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // NotificationType
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // AppId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Subject
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Message
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // ReadUtc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // Hash
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // ThumbnailUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HybridNotification entity, int offset) {
        // Refills an existing entity in place from the same positions, using setters instead of
        // the constructor. Every field is overwritten, and it becomes null wherever the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMultipartItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRoleId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDiscussionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setThemeId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setExternalFileId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSaml2Id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setQuestionId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAssignmentId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDiscussionTopicId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMyCourseId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setActionByUserId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // Uses the same millisecond conversion as the constructor path, so both readEntity forms
        // produce equal Dates for one row.
        entity.setCreatedUtc(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setNotificationType(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setAppId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSubject(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMessage(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReadUtc(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setHash(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setThumbnailUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HybridNotification entity, long rowId) {
        // Copies the SQLite row id into the entity after insert. Because _id is INTEGER PRIMARY
        // KEY, it equals the rowid; for example, the first insert into a newly created table gives
        // id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HybridNotification entity) {
        // Returns null for a null entity instead of throwing, and also for an entity not yet
        // inserted whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations against this table.
        return true;
    }

}
