/*
 * Connects Note objects with the SQLite table NOTE through greenDAO's AbstractDao, using _id as
 * the Long key. createTable and dropTable handle the schema; bindValues fills a prepared statement
 * from an entity for the base class's writes; readEntity fills an entity from a cursor row. Column
 * positions are the contract shared by all methods: in this table IS_DELETED sits at ordinal 4,
 * ahead of COURSE_ID and MY_COURSE_ID, so any reordering must change Properties, createTable,
 * bindValues and both readEntity methods together.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NOTE".
*/
public class NoteDao extends AbstractDao<Note, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset; the statement bind index is ordinal plus
         * one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiscussionTopicId = new Property(1, Long.class, "DiscussionTopicId", false, "DISCUSSION_TOPIC_ID");
        public final static Property CreatedUtc = new Property(2, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(3, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        /**
         * IsDeleted at ordinal 4 is read at offset+4 but bound at index 5.
         */
        public final static Property IsDeleted = new Property(4, Boolean.class, "IsDeleted", false, "IS_DELETED");
        /**
         * CourseId and MyCourseId come after the flag, at ordinals 5 and 6.
         */
        public final static Property CourseId = new Property(5, Long.class, "CourseId", false, "COURSE_ID");
        public final static Property MyCourseId = new Property(6, Long.class, "MyCourseId", false, "MY_COURSE_ID");
    };


    public NoteDao(DaoConfig config) {
        super(config);
    }
    
    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists chooses between CREATE TABLE IF NOT EXISTS, which leaves an existing table
        // alone, and plain CREATE TABLE, which fails on one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and therefore the rowid alias; no other column is
        // constrained, so any of them may be NULL or repeat.
        db.execSQL("CREATE TABLE " + constraint + "'NOTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DISCUSSION_TOPIC_ID' INTEGER," + // 1: DiscussionTopicId
                "'CREATED_UTC' INTEGER," + // 2: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 3: ModifiedUtc
                "'IS_DELETED' INTEGER," + // 4: IsDeleted
                "'COURSE_ID' INTEGER," + // 5: CourseId
                "'MY_COURSE_ID' INTEGER);"); // 6: MyCourseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops NOTE with all its rows; ifExists avoids failure when it is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Note entity) {
        // Reused statements keep old bindings, so this reset is what makes a null field written
        // below come out as NULL rather than the previous note's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id slot on insert leaves the key to SQLite.
            stmt.bindLong(1, id);
        }
 
        Long DiscussionTopicId = entity.getDiscussionTopicId();
        if (DiscussionTopicId != null) {
            stmt.bindLong(2, DiscussionTopicId);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // The Date becomes epoch milliseconds; a Date of 1000 ms binds 1000 and is read back
            // as new Date(1000).
            stmt.bindLong(3, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(4, ModifiedUtc.getTime());
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true becomes 1 and false 0 at bind index 5, the IS_DELETED column.
            stmt.bindLong(5, IsDeleted ? 1l: 0l);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            // CourseId binds at 6 and MyCourseId at 7, after the flag, following the column order.
            stmt.bindLong(6, CourseId);
        }
 
        Long MyCourseId = entity.getMyCourseId();
        if (MyCourseId != null) {
            stmt.bindLong(7, MyCourseId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, so the flag is the fifth argument; each isNull check
        // maps a NULL column to null rather than 0.
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // DiscussionTopicId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // CreatedUtc
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // ModifiedUtc
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // IsDeleted
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // CourseId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // MyCourseId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Writes the row into an existing Note with the same offsets and conversions, replacing
        // every field including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiscussionTopicId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreatedUtc(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setModifiedUtc(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCourseId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMyCourseId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId) {
        // rowId is the rowid SQLite gave the inserted row, identical to _id here, so it is stored
        // as the entity's id and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Note entity) {
        // Null-safe: returns null for a null entity as well as for an entity not yet given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Fixed true; the in-place readEntity and updateKeyAfterInsert both write to the entity
        // through its setters.
        return true;
    }
    
}
