/*
 * Maps CourseInCourseCollection entities to and from the COURSE_IN_COURSE_COLLECTION SQLite table
 * for greenDAO. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues and the cursor offsets in readKey and both readEntity methods all follow one
 * seven-column layout with _id first. bindValues writes an entity, and the read methods build or
 * refresh one from a cursor row. updateKeyAfterInsert then stores the SQLite row id back on the
 * entity so getKey returns it.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "COURSE_IN_COURSE_COLLECTION".
*/
public class CourseInCourseCollectionDao extends AbstractDao<CourseInCourseCollection, Long> {

    public static final String TABLENAME = "COURSE_IN_COURSE_COLLECTION";

    /**
     * Properties of entity CourseInCourseCollection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is ordinal 0 here, so readKey reads offset + 0 and bindValues binds it at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseCollectionId = new Property(1, Long.class, "CourseCollectionId", false, "COURSE_COLLECTION_ID");
        public final static Property CourseId = new Property(2, Long.class, "CourseId", false, "COURSE_ID");
        public final static Property Rank = new Property(3, Integer.class, "Rank", false, "RANK");
        public final static Property CreatedUtc = new Property(4, Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property IsDeleted = new Property(6, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public CourseInCourseCollectionDao(DaoConfig config) {
        super(config);
    }
    
    public CourseInCourseCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike COURSE_COLLECTION, _id uses AUTOINCREMENT, so SQLite does not hand out the id of
        // a deleted row again. The link columns are plain INTEGERs with no foreign key or NOT NULL
        // constraint, so a row may hold NULL or an id with no matching row.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE_IN_COURSE_COLLECTION' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'COURSE_COLLECTION_ID' INTEGER," + // 1: CourseCollectionId
                "'COURSE_ID' INTEGER," + // 2: CourseId
                "'RANK' INTEGER," + // 3: Rank
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'IS_DELETED' INTEGER);"); // 6: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping discards every row; with ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE_IN_COURSE_COLLECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CourseInCourseCollection entity) {
        // Resets all parameters so that any field left null below is written as NULL rather than
        // as a value from a previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A non-null id is bound and stored as given rather than allocated; only a null id
            // leaves SQLite to allocate the next one.
            stmt.bindLong(1, id);
        }
 
        Long CourseCollectionId = entity.getCourseCollectionId();
        if (CourseCollectionId != null) {
            stmt.bindLong(2, CourseCollectionId);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            stmt.bindLong(3, CourseId);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            stmt.bindLong(4, Rank);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Stored as milliseconds since the epoch through getTime; for example a Date of 1500
            // ms is stored as 1500.
            stmt.bindLong(5, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(6, ModifiedUtc.getTime());
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(7, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseInCourseCollection readEntity(Cursor cursor, int offset) {
        // Cursor values are passed in column order, which matches the entity's full constructor; a
        // NULL column gives a null field.
        CourseInCourseCollection entity = new CourseInCourseCollection(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CourseCollectionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // CourseId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Rank
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // CreatedUtc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ModifiedUtc
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseInCourseCollection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseCollectionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        // Any non-zero stored value reads as true, so 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setIsDeleted(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CourseInCourseCollection entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; when an entity with a null id is
        // inserted as row 7, getId then returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseInCourseCollection entity) {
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
        return true;
    }
    
}
