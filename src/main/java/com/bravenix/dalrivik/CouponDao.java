/*
 * Maps Coupon objects to the COUPON SQLite table through greenDAO's AbstractDao, whose insert,
 * update and load paths call the hooks below. Properties fixes each field's ordinal and column
 * name, and createTable builds the columns in that same order. bindValues writes an entity into a
 * prepared statement, and the two readEntity methods read a cursor row back. The field at ordinal
 * n is read from cursor index offset + n and bound to statement parameter n + 1, so Properties,
 * the DDL, bindValues and readEntity must change together. Dates are stored as epoch milliseconds
 * and booleans as 0 or 1 integers.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COUPON".
*/
public class CouponDao extends AbstractDao<Coupon, Long> {

    /**
     * The DDL in createTable and dropTable writes the table name as a quoted literal instead of
     * reading this constant, so a rename must touch both.
     */
    public static final String TABLENAME = "COUPON";

    /**
     * Properties of entity Coupon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and its Java name is "id". It is distinct from "_Id" at
         * ordinal 1, whose column is "__ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property StoreItemId = new Property(2, Long.class, "StoreItemId", false, "STORE_ITEM_ID");
        public final static Property Code = new Property(3, String.class, "Code", false, "CODE");
        public final static Property CreatedUtc = new Property(4, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(6, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(7, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(8, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property StopIssuing = new Property(9, Boolean.class, "StopIssuing", false, "STOP_ISSUING");
        public final static Property Url = new Property(10, String.class, "Url", false, "URL");
    };


    public CouponDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but also hands the DaoSession to the base class.
     */
    public CouponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because '_id' is declared INTEGER PRIMARY KEY, SQLite uses it as the row id, so the
        // rowId reported after an insert equals this column. The column order here must match the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "'COUPON' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'STORE_ITEM_ID' INTEGER," + // 2: StoreItemId
                "'CODE' TEXT," + // 3: Code
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 6: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 7: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 8: IsDeleted
                "'STOP_ISSUING' INTEGER," + // 9: StopIssuing
                "'URL' TEXT);"); // 10: Url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COUPON'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Coupon entity) {
        // Clearing first means every null field is sent as NULL, so a reused statement does not
        // keep values bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so id at ordinal 0 binds to index 1, and every
            // later field binds to its ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        Long StoreItemId = entity.getStoreItemId();
        if (StoreItemId != null) {
            stmt.bindLong(3, StoreItemId);
        }
 
        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(4, Code);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // The Date is stored as milliseconds since the epoch via getTime. readEntity rebuilds
            // it with new Date(long), so only millisecond precision survives.
            stmt.bindLong(5, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(6, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(7, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(8, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true binds 1 and false binds 0. readEntity treats any nonzero value as true, so a
            // stored 2 also reads back as true.
            stmt.bindLong(9, IsDeleted ? 1l: 0l);
        }
 
        Boolean StopIssuing = entity.getStopIssuing();
        if (StopIssuing != null) {
            stmt.bindLong(10, StopIssuing ? 1l: 0l);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(11, Url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Coupon readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 11-argument constructor, reading ordinal n from column
        // offset + n. The offset lets the coupon columns start after other columns in the same
        // row, and each isNull check turns SQL NULL into Java null.
        Coupon entity = new Coupon(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // StoreItemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Code
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // CreatedUtc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ModifiedUtc
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // CreatedLongUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ModifiedLongUtc
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // IsDeleted
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // StopIssuing
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // Url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Coupon entity, int offset) {
        // Overwrites every field of an existing entity in place, including setting fields to null
        // where the row holds NULL. It uses the same column mapping as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStoreItemId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setModifiedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setStopIssuing(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Coupon entity, long rowId) {
        // Copies the new row id into the entity so a freshly inserted coupon carries its key. An
        // entity inserted with id 5 gets rowId 5 back, because '_id' is the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Coupon entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
