/*
 * Stores MultipartItemInTag rows in the SQLite table MULTIPART_ITEM_IN_TAG through greenDAO's
 * AbstractDao hooks, keyed by the Long _id column. bindValues turns an entity into statement
 * parameters, converting Dates to epoch milliseconds and the Boolean flag to 1 or 0. readEntity
 * reverses those conversions from a cursor row, either into a new object or into an existing one.
 * The six Properties ordinals, the six columns in createTable and the cursor offsets are one
 * shared ordering that every method depends on.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MULTIPART_ITEM_IN_TAG".
*/
public class MultipartItemInTagDao extends AbstractDao<MultipartItemInTag, Long> {

    /**
     * Must match the quoted table name in the SQL strings below.
     */
    public static final String TABLENAME = "MULTIPART_ITEM_IN_TAG";

    /**
     * Properties of entity MultipartItemInTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the key column _id; each ordinal equals the cursor offset used in
         * readEntity and is one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MultipartItemId = new Property(1, Long.class, "MultipartItemId", false, "MULTIPART_ITEM_ID");
        public final static Property TagId = new Property(2, Long.class, "TagId", false, "TAG_ID");
        /**
         * Date properties are stored in INTEGER columns as milliseconds since the epoch.
         */
        public final static Property CreatedUtc = new Property(3, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(4, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        /**
         * The Boolean flag becomes INTEGER 1, 0 or NULL in the IS_DELETED column.
         */
        public final static Property IsDeleted = new Property(5, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public MultipartItemInTagDao(DaoConfig config) {
        super(config);
    }
    
    public MultipartItemInTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true produces CREATE TABLE IF NOT EXISTS, which leaves an existing table and its rows
        // untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id bound
        // receives the next rowid; no constraint stops the same item and tag pair from appearing
        // twice.
        db.execSQL("CREATE TABLE " + constraint + "'MULTIPART_ITEM_IN_TAG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MULTIPART_ITEM_ID' INTEGER," + // 1: MultipartItemId
                "'TAG_ID' INTEGER," + // 2: TagId
                "'CREATED_UTC' INTEGER," + // 3: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 4: ModifiedUtc
                "'IS_DELETED' INTEGER);"); // 5: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Deletes the table with all its rows; ifExists makes a missing table a no-op instead of
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MULTIPART_ITEM_IN_TAG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MultipartItemInTag entity) {
        // Reset first because bindings survive on a reused statement; any field skipped below
        // would otherwise carry over from the previous entity instead of being NULL.
        stmt.clearBindings();
 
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
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // getTime() gives epoch milliseconds, so a Date of 2000 ms is stored as 2000 and read
            // back as new Date(2000).
            stmt.bindLong(4, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(5, ModifiedUtc.getTime());
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // Stores 1 for true and 0 for false; a null flag leaves the slot cleared, which writes
            // NULL.
            stmt.bindLong(6, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset+0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MultipartItemInTag readEntity(Cursor cursor, int offset) {
        // Values are passed in the constructor's parameter order; each isNull check keeps a NULL
        // column null instead of turning it into 0 or a Date at the epoch.
        MultipartItemInTag entity = new MultipartItemInTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MultipartItemId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TagId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // CreatedUtc
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // ModifiedUtc
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MultipartItemInTag entity, int offset) {
        // Overwrites every field of an existing instance from the row, with the same conversions
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMultipartItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreatedUtc(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setModifiedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MultipartItemInTag entity, long rowId) {
        // rowId comes back from the insert and, because _id aliases the rowid, equals the new
        // primary key, which is copied onto the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MultipartItemInTag entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Fixed true; the entity is written to through its setters by both the in-place readEntity
        // and updateKeyAfterInsert.
        return true;
    }
    
}
