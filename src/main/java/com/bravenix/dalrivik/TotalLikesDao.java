/*
 * Maps TotalLikes objects to rows of the three-column TOTAL_LIKES table for greenDAO. bindValues
 * writes fields into insert and update statements, readEntity builds or refills objects from a
 * cursor, and updateKeyAfterInsert copies the new row id back. A property's ordinal is its cursor
 * offset and, plus one, its bind index. The Properties list, the CREATE TABLE column order and
 * both methods must therefore keep the same order.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TOTAL_LIKES".
*/
public class TotalLikesDao extends AbstractDao<TotalLikes, Long> {

    public static final String TABLENAME = "TOTAL_LIKES";

    /**
     * Properties of entity TotalLikes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MultipartItemId = new Property(1, Long.class, "MultipartItemId", false, "MULTIPART_ITEM_ID");
        /**
         * LikesCount is an Integer in Java and an INTEGER column in SQLite; it is written with
         * bindLong and read back with getInt.
         */
        public final static Property LikesCount = new Property(2, Integer.class, "LikesCount", false, "LIKES_COUNT");
    };


    public TotalLikesDao(DaoConfig config) {
        super(config);
    }
    
    public TotalLikesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a plain call fails on a table
        // that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TOTAL_LIKES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MULTIPART_ITEM_ID' INTEGER," + // 1: MultipartItemId
                "'LIKES_COUNT' INTEGER);"); // 2: LikesCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOTAL_LIKES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TotalLikes entity) {
        // Resets all parameters to NULL, so a null MultipartItemId or LikesCount is stored as NULL
        // instead of a value left from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long MultipartItemId = entity.getMultipartItemId();
        if (MultipartItemId != null) {
            stmt.bindLong(2, MultipartItemId);
        }
 
        Integer LikesCount = entity.getLikesCount();
        if (LikesCount != null) {
            // The Integer widens to long for binding, so every int value is stored unchanged.
            stmt.bindLong(3, LikesCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; offset lets the same code read this entity's columns out of a
        // wider row, e.g. offset 4 puts the id at column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TotalLikes readEntity(Cursor cursor, int offset) {
        // A NULL LIKES_COUNT stays null rather than becoming 0, which keeps a missing count
        // distinct from a zero count.
        TotalLikes entity = new TotalLikes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MultipartItemId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // LikesCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TotalLikes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMultipartItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLikesCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TotalLikes entity, long rowId) {
        // rowId equals _id because that column is INTEGER PRIMARY KEY, so after this the object
        // carries the key of the row just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TotalLikes entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class set the key on the object after insert.
        return true;
    }
    
}
