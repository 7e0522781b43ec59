/*
 * Maps Notification objects to rows of the NOTIFICATION SQLite table and back, on top of
 * greenDAO's AbstractDao, which calls the overridden methods here. createTable and dropTable
 * manage the schema. bindValues writes an entity's 21 fields into a prepared statement, while
 * readKey and both readEntity forms read a cursor row back. Four things must stay in step for each
 * column: its ordinal in Properties, its position in the CREATE TABLE list, its bind index
 * (ordinal plus one) and its cursor offset (offset plus ordinal). Adding or moving a column
 * therefore means editing all of them together. Every column except the key is nullable, and a
 * null field round-trips as SQL NULL.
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
 * DAO for table NOTIFICATION.
*/
public class NotificationDao extends AbstractDao<Notification, Long> {

    /**
     * Table name without quotes; the SQL strings below spell it out quoted instead of reading this
     * constant, so a rename has to touch both places.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, whether it is the primary key,
         * and column name; only Id is the key, and its column _id is the one SQLite uses as the
         * row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserNames = new Property(1, String.class, "UserNames", false, "USER_NAMES");
        public final static Property UserIds = new Property(2, String.class, "UserIds", false, "USER_IDS");
        public final static Property ThumbnailUrl = new Property(3, String.class, "ThumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property DiscussionByUserName = new Property(4, String.class, "DiscussionByUserName", false, "DISCUSSION_BY_USER_NAME");
        public final static Property DiscussionByUserId = new Property(5, Integer.class, "DiscussionByUserId", false, "DISCUSSION_BY_USER_ID");
        public final static Property ContentText = new Property(6, String.class, "ContentText", false, "CONTENT_TEXT");
        /**
         * _Id is an ordinary column named __ID, separate from the key id above; the doubled
         * underscore keeps its column name distinct from _id.
         */
        public final static Property _Id = new Property(7, Long.class, "_Id", false, "__ID");
        public final static Property NotificationType = new Property(8, Integer.class, "NotificationType", false, "NOTIFICATION_TYPE");
        public final static Property MultipartItemId = new Property(9, Long.class, "MultipartItemId", false, "MULTIPART_ITEM_ID");
        public final static Property GeneratedByUserId = new Property(10, Long.class, "GeneratedByUserId", false, "GENERATED_BY_USER_ID");
        public final static Property AssignmentId = new Property(11, Long.class, "AssignmentId", false, "ASSIGNMENT_ID");
        /**
         * CreatedUtc and ModifiedUtc hold Date values stored as epoch milliseconds, while
         * CreatedLongUtc and ModifiedLongUtc below are separate Long columns; nothing in this
         * class keeps the two pairs in agreement.
         */
        public final static Property CreatedUtc = new Property(12, Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(13, Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(14, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(15, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property VisibleTo = new Property(16, Integer.class, "VisibleTo", false, "VISIBLE_TO");
        /**
         * Score is a Float property kept in a REAL column.
         */
        public final static Property Score = new Property(17, Float.class, "Score", false, "SCORE");
        public final static Property DifficultyRating = new Property(18, String.class, "DifficultyRating", false, "DIFFICULTY_RATING");
        public final static Property CourseId = new Property(19, Long.class, "CourseId", false, "COURSE_ID");
        public final static Property ActionOnUserId = new Property(20, String.class, "ActionOnUserId", false, "ACTION_ON_USER_ID");
    };


    public NotificationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but also hands the DaoSession to AbstractDao.
     */
    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes positions 0 to 20 that the bind and read methods rely on; _id as
        // INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with a null id lets SQLite
        // assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\'NOTIFICATION\' (" + //
                "\'_id\' INTEGER PRIMARY KEY ," + // 0: id
                "\'USER_NAMES\' TEXT," + // 1: UserNames
                "\'USER_IDS\' TEXT," + // 2: UserIds
                "\'THUMBNAIL_URL\' TEXT," + // 3: ThumbnailUrl
                "\'DISCUSSION_BY_USER_NAME\' TEXT," + // 4: DiscussionByUserName
                "\'DISCUSSION_BY_USER_ID\' INTEGER," + // 5: DiscussionByUserId
                "\'CONTENT_TEXT\' TEXT," + // 6: ContentText
                "\'__ID\' INTEGER," + // 7: _Id
                "\'NOTIFICATION_TYPE\' INTEGER," + // 8: NotificationType
                "\'MULTIPART_ITEM_ID\' INTEGER," + // 9: MultipartItemId
                "\'GENERATED_BY_USER_ID\' INTEGER," + // 10: GeneratedByUserId
                "\'ASSIGNMENT_ID\' INTEGER," + // 11: AssignmentId
                "\'CREATED_UTC\' INTEGER," + // 12: CreatedUtc
                "\'MODIFIED_UTC\' INTEGER," + // 13: ModifiedUtc
                "\'CREATED_LONG_UTC\' INTEGER," + // 14: CreatedLongUtc
                "\'MODIFIED_LONG_UTC\' INTEGER," + // 15: ModifiedLongUtc
                "\'VISIBLE_TO\' INTEGER," + // 16: VisibleTo
                "\'SCORE\' REAL," + // 17: Score
                "\'DIFFICULTY_RATING\' TEXT," + // 18: DifficultyRating
                "\'COURSE_ID\' INTEGER," + // 19: CourseId
                "\'ACTION_ON_USER_ID\' TEXT);"); // 20: ActionOnUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw an
        // SQLException; with it the call is a no-op in that case, and existing rows are lost
        // either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\'NOTIFICATION\'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notification entity) {
        // Clears bindings from any earlier entity, since the statement may be reused; a field
        // skipped below because it is null then stays unbound, which SQLite treats as NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above each Property ordinal, so id at ordinal 0 goes to
        // index 1 and ActionOnUserId at ordinal 20 to index 21. A null id leaves the key for
        // SQLite to choose on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String UserNames = entity.getUserNames();
        if (UserNames != null) {
            stmt.bindString(2, UserNames);
        }
 
        String UserIds = entity.getUserIds();
        if (UserIds != null) {
            stmt.bindString(3, UserIds);
        }
 
        String ThumbnailUrl = entity.getThumbnailUrl();
        if (ThumbnailUrl != null) {
            stmt.bindString(4, ThumbnailUrl);
        }
 
        String DiscussionByUserName = entity.getDiscussionByUserName();
        if (DiscussionByUserName != null) {
            stmt.bindString(5, DiscussionByUserName);
        }
 
        // Integer values are widened to long for bindLong; readEntity narrows them back with
        // getInt.
        Integer DiscussionByUserId = entity.getDiscussionByUserId();
        if (DiscussionByUserId != null) {
            stmt.bindLong(6, DiscussionByUserId);
        }
 
        String ContentText = entity.getContentText();
        if (ContentText != null) {
            stmt.bindString(7, ContentText);
        }
 
        // _Id is bound at index 8 as a plain column and plays no part in keying.
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(8, _Id);
        }
 
        Integer NotificationType = entity.getNotificationType();
        if (NotificationType != null) {
            stmt.bindLong(9, NotificationType);
        }
 
        Long MultipartItemId = entity.getMultipartItemId();
        if (MultipartItemId != null) {
            stmt.bindLong(10, MultipartItemId);
        }
 
        Long GeneratedByUserId = entity.getGeneratedByUserId();
        if (GeneratedByUserId != null) {
            stmt.bindLong(11, GeneratedByUserId);
        }
 
        Long AssignmentId = entity.getAssignmentId();
        if (AssignmentId != null) {
            stmt.bindLong(12, AssignmentId);
        }
 
        // Dates are stored as milliseconds since the epoch via getTime; a Date whose getTime() is
        // 1500 is written as 1500 and readEntity rebuilds it as new Date(1500).
        Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            stmt.bindLong(13, CreatedUtc.getTime());
        }
 
        Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(14, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(15, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(16, ModifiedLongUtc);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            stmt.bindLong(17, VisibleTo);
        }
 
        // The Float widens exactly to double for binding to the REAL column, and readEntity
        // narrows it back with getFloat.
        Float Score = entity.getScore();
        if (Score != null) {
            stmt.bindDouble(18, Score);
        }
 
        String DifficultyRating = entity.getDifficultyRating();
        if (DifficultyRating != null) {
            stmt.bindString(19, DifficultyRating);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            stmt.bindLong(20, CourseId);
        }
 
        String ActionOnUserId = entity.getActionOnUserId();
        if (ActionOnUserId != null) {
            stmt.bindString(21, ActionOnUserId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key lives at column offset+0 and comes back null when that column is NULL; offset
        // lets this DAO read its columns starting partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Arguments go to Notification's constructor in ordinal order 0 to 20. Every column is
        // null-checked first because the primitive cursor getters cannot return null for a NULL
        // column.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserNames
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserIds
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ThumbnailUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // DiscussionByUserName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // DiscussionByUserId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ContentText
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // _Id
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // NotificationType
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // MultipartItemId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // GeneratedByUserId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // AssignmentId
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // CreatedUtc
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // ModifiedUtc
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // CreatedLongUtc
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // ModifiedLongUtc
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // VisibleTo
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // Score
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // DifficultyRating
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // CourseId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // ActionOnUserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        // Refills an existing entity in place, field by field in the same ordinal order as the
        // constructor call above. Every field is overwritten, the key included, with the row's
        // value or null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserNames(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiscussionByUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDiscussionByUserId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setContentText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.set_Id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setNotificationType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMultipartItemId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setGeneratedByUserId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setAssignmentId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCreatedUtc(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setModifiedUtc(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setModifiedLongUtc(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setVisibleTo(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setScore(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setDifficultyRating(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCourseId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setActionOnUserId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Notification entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, so getKey then returns it
        // for later updates or deletes; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notification entity) {
        // A null entity yields a null key rather than an exception; an entity not yet inserted
        // also yields null unless its id was set by hand.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits AbstractDao update operations on Notification rows, which locate
        // the row through the key from getKey.
        return true;
    }
    
}
