/*
 * Stores QuestionOption objects as rows of a twelve-column SQLite table through greenDAO's
 * AbstractDao. bindValues copies fields into a prepared statement, readKey and the two readEntity
 * methods rebuild values from a cursor row, and updateKeyAfterInsert records the row id SQLite
 * assigns. Two columns are stored as INTEGER 0 or 1 for Boolean values, two as INTEGER
 * milliseconds for Date values, and one as REAL for a Float. The Properties ordinals, the
 * createTable column order, the bind indexes minus 1 and the cursor offsets must stay aligned.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "QUESTION_OPTION".
*/
public class QuestionOptionDao extends AbstractDao<QuestionOption, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so a rename has to change all three
     * places.
     */
    public static final String TABLENAME = "QUESTION_OPTION";

    /**
     * Properties of entity QuestionOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is marked as the key. __ID at ordinal 1 is an ordinary column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property QuestionId = new Property(2, Long.class, "QuestionId", false, "QUESTION_ID");
        public final static Property Value = new Property(3, String.class, "Value", false, "VALUE");
        public final static Property Rank = new Property(4, Integer.class, "Rank", false, "RANK");
        /**
         * A Float stored in a REAL column, so it is bound with bindDouble and read back with
         * getFloat.
         */
        public final static Property Score = new Property(5, Float.class, "Score", false, "SCORE");
        /**
         * A Boolean stored as INTEGER, written as 1 or 0 and read back as true for any nonzero
         * value.
         */
        public final static Property IsAnswer = new Property(6, Boolean.class, "IsAnswer", false, "IS_ANSWER");
        public final static Property CreatedUtc = new Property(7, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(8, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(9, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(10, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(11, Boolean.class, "IsDeleted", false, "IS_DELETED");
    };


    public QuestionOptionDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the _id key, no column is declared NOT NULL, so rows written from a partly
        // filled QuestionOption are accepted.
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION_OPTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'QUESTION_ID' INTEGER," + // 2: QuestionId
                "'VALUE' TEXT," + // 3: Value
                "'RANK' INTEGER," + // 4: Rank
                "'SCORE' REAL," + // 5: Score
                "'IS_ANSWER' INTEGER," + // 6: IsAnswer
                "'CREATED_UTC' INTEGER," + // 7: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 8: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 9: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 10: ModifiedLongUtc
                "'IS_DELETED' INTEGER);"); // 11: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION_OPTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionOption entity) {
        // Clears the values left from the previous entity on this reused statement, so each null
        // field below is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id as NULL, which makes SQLite pick a new rowid. updateKeyAfterInsert
        // then stores that rowid on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            // Bound at index 2 as ordinary data. The key occupies index 1 only.
            stmt.bindLong(2, _Id);
        }
 
        Long QuestionId = entity.getQuestionId();
        if (QuestionId != null) {
            stmt.bindLong(3, QuestionId);
        }
 
        String Value = entity.getValue();
        if (Value != null) {
            // Strings are bound as TEXT. A null Value stays NULL and is read back as null, not as
            // an empty string.
            stmt.bindString(4, Value);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            stmt.bindLong(5, Rank);
        }
 
        Float Score = entity.getScore();
        if (Score != null) {
            // Float widens exactly to double. getFloat on read restores the same float.
            stmt.bindDouble(6, Score);
        }
 
        Boolean IsAnswer = entity.getIsAnswer();
        if (IsAnswer != null) {
            // true is written as 1, false as 0 and null as NULL, so readers must handle three
            // states.
            stmt.bindLong(7, IsAnswer ? 1l: 0l);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Only the millisecond count is stored: a Date of 2000 ms becomes 2000 and comes back
            // as new Date(2000).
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
            // Uses the same 1, 0 or NULL encoding as IsAnswer.
            stmt.bindLong(12, IsDeleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read. NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuestionOption readEntity(Cursor cursor, int offset) {
        // Values are passed by position into QuestionOption's twelve-argument constructor, whose
        // parameter order matches the column order. Reordering either one silently misplaces
        // fields that share a type.
        QuestionOption entity = new QuestionOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // QuestionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Value
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Rank
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // Score
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // IsAnswer
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // CreatedUtc
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // ModifiedUtc
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // CreatedLongUtc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // ModifiedLongUtc
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionOption entity, int offset) {
        // Sets all twelve fields, so a reused instance keeps nothing from its previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setScore(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        // Any nonzero stored value reads as true; only 0 reads as false.
        entity.setIsAnswer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        // Builds a new Date from the stored milliseconds for each read.
        entity.setCreatedUtc(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setModifiedUtc(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setModifiedLongUtc(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIsDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(QuestionOption entity, long rowId) {
        // The same rowId is written into the entity and returned, keeping the object and the row
        // tied to one key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QuestionOption entity) {
        // Null comes back for a null entity and also for one whose id has not been set by an
        // insert.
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
