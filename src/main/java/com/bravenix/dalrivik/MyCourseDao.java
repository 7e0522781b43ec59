/*
 * Maps MyCourse objects to the MY_COURSE SQLite table through greenDAO's AbstractDao, with Long
 * keys taken from the entity's id field. createTable and dropTable manage the schema. bindValues
 * writes an entity's fields into a prepared statement for insert or update, and readKey and the
 * readEntity methods turn a cursor row back into a key or an entity. Properties, the CREATE TABLE
 * text, the bind indices and the cursor offsets all use the same twelve-column order, so adding or
 * moving a column means changing all four. Dates are stored as epoch milliseconds and booleans as
 * 1 or 0.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_COURSE".
*/
public class MyCourseDao extends AbstractDao<MyCourse, Long> {

    public static final String TABLENAME = "MY_COURSE";

    /**
     * Properties of entity MyCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Id is
         * the only property marked as primary key, and each ordinal equals the cursor offset read
         * for it below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property CourseId = new Property(2, Long.class, "CourseId", false, "COURSE_ID");
        public final static Property UserId = new Property(3, Long.class, "UserId", false, "USER_ID");
        public final static Property CreatedUtc = new Property(4, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(6, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(7, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsUpdated = new Property(8, Boolean.class, "IsUpdated", false, "IS_UPDATED");
        public final static Property IsDeleted = new Property(9, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property DisenrollUtc = new Property(10, java.util.Date.class, "DisenrollUtc", false, "DISENROLL_UTC");
        public final static Property ReadUtc = new Property(11, java.util.Date.class, "ReadUtc", false, "READ_UTC");
    }


    public MyCourseDao(DaoConfig config) {
        super(config);
    }
    
    public MyCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name. With false, SQLite
        // reports an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // inserting a null id lets SQLite assign the key. Every other column, booleans and dates
        // included, is a nullable INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'MY_COURSE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'COURSE_ID' INTEGER," + // 2: CourseId
                "'USER_ID' INTEGER," + // 3: UserId
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 6: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 7: ModifiedLongUtc
                "'IS_UPDATED' INTEGER," + // 8: IsUpdated
                "'IS_DELETED' INTEGER," + // 9: IsDeleted
                "'DISENROLL_UTC' INTEGER," + // 10: DisenrollUtc
                "'READ_UTC' INTEGER);"); // 11: ReadUtc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_COURSE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyCourse entity) {
        // A prepared statement can be reused across entities. Clearing first means any parameter
        // skipped below for a null field is NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indices are one-based, one more than the Property ordinal: id has ordinal
            // 0 and binds at 1, and ReadUtc has ordinal 11 and binds at 12.
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            stmt.bindLong(3, CourseId);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(4, UserId);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Dates are written as getTime(), milliseconds since the epoch. readEntity rebuilds
            // them with new Date(long), so a date of 1500 ms round-trips as 1500.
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
 
        Boolean IsUpdated = entity.getIsUpdated();
        if (IsUpdated != null) {
            // true is written as 1 and false as 0. readEntity treats any non-zero value as true,
            // so a column holding 2 also reads back as true.
            stmt.bindLong(9, IsUpdated ? 1l: 0l);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(10, IsDeleted ? 1l: 0l);
        }
 
        java.util.Date DisenrollUtc = entity.getDisenrollUtc();
        if (DisenrollUtc != null) {
            stmt.bindLong(11, DisenrollUtc.getTime());
        }
 
        java.util.Date ReadUtc = entity.getReadUtc();
        if (ReadUtc != null) {
            stmt.bindLong(12, ReadUtc.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice starting at offset. isNull is checked
        // before getLong, so a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyCourse readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with an offset of 3 UserId comes from
        // cursor column 6. NULL columns become null fields, not zero or epoch dates.
        MyCourse entity = new MyCourse(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // CourseId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // UserId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // CreatedUtc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ModifiedUtc
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // CreatedLongUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ModifiedLongUtc
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // IsUpdated
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // IsDeleted
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // DisenrollUtc
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // ReadUtc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyCourse entity, int offset) {
        // Overwrites every field of an existing instance with the same mapping as the form above,
        // so a NULL column clears that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setModifiedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsUpdated(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDisenrollUtc(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setReadUtc(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyCourse entity, long rowId) {
        // rowId is the SQLite row id of the insert. Because '_id' aliases the rowid, this is the
        // stored key, and copying it in makes getKey return it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyCourse entity) {
        // A null entity yields a null key instead of a NullPointerException, and an entity whose
        // id was never set also returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing rows may be updated through this DAO.
        return true;
    }
    
}
