/*
 * Maps LessonInMyCourse objects to rows of the LESSON_IN_MY_COURSE SQLite table for AbstractDao,
 * which calls these overrides to bind inserts and updates, read rows and keys from cursors, and
 * store new rowids. Fourteen columns must appear in the same order in the Properties ordinals, the
 * CREATE TABLE list, the 1-based bind indexes and the cursor offsets. That order differs from the
 * LESSON_IN_COURSE mapping (ModifiedUtc sits at 12 here, after the read times), so offsets cannot
 * be copied between the two DAOs. Dates are stored as epoch milliseconds and IsDeleted as 1 or 0,
 * all in INTEGER columns.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LESSON_IN_MY_COURSE".
 */
public class LessonInMyCourseDao extends AbstractDao<LessonInMyCourse, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LESSON_IN_MY_COURSE";

    /**
     * Properties of entity LessonInMyCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key, in column "_id" at ordinal 0. Every other ordinal below is that
         * property's column position and readEntity offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyCourseId = new Property(1, Long.class, "MyCourseId", false, "MY_COURSE_ID");
        /**
         * Stored in "__ID", a plain column kept apart from the "_id" primary key.
         */
        public final static Property _Id = new Property(2, Long.class, "_Id", false, "__ID");
        public final static Property LessonId = new Property(3, Long.class, "LessonId", false, "LESSON_ID");
        public final static Property Rank = new Property(4, Integer.class, "Rank", false, "RANK");
        /**
         * DifficultyRating and StarCount are Integers stored in INTEGER columns; neither the
         * binding nor the reading code checks their range.
         */
        public final static Property DifficultyRating = new Property(5, Integer.class, "DifficultyRating", false, "DIFFICULTY_RATING");
        public final static Property StarCount = new Property(6, Integer.class, "StarCount", false, "STAR_COUNT");
        public final static Property CreatedUtc = new Property(7, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property CreatedLongUtc = new Property(8, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(9, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property ReadUtc = new Property(10, java.util.Date.class, "ReadUtc", false, "READ_UTC");
        public final static Property ReadLongUtc = new Property(11, Long.class, "ReadLongUtc", false, "READ_LONG_UTC");
        /**
         * ModifiedUtc comes after ReadLongUtc in this table, not beside ModifiedLongUtc, so its
         * bind index is 13 and its cursor offset is 12.
         */
        public final static Property ModifiedUtc = new Property(12, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property IsDeleted = new Property(13, Boolean.class, "IsDeleted", false, "IS_DELETED");
    }


    public LessonInMyCourseDao(DaoConfig config) {
        super(config);
    }
    
    public LessonInMyCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, calling this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes "_id" the rowid alias, so inserts that leave it unbound
        // receive a new rowid. The remaining columns have no constraints and accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LESSON_IN_MY_COURSE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MY_COURSE_ID' INTEGER," + // 1: MyCourseId
                "'__ID' INTEGER," + // 2: _Id
                "'LESSON_ID' INTEGER," + // 3: LessonId
                "'RANK' INTEGER," + // 4: Rank
                "'DIFFICULTY_RATING' INTEGER," + // 5: DifficultyRating
                "'STAR_COUNT' INTEGER," + // 6: StarCount
                "'CREATED_UTC' INTEGER," + // 7: CreatedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 8: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 9: ModifiedLongUtc
                "'READ_UTC' INTEGER," + // 10: ReadUtc
                "'READ_LONG_UTC' INTEGER," + // 11: ReadLongUtc
                "'MODIFIED_UTC' INTEGER," + // 12: ModifiedUtc
                "'IS_DELETED' INTEGER);"); // 13: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LESSON_IN_MY_COURSE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LessonInMyCourse entity) {
        // Clears the previous entity's values from the reused statement. Any parameter skipped
        // below because its field is null stays unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each field binds at its ordinal plus one: id at 1
            // through IsDeleted at 14.
            stmt.bindLong(1, id);
        }
 
        Long MyCourseId = entity.getMyCourseId();
        if (MyCourseId != null) {
            stmt.bindLong(2, MyCourseId);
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
            stmt.bindLong(5, Rank);
        }
 
        Integer DifficultyRating = entity.getDifficultyRating();
        if (DifficultyRating != null) {
            // The Integer widens to long for binding and is read back with getInt.
            stmt.bindLong(6, DifficultyRating);
        }
 
        Integer StarCount = entity.getStarCount();
        if (StarCount != null) {
            stmt.bindLong(7, StarCount);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Stores epoch milliseconds from getTime. A Date 1500 ms after the epoch becomes 1500
            // and reads back as new Date(1500).
            stmt.bindLong(8, CreatedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(9, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(10, ModifiedLongUtc);
        }
 
        java.util.Date ReadUtc = entity.getReadUtc();
        if (ReadUtc != null) {
            // ReadUtc binds at 11 and ReadLongUtc at 12; the two are written independently and may
            // disagree.
            stmt.bindLong(11, ReadUtc.getTime());
        }
 
        Long ReadLongUtc = entity.getReadLongUtc();
        if (ReadLongUtc != null) {
            stmt.bindLong(12, ReadLongUtc);
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(13, ModifiedUtc.getTime());
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true binds 1 and false binds 0, while null leaves the column NULL.
            stmt.bindLong(14, IsDeleted ? 1L: 0L);
        }
    }

    /**
     * Returns the primary key from column offset + 0, or null when that column is NULL. A nonzero
     * offset lets this entity's columns follow other columns in a joined cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LessonInMyCourse readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 13 straight into the constructor's positional
        // parameters. With offset 2, for example, ModifiedUtc comes from column 14 and IsDeleted
        // from column 15. Any non-zero IsDeleted value, such as 1 or 2, reads as true.
        LessonInMyCourse entity = new LessonInMyCourse(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MyCourseId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // _Id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // LessonId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Rank
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // DifficultyRating
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // StarCount
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // CreatedUtc
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // CreatedLongUtc
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // ModifiedLongUtc
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // ReadUtc
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // ReadLongUtc
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // ModifiedUtc
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LessonInMyCourse entity, int offset) {
        // Refills an existing instance from the same fourteen columns. A NULL column sets the
        // field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.set_Id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLessonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDifficultyRating(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStarCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreatedUtc(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setModifiedLongUtc(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setReadUtc(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setReadLongUtc(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setModifiedUtc(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        // getShort(...) != 0 turns any non-zero stored value into true and 0 into false.
        entity.setIsDeleted(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LessonInMyCourse entity, long rowId) {
        // Copies the rowid SQLite assigned, which equals "_id" here, back into the entity so that
        // getKey and later updates target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LessonInMyCourse entity) {
        // Yields null for a null entity as well as for one never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true declares instances changeable after creation, which updateKeyAfterInsert
        // and the in-place readEntity rely on.
        return true;
    }
    
}
