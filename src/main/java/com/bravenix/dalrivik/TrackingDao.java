/*
 * Maps Tracking entities to rows of the TRACKING table for greenDAO's AbstractDao, which calls
 * these methods to build SQL parameters and to rebuild objects from query results. Writes go
 * through bindValues, which turns each entity field into a parameter of a prepared statement.
 * Reads go through readKey and the two readEntity methods, which pull the same sixteen columns
 * back out of a Cursor. All of them rely on one shared column order: the ordinal in Properties,
 * the column order in createTable, the bind index minus one and the cursor offset. Adding or
 * moving a column therefore means changing every one of them together. Dates travel as epoch
 * milliseconds and Booleans as 0 or 1.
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
 * DAO for table TRACKING.
*/
public class TrackingDao extends AbstractDao<Tracking, Long> {

    /**
     * The same table name is also written literally inside createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "TRACKING";

    /**
     * Properties of entity Tracking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds it at ordinal plus one, and
         * readEntity reads it at cursor offset plus ordinal, so id is parameter 1 and cursor
         * column offset + 0. Only Id is flagged as primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionStartUtc = new Property(1, Date.class, "SessionStartUtc", false, "SESSION_START_UTC");
        public final static Property SessionEndUtc = new Property(2, Date.class, "SessionEndUtc", false, "SESSION_END_UTC");
        public final static Property SessionDuration = new Property(3, Double.class, "SessionDuration", false, "SESSION_DURATION");
        public final static Property IsTimeTrustable = new Property(4, Boolean.class, "IsTimeTrustable", false, "IS_TIME_TRUSTABLE");
        public final static Property ControllerName = new Property(5, String.class, "ControllerName", false, "CONTROLLER_NAME");
        public final static Property CourseId = new Property(6, Long.class, "CourseId", false, "COURSE_ID");
        public final static Property ContentId = new Property(7, Long.class, "ContentId", false, "CONTENT_ID");
        public final static Property MultipartItemId = new Property(8, Long.class, "MultipartItemId", false, "MULTIPART_ITEM_ID");
        public final static Property AssignmentId = new Property(9, Long.class, "AssignmentId", false, "ASSIGNMENT_ID");
        public final static Property TagId = new Property(10, Long.class, "TagId", false, "TAG_ID");
        public final static Property UserId = new Property(11, Long.class, "UserId", false, "USER_ID");
        public final static Property CourseCollectionId = new Property(12, Long.class, "CourseCollectionId", false, "COURSE_COLLECTION_ID");
        public final static Property CreatedUtc = new Property(13, Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(14, Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property IsDeleted = new Property(15, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public TrackingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also passes the DaoSession on to AbstractDao.
     */
    public TrackingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it
        // SQLite raises an error on a second call.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Date columns are INTEGER because
        // they hold Date.getTime() milliseconds, Boolean columns are INTEGER holding 0 or 1, and
        // SessionDuration is REAL.
        db.execSQL("CREATE TABLE " + constraint + "'TRACKING' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SESSION_START_UTC' INTEGER," + // 1: SessionStartUtc
                "'SESSION_END_UTC' INTEGER," + // 2: SessionEndUtc
                "'SESSION_DURATION' REAL," + // 3: SessionDuration
                "'IS_TIME_TRUSTABLE' INTEGER," + // 4: IsTimeTrustable
                "'CONTROLLER_NAME' TEXT," + // 5: ControllerName
                "'COURSE_ID' INTEGER," + // 6: CourseId
                "'CONTENT_ID' INTEGER," + // 7: ContentId
                "'MULTIPART_ITEM_ID' INTEGER," + // 8: MultipartItemId
                "'ASSIGNMENT_ID' INTEGER," + // 9: AssignmentId
                "'TAG_ID' INTEGER," + // 10: TagId
                "'USER_ID' INTEGER," + // 11: UserId
                "'COURSE_COLLECTION_ID' INTEGER," + // 12: CourseCollectionId
                "'CREATED_UTC' INTEGER," + // 13: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 14: ModifiedUtc
                "'IS_DELETED' INTEGER);"); // 15: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists avoids an SQLite error when the table was already dropped or never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRACKING'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tracking entity) {
        // A statement may be reused between entities, so old values are cleared first; any field
        // left null below then stays unbound and is stored as SQL NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then assigns a new row id to the
        // INTEGER PRIMARY KEY column; updateKeyAfterInsert copies it back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date SessionStartUtc = entity.getSessionStartUtc();
        if (SessionStartUtc != null) {
            // Stored as milliseconds since the epoch: for example a Date of 1000 ms is bound as
            // the long 1000, and readEntity rebuilds it as new Date(1000).
            stmt.bindLong(2, SessionStartUtc.getTime());
        }
 
        Date SessionEndUtc = entity.getSessionEndUtc();
        if (SessionEndUtc != null) {
            stmt.bindLong(3, SessionEndUtc.getTime());
        }
 
        Double SessionDuration = entity.getSessionDuration();
        if (SessionDuration != null) {
            stmt.bindDouble(4, SessionDuration);
        }
 
        Boolean IsTimeTrustable = entity.getIsTimeTrustable();
        if (IsTimeTrustable != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(5, IsTimeTrustable ? 1L: 0L);
        }
 
        String ControllerName = entity.getControllerName();
        if (ControllerName != null) {
            stmt.bindString(6, ControllerName);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            stmt.bindLong(7, CourseId);
        }
 
        Long ContentId = entity.getContentId();
        if (ContentId != null) {
            stmt.bindLong(8, ContentId);
        }
 
        Long MultipartItemId = entity.getMultipartItemId();
        if (MultipartItemId != null) {
            stmt.bindLong(9, MultipartItemId);
        }
 
        Long AssignmentId = entity.getAssignmentId();
        if (AssignmentId != null) {
            stmt.bindLong(10, AssignmentId);
        }
 
        Long TagId = entity.getTagId();
        if (TagId != null) {
            stmt.bindLong(11, TagId);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(12, UserId);
        }
 
        Long CourseCollectionId = entity.getCourseCollectionId();
        if (CourseCollectionId != null) {
            stmt.bindLong(13, CourseCollectionId);
        }
 
        Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            stmt.bindLong(14, CreatedUtc.getTime());
        }
 
        Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(15, ModifiedUtc.getTime());
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // Same 0/1 encoding as IsTimeTrustable; a null flag is stored as NULL, not as false.
            stmt.bindLong(16, IsDeleted ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment that starts at offset; a NULL there gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Tracking readEntity(Cursor cursor, int offset) {
        // Creates a new entity from the cursor row, reading column offset + n for property ordinal
        // n. Each column is checked with isNull first, so SQL NULL stays a Java null rather than
        // becoming 0, false or the epoch date.
        Tracking entity = new Tracking( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // SessionStartUtc
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // SessionEndUtc
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // SessionDuration
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // IsTimeTrustable
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ControllerName
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // CourseId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ContentId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // MultipartItemId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // AssignmentId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // TagId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // UserId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // CourseCollectionId
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // CreatedUtc
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // ModifiedUtc
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // IsDeleted
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity in place, using the same column order and NULL
     * handling as the method above, so an entity object can be refreshed without allocating a new
     * one.
     */
    @Override
    public void readEntity(Cursor cursor, Tracking entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionStartUtc(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setSessionEndUtc(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSessionDuration(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false.
        entity.setIsTimeTrustable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setControllerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourseId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setContentId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMultipartItemId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAssignmentId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTagId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCourseCollectionId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCreatedUtc(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setModifiedUtc(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setIsDeleted(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    /**
     * Receives the row id from the insert; writing it into the entity lets later updates and
     * deletes find the row by key.
     */
    @Override
    protected Long updateKeyAfterInsert(Tracking entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception; otherwise the key is the entity's
     * id field.
     */
    @Override
    public Long getKey(Tracking entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao run update and refresh operations for this entity.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
