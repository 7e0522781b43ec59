/*
 * Maps Assignment objects to and from rows of the SQLite table ASSIGNMENT through the greenDAO
 * AbstractDao hooks. createTable and dropTable manage the schema. bindValues writes an entity's
 * twelve fields into a prepared statement. readKey and the readEntity pair rebuild the key or the
 * entity from a cursor row. One column order, from _id to COMPLETE_ASSIGNMENT_CREDIT, is repeated
 * in the Properties ordinals, the CREATE TABLE text, the bind indexes and the cursor offsets, and
 * all four must change together. After an insert, updateKeyAfterInsert copies the row id into the
 * entity's id.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ASSIGNMENT".
*/
public class AssignmentDao extends AbstractDao<Assignment, Long> {

    /**
     * The same table name is also written literally in createTable and dropTable, so a rename has
     * to change all three.
     */
    public static final String TABLENAME = "ASSIGNMENT";

    /**
     * Properties of entity Assignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is both the cursor offset and one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * _Id is an ordinary nullable column named __ID, unrelated to the primary key _id above
         * it.
         */
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property LessonId = new Property(3, Long.class, "LessonId", false, "LESSON_ID");
        public final static Property Rank = new Property(4, Integer.class, "Rank", false, "RANK");
        /**
         * Date properties are stored as INTEGER epoch milliseconds; the LongUtc properties at 7
         * and 8 store a raw Long and are not derived from them.
         */
        public final static Property CreatedUtc = new Property(5, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(6, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(7, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(8, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(9, Boolean.class, "IsDeleted", false, "IS_DELETED");
        /**
         * The Float MaxScore maps to a REAL column.
         */
        public final static Property MaxScore = new Property(10, Float.class, "MaxScore", false, "MAX_SCORE");
        public final static Property CompleteAssignmentCredit = new Property(11, Integer.class, "CompleteAssignmentCredit", false, "COMPLETE_ASSIGNMENT_CREDIT");
    };


    public AssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public AssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when an
        // insert leaves it NULL. LESSON_ID is a plain INTEGER with no foreign-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "'ASSIGNMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'NAME' TEXT," + // 2: Name
                "'LESSON_ID' INTEGER," + // 3: LessonId
                "'RANK' INTEGER," + // 4: Rank
                "'CREATED_UTC' INTEGER," + // 5: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 6: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 7: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 8: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 9: IsDeleted
                "'MAX_SCORE' REAL," + // 10: MaxScore
                "'COMPLETE_ASSIGNMENT_CREDIT' INTEGER);"); // 11: CompleteAssignmentCredit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSIGNMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Assignment entity) {
        // The statement is reused, so bindings are cleared first; a null field below is then
        // skipped and reaches SQLite as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind index = ordinal + 1, since SQLite binding is 1-based: id goes to 1, _Id to 2, and
        // so on up to CompleteAssignmentCredit at 12.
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
 
        Long LessonId = entity.getLessonId();
        if (LessonId != null) {
            stmt.bindLong(4, LessonId);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            // Integer values such as Rank are widened to long for bindLong; a Rank of 3 binds 3L.
            stmt.bindLong(5, Rank);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // A Date binds as epoch milliseconds: a Date 2000 ms after the epoch binds 2000, and
            // readEntity rebuilds new Date(2000).
            stmt.bindLong(6, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(7, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(8, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(9, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true binds 1 and false binds 0; on reading, any non-zero value becomes true.
            stmt.bindLong(10, IsDeleted ? 1l: 0l);
        }
 
        Float MaxScore = entity.getMaxScore();
        if (MaxScore != null) {
            // The float is widened to double for the REAL column. getFloat narrows it on reading,
            // so a value set here is read back as the same float.
            stmt.bindDouble(11, MaxScore);
        }
 
        Integer CompleteAssignmentCredit = entity.getCompleteAssignmentCredit();
        if (CompleteAssignmentCredit != null) {
            stmt.bindLong(12, CompleteAssignmentCredit);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at the start of the row slice; an offset lets this entity's columns sit
        // after other columns in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Assignment readEntity(Cursor cursor, int offset) {
        // Values are passed by position in column order into the twelve-argument constructor.
        // Every column is tested with isNull first, so SQL NULL yields a Java null instead of 0.
        Assignment entity = new Assignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // LessonId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Rank
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // CreatedUtc
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // ModifiedUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // CreatedLongUtc
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // ModifiedLongUtc
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // IsDeleted
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // MaxScore
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // CompleteAssignmentCredit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Assignment entity, int offset) {
        // Uses the same offsets as the constructor-based readEntity but overwrites an existing
        // Assignment; a NULL column also clears the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLessonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreatedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setModifiedUtc(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setModifiedLongUtc(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // getShort(...) != 0 maps 0 to false and any other stored number, such as 2, to true.
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMaxScore(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setCompleteAssignmentCredit(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Assignment entity, long rowId) {
        // rowId equals _id because that column is the INTEGER PRIMARY KEY; setting it makes getKey
        // return the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Assignment entity) {
        // Returns null for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets greenDAO refresh existing Assignment instances in place through the three-argument
        // readEntity.
        return true;
    }
    
}
