/*
 * Maps GoalItem objects to rows of the GOAL_ITEM SQLite table for the greenDAO AbstractDao base
 * class, which calls these hooks when it saves and loads entities. Writing goes through
 * bindValues, which puts each non-null field into a prepared statement by position. Reading goes
 * through readKey and the two readEntity methods, which take the same thirteen columns, in the
 * same order, from a cursor starting at an offset the caller gives. The column order in
 * Properties, createTable, bindValues and both readEntity methods must stay identical, because
 * each of them addresses columns by index and not by name.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class GoalItemDao extends AbstractDao<GoalItem, Long> {

    /**
     * The table name is also written literally inside createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "GOAL_ITEM";

    /**
     * Properties of entity GoalItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. Id is the only property flagged as primary key, and the ordinals 0 to 12 are the
         * cursor column indexes used when reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Date properties are stored as INTEGER epoch milliseconds, so CompletedUtc and
         * CompletedLongUtc are two independent columns, and nothing in this class keeps them in
         * step.
         */
        public final static Property CompletedUtc = new Property(1, Date.class, "CompletedUtc", false, "COMPLETED_UTC");
        public final static Property CompletedLongUtc = new Property(2, Long.class, "CompletedLongUtc", false, "COMPLETED_LONG_UTC");
        public final static Property GoalId = new Property(3, Long.class, "GoalId", false, "GOAL_ID");
        /**
         * _Id maps to column __ID, which is a separate column from the primary key _id at ordinal
         * 0; the two are bound and read independently.
         */
        public final static Property _Id = new Property(4, Long.class, "_Id", false, "__ID");
        public final static Property CreatedUtc = new Property(5, Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(6, Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(7, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(8, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        /**
         * The Boolean is stored as INTEGER 1 or 0, and a null value stays NULL.
         */
        public final static Property IsDeleted = new Property(9, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(10, Long.class, "AppId", false, "APP_ID");
        public final static Property VisibleTo = new Property(11, Integer.class, "VisibleTo", false, "VISIBLE_TO");
        public final static Property CreatorId = new Property(12, Long.class, "CreatorId", false, "CREATOR_ID");
    } ;


    /**
     * Both constructors only forward to AbstractDao; the second one also passes the DaoSession on.
     */
    public GoalItemDao(DaoConfig config) {
        super(config);
    }
    
    public GoalItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'GOAL_ITEM'
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with a
        // NULL id gets the next row id from SQLite, and updateKeyAfterInsert then copies that id
        // back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'GOAL_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COMPLETED_UTC' INTEGER," + // 1: CompletedUtc
                "'COMPLETED_LONG_UTC' INTEGER," + // 2: CompletedLongUtc
                "'GOAL_ID' INTEGER," + // 3: GoalId
                "'__ID' INTEGER," + // 4: _Id
                "'CREATED_UTC' INTEGER," + // 5: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 6: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 7: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 8: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 9: IsDeleted
                "'APP_ID' INTEGER," + // 10: AppId
                "'VISIBLE_TO' INTEGER," + // 11: VisibleTo
                "'CREATOR_ID' INTEGER);"); // 12: CreatorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GOAL_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GoalItem entity) {
        // A prepared statement can be reused across entities, and a null field skips its bind.
        // Without this reset, such a column would keep the previous entity's value instead of
        // being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLiteStatement bind indexes start at 1, so each column binds at its Property
            // ordinal plus one: id binds at 1 and CreatorId at 13.
            stmt.bindLong(1, id);
        }
 
        Date CompletedUtc = entity.getCompletedUtc();
        if (CompletedUtc != null) {
            // getTime() gives milliseconds since the epoch. A Date with getTime() of 1500 is bound
            // as 1500, and readEntity rebuilds it as new Date(1500).
            stmt.bindLong(2, CompletedUtc.getTime());
        }
 
        Long CompletedLongUtc = entity.getCompletedLongUtc();
        if (CompletedLongUtc != null) {
            stmt.bindLong(3, CompletedLongUtc);
        }
 
        Long GoalId = entity.getGoalId();
        if (GoalId != null) {
            stmt.bindLong(4, GoalId);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(5, _Id);
        }
 
        Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            stmt.bindLong(6, CreatedUtc.getTime());
        }
 
        Date ModifiedUtc = entity.getModifiedUtc();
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
            // true is bound as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(10, IsDeleted ? 1l: 0l);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(11, AppId);
        }
 
        Integer VisibleTo = entity.getVisibleTo();
        if (VisibleTo != null) {
            // The Integer is widened to long for binding and is read back with getInt.
            stmt.bindLong(12, VisibleTo);
        }
 
        Long CreatorId = entity.getCreatorId();
        if (CreatorId != null) {
            stmt.bindLong(13, CreatorId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, checked with isNull first so that a NULL id gives a null key
        // instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoalItem readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the Property ordinal, so a query that puts other columns
        // first passes the start column; with offset 3, id comes from column 3 and CreatorId from
        // column 15. Each column is checked with isNull first, so SQL NULL becomes a null field.
        GoalItem entity = new GoalItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // CompletedUtc
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // CompletedLongUtc
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // GoalId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // _Id
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // CreatedUtc
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // ModifiedUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // CreatedLongUtc
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // ModifiedLongUtc
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // IsDeleted
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // AppId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // VisibleTo
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // CreatorId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoalItem entity, int offset) {
        // This uses the same column layout as the constructor-based readEntity but fills an
        // existing entity, overwriting every field, including setting to null those whose columns
        // are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompletedUtc(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setCompletedLongUtc(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGoalId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.set_Id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedUtc(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setModifiedUtc(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setModifiedLongUtc(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAppId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setVisibleTo(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreatorId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GoalItem entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Storing it means a later update or
        // delete of the same object targets this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoalItem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows through this DAO, not only
        // insert them.
        return true;
    }
    
}
