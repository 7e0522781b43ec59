/*
 * Maps App objects to and from rows of the SQLite table APP through the greenDAO AbstractDao
 * hooks. createTable and dropTable manage the schema. bindValues copies an entity into a prepared
 * statement for writing. readKey and the two readEntity methods rebuild the key or the entity from
 * a cursor row. All of these share one column order, from _id to EMAIL_FOOTER_URL, written four
 * times over: in the Properties ordinals, the CREATE TABLE text, the bind indexes and the cursor
 * offsets. A column added or moved must change all four together. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity so that getKey returns it.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "APP".
*/
public class AppDao extends AbstractDao<App, Long> {

    /**
     * The same table name is spelled out literally inside createTable and dropTable, so a rename
     * has to touch all three places.
     */
    public static final String TABLENAME = "APP";

    /**
     * Properties of entity App.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's position: Id at 0 is read from cursor offset + 0 and
         * bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property BannerUrl = new Property(2, String.class, "BannerUrl", false, "BANNER_URL");
        public final static Property UrlAppPart = new Property(3, String.class, "UrlAppPart", false, "URL_APP_PART");
        /**
         * Date properties live in INTEGER columns as epoch milliseconds, while the LongUtc
         * properties at 6 and 7 hold a raw Long; nothing here ties the two pairs together.
         */
        public final static Property CreatedUtc = new Property(4, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(6, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(7, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(8, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property EmailHeaderUrl = new Property(9, String.class, "EmailHeaderUrl", false, "EMAIL_HEADER_URL");
        public final static Property EmailFooterUrl = new Property(10, String.class, "EmailFooterUrl", false, "EMAIL_FOOTER_URL");
    };


    public AppDao(DaoConfig config) {
        super(config);
    }
    
    public AppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this against a database that already has APP makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when an
        // insert leaves it NULL; the other columns are nullable and unconstrained.
        db.execSQL("CREATE TABLE " + constraint + "'APP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: Name
                "'BANNER_URL' TEXT," + // 2: BannerUrl
                "'URL_APP_PART' TEXT," + // 3: UrlAppPart
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 6: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 7: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 8: IsDeleted
                "'EMAIL_HEADER_URL' TEXT," + // 9: EmailHeaderUrl
                "'EMAIL_FOOTER_URL' TEXT);"); // 10: EmailFooterUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, App entity) {
        // The statement is reused across entities, so the old bindings are cleared first; a null
        // field is then skipped and goes in as SQL NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind indexes are 1-based, one above the ordinal: id goes to 1 and EmailFooterUrl to 11.
        // A null id leaves index 1 NULL, so SQLite picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String BannerUrl = entity.getBannerUrl();
        if (BannerUrl != null) {
            stmt.bindString(3, BannerUrl);
        }
 
        String UrlAppPart = entity.getUrlAppPart();
        if (UrlAppPart != null) {
            stmt.bindString(4, UrlAppPart);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // A Date is stored as its epoch milliseconds: a Date 1500 ms after the epoch binds
            // 1500, and readEntity rebuilds it with new Date(1500).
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
            // true binds 1 and false binds 0; on reading, getShort(...) != 0 turns any non-zero
            // value back into true.
            stmt.bindLong(9, IsDeleted ? 1l: 0l);
        }
 
        String EmailHeaderUrl = entity.getEmailHeaderUrl();
        if (EmailHeaderUrl != null) {
            stmt.bindString(10, EmailHeaderUrl);
        }
 
        String EmailFooterUrl = entity.getEmailFooterUrl();
        if (EmailFooterUrl != null) {
            stmt.bindString(11, EmailFooterUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; with offset 3 it
        // comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public App readEntity(Cursor cursor, int offset) {
        // Values go into App's constructor by position in column order. Each column is tested with
        // isNull first, so SQL NULL becomes a Java null instead of a primitive default.
        App entity = new App( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // BannerUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UrlAppPart
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // CreatedUtc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ModifiedUtc
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // CreatedLongUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ModifiedLongUtc
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // IsDeleted
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // EmailHeaderUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // EmailFooterUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, App entity, int offset) {
        // Uses the same mapping as the two-argument readEntity but overwrites an existing
        // instance; null columns also replace the old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBannerUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrlAppPart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setModifiedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setEmailHeaderUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmailFooterUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(App entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the insert's rowId equals the key; storing it
        // lets getKey and later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(App entity) {
        // Returns null both for a null entity and for one whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks App instances as changeable in place, which the three-argument readEntity depends
        // on.
        return true;
    }
    
}
