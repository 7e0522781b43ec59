/*
 * Maps Likes objects to and from the SQLite table LIKES through greenDAO's AbstractDao, keyed by
 * the Long _id column. createTable and dropTable manage the schema. bindValues copies an entity's
 * fields into a prepared statement for the base class's insert and update paths. The two
 * readEntity methods rebuild fields from a cursor row, and updateKeyAfterInsert writes the
 * generated key back. Properties ordinals, the CREATE TABLE column order, cursor offsets and bind
 * indices (ordinal plus one) must all line up, so adding or moving a column means changing all
 * four together.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LIKES".
*/
public class LikesDao extends AbstractDao<Likes, Long> {

    /**
     * Table name the base class and callers use; it must equal the name quoted in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "LIKES";

    /**
     * Properties of entity Likes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal is the column's position, so Id at 0 is read at cursor offset+0 and
         * bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MultipartItemId = new Property(1, Long.class, "MultipartItemId", false, "MULTIPART_ITEM_ID");
        public final static Property UserId = new Property(2, String.class, "UserId", false, "USER_ID");
        /**
         * CreatedUtc and ModifiedUtc are Dates stored as epoch milliseconds in INTEGER columns,
         * while CreatedLongUtc and ModifiedLongUtc at ordinals 5 and 6 are stored as plain longs.
         */
        public final static Property CreatedUtc = new Property(3, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(4, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(5, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(6, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        /**
         * IsDeleted is kept as INTEGER 1 or 0, or as NULL when the entity holds null.
         */
        public final static Property IsDeleted = new Property(7, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public LikesDao(DaoConfig config) {
        super(config);
    }
    
    public LikesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'LIKES' (...), so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid, and a row inserted with a
        // NULL id is given a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "'LIKES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MULTIPART_ITEM_ID' INTEGER," + // 1: MultipartItemId
                "'USER_ID' TEXT," + // 2: UserId
                "'CREATED_UTC' INTEGER," + // 3: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 4: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 5: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 6: ModifiedLongUtc
                "'IS_DELETED' INTEGER);"); // 7: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping discards every stored row; ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIKES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Likes entity) {
        // Bindings on a SQLiteStatement persist until cleared, so without this a null field
        // skipped below would keep the value bound for the previous entity when the statement is
        // reused; after clearing, each skipped field is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the _id slot; leaving it unbound on insert lets SQLite pick the key.
            stmt.bindLong(1, id);
        }
 
        Long MultipartItemId = entity.getMultipartItemId();
        if (MultipartItemId != null) {
            stmt.bindLong(2, MultipartItemId);
        }
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(3, UserId);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // A Date is stored as getTime(), milliseconds since the epoch; a Date of 1500 ms binds
            // 1500, and readEntity turns it back into new Date(1500).
            stmt.bindLong(4, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(5, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(6, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(7, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true binds 1 and false binds 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(8, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, zero for a plain query;
        // with offset 3 the key is read from column 3 and UserId from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Likes readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, and each column is checked with isNull first because the
        // table declares no NOT NULL columns and a bare getLong on NULL would not give null.
        Likes entity = new Likes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MultipartItemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // CreatedUtc
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // ModifiedUtc
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // CreatedLongUtc
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // ModifiedLongUtc
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Likes entity, int offset) {
        // Fills an existing instance instead of allocating one, using the same offsets and
        // conversions as the constructor form; every field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMultipartItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedUtc(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setModifiedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setModifiedLongUtc(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsDeleted(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Likes entity, long rowId) {
        // rowId is the value SQLite returned for the insert; because _id aliases the rowid it is
        // the primary key, so an entity inserted with a null id that got row 42 ends up holding
        // 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Likes entity) {
        // A null entity yields a null key rather than a NullPointerException; an entity not yet
        // inserted also returns null here.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Fixed true; Likes is written to through setters by both readEntity(cursor, entity,
        // offset) and updateKeyAfterInsert.
        return true;
    }
    
}
