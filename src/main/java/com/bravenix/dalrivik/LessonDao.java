/*
 * Maps Lesson objects to and from rows of the LESSON SQLite table through greenDAO's AbstractDao,
 * keyed by a Long stored in the _id column. The Properties ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes in bindValues and the offset-relative cursor indexes in both
 * readEntity methods all follow one shared ordering of 22 columns, so adding or moving a column
 * means changing all four together. Nulls stay null in both directions, booleans travel as 1/0
 * integers and dates as epoch milliseconds. createTable has to run before any reads or writes; the
 * base class then drives bindValues on insert and update and the read methods on queries.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LESSON".
*/
public class LessonDao extends AbstractDao<Lesson, Long> {

    /**
     * Table name for this DAO; the SQL strings in createTable and dropTable hard-code 'LESSON'
     * rather than referencing this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "LESSON";

    /**
     * Properties of entity Lesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is the cursor column offset and one less than the bind index, and Id is the
         * only entry flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LikeCount = new Property(1, Integer.class, "LikeCount", false, "LIKE_COUNT");
        public final static Property Liked = new Property(2, Boolean.class, "Liked", false, "LIKED");
        public final static Property SignedId = new Property(3, String.class, "SignedId", false, "SIGNED_ID");
        public final static Property Name = new Property(4, String.class, "Name", false, "NAME");
        public final static Property Description = new Property(5, String.class, "Description", false, "DESCRIPTION");
        public final static Property ThumbnailUrl = new Property(6, String.class, "ThumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property ShowInFeed = new Property(7, Boolean.class, "ShowInFeed", false, "SHOW_IN_FEED");
        public final static Property Quote = new Property(8, String.class, "Quote", false, "QUOTE");
        public final static Property QuoteImageUrl = new Property(9, String.class, "QuoteImageUrl", false, "QUOTE_IMAGE_URL");
        public final static Property CreditCost = new Property(10, Integer.class, "CreditCost", false, "CREDIT_COST");
        public final static Property CompleteLessonCredit = new Property(11, Integer.class, "CompleteLessonCredit", false, "COMPLETE_LESSON_CREDIT");
        public final static Property LockNextForSeconds = new Property(12, Long.class, "LockNextForSeconds", false, "LOCK_NEXT_FOR_SECONDS");
        /**
         * _Id maps to column __ID, a plain nullable INTEGER separate from the _id primary key; the
         * two are written and read independently.
         */
        public final static Property _Id = new Property(13, Long.class, "_Id", false, "__ID");
        /**
         * Date properties are kept in INTEGER columns as epoch milliseconds; CreatedUtc and
         * CreatedLongUtc are separate columns, each written from its own getter, and this DAO
         * never reconciles them.
         */
        public final static Property CreatedUtc = new Property(14, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(15, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(16, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(17, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(18, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(19, Integer.class, "AppId", false, "APP_ID");
        public final static Property VisibleTo = new Property(20, Integer.class, "VisibleTo", false, "VISIBLE_TO");
        public final static Property CreatorId = new Property(21, Long.class, "CreatorId", false, "CREATOR_ID");
    };


    /**
     * Config-only constructor, for use without a DaoSession.
     */
    public LessonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; the session is passed on to AbstractDao.
     */
    public LessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists=true yields "CREATE TABLE IF NOT EXISTS 'LESSON' (...)", so a repeat call
        // does nothing; with false, a second call fails with an SQL error because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // an insert with a null id gets a generated key; every other column allows NULL and has no
        // default.
        db.execSQL("CREATE TABLE " + constraint + "'LESSON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LIKE_COUNT' INTEGER," + // 1: LikeCount
                "'LIKED' INTEGER," + // 2: Liked
                "'SIGNED_ID' TEXT," + // 3: SignedId
                "'NAME' TEXT," + // 4: Name
                "'DESCRIPTION' TEXT," + // 5: Description
                "'THUMBNAIL_URL' TEXT," + // 6: ThumbnailUrl
                "'SHOW_IN_FEED' INTEGER," + // 7: ShowInFeed
                "'QUOTE' TEXT," + // 8: Quote
                "'QUOTE_IMAGE_URL' TEXT," + // 9: QuoteImageUrl
                "'CREDIT_COST' INTEGER," + // 10: CreditCost
                "'COMPLETE_LESSON_CREDIT' INTEGER," + // 11: CompleteLessonCredit
                "'LOCK_NEXT_FOR_SECONDS' INTEGER," + // 12: LockNextForSeconds
                "'__ID' INTEGER," + // 13: _Id
                "'CREATED_UTC' INTEGER," + // 14: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 15: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 16: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 17: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 18: IsDeleted
                "'APP_ID' INTEGER," + // 19: AppId
                "'VISIBLE_TO' INTEGER," + // 20: VisibleTo
                "'CREATOR_ID' INTEGER);"); // 21: CreatorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists=false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LESSON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Lesson entity) {
        // The statement is reused across entities and null fields below are skipped rather than
        // bound, so clearing first is what makes each skipped parameter NULL; without it a
        // previous entity's value would be written into this row.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal: id binds at 1, CreatorId at
        // 22. A null id leaves parameter 1 NULL so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer LikeCount = entity.getLikeCount();
        if (LikeCount != null) {
            stmt.bindLong(2, LikeCount);
        }
 
        Boolean Liked = entity.getLiked();
        if (Liked != null) {
            // Booleans are stored as 1 or 0; a null Boolean is left unbound and stays NULL, so the
            // three states true, false and unset survive a round trip.
            stmt.bindLong(3, Liked ? 1l: 0l);
        }
 
        String SignedId = entity.getSignedId();
        if (SignedId != null) {
            stmt.bindString(4, SignedId);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(5, Name);
        }
 
        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(6, Description);
        }
 
        String ThumbnailUrl = entity.getThumbnailUrl();
        if (ThumbnailUrl != null) {
            stmt.bindString(7, ThumbnailUrl);
        }
 
        Boolean ShowInFeed = entity.getShowInFeed();
        if (ShowInFeed != null) {
            stmt.bindLong(8, ShowInFeed ? 1l: 0l);
        }
 
        String Quote = entity.getQuote();
        if (Quote != null) {
            stmt.bindString(9, Quote);
        }
 
        String QuoteImageUrl = entity.getQuoteImageUrl();
        if (QuoteImageUrl != null) {
            stmt.bindString(10, QuoteImageUrl);
        }
 
        Integer CreditCost = entity.getCreditCost();
        if (CreditCost != null) {
            stmt.bindLong(11, CreditCost);
        }
 
        Integer CompleteLessonCredit = entity.getCompleteLessonCredit();
        if (CompleteLessonCredit != null) {
            stmt.bindLong(12, CompleteLessonCredit);
        }
 
        Long LockNextForSeconds = entity.getLockNextForSeconds();
        if (LockNextForSeconds != null) {
            stmt.bindLong(13, LockNextForSeconds);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(14, _Id);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Dates are stored as getTime() milliseconds since the epoch and rebuilt in readEntity
            // with new Date(long), so the round trip keeps millisecond precision.
            stmt.bindLong(15, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(16, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(17, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(18, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(19, IsDeleted ? 1l: 0l);
        }
 
        Integer AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(20, AppId);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            stmt.bindLong(21, VisibleTo);
        }
 
        Long CreatorId = entity.getCreatorId();
        if (CreatorId != null) {
            stmt.bindLong(22, CreatorId);
        }
    }

    /**
     * Reads only the primary key, from the first of this entity's columns; offset is where those
     * columns start in the cursor row, 0 for a plain query on this table and nonzero when they
     * start later in the row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Lesson readEntity(Cursor cursor, int offset) {
        // Builds a new Lesson through its 22-argument constructor, whose parameter order must
        // match the column order; each column is checked with isNull first because the primitive
        // getters cannot express NULL, which would otherwise turn an unset value into zero or
        // false.
        Lesson entity = new Lesson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // LikeCount
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // Liked
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SignedId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ThumbnailUrl
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // ShowInFeed
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Quote
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // QuoteImageUrl
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // CreditCost
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // CompleteLessonCredit
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // LockNextForSeconds
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // _Id
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // CreatedUtc
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // ModifiedUtc
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // CreatedLongUtc
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // ModifiedLongUtc
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // IsDeleted
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // AppId
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // VisibleTo
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21) // CreatorId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Lesson entity, int offset) {
        // Overwrites every field of an existing instance, id included, with the same mapping as
        // the constructor path above; a NULL column sets the field to null rather than keeping its
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLikeCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLiked(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSignedId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnailUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowInFeed(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setQuote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQuoteImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreditCost(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCompleteLessonCredit(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLockNextForSeconds(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.set_Id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreatedUtc(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setModifiedUtc(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setModifiedLongUtc(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setIsDeleted(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setAppId(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setVisibleTo(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setCreatorId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Lesson entity, long rowId) {
        // Because _id is the rowid alias, the rowId SQLite returns from the insert is the new
        // primary key; e.g. a Lesson inserted with a null id that lands in row 7 afterwards
        // returns 7 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Lesson entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Lesson rows can be updated in place by their key.
        return true;
    }
    
}
