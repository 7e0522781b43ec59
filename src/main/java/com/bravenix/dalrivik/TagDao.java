/*
 * Maps Tag objects to and from rows of the TAG table for greenDAO's AbstractDao, which calls the
 * overrides here during inserts, updates and loads. Each field has an ordinal in Properties. That
 * ordinal is the cursor column offset in readEntity and, plus one, the statement parameter index
 * in bindValues. Properties, both methods and the CREATE TABLE column order must therefore change
 * together. Dates are stored as epoch milliseconds and the Boolean as 1 or 0, both in INTEGER
 * columns, and the generated row id is written back onto the entity after insert.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TAG".
*/
public class TagDao extends AbstractDao<Tag, Long> {

    /**
     * Table name for createTable, dropTable and any raw SQL aimed at this table.
     */
    public static final String TABLENAME = "TAG";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only property flagged as key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Color = new Property(2, Long.class, "Color", false, "COLOR");
        public final static Property Rank = new Property(3, Long.class, "Rank", false, "RANK");
        public final static Property CreatedUtc = new Property(4, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property IsDeleted = new Property(6, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(7, Long.class, "AppId", false, "APP_ID");
    };


    public TagDao(DaoConfig config) {
        super(config);
    }
    
    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'TAG' and does
        // nothing on an existing table; with false, execSQL fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TAG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: Name
                "'COLOR' INTEGER," + // 2: Color
                "'RANK' INTEGER," + // 3: Rank
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'IS_DELETED' INTEGER," + // 6: IsDeleted
                "'APP_ID' INTEGER);"); // 7: AppId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TAG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Tag entity) {
        // Resets every parameter to NULL first, so a null field below is stored as NULL rather
        // than keeping a value bound by an earlier use of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and because _id is INTEGER PRIMARY KEY, SQLite then
        // assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        Long Color = entity.getColor();
        if (Color != null) {
            stmt.bindLong(3, Color);
        }
 
        Long Rank = entity.getRank();
        if (Rank != null) {
            stmt.bindLong(4, Rank);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // number, so the instant survives the round trip.
            stmt.bindLong(5, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(6, ModifiedUtc.getTime());
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // Stored as 1 or 0; reading uses getShort != 0, so any nonzero value in the column
            // reads back as true.
            stmt.bindLong(7, IsDeleted ? 1l: 0l);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(8, AppId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so in a row where Tag's columns start at
        // column 3, the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the property ordinal, so with offset 0, Rank comes from
        // column 3 and AppId from column 7; a NULL column gives a null field instead of the
        // cursor's 0 or default.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // Color
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Rank
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // CreatedUtc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ModifiedUtc
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // IsDeleted
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // AppId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        // Fills an existing Tag in place using the same column mapping as the constructor form
        // above, so the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setIsDeleted(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAppId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Tag entity, long rowId) {
        // rowId is the value SQLite assigned, which equals _id in an INTEGER PRIMARY KEY table, so
        // the object and its row share the same id after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Tag entity) {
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
        // true tells the base class that Tag objects are mutable, so it may set the key on them
        // after insert through updateKeyAfterInsert.
        return true;
    }
    
}
