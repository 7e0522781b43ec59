/*
 * Maps Credit objects to rows of the CREDIT SQLite table through greenDAO's AbstractDao, which
 * drives inserts, loads and updates by calling the hooks overridden here. createTable and
 * dropTable manage the table itself. bindValues turns an entity into statement parameters 1 to 15,
 * and readKey and the two readEntity methods turn cursor columns offset+0 to offset+14 back into
 * one. The same fifteen-column order is kept in Properties, the CREATE TABLE text, bindValues and
 * the cursor readers, so adding or moving a column means changing all four. Dates and booleans are
 * stored as integers: epoch milliseconds and 1/0.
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
 * DAO for table "CREDIT".
*/
public class CreditDao extends AbstractDao<Credit, Long> {

    /**
     * Must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CREDIT";

    /**
     * Properties of entity Credit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index in bindValues; Amount, for example, is ordinal 2, cursor column offset+2 and bind
         * index 3. Only Id is flagged as the primary key, and it is mapped to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property Amount = new Property(2, Integer.class, "Amount", false, "AMOUNT");
        public final static Property CreditType = new Property(3, Integer.class, "CreditType", false, "CREDIT_TYPE");
        /**
         * These are Date properties over INTEGER columns: bindValues stores Date.getTime()
         * milliseconds, and readEntity rebuilds a Date from them.
         */
        public final static Property CreatedUtc = new Property(4, Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(5, Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(6, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(7, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(8, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property SpentOnCouponId = new Property(9, Long.class, "SpentOnCouponId", false, "SPENT_ON_COUPON_ID");
        public final static Property MultipartItemId = new Property(10, Long.class, "MultipartItemId", false, "MULTIPART_ITEM_ID");
        public final static Property LikedByUserId = new Property(11, Long.class, "LikedByUserId", false, "LIKED_BY_USER_ID");
        public final static Property AssignmentId = new Property(12, Long.class, "AssignmentId", false, "ASSIGNMENT_ID");
        public final static Property CourseId = new Property(13, Long.class, "CourseId", false, "COURSE_ID");
        public final static Property OwnerId = new Property(14, Long.class, "OwnerId", false, "OWNER_ID");
    };


    public CreditDao(DaoConfig config) {
        super(config);
    }
    
    public CreditDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'CREDIT' (...), so
        // it does nothing on a database that already has the table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it the row id when an insert leaves it
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'CREDIT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'AMOUNT' INTEGER," + // 2: Amount
                "'CREDIT_TYPE' INTEGER," + // 3: CreditType
                "'CREATED_UTC' INTEGER," + // 4: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 5: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 6: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 7: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 8: IsDeleted
                "'SPENT_ON_COUPON_ID' INTEGER," + // 9: SpentOnCouponId
                "'MULTIPART_ITEM_ID' INTEGER," + // 10: MultipartItemId
                "'LIKED_BY_USER_ID' INTEGER," + // 11: LikedByUserId
                "'ASSIGNMENT_ID' INTEGER," + // 12: AssignmentId
                "'COURSE_ID' INTEGER," + // 13: CourseId
                "'OWNER_ID' INTEGER);"); // 14: OwnerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS 'CREDIT', which does not fail when the table
        // is absent; when the table exists, its rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CREDIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Credit entity) {
        // Old bindings are cleared first so nothing carries over from a previous entity bound to
        // this statement. Any parameter left unbound below is then NULL, which is how a null field
        // gets written.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks the _id, and updateKeyAfterInsert
        // then copies that row id back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        Integer Amount = entity.getAmount();
        if (Amount != null) {
            stmt.bindLong(3, Amount);
        }
 
        Integer CreditType = entity.getCreditType();
        if (CreditType != null) {
            stmt.bindLong(4, CreditType);
        }
 
        Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // A Date 1000 ms after the epoch is written as 1000.
            stmt.bindLong(5, CreatedUtc.getTime());
        }
 
        Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(6, ModifiedUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            stmt.bindLong(7, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(8, ModifiedLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // true is written as 1 and false as 0; readEntity reads any non-zero value back as
            // true.
            stmt.bindLong(9, IsDeleted ? 1l: 0l);
        }
 
        Long SpentOnCouponId = entity.getSpentOnCouponId();
        if (SpentOnCouponId != null) {
            stmt.bindLong(10, SpentOnCouponId);
        }
 
        Long MultipartItemId = entity.getMultipartItemId();
        if (MultipartItemId != null) {
            stmt.bindLong(11, MultipartItemId);
        }
 
        Long LikedByUserId = entity.getLikedByUserId();
        if (LikedByUserId != null) {
            stmt.bindLong(12, LikedByUserId);
        }
 
        Long AssignmentId = entity.getAssignmentId();
        if (AssignmentId != null) {
            stmt.bindLong(13, AssignmentId);
        }
 
        Long CourseId = entity.getCourseId();
        if (CourseId != null) {
            stmt.bindLong(14, CourseId);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(15, OwnerId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 5, for
        // example, the key is read from column 5. A NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Credit readEntity(Cursor cursor, int offset) {
        // Builds a new Credit from columns offset+0 to offset+14 in Properties order, turning each
        // NULL column into a null field. IsDeleted becomes true for any non-zero value, and the
        // two Date columns are rebuilt from milliseconds.
        Credit entity = new Credit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Amount
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // CreditType
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // CreatedUtc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ModifiedUtc
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // CreatedLongUtc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ModifiedLongUtc
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // IsDeleted
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // SpentOnCouponId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // MultipartItemId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // LikedByUserId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // AssignmentId
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // CourseId
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // OwnerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Credit entity, int offset) {
        // Fills an existing Credit instead of creating one. Every field is overwritten, and a
        // field is set to null where its column is NULL, so nothing from the object's earlier
        // state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCreditType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreatedUtc(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifiedUtc(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setModifiedLongUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSpentOnCouponId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMultipartItemId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLikedByUserId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setAssignmentId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCourseId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setOwnerId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Credit entity, long rowId) {
        // rowId is the value the insert returned. Because _id is INTEGER PRIMARY KEY it equals the
        // row id, so storing it as id lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Credit entity) {
        // A null entity gives a null key rather than an exception; an entity whose id was never
        // set also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Credit objects may be modified after insert or
        // load, such as having their key set by updateKeyAfterInsert.
        return true;
    }
    
}
