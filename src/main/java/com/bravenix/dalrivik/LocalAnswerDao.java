/*
 * Persists LocalAnswer objects in the SQLite table LOCAL_ANSWER by filling in greenDAO's
 * AbstractDao hooks, keyed by the Long _id column. Writes go through bindValues, which copies each
 * non-null field into a prepared statement. Reads go through readEntity, which rebuilds an object
 * from a cursor row, and updateKeyAfterInsert copies the generated key back. All columns are
 * INTEGER except ANSWER_TEXT, and Properties ordinals, the column order in createTable and cursor
 * offsets have to stay aligned.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_ANSWER".
*/
public class LocalAnswerDao extends AbstractDao<LocalAnswer, Long> {

    public static final String TABLENAME = "LOCAL_ANSWER";

    /**
     * Properties of entity LocalAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; renaming a column means changing the column
         * string here and in createTable, since both name it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyCourseId = new Property(1, Long.class, "MyCourseId", false, "MY_COURSE_ID");
        public final static Property LessonId = new Property(2, Long.class, "LessonId", false, "LESSON_ID");
        public final static Property QuestionId = new Property(3, Long.class, "QuestionId", false, "QUESTION_ID");
        public final static Property OptionId = new Property(4, Long.class, "OptionId", false, "OPTION_ID");
        /**
         * AnswerText, ordinal 5, is the only TEXT column and is read back with getString.
         */
        public final static Property AnswerText = new Property(5, String.class, "AnswerText", false, "ANSWER_TEXT");
    };


    public LocalAnswerDao(DaoConfig config) {
        super(config);
    }
    
    public LocalAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives plain CREATE TABLE, which fails if LOCAL_ANSWER already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has NOT NULL, UNIQUE or foreign-key constraints, so rows for the same question
        // may repeat and any field other than the key may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LOCAL_ANSWER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MY_COURSE_ID' INTEGER," + // 1: MyCourseId
                "'LESSON_ID' INTEGER," + // 2: LessonId
                "'QUESTION_ID' INTEGER," + // 3: QuestionId
                "'OPTION_ID' INTEGER," + // 4: OptionId
                "'ANSWER_TEXT' TEXT);"); // 5: AnswerText
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table and all its rows; with ifExists false the statement fails when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCAL_ANSWER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalAnswer entity) {
        // Clears earlier bindings so a null field left unbound below becomes NULL instead of
        // keeping a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long MyCourseId = entity.getMyCourseId();
        if (MyCourseId != null) {
            stmt.bindLong(2, MyCourseId);
        }
 
        Long LessonId = entity.getLessonId();
        if (LessonId != null) {
            stmt.bindLong(3, LessonId);
        }
 
        Long QuestionId = entity.getQuestionId();
        if (QuestionId != null) {
            stmt.bindLong(4, QuestionId);
        }
 
        Long OptionId = entity.getOptionId();
        if (OptionId != null) {
            stmt.bindLong(5, OptionId);
        }
 
        String AnswerText = entity.getAnswerText();
        if (AnswerText != null) {
            // Bind index is ordinal plus one: AnswerText has ordinal 5 and binds at 6.
            stmt.bindString(6, AnswerText);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every read when the entity's columns do not start at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalAnswer readEntity(Cursor cursor, int offset) {
        // Each value is read only after isNull, so a NULL column becomes a null field rather than
        // a default number.
        LocalAnswer entity = new LocalAnswer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MyCourseId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // LessonId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // QuestionId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // OptionId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // AnswerText
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalAnswer entity, int offset) {
        // Same mapping as the constructor form, but written into an existing instance, overwriting
        // every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLessonId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQuestionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOptionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAnswerText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocalAnswer entity, long rowId) {
        // Stores the SQLite rowid, which equals _id for this table, in the entity and returns it
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalAnswer entity) {
        // A null entity gives a null key, and so does an entity whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Fixed true; LocalAnswer has a setter for every field, which the in-place readEntity and
        // updateKeyAfterInsert use.
        return true;
    }
    
}
