/*
 * Maps CourseCollection entities to and from the COURSE_COLLECTION SQLite table for the greenDAO
 * framework. Four things describe the same thirteen-column layout: the Properties ordinals, the
 * column order in createTable, the 1-based bind indexes in bindValues and the cursor offsets in
 * the read methods. In that layout the primary key sits at position 6 rather than first. Writes go
 * through bindValues, and reads go through readEntity and readKey. After an insert,
 * updateKeyAfterInsert copies the row id SQLite assigned back onto the entity, so later getKey
 * calls return it.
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
 * DAO for table "COURSE_COLLECTION".
*/
public class CourseCollectionDao extends AbstractDao<CourseCollection, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "COURSE_COLLECTION";

    /**
     * Properties of entity CourseCollection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: bindValues binds at ordinal + 1 and
         * the read methods read offset + ordinal, so Name is bind parameter 1 and cursor column
         * offset + 0.
         */
        public final static Property Name = new Property(0, String.class, "Name", false, "NAME");
        public final static Property Description = new Property(1, String.class, "Description", false, "DESCRIPTION");
        public final static Property ThumbnailUrl = new Property(2, String.class, "ThumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Rank = new Property(3, Integer.class, "Rank", false, "RANK");
        public final static Property IsPublished = new Property(4, Boolean.class, "IsPublished", false, "IS_PUBLISHED");
        public final static Property Showcase = new Property(5, Boolean.class, "Showcase", false, "SHOWCASE");
        /**
         * Id is the only property flagged as primary key and maps to column _id at ordinal 6;
         * readKey reads that position directly, so moving the column means changing the offset
         * there as well.
         */
        public final static Property Id = new Property(6, Long.class, "id", true, "_id");
        /**
         * Dates are stored as INTEGER millisecond values taken from Date.getTime and rebuilt with
         * new Date(long).
         */
        public final static Property CreatedUtc = new Property(7, Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(8, Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and read back as true for any non-zero
         * value.
         */
        public final static Property IsDeleted = new Property(9, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(10, Long.class, "AppId", false, "APP_ID");
        public final static Property VisibleTo = new Property(11, Integer.class, "VisibleTo", false, "VISIBLE_TO");
        public final static Property CreatorId = new Property(12, Long.class, "CreatorId", false, "CREATOR_ID");
    };


    public CourseCollectionDao(DaoConfig config) {
        super(config);
    }
    
    public CourseCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // 'COURSE_COLLECTION' (...), so calling it against an existing schema does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, which in SQLite makes it the
        // rowid, so an insert with a NULL id lets SQLite choose the value; no column is NOT NULL,
        // so each may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE_COLLECTION' (" +
                "'NAME' TEXT," + // 0: Name
                "'DESCRIPTION' TEXT," + // 1: Description
                "'THUMBNAIL_URL' TEXT," + // 2: ThumbnailUrl
                "'RANK' INTEGER," + // 3: Rank
                "'IS_PUBLISHED' INTEGER," + // 4: IsPublished
                "'SHOWCASE' INTEGER," + // 5: Showcase
                "'_id' INTEGER PRIMARY KEY ," + // 6: id
                "'CREATED_UTC' INTEGER," + // 7: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 8: ModifiedUtc
                "'IS_DELETED' INTEGER," + // 9: IsDeleted
                "'APP_ID' INTEGER," + // 10: AppId
                "'VISIBLE_TO' INTEGER," + // 11: VisibleTo
                "'CREATOR_ID' INTEGER);"); // 12: CreatorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw instead of
        // being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE_COLLECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CourseCollection entity) {
        // A compiled statement may be reused for several entities, so clearing first makes every
        // slot this entity leaves unbound NULL instead of keeping a value bound for an earlier
        // entity.
        stmt.clearBindings();
 
        String Name = entity.getName();
        if (Name != null) {
            // Bind indexes are one more than the Properties ordinal; a null field is simply not
            // bound, so its column receives NULL.
            stmt.bindString(1, Name);
        }
 
        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(2, Description);
        }
 
        String ThumbnailUrl = entity.getThumbnailUrl();
        if (ThumbnailUrl != null) {
            stmt.bindString(3, ThumbnailUrl);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            stmt.bindLong(4, Rank);
        }
 
        Boolean IsPublished = entity.getIsPublished();
        if (IsPublished != null) {
            // A Boolean becomes 1 for true and 0 for false; for example IsPublished true binds 1
            // at index 5.
            stmt.bindLong(5, IsPublished ? 1l: 0l);
        }
 
        Boolean Showcase = entity.getShowcase();
        if (Showcase != null) {
            stmt.bindLong(6, Showcase ? 1l: 0l);
        }
 
        // When id is null the _id parameter stays NULL, and SQLite then assigns a new rowid on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Only the millisecond value is kept: a Date 1000 ms after the epoch is stored as 1000
            // and read back as an equal Date.
            stmt.bindLong(8, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(9, ModifiedUtc.getTime());
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(10, IsDeleted ? 1l: 0l);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(11, AppId);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            stmt.bindLong(12, VisibleTo);
        }
 
        Long CreatorId = entity.getCreatorId();
        if (CreatorId != null) {
            stmt.bindLong(13, CreatorId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from offset + 6 because _id is the seventh column; offset is where this
        // entity's columns begin in the cursor row.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    /** @inheritdoc */
    @Override
    public CourseCollection readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, turning each NULL column into a null field; for
        // IS_PUBLISHED a stored 1 gives true, 0 gives false and NULL gives null.
        CourseCollection entity = new CourseCollection(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ThumbnailUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Rank
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // IsPublished
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // Showcase
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // CreatedUtc
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // ModifiedUtc
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // IsDeleted
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // AppId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // VisibleTo
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // CreatorId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseCollection entity, int offset) {
        // Overwrites every field of an existing entity in place, setting a field to null wherever
        // its column is NULL, so no earlier value survives the refresh.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsPublished(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setShowcase(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedUtc(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setModifiedUtc(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAppId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setVisibleTo(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreatorId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CourseCollection entity, long rowId) {
        // rowId is the id SQLite reported for the inserted row, and writing it into the entity
        // keeps getKey consistent with the stored _id; an insert with a null id that lands as row
        // 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseCollection entity) {
        // A null entity yields a null key rather than an exception, and so does an entity that has
        // not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type can be changed through their setters after
        // construction, which the in-place readEntity relies on.
        return true;
    }
    
}
