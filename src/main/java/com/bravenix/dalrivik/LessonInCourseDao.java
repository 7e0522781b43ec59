/*
 * Maps LessonInCourse objects to rows of the LESSON_IN_COURSE SQLite table for AbstractDao, which
 * runs the shared insert, load and update paths through the overrides below. The same eleven
 * columns appear in the same order in four places: the Properties ordinals, the CREATE TABLE
 * column list, the 1-based indexes in bindValues and the cursor offsets in both readEntity
 * methods. A column added or moved in one place must be changed in all four. Dates and booleans
 * have no SQLite type of their own, so both are stored as INTEGER: dates as epoch milliseconds and
 * booleans as 1 or 0.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LESSON_IN_COURSE".
 */
public class LessonInCourseDao extends AbstractDao<LessonInCourse, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "LESSON_IN_COURSE";

    /**
     * Properties of entity LessonInCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make this the primary key, in column "_id". Each Property's
         * ordinal equals its column position in createTable and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, Long.class, "CourseId", false, "COURSE_ID");
        /**
         * Stored in "__ID", an ordinary column with no key constraint, which is separate from the
         * "_id" primary key above.
         */
        public final static Property _Id = new Property(2, Long.class, "_Id", false, "__ID");
        public final static Property LessonId = new Property(3, Long.class, "LessonId", false, "LESSON_ID");
        public final static Property Rank = new Property(4, Integer.class, "Rank", false, "RANK");
        /**
         * Declared as Boolean but stored as INTEGER 1 or 0 by bindValues.
         */
        public final static Property IsMandatory = new Property(5, Boolean.class, "IsMandatory", false, "IS_MANDATORY");
        /**
         * A Date stored as epoch milliseconds. CreatedLongUtc is a separate column, and nothing in
         * this DAO keeps the two equal.
         */
        public final static Property CreatedUtc = new Property(6, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property CreatedLongUtc = new Property(7, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedUtc = new Property(8, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property ModifiedLongUtc = new Property(9, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(10, Boolean.class, "IsDeleted", false, "IS_DELETED");
    }


    public LessonInCourseDao(DaoConfig config) {
        super(config);
    }
    
    public LessonInCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing table does nothing instead of
        // raising an SQLite error. The trailing space keeps the keyword apart from the quoted
        // name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes "_id" an alias of the SQLite rowid. An insert with no bound id
        // therefore gets a fresh rowid, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'LESSON_IN_COURSE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: CourseId
                "'__ID' INTEGER," + // 2: _Id
                "'LESSON_ID' INTEGER," + // 3: LessonId
                "'RANK' INTEGER," + // 4: Rank
                "'IS_MANDATORY' INTEGER," + // 5: IsMandatory
                "'CREATED_UTC' INTEGER," + // 6: CreatedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 7: CreatedLongUtc
                "'MODIFIED_UTC' INTEGER," + // 8: ModifiedUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 9: ModifiedLongUtc
                "'IS_DELETED' INTEGER);"); // 10: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LESSON_IN_COURSE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LessonInCourse entity) {
        // The statement is reused from one entity to the next, so bindings left by the previous
        // entity are cleared first. Any parameter skipped below because its field is null stays
        // unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so each field binds at its Property ordinal plus
            // one. A null id leaves "_id" NULL, and SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            stmt.bindLong(2, CourseId);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(3, _Id);
        }
 
        Long LessonId = entity.getLessonId();
        if (LessonId != null) {
            stmt.bindLong(4, LessonId);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            // The Integer widens to long for binding, and readEntity narrows it back with getInt.
            stmt.bindLong(5, Rank);
        }
 
        Boolean IsMandatory = entity.getIsMandatory();
        if (IsMandatory != null) {
            // true binds 1 and false binds 0. A null leaves the column NULL, so it can hold three
            // states.
            stmt.bindLong(6, IsMandatory ? 1L : 0L);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // getTime gives epoch milliseconds. For example, a Date 1500 ms after the epoch is
            // stored as 1500 and reads back as an equal Date.
            stmt.bindLong(7, CreatedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(8, CreatedLongUtc);
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(9, ModifiedUtc.getTime());
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(10, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(11, IsDeleted ? 1L: 0L);
        }
    }

    /**
     * Reads only the primary key, from column offset + 0, and returns null when that column is
     * NULL. The offset lets this entity's columns start after other columns in a joined cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LessonInCourse readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 10, in the constructor's
        // parameter order. With offset 3, for example, IsDeleted comes from cursor column 13. Any
        // NULL column becomes a null field.
        LessonInCourse entity = new LessonInCourse(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CourseId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // _Id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // LessonId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Rank
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // IsMandatory
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // CreatedUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // CreatedLongUtc
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // ModifiedUtc
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // ModifiedLongUtc
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LessonInCourse entity, int offset) {
        // Overwrites every field of an existing instance from the same columns the constructor
        // path uses, and sets a field to null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.set_Id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLessonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsMandatory(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCreatedUtc(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setModifiedUtc(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setModifiedLongUtc(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIsDeleted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LessonInCourse entity, long rowId) {
        // rowId is the rowid SQLite gave the new row, which equals "_id" for this INTEGER PRIMARY
        // KEY table. Storing it lets later getKey calls and updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LessonInCourse entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true declares LessonInCourse instances changeable after creation, which
        // updateKeyAfterInsert and the in-place readEntity both rely on when they write into an
        // existing object.
        return true;
    }
    
}
