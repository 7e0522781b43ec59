/*
 * Maps Answer objects to and from the thirteen-column ANSWER table through greenDAO's AbstractDao.
 * Properties assigns each field an ordinal from 0 to 12, and the same ordinal governs the CREATE
 * TABLE column order, the cursor offsets in both readEntity methods and, plus one, the bind index
 * in bindValues. The base class calls bindValues for inserts and updates and readEntity when
 * turning query rows into objects. After an insert it calls updateKeyAfterInsert, so the entity
 * learns its generated id. Adding or moving a field means editing all of these together.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ANSWER".
*/
public class AnswerDao extends AbstractDao<Answer, Long> {

    public static final String TABLENAME = "ANSWER";

    /**
     * Properties of entity Answer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key. Score sits at ordinal 7, so it
         * is read from offset + 7 and bound at index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field _Id is stored in the column __ID, separate from the _id key column above.
         */
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property MyCourseId = new Property(2, Long.class, "MyCourseId", false, "MY_COURSE_ID");
        public final static Property LessonId = new Property(3, Long.class, "LessonId", false, "LESSON_ID");
        public final static Property QuestionId = new Property(4, Long.class, "QuestionId", false, "QUESTION_ID");
        public final static Property Attempt = new Property(5, Integer.class, "Attempt", false, "ATTEMPT");
        public final static Property AnswerText = new Property(6, String.class, "AnswerText", false, "ANSWER_TEXT");
        public final static Property Score = new Property(7, Float.class, "Score", false, "SCORE");
        public final static Property CreatedUtc = new Property(8, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(9, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(10, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(11, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(12, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public AnswerDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls on an existing database do not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ANSWER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'MY_COURSE_ID' INTEGER," + // 2: MyCourseId
                "'LESSON_ID' INTEGER," + // 3: LessonId
                "'QUESTION_ID' INTEGER," + // 4: QuestionId
                "'ATTEMPT' INTEGER," + // 5: Attempt
                "'ANSWER_TEXT' TEXT," + // 6: AnswerText
                "'SCORE' REAL," + // 7: Score
                "'CREATED_UTC' INTEGER," + // 8: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 9: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 10: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 11: ModifiedLongUtc
                "'IS_DELETED' INTEGER);"); // 12: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANSWER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Answer entity) {
        // Clearing first matters because the statement is reused. Any field that is null on this
        // entity must become NULL, not keep the value bound for the previous one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which lets SQLite assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        Long MyCourseId = entity.getMyCourseId();
        if (MyCourseId != null) {
            stmt.bindLong(3, MyCourseId);
        }
 
        Long LessonId = entity.getLessonId();
        if (LessonId != null) {
            stmt.bindLong(4, LessonId);
        }
 
        Long QuestionId = entity.getQuestionId();
        if (QuestionId != null) {
            stmt.bindLong(5, QuestionId);
        }
 
        Integer Attempt = entity.getAttempt();
        if (Attempt != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(6, Attempt);
        }
 
        String AnswerText = entity.getAnswerText();
        if (AnswerText != null) {
            stmt.bindString(7, AnswerText);
        }
 
        Float Score = entity.getScore();
        if (Score != null) {
            // The Float widens to double here, and getFloat later narrows it. A value such as 2.5f
            // round-trips exactly.
            stmt.bindDouble(8, Score);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // The Date is saved as epoch milliseconds, so a Date of 1000 ms is stored as the
            // integer 1000.
            stmt.bindLong(9, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(10, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(11, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(12, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true is stored as 1 and false as 0; readEntity maps any non-zero short back to true.
            stmt.bindLong(13, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Answer readEntity(Cursor cursor, int offset) {
        // Builds a new Answer from the thirteen columns starting at offset; with offset 0,
        // AnswerText is column 6 and Score column 7. Each isNull check keeps NULL as null instead
        // of a typed default of 0 or 0.0.
        Answer entity = new Answer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // MyCourseId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // LessonId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // QuestionId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Attempt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // AnswerText
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // Score
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // CreatedUtc
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // ModifiedUtc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // CreatedLongUtc
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // ModifiedLongUtc
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Answer entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column clears a previously set
        // value rather than leaving it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMyCourseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLessonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQuestionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAttempt(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAnswerText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Score uses getFloat, matching the Float field type even though the column holds a
        // double.
        entity.setScore(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setCreatedUtc(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setModifiedUtc(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setModifiedLongUtc(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Answer entity, long rowId) {
        // Stores the insert's row id as the entity key and returns it, so a row id of 7 makes
        // getId return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Answer entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to refresh existing Answer instances through the setter-based
        // readEntity.
        return true;
    }
    
}
