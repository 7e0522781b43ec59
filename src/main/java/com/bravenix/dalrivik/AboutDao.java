/*
 * Maps About objects to and from the ABOUT SQLite table through the greenDAO AbstractDao base
 * class. Properties fixes each field's ordinal and column name, and createTable lays out the
 * columns in that same order. bindValues writes an entity into a compiled statement, and the two
 * readEntity methods read a cursor row back, all indexing by that ordinal. The id column is the
 * key: readKey and getKey expose it, and updateKeyAfterInsert copies the new row id into the
 * entity after an insert. Moving a column therefore means changing all four places together.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ABOUT".
*/
public class AboutDao extends AbstractDao<About, Long> {

    public static final String TABLENAME = "ABOUT";

    /**
     * Properties of entity About.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It is the cursor offset in readEntity and, plus one,
         * the bind index in bindValues; for example, Title at ordinal 2 is read from offset + 2
         * and bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, Long.class, "AppId", false, "APP_ID");
        public final static Property Title = new Property(2, String.class, "Title", false, "TITLE");
        public final static Property Rank = new Property(3, Integer.class, "Rank", false, "RANK");
        public final static Property CreatedUtc = new Property(4, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(6, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(7, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(8, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public AboutDao(DaoConfig config) {
        super(config);
    }
    
    public AboutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on an existing table does nothing instead of failing
        // with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ABOUT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'APP_ID' INTEGER," + // 1: AppId
                "'TITLE' TEXT," + // 2: Title
                "'RANK' INTEGER," + // 3: Rank
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 6: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 7: ModifiedLongUtc
                "'IS_DELETED' INTEGER);"); // 8: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ABOUT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, About entity) {
        // The same compiled statement can run for many entities, so bindings are cleared first. A
        // null field then leaves its parameter unbound, which SQLite treats as NULL, instead of
        // carrying over the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite picks a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(2, AppId);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            stmt.bindLong(4, Rank);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Dates are stored as milliseconds since the epoch via getTime, and readEntity
            // rebuilds them with new Date of the same number.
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
            // Booleans are written as 1 or 0; on reading, any non-zero value becomes true.
            stmt.bindLong(9, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public About readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULL becomes a null field rather than the 0
        // that the typed getters would return. With offset 3, id comes from column 3 and IsDeleted
        // from column 11.
        About entity = new About( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // AppId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Title
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Rank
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
    public void readEntity(Cursor cursor, About entity, int offset) {
        // Refreshes an existing instance in place, using the same column positions as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setModifiedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(About entity, long rowId) {
        // Because _id aliases the row id, an insert that returns row id 42 leaves the entity with
        // id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(About entity) {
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
        // Returning true lets the base class refresh existing instances through the setter-based
        // readEntity.
        return true;
    }
    
}
