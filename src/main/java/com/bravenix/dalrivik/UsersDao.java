/*
 * Maps Users objects to and from the sixteen-column USERS table for greenDAO's AbstractDao. Each
 * field's ordinal in Properties is its cursor offset in readEntity and, plus one, its parameter
 * index in bindValues, and the CREATE TABLE text lists the columns in the same order. Adding or
 * moving a field therefore means changing all four places together. Dates are kept as epoch
 * milliseconds and IsDeleted as 1 or 0 in INTEGER columns, while the LongUtc fields are plain Long
 * values stored as given.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USERS".
*/
public class UsersDao extends AbstractDao<Users, Long> {

    public static final String TABLENAME = "USERS";

    /**
     * Properties of entity Users.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to _id, the primary key that AbstractDao uses as the entity key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * _Id is an ordinary nullable column named __ID, separate from the _id key; getKey and
         * updateKeyAfterInsert never touch it.
         */
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property Email = new Property(2, String.class, "Email", false, "EMAIL");
        public final static Property CreditCount = new Property(3, Integer.class, "CreditCount", false, "CREDIT_COUNT");
        public final static Property FriendCount = new Property(4, Integer.class, "FriendCount", false, "FRIEND_COUNT");
        public final static Property Name = new Property(5, String.class, "Name", false, "NAME");
        public final static Property Status = new Property(6, String.class, "Status", false, "STATUS");
        public final static Property ThumbnailUrl = new Property(7, String.class, "ThumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * CreatedUtc and CreatedLongUtc are separate INTEGER columns, written and read
         * independently; this class never derives one from the other, and the same holds for the
         * Modified and SignUp pairs.
         */
        public final static Property CreatedUtc = new Property(8, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(9, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property SignUpUtc = new Property(10, java.util.Date.class, "SignUpUtc", false, "SIGN_UP_UTC");
        public final static Property CreatedLongUtc = new Property(11, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(12, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property SignUpLongUtc = new Property(13, Long.class, "SignUpLongUtc", false, "SIGN_UP_LONG_UTC");
        public final static Property IsDeleted = new Property(14, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property AppId = new Property(15, Long.class, "AppId", false, "APP_ID");
    };


    public UsersDao(DaoConfig config) {
        super(config);
    }
    
    public UsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is included only when ifNotExists is true; otherwise execSQL fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USERS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'EMAIL' TEXT," + // 2: Email
                "'CREDIT_COUNT' INTEGER," + // 3: CreditCount
                "'FRIEND_COUNT' INTEGER," + // 4: FriendCount
                "'NAME' TEXT," + // 5: Name
                "'STATUS' TEXT," + // 6: Status
                "'THUMBNAIL_URL' TEXT," + // 7: ThumbnailUrl
                "'CREATED_UTC' INTEGER," + // 8: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 9: ModifiedUtc
                "'SIGN_UP_UTC' INTEGER," + // 10: SignUpUtc
                "'CREATED_LONG_UTC' INTEGER," + // 11: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 12: ModifiedLongUtc
                "'SIGN_UP_LONG_UTC' INTEGER," + // 13: SignUpLongUtc
                "'IS_DELETED' INTEGER," + // 14: IsDeleted
                "'APP_ID' INTEGER);"); // 15: AppId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USERS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Users entity) {
        // Resets all sixteen parameters to NULL, so each null field below is stored as NULL and
        // not left over from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id for the INTEGER
        // PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        String Email = entity.getEmail();
        if (Email != null) {
            stmt.bindString(3, Email);
        }
 
        Integer CreditCount = entity.getCreditCount();
        if (CreditCount != null) {
            // Integer counts are widened to long for binding and read back with getInt.
            stmt.bindLong(4, CreditCount);
        }
 
        Integer FriendCount = entity.getFriendCount();
        if (FriendCount != null) {
            stmt.bindLong(5, FriendCount);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(6, Name);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(7, Status);
        }
 
        String ThumbnailUrl = entity.getThumbnailUrl();
        if (ThumbnailUrl != null) {
            stmt.bindString(8, ThumbnailUrl);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // Date values become milliseconds since the epoch; a Date 1000 ms after the epoch is
            // stored as 1000 and rebuilt as the same instant by readEntity.
            stmt.bindLong(9, CreatedUtc.getTime());
        }
 
        java.util.Date ModifiedUtc = entity.getModifiedUtc();
        if (ModifiedUtc != null) {
            stmt.bindLong(10, ModifiedUtc.getTime());
        }
 
        java.util.Date SignUpUtc = entity.getSignUpUtc();
        if (SignUpUtc != null) {
            stmt.bindLong(11, SignUpUtc.getTime());
        }
 
        Long CreatedLongUtc = entity.getCreatedLongUtc();
        if (CreatedLongUtc != null) {
            // These Long values are bound as they are, with no Date conversion, unlike the three
            // Date fields above.
            stmt.bindLong(12, CreatedLongUtc);
        }
 
        Long ModifiedLongUtc = entity.getModifiedLongUtc();
        if (ModifiedLongUtc != null) {
            stmt.bindLong(13, ModifiedLongUtc);
        }
 
        Long SignUpLongUtc = entity.getSignUpLongUtc();
        if (SignUpLongUtc != null) {
            stmt.bindLong(14, SignUpLongUtc);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // Stored as 1 or 0; reading uses getShort != 0, so any nonzero stored value reads back
            // as true.
            stmt.bindLong(15, IsDeleted ? 1l: 0l);
        }
 
        Long AppId = entity.getAppId();
        if (AppId != null) {
            stmt.bindLong(16, AppId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, so a Users block starting at column 5 of a joined row has
        // its id at column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Users readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset plus ordinal, so with offset 0, Email comes from
        // column 2 and AppId from column 15; any NULL column gives a null field.
        Users entity = new Users( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Email
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // CreditCount
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // FriendCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ThumbnailUrl
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // CreatedUtc
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // ModifiedUtc
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // SignUpUtc
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // CreatedLongUtc
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // ModifiedLongUtc
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // SignUpLongUtc
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // IsDeleted
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // AppId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Users entity, int offset) {
        // Refills an existing object in place with the same mapping as the constructor form above,
        // so both must stay in step when columns change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreditCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFriendCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumbnailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedUtc(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setModifiedUtc(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setSignUpUtc(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setModifiedLongUtc(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSignUpLongUtc(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIsDeleted(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setAppId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Users entity, long rowId) {
        // rowId is the id SQLite assigned, equal to _id in an INTEGER PRIMARY KEY table, so the
        // object now carries its row's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Users entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells the base class Users objects are mutable, so it may set the key on them after
        // insert.
        return true;
    }
    
}
