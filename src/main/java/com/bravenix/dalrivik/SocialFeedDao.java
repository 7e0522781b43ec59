/*
 * Stores SocialFeed objects as rows of a seven-column SQLite table through greenDAO's AbstractDao.
 * bindValues writes an entity's fields into a prepared statement, readKey and the two readEntity
 * methods read them back from a cursor, and updateKeyAfterInsert saves the assigned row id. Every
 * column except ModifiedUtc is a Long stored as INTEGER. ModifiedUtc is a Date kept as
 * milliseconds. The ordinals in Properties, the createTable column order, the bind indexes minus 1
 * and the cursor offsets must agree.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SOCIAL_FEED".
*/
public class SocialFeedDao extends AbstractDao<SocialFeed, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SOCIAL_FEED";

    /**
     * Properties of entity SocialFeed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key. Each other property is bound at its ordinal plus 1 and read at
         * offset plus its ordinal; for example, Type is bound at 6 and read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, Long.class, "CourseId", false, "COURSE_ID");
        public final static Property QuestionId = new Property(2, Long.class, "QuestionId", false, "QUESTION_ID");
        public final static Property DiscussionTopicId = new Property(3, Long.class, "DiscussionTopicId", false, "DISCUSSION_TOPIC_ID");
        public final static Property DiscussionId = new Property(4, Long.class, "DiscussionId", false, "DISCUSSION_ID");
        public final static Property Type = new Property(5, Long.class, "Type", false, "TYPE");
        /**
         * A Date column stored as INTEGER milliseconds rather than as text.
         */
        public final static Property ModifiedUtc = new Property(6, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
    };


    public SocialFeedDao(DaoConfig config) {
        super(config);
    }
    
    public SocialFeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without IF NOT EXISTS, this fails on a database that already has the table.
        db.execSQL("CREATE TABLE " + constraint + "'SOCIAL_FEED' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: CourseId
                "'QUESTION_ID' INTEGER," + // 2: QuestionId
                "'DISCUSSION_TOPIC_ID' INTEGER," + // 3: DiscussionTopicId
                "'DISCUSSION_ID' INTEGER," + // 4: DiscussionId
                "'TYPE' INTEGER," + // 5: Type
                "'MODIFIED_UTC' INTEGER);"); // 6: ModifiedUtc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SOCIAL_FEED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SocialFeed entity) {
        // Leftover bindings from the previous entity are cleared, so a null field below is written
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound makes SQLite generate the rowid, which updateKeyAfterInsert then
        // copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            stmt.bindLong(2, CourseId);
        }
 
        Long QuestionId = entity.getQuestionId();
        if (QuestionId != null) {
            stmt.bindLong(3, QuestionId);
        }
 
        Long DiscussionTopicId = entity.getDiscussionTopicId();
        if (DiscussionTopicId != null) {
            stmt.bindLong(4, DiscussionTopicId);
        }
 
        Long DiscussionId = entity.getDiscussionId();
        if (DiscussionId != null) {
            stmt.bindLong(5, DiscussionId);
        }
 
        Long Type = entity.getType();
        if (Type != null) {
            // Bound at index 6 like every other Long column. The key is only at index 1.
            stmt.bindLong(6, Type);
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            // Stores getTime(): a Date of 5000 ms is saved as 5000.
            stmt.bindLong(7, ModifiedUtc.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only offset + 0 is read, and a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SocialFeed readEntity(Cursor cursor, int offset) {
        // Arguments go by position into SocialFeed's seven-argument constructor. Because six of
        // them are Long, a wrong order still compiles.
        SocialFeed entity = new SocialFeed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CourseId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // QuestionId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // DiscussionTopicId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // DiscussionId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // Type
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // ModifiedUtc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SocialFeed entity, int offset) {
        // Every field is set, including null for NULL columns, so the instance fully reflects the
        // current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDiscussionTopicId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDiscussionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Rebuilds a Date from the stored milliseconds, so 5000 returns as new Date(5000).
        entity.setModifiedUtc(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SocialFeed entity, long rowId) {
        // Writes the new row id into the entity and returns it, so later updates by key reach this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SocialFeed entity) {
        // Null is returned for a null entity and for one not yet inserted.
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
