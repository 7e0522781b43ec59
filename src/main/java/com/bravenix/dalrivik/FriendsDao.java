/*
 * Maps Friends objects to rows of the FRIENDS SQLite table for greenDAO's AbstractDao, using one
 * nine-column layout in Properties, createTable, bindValues and both readEntity methods. Creation
 * and modification times are kept twice. CREATED_UTC and MODIFIED_UTC hold a Date converted to
 * epoch milliseconds, while CREATED_LONG_UTC and MODIFIED_LONG_UTC store whatever Long the entity
 * holds, and nothing here keeps the two pairs in step. Any field left null is stored as SQL NULL
 * and comes back as null.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table FRIENDS.
*/
public class FriendsDao extends AbstractDao<Friends, Long> {

    public static final String TABLENAME = "FRIENDS";

    /**
     * Properties of entity Friends.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks ordinal 0 as the primary key; its column _id is the one readKey
         * reads and updateKeyAfterInsert fills.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyselfUserId = new Property(1, Long.class, "MyselfUserId", false, "MYSELF_USER_ID");
        public final static Property FriendUserId = new Property(2, Long.class, "FriendUserId", false, "FRIEND_USER_ID");
        public final static Property Status = new Property(3, Integer.class, "Status", false, "STATUS");
        public final static Property CreatedUtc = new Property(4, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(6, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(7, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(8, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public FriendsDao(DaoConfig config) {
        super(config);
    }
    
    public FriendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'FRIENDS' (...), so
        // calling it when the table already exists does nothing instead of failing in execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FRIENDS' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MYSELF_USER_ID' INTEGER," + // 1: MyselfUserId
                "'FRIEND_USER_ID' INTEGER," + // 2: FriendUserId
                "'STATUS' INTEGER," + // 3: Status
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 6: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 7: ModifiedLongUtc
                "'IS_DELETED' INTEGER);"); // 8: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false makes execSQL fail when the table is missing; true turns that case into a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FRIENDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Friends entity) {
        // Bindings are reset first because skipped null fields must end up NULL, not keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unset id stays unbound, so on insert SQLite assigns the next rowid, which
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long MyselfUserId = entity.getMyselfUserId();
        if (MyselfUserId != null) {
            stmt.bindLong(2, MyselfUserId);
        }
 
        Long FriendUserId = entity.getFriendUserId();
        if (FriendUserId != null) {
            stmt.bindLong(3, FriendUserId);
        }
 
        Integer Status = entity.getStatus();
        if (Status != null) {
            // Status is an Integer widened to long for binding and read back with getInt.
            stmt.bindLong(4, Status);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            stmt.bindLong(5, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(6, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            // Bound as given with no conversion; it does not have to agree with the Date bound to
            // index 5.
            stmt.bindLong(7, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(8, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // Stored as 1 or 0; column 8 is read with getShort, so any non-zero value reads back
            // as true.
            stmt.bindLong(9, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the first column at offset, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Friends readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, which must match the Friends constructor's parameter
        // order. Each isNull check keeps NULL from becoming 0, false or a Date at the epoch.
        Friends entity = new Friends(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MyselfUserId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // FriendUserId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Status
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // CreatedUtc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ModifiedUtc
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // CreatedLongUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ModifiedLongUtc
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Friends entity, int offset) {
        // Refills an existing instance with the same conversions as the constructor path,
        // overwriting all nine fields, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyselfUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFriendUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setModifiedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Friends entity, long rowId) {
        // Gives the entity the rowid SQLite chose and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Friends entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells the base class that existing Friends instances may be refreshed in place
        // through the setters that readEntity above relies on.
        return true;
    }
    
}
