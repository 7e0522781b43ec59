/*
 * Maps StoreItem objects to rows of the SQLite table STORE_ITEM for greenDAO's AbstractDao, which
 * calls these overrides when it inserts, loads and updates. The Properties ordinals, the
 * createTable column order, the bind indices in bindValues and the cursor offsets in both
 * readEntity methods all describe the same fourteen columns in the same order. A column added or
 * moved must therefore change in every one of those places together. Booleans are written as 1 or
 * 0 and Dates as epoch milliseconds, and null fields are left unbound so they are stored as SQL
 * NULL.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STORE_ITEM".
*/
public class StoreItemDao extends AbstractDao<StoreItem, Long> {

    /**
     * Table name used by createTable and dropTable, which spell it out again, so a rename must
     * touch all three.
     */
    public static final String TABLENAME = "STORE_ITEM";

    /**
     * Properties of entity StoreItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it equals the cursor offset in readEntity and
         * is one less than the bind index in bindValues. Only Id passes true, marking it as the
         * primary key on column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Buyable = new Property(1, Boolean.class, "Buyable", false, "BUYABLE");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property CreditCost = new Property(3, Integer.class, "CreditCost", false, "CREDIT_COST");
        public final static Property IsCouponReusable = new Property(4, Boolean.class, "IsCouponReusable", false, "IS_COUPON_REUSABLE");
        /**
         * The column is named __ID with two underscores, which keeps it distinct from the primary
         * key column _id.
         */
        public final static Property _Id = new Property(5, Long.class, "_Id", false, "__ID");
        public final static Property CreatedUtc = new Property(6, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(7, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(8, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(9, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(10, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(11, Long.class, "AppId", false, "APP_ID");
        public final static Property VisibleTo = new Property(12, Integer.class, "VisibleTo", false, "VISIBLE_TO");
        public final static Property CreatorId = new Property(13, Long.class, "CreatorId", false, "CREATOR_ID");
    };


    /**
     * Creates the DAO without a session, for standalone use.
     */
    public StoreItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO bound to a DaoSession, which the base class keeps for session-level work.
     */
    public StoreItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes that column an alias of SQLite's rowid, so an insert that
        // leaves it null gets a fresh row id. All other columns are nullable, and Booleans and
        // Dates are stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'STORE_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BUYABLE' INTEGER," + // 1: Buyable
                "'NAME' TEXT," + // 2: Name
                "'CREDIT_COST' INTEGER," + // 3: CreditCost
                "'IS_COUPON_REUSABLE' INTEGER," + // 4: IsCouponReusable
                "'__ID' INTEGER," + // 5: _Id
                "'CREATED_UTC' INTEGER," + // 6: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 7: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 8: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 9: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 10: IsDeleted
                "'APP_ID' INTEGER," + // 11: AppId
                "'VISIBLE_TO' INTEGER," + // 12: VisibleTo
                "'CREATOR_ID' INTEGER);"); // 13: CreatorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is not an error; dropping deletes all stored rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STORE_ITEM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StoreItem entity) {
        // Resets every parameter to NULL, so a field skipped below binds NULL rather than a value
        // left over from an earlier use of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, so each one is the property ordinal plus one; for example,
            // CreatorId has ordinal 13 and bind index 14.
            stmt.bindLong(1, id);
        }
 
        Boolean Buyable = entity.getBuyable();
        if (Buyable != null) {
            // true becomes 1L and false becomes 0L; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(2, Buyable ? 1L: 0L);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        Integer CreditCost = entity.getCreditCost();
        if (CreditCost != null) {
            // The Integer is widened to long; the value is unchanged.
            stmt.bindLong(4, CreditCost);
        }
 
        Boolean IsCouponReusable = entity.getIsCouponReusable();
        if (IsCouponReusable != null) {
            stmt.bindLong(5, IsCouponReusable ? 1L: 0L);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(6, _Id);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Stores milliseconds since the epoch, for example 1000L for a Date one second after
            // it.
            stmt.bindLong(7, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(8, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(9, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(10, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(11, IsDeleted ? 1L: 0L);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(12, AppId);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            stmt.bindLong(13, VisibleTo);
        }
 
        Long CreatorId = entity.getCreatorId();
        if (CreatorId != null) {
            stmt.bindLong(14, CreatorId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a wider cursor; the key is
        // always its first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StoreItem readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes Java null rather than
        // whatever number or value the cursor would return for it. The arguments follow the
        // constructor's order, so they must stay aligned with the column ordinals.
        StoreItem entity = new StoreItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // Buyable
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // CreditCost
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // IsCouponReusable
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // _Id
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // CreatedUtc
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // ModifiedUtc
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // CreatedLongUtc
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // ModifiedLongUtc
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // IsDeleted
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // AppId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // VisibleTo
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // CreatorId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StoreItem entity, int offset) {
        // Overwrites every field of the given entity, including setting to null any field whose
        // column is NULL in this row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuyable(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreditCost(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsCouponReusable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.set_Id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedUtc(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setModifiedUtc(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setModifiedLongUtc(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIsDeleted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setAppId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setVisibleTo(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCreatorId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected Long updateKeyAfterInsert(StoreItem entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes through
        // getKey find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StoreItem entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity not yet
        // inserted also returns null, from its unset id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing rows through bindValues, not
        // only insert them.
        return true;
    }
    
}
