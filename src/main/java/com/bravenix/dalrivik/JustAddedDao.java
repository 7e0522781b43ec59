/*
 * Maps JustAdded objects, an id plus one nullable flag, to the SQLite table JUST_ADDED through the
 * greenDAO AbstractDao base class. createTable and dropTable manage the two-column schema;
 * bindValues writes the flag as 1 or 0, and the readers turn it back into a Boolean. Property
 * ordinals 0 and 1 double as cursor offsets, and bind indexes are one higher.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "JUST_ADDED".
*/
public class JustAddedDao extends AbstractDao<JustAdded, Long> {

    public static final String TABLENAME = "JUST_ADDED";

    /**
     * Properties of entity JustAdded.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A Boolean kept in an INTEGER column, so it has three states: true, false and null.
         */
        public final static Property IsNew = new Property(1, Boolean.class, "IsNew", false, "IS_NEW");
    };


    public JustAddedDao(DaoConfig config) {
        super(config);
    }
    
    public JustAddedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only IF NOT EXISTS changes between the two forms; with false, an existing table makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'JUST_ADDED' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IS_NEW' INTEGER);"); // 1: IsNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JUST_ADDED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JustAdded entity) {
        // Without this reset a null IsNew would leave slot 2 holding the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean IsNew = entity.getIsNew();
        if (IsNew != null) {
            // true binds 1, false binds 0, and null skips the bind so the column stays NULL.
            stmt.bindLong(2, IsNew ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JustAdded readEntity(Cursor cursor, int offset) {
        JustAdded entity = new JustAdded( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // IsNew
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JustAdded entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsNew(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JustAdded entity, long rowId) {
        // Puts the row id SQLite assigned onto the entity, so after inserting one with a null id
        // its getId() returns that row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JustAdded entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true permits updates and in-place refreshes of JustAdded rows.
        return true;
    }
    
}
