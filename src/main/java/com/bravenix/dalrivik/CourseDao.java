/*
 * Maps Course entities to rows of the COURSE table for the greenDAO base class AbstractDao, with a
 * Long primary key. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues and the cursor offsets in both readEntity methods all follow one sequence, so the
 * property with ordinal n is bound at parameter n + 1 and read at offset + n. The base class calls
 * bindValues when writing, readKey, readEntity and getKey when loading or caching, and
 * updateKeyAfterInsert once an insert returns the new row id. Dates and Booleans are kept in
 * INTEGER columns, as epoch milliseconds and as 1 or 0.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COURSE".
*/
public class CourseDao extends AbstractDao<Course, Long> {

    /**
     * Table name used by the base class; createTable and dropTable spell the same name as a
     * literal, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (the true argument) and maps to the '_id'
         * column that readKey and getKey work with; the first argument of each Property is its
         * position, 0 to 15, and must match the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * _Id is an ordinary nullable column named __ID, not flagged as key, and is separate from
         * the primary key Id.
         */
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "Description", false, "DESCRIPTION");
        public final static Property ThumbnailUrl = new Property(4, String.class, "ThumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Rank = new Property(5, Integer.class, "Rank", false, "RANK");
        /**
         * Declared as Boolean but kept in an INTEGER column holding 1 or 0; IsDeleted at ordinal
         * 11 works the same way.
         */
        public final static Property IsPublished = new Property(6, Boolean.class, "IsPublished", false, "IS_PUBLISHED");
        /**
         * Date properties are stored as INTEGER milliseconds from Date.getTime(); CreatedLongUtc
         * and ModifiedLongUtc keep plain Long values in their own columns, independent of these
         * two.
         */
        public final static Property CreatedUtc = new Property(7, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(8, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(9, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(10, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(11, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(12, Long.class, "AppId", false, "APP_ID");
        public final static Property VisibleTo = new Property(13, Integer.class, "VisibleTo", false, "VISIBLE_TO");
        public final static Property CreatorId = new Property(14, Long.class, "CreatorId", false, "CREATOR_ID");
        public final static Property CourseType = new Property(15, Integer.class, "CourseType", false, "COURSE_TYPE");
    };


    /**
     * Builds the DAO from a config alone, without a session; DaoSession uses the two-argument
     * constructor below instead.
     */
    public CourseDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own cloned config so this DAO works with that session's
     * identity scope.
     */
    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'COURSE', so
        // calling it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite a column declared INTEGER PRIMARY KEY aliases the rowid, so a row inserted
        // with a NULL _id gets a fresh id, which updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'NAME' TEXT," + // 2: Name
                "'DESCRIPTION' TEXT," + // 3: Description
                "'THUMBNAIL_URL' TEXT," + // 4: ThumbnailUrl
                "'RANK' INTEGER," + // 5: Rank
                "'IS_PUBLISHED' INTEGER," + // 6: IsPublished
                "'CREATED_UTC' INTEGER," + // 7: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 8: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 9: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 10: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 11: IsDeleted
                "'APP_ID' INTEGER," + // 12: AppId
                "'VISIBLE_TO' INTEGER," + // 13: VisibleTo
                "'CREATOR_ID' INTEGER," + // 14: CreatorId
                "'COURSE_TYPE' INTEGER);"); // 15: CourseType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false SQLite raises an error when the table is missing; in either case
        // every stored course row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Course entity) {
        // Clearing first matters because the base class can reuse one prepared statement for many
        // entities; null fields below are skipped, and without this call their parameters would
        // keep the previous entity's values instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite pick the row id on insert; an id
        // that is set, say 42, is written as 42.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(4, Description);
        }
 
        String ThumbnailUrl = entity.getThumbnailUrl();
        if (ThumbnailUrl != null) {
            stmt.bindString(5, ThumbnailUrl);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            // Integer values are widened to long for bindLong; a Rank of 3 is stored as 3.
            stmt.bindLong(6, Rank);
        }
 
        Boolean IsPublished = entity.getIsPublished();
        if (IsPublished != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(7, IsPublished ? 1l: 0l);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds a Date from the same
            // number, so a Date whose getTime() is 1500 comes back with getTime() 1500.
            stmt.bindLong(8, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(9, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(10, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(11, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(12, IsDeleted ? 1l: 0l);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(13, AppId);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            stmt.bindLong(14, VisibleTo);
        }
 
        Long CreatorId = entity.getCreatorId();
        if (CreatorId != null) {
            stmt.bindLong(15, CreatorId);
        }
 
        Integer CourseType = entity.getCourseType();
        if (CourseType != null) {
            // Parameter 16 is the last, ordinal 15 plus one; a new column needs parameter 17 here,
            // a Property with ordinal 16, and an offset + 16 read in both readEntity methods.
            stmt.bindLong(16, CourseType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block in the cursor; offset shifts that block when
        // other columns come first, so with offset 5 the key is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // Each argument checks isNull first so a NULL column becomes a null field rather than 0,
        // false or an epoch Date; arguments go in ordinal order, so the Course constructor's
        // parameter order must match Properties.
        Course entity = new Course( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ThumbnailUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Rank
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // IsPublished
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // CreatedUtc
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // ModifiedUtc
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // CreatedLongUtc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // ModifiedLongUtc
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // IsDeleted
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // AppId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // VisibleTo
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // CreatorId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // CourseType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Fills an existing Course in place through its setters, with the same column-to-field
        // mapping and null handling as the constructor-based readEntity above; every field is
        // overwritten, including those whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRank(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // getShort(...) != 0 maps 1 to true and 0 to false; a NULL column stays null rather than
        // false.
        entity.setIsPublished(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCreatedUtc(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setModifiedUtc(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setModifiedLongUtc(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIsDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setAppId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setVisibleTo(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCreatorId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCourseType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Course entity, long rowId) {
        // Called after an insert with the row id SQLite returned; storing it in the entity lets
        // getKey, and the updates and deletes that use the key, find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Course entity) {
        // A null entity yields a null key instead of throwing; a Course whose id was never set
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Constant true, matching the mutable Course whose setters the in-place readEntity uses.
        return true;
    }
    
}
