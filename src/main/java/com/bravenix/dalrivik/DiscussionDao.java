/*
 * Maps Discussion objects to the DISCUSSION SQLite table for greenDAO's AbstractDao. Properties
 * gives each field an ordinal and a column name, and createTable declares the columns in that
 * order. bindValues writes the fields into statement parameters ordinal+1, and readEntity reads
 * them from cursor columns offset+ordinal. Because binding and reading are purely positional,
 * these four places must keep one order. The key is id in the "_id" column, filled from the SQLite
 * row id after insert.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DISCUSSION".
*/
public class DiscussionDao extends AbstractDao<Discussion, Long> {

    public static final String TABLENAME = "DISCUSSION";

    /**
     * Properties of entity Discussion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal must equal the column's position in createTable and its offset in
         * readEntity. The true flag marks this as the primary key, and it is the only property
         * with that flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property LikeCount = new Property(2, Integer.class, "LikeCount", false, "LIKE_COUNT");
        public final static Property Liked = new Property(3, Boolean.class, "Liked", false, "LIKED");
        public final static Property DiscussionTopicId = new Property(4, Long.class, "DiscussionTopicId", false, "DISCUSSION_TOPIC_ID");
        public final static Property AnnotationX = new Property(5, Float.class, "AnnotationX", false, "ANNOTATION_X");
        public final static Property AnnotationY = new Property(6, Float.class, "AnnotationY", false, "ANNOTATION_Y");
        public final static Property AnnotationZ = new Property(7, Float.class, "AnnotationZ", false, "ANNOTATION_Z");
        public final static Property OnContentId = new Property(8, String.class, "OnContentId", false, "ON_CONTENT_ID");
        /**
         * Date properties use INTEGER columns that hold epoch milliseconds.
         */
        public final static Property CreatedUtc = new Property(9, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(10, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(11, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(12, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(13, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(14, Long.class, "AppId", false, "APP_ID");
        public final static Property CreatorId = new Property(15, Long.class, "CreatorId", false, "CREATOR_ID");
        public final static Property VisibleTo = new Property(16, Integer.class, "VisibleTo", false, "VISIBLE_TO");
    };


    /**
     * Builds the DAO without a session; AbstractDao receives only the config.
     */
    public DiscussionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to AbstractDao, which greenDAO uses for session-level features.
     */
    public DiscussionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, running this against a database that already has the table is
        // a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals. SQLite has no boolean or date type, so
        // those fields use INTEGER columns. Because "_id" is INTEGER PRIMARY KEY, a NULL id on
        // insert gets a new row id.
        db.execSQL("CREATE TABLE " + constraint + "'DISCUSSION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'LIKE_COUNT' INTEGER," + // 2: LikeCount
                "'LIKED' INTEGER," + // 3: Liked
                "'DISCUSSION_TOPIC_ID' INTEGER," + // 4: DiscussionTopicId
                "'ANNOTATION_X' REAL," + // 5: AnnotationX
                "'ANNOTATION_Y' REAL," + // 6: AnnotationY
                "'ANNOTATION_Z' REAL," + // 7: AnnotationZ
                "'ON_CONTENT_ID' TEXT," + // 8: OnContentId
                "'CREATED_UTC' INTEGER," + // 9: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 10: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 11: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 12: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 13: IsDeleted
                "'APP_ID' INTEGER," + // 14: AppId
                "'CREATOR_ID' INTEGER," + // 15: CreatorId
                "'VISIBLE_TO' INTEGER);"); // 16: VisibleTo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true, the statement succeeds even if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DISCUSSION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Discussion entity) {
        // Each null field below is skipped rather than bound. Clearing first makes those
        // parameters NULL instead of leaving whatever value was bound to them before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so it inserts as NULL and SQLite assigns the row id.
        if (id != null) {
            // Statement parameters are 1-based, so each index is the property ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        Integer LikeCount = entity.getLikeCount();
        if (LikeCount != null) {
            stmt.bindLong(3, LikeCount);
        }
 
        Boolean Liked = entity.getLiked();
        if (Liked != null) {
            // Writes true as 1 and false as 0. readEntity tests != 0, so any nonzero stored value,
            // for example 2, reads back as true.
            stmt.bindLong(4, Liked ? 1L: 0L);
        }
 
        Long DiscussionTopicId = entity.getDiscussionTopicId();
        if (DiscussionTopicId != null) {
            stmt.bindLong(5, DiscussionTopicId);
        }
 
        Float AnnotationX = entity.getAnnotationX();
        if (AnnotationX != null) {
            // The float is widened to double for the REAL column; readEntity narrows it again with
            // getFloat.
            stmt.bindDouble(6, AnnotationX);
        }
 
        Float AnnotationY = entity.getAnnotationY();
        if (AnnotationY != null) {
            stmt.bindDouble(7, AnnotationY);
        }
 
        Float AnnotationZ = entity.getAnnotationZ();
        if (AnnotationZ != null) {
            stmt.bindDouble(8, AnnotationZ);
        }
 
        String OnContentId = entity.getOnContentId();
        if (OnContentId != null) {
            stmt.bindString(9, OnContentId);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Stores the epoch milliseconds; for example, new Date(1000) is written as 1000.
            stmt.bindLong(10, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(11, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(12, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(13, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(14, IsDeleted ? 1L: 0L);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(15, AppId);
        }
 
        Long CreatorId = entity.getCreatorId();
        if (CreatorId != null) {
            stmt.bindLong(16, CreatorId);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            stmt.bindLong(17, VisibleTo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset+0. A
        // NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Discussion readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL comes back as null rather than the 0
        // or false that a primitive getter would yield.
        Discussion entity = new Discussion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // LikeCount
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // Liked
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // DiscussionTopicId
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // AnnotationX
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // AnnotationY
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // AnnotationZ
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // OnContentId
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // CreatedUtc
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // ModifiedUtc
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // CreatedLongUtc
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // ModifiedLongUtc
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // IsDeleted
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // AppId
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // CreatorId
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // VisibleTo
        );
        // The new entity belongs to the caller; nothing is cached here.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Discussion entity, int offset) {
        // Overwrites every field of the given object, writing null for NULL columns, so no earlier
        // value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLikeCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLiked(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setDiscussionTopicId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAnnotationX(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setAnnotationY(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setAnnotationZ(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setOnContentId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedUtc(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setModifiedUtc(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setModifiedLongUtc(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIsDeleted(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setAppId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCreatorId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setVisibleTo(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Discussion entity, long rowId) {
        // Copies the row id from the insert into the entity, so later getKey-based updates and
        // deletes find the row. For example, inserting with a null id that SQLite numbers 5 leaves
        // getId() returning 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Discussion entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update operations on this table.
        return true;
    }
    
}
