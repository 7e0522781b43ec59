/*
 * Stores Question objects as rows of a sixteen-column SQLite table through greenDAO's AbstractDao.
 * bindValues flattens an entity into a prepared statement, the two readEntity methods rebuild it
 * from a cursor row, and updateKeyAfterInsert records the generated row id. Several Java types are
 * converted, and the conversion is reversed on read: Float goes to REAL as a double, Integer goes
 * to INTEGER, a Date is stored as INTEGER milliseconds and a Boolean as INTEGER 1 or 0. The
 * Properties ordinals, the createTable column order, the 1-based bind indexes and the cursor
 * offsets all use one numbering, so editing a column means editing all four places.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "QUESTION".
*/
public class QuestionDao extends AbstractDao<Question, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which repeat it as literals.
     */
    public static final String TABLENAME = "QUESTION";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only key. Each later property's ordinal is its column position, its
         * bind index minus 1, and its distance from the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AssignmentId = new Property(1, Long.class, "AssignmentId", false, "ASSIGNMENT_ID");
        /**
         * Integer values are bound with bindLong and read back with getInt, so the INTEGER column
         * is used at int width.
         */
        public final static Property Rank = new Property(2, Integer.class, "Rank", false, "RANK");
        /**
         * Bound as a double and read back with getFloat. A float widened to double converts back
         * exactly, so 0.1f returns as 0.1f.
         */
        public final static Property CorrectScore = new Property(3, Float.class, "CorrectScore", false, "CORRECT_SCORE");
        public final static Property IncorrectScore = new Property(4, Float.class, "IncorrectScore", false, "INCORRECT_SCORE");
        public final static Property QuestionType = new Property(5, Integer.class, "QuestionType", false, "QUESTION_TYPE");
        public final static Property CorrectText = new Property(6, String.class, "CorrectText", false, "CORRECT_TEXT");
        /**
         * Maps to the column __ID, a plain nullable INTEGER that is separate from the _id key at
         * ordinal 0, so queries on one do not touch the other.
         */
        public final static Property _Id = new Property(7, Long.class, "_Id", false, "__ID");
        /**
         * Dates are kept as getTime() milliseconds: new Date(1500) is written as 1500 and read
         * back as new Date(1500).
         */
        public final static Property CreatedUtc = new Property(8, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(9, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        /**
         * Stored in its own column, independent of CreatedUtc. Nothing in this class keeps the two
         * in step.
         */
        public final static Property CreatedLongUtc = new Property(10, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(11, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        /**
         * Stored as INTEGER 1 or 0, or NULL when unset, so the column has three states.
         */
        public final static Property IsDeleted = new Property(12, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(13, Long.class, "AppId", false, "APP_ID");
        public final static Property VisibleTo = new Property(14, Integer.class, "VisibleTo", false, "VISIBLE_TO");
        public final static Property CreatorId = new Property(15, Integer.class, "CreatorId", false, "CREATOR_ID");
    };


    public QuestionDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column other than _id has a constraint, so each one accepts NULL. This matches
        // bindValues, which leaves null fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ASSIGNMENT_ID' INTEGER," + // 1: AssignmentId
                "'RANK' INTEGER," + // 2: Rank
                "'CORRECT_SCORE' REAL," + // 3: CorrectScore
                "'INCORRECT_SCORE' REAL," + // 4: IncorrectScore
                "'QUESTION_TYPE' INTEGER," + // 5: QuestionType
                "'CORRECT_TEXT' TEXT," + // 6: CorrectText
                "'__ID' INTEGER," + // 7: _Id
                "'CREATED_UTC' INTEGER," + // 8: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 9: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 10: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 11: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 12: IsDeleted
                "'APP_ID' INTEGER," + // 13: AppId
                "'VISIBLE_TO' INTEGER," + // 14: VisibleTo
                "'CREATOR_ID' INTEGER);"); // 15: CreatorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing false makes SQLite raise an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Question entity) {
        // Bindings persist on a reused statement. Clearing them makes each null field skipped
        // below become NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, _id receives NULL and SQLite assigns a fresh rowid, which
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long AssignmentId = entity.getAssignmentId();
        if (AssignmentId != null) {
            stmt.bindLong(2, AssignmentId);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            // The Integer is unboxed and widened to long, since SQLiteStatement binds integers
            // only as long.
            stmt.bindLong(3, Rank);
        }
 
        Float CorrectScore = entity.getCorrectScore();
        if (CorrectScore != null) {
            // Float widens to double for bindDouble without loss.
            stmt.bindDouble(4, CorrectScore);
        }
 
        Float IncorrectScore = entity.getIncorrectScore();
        if (IncorrectScore != null) {
            stmt.bindDouble(5, IncorrectScore);
        }
 
        Integer QuestionType = entity.getQuestionType();
        if (QuestionType != null) {
            stmt.bindLong(6, QuestionType);
        }
 
        String CorrectText = entity.getCorrectText();
        if (CorrectText != null) {
            stmt.bindString(7, CorrectText);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            // The key is bound only at index 1. _Id goes to index 8 like any other data column.
            stmt.bindLong(8, _Id);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Only the millisecond value is stored, so any time-zone handling belongs to whoever
            // builds the Date.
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
            // true is written as 1 and false as 0. A null flag is left unbound and becomes NULL.
            stmt.bindLong(13, IsDeleted ? 1l: 0l);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(14, AppId);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            stmt.bindLong(15, VisibleTo);
        }
 
        Integer CreatorId = entity.getCreatorId();
        if (CreatorId != null) {
            stmt.bindLong(16, CreatorId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0. A NULL value yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must follow both this table's column
        // order and the parameter order of the Question constructor. Swapping two Long columns
        // would compile but fill the wrong fields.
        Question entity = new Question( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // AssignmentId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Rank
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // CorrectScore
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // IncorrectScore
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // QuestionType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // CorrectText
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // _Id
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // CreatedUtc
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // ModifiedUtc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // CreatedLongUtc
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // ModifiedLongUtc
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // IsDeleted
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // AppId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // VisibleTo
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // CreatorId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Overwrites all sixteen fields of the given instance, so a NULL column clears whatever
        // that field held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssignmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRank(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // The REAL value is narrowed to float. Values written through bindValues come back
        // unchanged.
        entity.setCorrectScore(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setIncorrectScore(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setQuestionType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCorrectText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.set_Id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        // A new Date is built from the stored milliseconds, so the entity never shares a Date with
        // the cursor.
        entity.setCreatedUtc(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setModifiedUtc(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setModifiedLongUtc(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // Any nonzero stored value reads as true; for example, 2 gives true and only 0 gives
        // false.
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setAppId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setVisibleTo(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCreatorId(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Question entity, long rowId) {
        // Sets the id on the entity and returns the same value, so the caller and the entity agree
        // on the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Question entity) {
        // A null result means either no entity or one that has not been inserted yet.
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
