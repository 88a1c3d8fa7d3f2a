/*
 * Maps CommonMessage objects to rows of the COMMONMESSAGE_DB SQLite table for greenDAO.
 * Properties, createTable, bindValues and both readEntity methods all use the same column order,
 * _id first and then TYPE through TITLE. A column can only be added or moved by changing all four
 * together. The inherited insert and update paths call bindValues to fill a statement, query paths
 * call readEntity or readKey on a cursor, and updateKeyAfterInsert writes the new row id back into
 * the object.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMMONMESSAGE_DB".
 */
public class CommonMessageDao extends AbstractDao<CommonMessage, Long> {

    public static final String TABLENAME = "COMMONMESSAGE_DB";

    /**
     * Properties of entity CommonMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first int is the column index used by the read methods (offset + index) and is one
         * less than the bind position in bindValues; the last string is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Tid = new Property(2, int.class, "tid", false, "TID");
        public final static Property Uid = new Property(3, Integer.class, "uid", false, "UID");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Isnew = new Property(5, int.class, "isnew", false, "ISNEW");
        public final static Property Count = new Property(6, int.class, "count", false, "COUNT");
        public final static Property Dateline = new Property(7, long.class, "dateline", false, "DATELINE");
        public final static Property Message = new Property(8, String.class, "message", false, "MESSAGE");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
    };

    public CommonMessageDao(DaoConfig config) {
        super(config);
    }

    public CommonMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // OpenHelper.onCreate passes false, so there a table that already exists makes execSQL
        // throw instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns match the primitive fields tid, isnew, count and dateline; the
        // other columns match object fields that may be null.
        db.execSQL("CREATE TABLE " + constraint + "'COMMONMESSAGE_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'TID' INTEGER NOT NULL ," + // 2: tid
                "'UID' INTEGER," + // 3: uid
                "'AVATAR' TEXT," + // 4: avatar
                "'ISNEW' INTEGER NOT NULL ," + // 5: isnew
                "'COUNT' INTEGER NOT NULL ," + // 6: count
                "'DATELINE' INTEGER NOT NULL ," + // 7: dateline
                "'MESSAGE' TEXT," + // 8: message
                "'TITLE' TEXT);"); // 9: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMONMESSAGE_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommonMessage entity) {
        // The statement is reused, so it is cleared first. A null field below is simply left
        // unbound, which SQLite reads as NULL. Without clearing, that slot would still hold the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so on insert the AUTOINCREMENT key picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        // Bind positions are 1-based, so column index 2 (tid) binds at position 3.
        stmt.bindLong(3, entity.getTid());

        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getIsnew());
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getDateline());

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0 even
        // when the cursor carries other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CommonMessage readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so a SQL NULL becomes a Java null; the NOT NULL
        // columns are read straight into primitives.
        CommonMessage entity = new CommonMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.getInt(offset + 2), // tid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.getInt(offset + 5), // isnew
            cursor.getInt(offset + 6), // count
            cursor.getLong(offset + 7), // dateline
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // title
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommonMessage entity, int offset) {
        // Refills an existing object in place with the same column layout as the constructor-based
        // readEntity above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTid(cursor.getInt(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsnew(cursor.getInt(offset + 5));
        entity.setCount(cursor.getInt(offset + 6));
        entity.setDateline(cursor.getLong(offset + 7));
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommonMessage entity, long rowId) {
        // Without storing the row id here, a later update or delete of the same object would have
        // no key to find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommonMessage entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the inherited update methods accept this entity.
        return true;
    }

}
