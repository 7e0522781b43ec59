/*
 * Maps Content objects to and from rows of the SQLite table CONTENT through the greenDAO
 * AbstractDao hooks. createTable and dropTable manage the schema. bindValues writes an entity's
 * sixteen fields into a prepared statement. readKey and the two readEntity methods rebuild the key
 * or the entity from a cursor row. A single column order, from _id to THUMBNAIL_URL, is repeated
 * in the Properties ordinals, the CREATE TABLE text, the bind indexes and the cursor offsets. Any
 * schema change must update all four. After an insert, updateKeyAfterInsert copies the new row id
 * into the entity so that getKey returns it.
 */
package com.bravenix.dalrivik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTENT".
*/
public class ContentDao extends AbstractDao<Content, Long> {

    /**
     * The same name also appears literally in createTable and dropTable, so a rename has to touch
     * all three.
     */
    public static final String TABLENAME = "CONTENT";

    /**
     * Properties of entity Content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the cursor offset and is one below the bind index: Id is offset 0 and
         * index 1, ThumbnailUrl offset 15 and index 16.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * _Id maps to the column __ID and is an ordinary nullable value, separate from the primary
         * key _id.
         */
        public final static Property _Id = new Property(1, Long.class, "_Id", false, "__ID");
        public final static Property MultipartItemId = new Property(2, Long.class, "MultipartItemId", false, "MULTIPART_ITEM_ID");
        public final static Property Rank = new Property(3, Integer.class, "Rank", false, "RANK");
        public final static Property MimeType = new Property(4, String.class, "MimeType", false, "MIME_TYPE");
        public final static Property Value = new Property(5, String.class, "Value", false, "VALUE");
        /**
         * Width and Height are adjacent Integer properties at 6 and 7; a slip in their order
         * anywhere below swaps the two dimensions.
         */
        public final static Property Width = new Property(6, Integer.class, "Width", false, "WIDTH");
        public final static Property Height = new Property(7, Integer.class, "Height", false, "HEIGHT");
        /**
         * Date properties are kept as INTEGER epoch milliseconds; the LongUtc properties at 10 and
         * 11 hold a raw Long and are stored independently.
         */
        public final static Property CreatedUtc = new Property(8, java.util.Date.class, "CreatedUtc", false, "CREATED_UTC");
        public final static Property ModifiedUtc = new Property(9, java.util.Date.class, "ModifiedUtc", false, "MODIFIED_UTC");
        public final static Property CreatedLongUtc = new Property(10, Long.class, "CreatedLongUtc", false, "CREATED_LONG_UTC");
        public final static Property ModifiedLongUtc = new Property(11, Long.class, "ModifiedLongUtc", false, "MODIFIED_LONG_UTC");
        public final static Property IsDeleted = new Property(12, Boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property Title = new Property(13, String.class, "Title", false, "TITLE");
        public final static Property Subtitle = new Property(14, String.class, "Subtitle", false, "SUBTITLE");
        public final static Property ThumbnailUrl = new Property(15, String.class, "ThumbnailUrl", false, "THUMBNAIL_URL");
    };


    public ContentDao(DaoConfig config) {
        super(config);
    }
    
    public ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when an
        // insert leaves it NULL. Every other column is nullable, and MULTIPART_ITEM_ID has no
        // foreign-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "'CONTENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__ID' INTEGER," + // 1: _Id
                "'MULTIPART_ITEM_ID' INTEGER," + // 2: MultipartItemId
                "'RANK' INTEGER," + // 3: Rank
                "'MIME_TYPE' TEXT," + // 4: MimeType
                "'VALUE' TEXT," + // 5: Value
                "'WIDTH' INTEGER," + // 6: Width
                "'HEIGHT' INTEGER," + // 7: Height
                "'CREATED_UTC' INTEGER," + // 8: CreatedUtc
                "'MODIFIED_UTC' INTEGER," + // 9: ModifiedUtc
                "'CREATED_LONG_UTC' INTEGER," + // 10: CreatedLongUtc
                "'MODIFIED_LONG_UTC' INTEGER," + // 11: ModifiedLongUtc
                "'IS_DELETED' INTEGER," + // 12: IsDeleted
                "'TITLE' TEXT," + // 13: Title
                "'SUBTITLE' TEXT," + // 14: Subtitle
                "'THUMBNAIL_URL' TEXT);"); // 15: ThumbnailUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Content entity) {
        // The statement is reused between entities, so bindings are cleared first. A null field
        // below then goes in as SQL NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite assigns the key during the insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(2, _Id);
        }
 
        Long MultipartItemId = entity.getMultipartItemId();
        if (MultipartItemId != null) {
            stmt.bindLong(3, MultipartItemId);
        }
 
        Integer Rank = entity.getRank();
        if (Rank != null) {
            // Integer fields are widened for bindLong; a Rank of 4 binds 4L.
            stmt.bindLong(4, Rank);
        }
 
        String MimeType = entity.getMimeType();
        if (MimeType != null) {
            stmt.bindString(5, MimeType);
        }
 
        String Value = entity.getValue();
        if (Value != null) {
            stmt.bindString(6, Value);
        }
 
        Integer Width = entity.getWidth();
        if (Width != null) {
            // Width binds at 7 and Height at 8, matching the WIDTH and HEIGHT column order in
            // createTable.
            stmt.bindLong(7, Width);
        }
 
        Integer Height = entity.getHeight();
        if (Height != null) {
            stmt.bindLong(8, Height);
        }
 
        java.util.Date CreatedUtc = entity.getCreatedUtc();
        if (CreatedUtc != null) {
            // A Date binds as epoch milliseconds: a Date 1000 ms after the epoch binds 1000, and
            // readEntity rebuilds it as new Date(1000).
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
            // true binds 1 and false binds 0, because the column is INTEGER.
            stmt.bindLong(13, IsDeleted ? 1l: 0l);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(14, Title);
        }
 
        String Subtitle = entity.getSubtitle();
        if (Subtitle != null) {
            stmt.bindString(15, Subtitle);
        }
 
        String ThumbnailUrl = entity.getThumbnailUrl();
        if (ThumbnailUrl != null) {
            // ThumbnailUrl at index 16 is the last placeholder; adding a column means adding index
            // 17 here and offset 16 in both readEntity methods.
            stmt.bindString(16, ThumbnailUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the start of the row slice; with offset 5, for instance, the key comes
        // from column 5 of a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Content readEntity(Cursor cursor, int offset) {
        // Values are passed by position into the sixteen-argument constructor, in column order.
        // Each column is tested with isNull first, so SQL NULL becomes a Java null rather than 0
        // or a default.
        Content entity = new Content( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // _Id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // MultipartItemId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Rank
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MimeType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Value
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // Width
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // Height
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // CreatedUtc
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // ModifiedUtc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // CreatedLongUtc
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // ModifiedLongUtc
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // IsDeleted
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Title
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Subtitle
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // ThumbnailUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Content entity, int offset) {
        // Uses the same offsets as the constructor-based readEntity but overwrites an existing
        // Content; NULL columns also replace the old values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMultipartItemId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMimeType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWidth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHeight(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreatedUtc(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setModifiedUtc(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setCreatedLongUtc(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setModifiedLongUtc(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // getShort(...) != 0 treats 0 as false and any other stored number as true.
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubtitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumbnailUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Content entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the insert's rowId equals the new key. Writing
        // it back lets later updates and deletes through getKey address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Content entity) {
        // Returns null for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows greenDAO to refresh existing Content instances in place through the
        // three-argument readEntity.
        return true;
    }
    
}
