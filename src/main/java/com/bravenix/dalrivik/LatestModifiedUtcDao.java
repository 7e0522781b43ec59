/*
 * Maps LatestModifiedUtc objects to the SQLite table LATEST_MODIFIED_UTC through the greenDAO
 * AbstractDao base class, keyed by the Long '_id' column. The schema has the key and two TEXT
 * columns; bindValues sends both strings unchanged and the readers return them unchanged, with SQL
 * NULL and Java null standing for each other. Property ordinals equal cursor offsets, and bind
 * indexes are the ordinal plus one.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LATEST_MODIFIED_UTC".
*/
public class LatestModifiedUtcDao extends AbstractDao<LatestModifiedUtc, Long> {

    public static final String TABLENAME = "LATEST_MODIFIED_UTC";

    /**
     * Properties of entity LatestModifiedUtc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Classname = new Property(1, String.class, "Classname", false, "CLASSNAME");
        /**
         * Property and column share the entity's class name; as a TEXT column its contents are
         * compared as strings in queries, not as timestamps.
         */
        public final static Property LatestModifiedUtc = new Property(2, String.class, "LatestModifiedUtc", false, "LATEST_MODIFIED_UTC");
    };


    public LatestModifiedUtcDao(DaoConfig config) {
        super(config);
    }
    
    public LatestModifiedUtcDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table and one column have the same name, which SQLite accepts because table and
        // column names are looked up separately.
        db.execSQL("CREATE TABLE " + constraint + "'LATEST_MODIFIED_UTC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CLASSNAME' TEXT," + // 1: Classname
                "'LATEST_MODIFIED_UTC' TEXT);"); // 2: LatestModifiedUtc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LATEST_MODIFIED_UTC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LatestModifiedUtc entity) {
        // Clears earlier bindings so a null Classname or LatestModifiedUtc is sent as NULL instead
        // of the previous entity's string.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Classname = entity.getClassname();
        if (Classname != null) {
            stmt.bindString(2, Classname);
        }
 
        String LatestModifiedUtc = entity.getLatestModifiedUtc();
        if (LatestModifiedUtc != null) {
            // Written as given, with no parsing or format check.
            stmt.bindString(3, LatestModifiedUtc);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LatestModifiedUtc readEntity(Cursor cursor, int offset) {
        // Offsets are relative: with offset 0 the key is column 0, Classname column 1 and
        // LatestModifiedUtc column 2.
        LatestModifiedUtc entity = new LatestModifiedUtc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Classname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // LatestModifiedUtc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LatestModifiedUtc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatestModifiedUtc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LatestModifiedUtc entity, long rowId) {
        // Writes the assigned row id back to the entity so later updates and deletes can find the
        // row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LatestModifiedUtc entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
