/*
 * Maps Feed objects to rows of the SQLite table FEED through the greenDAO AbstractDao base class,
 * keyed by the Long '_id' column. The static createTable and dropTable manage the schema, while
 * the base class calls bindValues to turn an entity into statement parameters and
 * readKey/readEntity to turn cursor rows back into objects. Column positions are shared by all of
 * these: Property ordinal, CREATE TABLE order, cursor offset, and bind index (ordinal plus one)
 * must stay aligned when a column is added or moved.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FEED".
*/
public class FeedDao extends AbstractDao<Feed, Long> {

    public static final String TABLENAME = "FEED";

    /**
     * Properties of entity Feed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key; ordinal 0 is the cursor offset readKey uses
         * and becomes bind index 1 in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, Long.class, "CourseId", false, "COURSE_ID");
        public final static Property MyCourseId = new Property(2, Integer.class, "MyCourseId", false, "MY_COURSE_ID");
        /**
         * Typed as Date but kept in an INTEGER column as epoch milliseconds, not as text.
         */
        public final static Property ReadUtc = new Property(3, java.util.Date.class, "ReadUtc", false, "READ_UTC");
        public final static Property FetchDate = new Property(4, String.class, "FetchDate", false, "FETCH_DATE");
    };


    public FeedDao(DaoConfig config) {
        super(config);
    }
    
    public FeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing FEED table is left untouched; with false SQLite raises
        // an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FEED' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: CourseId
                "'MY_COURSE_ID' INTEGER," + // 2: MyCourseId
                "'READ_UTC' INTEGER," + // 3: ReadUtc
                "'FETCH_DATE' TEXT);"); // 4: FetchDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FEED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Feed entity) {
        // The statement can be reused across entities and a null field skips its bind, so without
        // clearing it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL; because '_id' is an INTEGER PRIMARY KEY, SQLite then
        // chooses the row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            stmt.bindLong(2, CourseId);
        }
 
        Integer MyCourseId = entity.getMyCourseId();
        if (MyCourseId != null) {
            stmt.bindLong(3, MyCourseId);
        }
 
        java.util.Date ReadUtc = entity.getReadUtc();
        if (ReadUtc != null) {
            // Written as milliseconds: a Date whose getTime() is 1500 is stored as 1500, and
            // readEntity rebuilds it as new Date(1500).
            stmt.bindLong(4, ReadUtc.getTime());
        }
 
        String FetchDate = entity.getFetchDate();
        if (FetchDate != null) {
            stmt.bindString(5, FetchDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the row; it is 0 for a plain query, and
        // with offset 3 the key comes from column 3 and CourseId from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Feed readEntity(Cursor cursor, int offset) {
        Feed entity = new Feed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CourseId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // MyCourseId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // ReadUtc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // FetchDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Feed entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMyCourseId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setReadUtc(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setFetchDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Feed entity, long rowId) {
        // Copies the row id SQLite assigned back onto the entity, so an object inserted with a
        // null id carries its key afterwards; rowId 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Feed entity) {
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
