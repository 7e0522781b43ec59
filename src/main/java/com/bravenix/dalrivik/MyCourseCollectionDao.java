/*
 * Bridges MyCourseCollection objects and the SQLite table MY_COURSE_COLLECTION using greenDAO's
 * AbstractDao, with _id as the Long key. Schema setup and removal are static; the instance methods
 * are hooks the base class calls. bindValues turns an entity into parameters of a prepared
 * statement, readEntity turns a cursor row back into fields, and updateKeyAfterInsert records the
 * key SQLite assigned. Every method addresses columns by position, so the Properties ordinals,
 * createTable's column order and the cursor offsets must agree.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_COURSE_COLLECTION".
*/
public class MyCourseCollectionDao extends AbstractDao<MyCourseCollection, Long> {

    /**
     * Table name shared with the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "MY_COURSE_COLLECTION";

    /**
     * Properties of entity MyCourseCollection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id at ordinal 0 is the primary key; each later ordinal is that column's cursor offset,
         * and its bind index is one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseCollectionId = new Property(1, Long.class, "CourseCollectionId", false, "COURSE_COLLECTION_ID");
        /**
         * UserId in this table is a Long stored in an INTEGER column and bound with bindLong.
         */
        public final static Property UserId = new Property(2, Long.class, "UserId", false, "USER_ID");
        public final static Property CreatedUtc = new Property(3, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(4, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property IsDeleted = new Property(5, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public MyCourseCollectionDao(DaoConfig config) {
        super(config);
    }
    
    public MyCourseCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this twice fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY on _id makes it the rowid alias, so inserts without an id get one
        // from SQLite; the other columns accept NULL and duplicates.
        db.execSQL("CREATE TABLE " + constraint + "'MY_COURSE_COLLECTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_COLLECTION_ID' INTEGER," + // 1: CourseCollectionId
                "'USER_ID' INTEGER," + // 2: UserId
                "'CREATED_UTC' INTEGER," + // 3: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 4: ModifiedUtc
                "'IS_DELETED' INTEGER);"); // 5: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true emits DROP TABLE IF EXISTS, so dropping an absent table does not fail;
        // either way stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_COURSE_COLLECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyCourseCollection entity) {
        // Without clearing, a statement reused for a second entity would keep bindings from the
        // first for any field that is null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Skipping a null id keeps slot 1 NULL, letting SQLite assign the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long CourseCollectionId = entity.getCourseCollectionId();
        if (CourseCollectionId != null) {
            stmt.bindLong(2, CourseCollectionId);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(3, UserId);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Dates are written as getTime(), epoch milliseconds; for example 86400000 is stored
            // for a Date one day after the epoch.
            stmt.bindLong(4, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(5, ModifiedUtc.getTime());
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // The flag is written as 1 or 0; readEntity treats any nonzero value as true.
            stmt.bindLong(6, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyCourseCollection readEntity(Cursor cursor, int offset) {
        // Builds a new entity with fields in ordinal order; each isNull check turns a NULL column
        // into a null field rather than a zero.
        MyCourseCollection entity = new MyCourseCollection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CourseCollectionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // UserId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // CreatedUtc
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // ModifiedUtc
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyCourseCollection entity, int offset) {
        // Refills an existing instance field by field using the same offsets, replacing previous
        // values, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseCollectionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreatedUtc(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setModifiedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyCourseCollection entity, long rowId) {
        // The rowid returned by the insert is the _id value, so it becomes the entity's id and is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyCourseCollection entity) {
        // A null entity or an entity without an id both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Fixed true, since MyCourseCollection is written to through setters by the in-place
        // readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
