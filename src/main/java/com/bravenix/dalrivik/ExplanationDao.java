/*
 * Converts Explanation objects to and from rows of the EXPLANATION SQLite table through the hooks
 * that greenDAO's AbstractDao calls. Each of the eight columns has one position shared by the
 * Properties ordinals, the column order in createTable, the bind index in bindValues (ordinal plus
 * one) and the cursor offset in both readEntity methods. Adding or moving a column therefore means
 * changing all of them together. Booleans are stored as 1 or 0 and dates as epoch milliseconds; a
 * null field is left unbound, stored as SQL NULL and read back as null.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table EXPLANATION.
*/
public class ExplanationDao extends AbstractDao<Explanation, Long> {

    /**
     * createTable and dropTable spell this name out in their SQL instead of using the constant, so
     * a rename must touch all three.
     */
    public static final String TABLENAME = "EXPLANATION";

    /**
     * Properties of entity Explanation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, Long.class, "QuestionId", false, "QUESTION_ID");
        public final static Property IsDeleted = new Property(2, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property CreatedUtc = new Property(3, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(4, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property AppId = new Property(5, Long.class, "AppId", false, "APP_ID");
        public final static Property VisibleTo = new Property(6, Integer.class, "VisibleTo", false, "VISIBLE_TO");
        public final static Property CreatorId = new Property(7, Integer.class, "CreatorId", false, "CREATOR_ID");
    };


    public ExplanationDao(DaoConfig config) {
        super(config);
    }
    
    public ExplanationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with
        // _id left NULL gets a fresh key from SQLite. Every other column is a nullable INTEGER,
        // including the boolean and date ones.
        db.execSQL("CREATE TABLE " + constraint + "'EXPLANATION' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'QUESTION_ID' INTEGER," + // 1: QuestionId
                "'IS_DELETED' INTEGER," + // 2: IsDeleted
                "'CREATED_UTC' INTEGER," + // 3: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 4: ModifiedUtc
                "'APP_ID' INTEGER," + // 5: AppId
                "'VISIBLE_TO' INTEGER," + // 6: VisibleTo
                "'CREATOR_ID' INTEGER);"); // 7: CreatorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXPLANATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Explanation entity) {
        // The statement is reused from one entity to the next. Fields that are null are skipped
        // below, so without clearing they would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long QuestionId = entity.getQuestionId();
        if (QuestionId != null) {
            stmt.bindLong(2, QuestionId);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true binds 1 and false binds 0; readEntity treats any non-zero value as true.
            stmt.bindLong(3, IsDeleted ? 1l: 0l);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Stored as milliseconds since the epoch: new Date(1500) binds 1500, and readEntity
            // rebuilds new Date(1500).
            stmt.bindLong(4, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(5, ModifiedUtc.getTime());
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(6, AppId);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            stmt.bindLong(7, VisibleTo);
        }
 
        Integer CreatorId = entity.getCreatorId();
        if (CreatorId != null) {
            stmt.bindLong(8, CreatorId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, 0 for a plain query on
        // this table; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Explanation readEntity(Cursor cursor, int offset) {
        // Values are passed in createTable's column order, which must equal the parameter order of
        // the Explanation constructor. The isNull checks keep a SQL NULL from turning into 0,
        // false or a Date at the epoch.
        Explanation entity = new Explanation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // QuestionId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // IsDeleted
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // CreatedUtc
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // ModifiedUtc
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // AppId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // VisibleTo
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // CreatorId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Explanation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIsDeleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCreatedUtc(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setModifiedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setAppId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVisibleTo(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreatorId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Explanation entity, long rowId) {
        // Copies the rowid SQLite chose into the entity so the caller's object now carries its
        // key; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Explanation entity) {
        // A null entity gives a null key rather than a NullPointerException, as does an entity
        // whose id was never set.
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
