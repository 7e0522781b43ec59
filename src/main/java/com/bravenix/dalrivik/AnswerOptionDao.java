/*
 * Maps AnswerOption objects to and from the nine-column ANSWER_OPTION table through greenDAO's
 * AbstractDao. Column order is fixed by the ordinals in Properties and repeated in createTable, in
 * the 1-based bind indices of bindValues and in the 0-based cursor offsets of readEntity. Inserts
 * leave a null id unbound, so SQLite generates it, and updateKeyAfterInsert then writes that row
 * id back into the entity. getKey and readKey expose the same id column as the key.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ANSWER_OPTION".
*/
public class AnswerOptionDao extends AbstractDao<AnswerOption, Long> {

    public static final String TABLENAME = "ANSWER_OPTION";

    /**
     * Properties of entity AnswerOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal doubles as the readEntity offset and, plus one, the bind index; OptionId at
         * 3 is read from offset + 3 and bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field _Id is stored in column __ID, distinct from the _id key.
         */
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property AnswerId = new Property(2, Long.class, "AnswerId", false, "ANSWER_ID");
        public final static Property OptionId = new Property(3, Long.class, "OptionId", false, "OPTION_ID");
        public final static Property CreatedUtc = new Property(4, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(6, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(7, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(8, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public AnswerOptionDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // A true ifNotExists turns this into CREATE TABLE IF NOT EXISTS, so the call can run
        // against an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ANSWER_OPTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'ANSWER_ID' INTEGER," + // 2: AnswerId
                "'OPTION_ID' INTEGER," + // 3: OptionId
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 6: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 7: ModifiedLongUtc
                "'IS_DELETED' INTEGER);"); // 8: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANSWER_OPTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnswerOption entity) {
        // Bindings left from an earlier entity are removed, so every null field below reaches
        // SQLite as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Skipped when id is null, letting SQLite choose the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        Long AnswerId = entity.getAnswerId();
        if (AnswerId != null) {
            stmt.bindLong(3, AnswerId);
        }
 
        Long OptionId = entity.getOptionId();
        if (OptionId != null) {
            stmt.bindLong(4, OptionId);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // The Date is persisted as its millisecond count, which readEntity wraps in a new
            // Date.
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
            // Stored as 1 or 0; a stored value of 2 would still read back as true, because
            // readEntity tests for non-zero.
            stmt.bindLong(9, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AnswerOption readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field rather than 0. With offset 2, AnswerId is read
        // from column 4 and IsDeleted from column 10.
        AnswerOption entity = new AnswerOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // AnswerId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // OptionId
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
    public void readEntity(Cursor cursor, AnswerOption entity, int offset) {
        // Updates an existing object in place with the same positions as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAnswerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOptionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setModifiedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnswerOption entity, long rowId) {
        // The row id from an insert is the key itself, because _id is the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AnswerOption entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True here lets the base class refresh loaded instances through the setters.
        return true;
    }
    
}
