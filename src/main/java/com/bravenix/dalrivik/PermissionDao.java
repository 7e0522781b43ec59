/*
 * Stores Permission objects as rows of a three-column SQLite table, by filling in the hooks that
 * greenDAO's AbstractDao calls when it writes or reads entities. On the way out, bindValues copies
 * an entity's fields into a prepared statement. On the way in, readKey and readEntity rebuild
 * values from a cursor row, and updateKeyAfterInsert copies back the row id that SQLite picks.
 * Four things share one column numbering: the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes and the cursor offsets, so a moved or added column must
 * change in all of them.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PERMISSION".
*/
public class PermissionDao extends AbstractDao<Permission, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable repeat as literals.
     */
    public static final String TABLENAME = "PERMISSION";

    /**
     * Properties of entity Permission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position and true marks the key. The bind index is
         * that position plus 1, and the cursor column is offset plus it: ResourceId has ordinal 2,
         * so it is bound at 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResourceName = new Property(1, String.class, "ResourceName", false, "RESOURCE_NAME");
        public final static Property ResourceId = new Property(2, Long.class, "ResourceId", false, "RESOURCE_ID");
    };


    public PermissionDao(DaoConfig config) {
        super(config);
    }
    
    public PermissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name. When the flag is false,
        // SQLite rejects the statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PERMISSION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'RESOURCE_NAME' TEXT," + // 1: ResourceName
                "'RESOURCE_ID' INTEGER);"); // 2: ResourceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent, so callers that may
        // run this twice should pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERMISSION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Permission entity) {
        // A SQLiteStatement keeps its bindings between executions. Clearing first makes every
        // field skipped below go in as NULL instead of the value from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the INTEGER PRIMARY KEY receives NULL and SQLite assigns a
        // new rowid, which updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ResourceName = entity.getResourceName();
        if (ResourceName != null) {
            stmt.bindString(2, ResourceName);
        }
 
        Long ResourceId = entity.getResourceId();
        if (ResourceId != null) {
            stmt.bindLong(3, ResourceId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first means a NULL key comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Permission readEntity(Cursor cursor, int offset) {
        Permission entity = new Permission( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ResourceName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // ResourceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Permission entity, int offset) {
        // Refills an existing instance in place, setting every field, including null for NULL
        // columns, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Permission entity, long rowId) {
        // Without this, an inserted entity would still hold a null id, and getKey could not find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Permission entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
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
