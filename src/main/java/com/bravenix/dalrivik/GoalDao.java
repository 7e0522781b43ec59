/*
 * Maps Goal objects to rows of the SQLite table GOAL through the greenDAO AbstractDao base class,
 * keyed by the Long '_id' column. createTable and dropTable manage the schema; the base class uses
 * bindValues for writes and readKey and both readEntity forms for reads. Eleven columns share one
 * numbering: Property ordinal equals cursor offset, and bind index is that ordinal plus one, so a
 * change to one list must be mirrored in the CREATE TABLE text, bindValues and both readers. Nulls
 * in any field travel through as SQL NULL and back as Java null.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GOAL".
*/
public class GoalDao extends AbstractDao<Goal, Long> {

    public static final String TABLENAME = "GOAL";

    /**
     * Properties of entity Goal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0; this '_id' column, not the '__ID' column below, is what
         * readKey, getKey and updateKeyAfterInsert work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyCourseId = new Property(1, Integer.class, "MyCourseId", false, "MY_COURSE_ID");
        /**
         * An ordinary INTEGER column named '__ID', separate from the '_id' key; bindValues puts it
         * at index 3 and the readers take it from offset 2.
         */
        public final static Property _Id = new Property(2, Long.class, "_Id", false, "__ID");
        public final static Property GoalType = new Property(3, Integer.class, "GoalType", false, "GOAL_TYPE");
        public final static Property Date = new Property(4, String.class, "Date", false, "DATE");
        /**
         * Both this Date and CreatedLongUtc end up as INTEGER millisecond-style values, but each
         * is bound and read from its own field, so setting one does not change the other.
         */
        public final static Property CreatedUtc = new Property(5, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(6, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(7, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(8, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        /**
         * Held as 1 or 0 in an INTEGER column, since SQLite has no boolean type.
         */
        public final static Property IsDeleted = new Property(9, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property UserId = new Property(10, Long.class, "UserId", false, "USER_ID");
    };


    public GoalDao(DaoConfig config) {
        super(config);
    }
    
    public GoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Choosing the IF NOT EXISTS form lets this run on a database that already has GOAL
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GOAL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MY_COURSE_ID' INTEGER," + // 1: MyCourseId
                "'__ID' INTEGER," + // 2: _Id
                "'GOAL_TYPE' INTEGER," + // 3: GoalType
                "'DATE' TEXT," + // 4: Date
                "'CREATED_UTC' INTEGER," + // 5: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 6: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 7: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 8: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 9: IsDeleted
                "'USER_ID' INTEGER);"); // 10: UserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GOAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Goal entity) {
        // Resets all eleven slots so that fields skipped below for being null are sent as NULL
        // rather than a value left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer MyCourseId = entity.getMyCourseId();
        if (MyCourseId != null) {
            // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(2, MyCourseId);
        }
 
        // get_Id holds the '__ID' column value and goes to slot 3, not slot 1 where the key goes.
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(3, _Id);
        }
 
        Integer GoalType = entity.getGoalType();
        if (GoalType != null) {
            stmt.bindLong(4, GoalType);
        }
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(5, Date);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Stored as getTime() milliseconds, so a Date of 2000 ms is written as 2000 and read
            // back as new Date(2000).
            stmt.bindLong(6, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(7, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(8, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(9, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(10, IsDeleted ? 1l: 0l);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(11, UserId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when the row has no id
        // yet.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Goal readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the Goal constructor's
        // parameter order as well as the column offsets.
        Goal entity = new Goal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // MyCourseId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // _Id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // GoalType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Date
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // CreatedUtc
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // ModifiedUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // CreatedLongUtc
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // ModifiedLongUtc
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // IsDeleted
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // UserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Goal entity, int offset) {
        // Refreshes an existing Goal in place with the same offsets and null handling as the
        // constructor form, leaving the object's identity unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyCourseId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.set_Id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGoalType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setModifiedUtc(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setModifiedLongUtc(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // getShort(...) != 0 maps 0 to false and 1 (or any other non-zero) to true; a NULL column
        // gives null rather than false.
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Goal entity, long rowId) {
        // Stores the SQLite row id on the entity after an insert and returns it as the key, e.g.
        // rowId 12 sets id to 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Goal entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates and in-place refreshes for Goal rows.
        return true;
    }
    
}
