/*
 * Maps Sex records to rows of the SEX_DB SQLite table through greenDAO's AbstractDao. Properties,
 * the createTable column list, the 1-based slots in bindValues and the offset-based reads in
 * readEntity all follow one column order. A column that is added or moved must change in all four
 * places. Only the key and RID may be NULL; the nine int fields are always written. After an
 * insert, updateKeyAfterInsert puts the assigned row id into the entity, and getKey then returns
 * it.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEX_DB".
 */
public class SexDao extends AbstractDao<Sex, Long> {

    public static final String TABLENAME = "SEX_DB";

    /**
     * Properties of entity Sex.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key. Each ordinal n must match column n in createTable and bind slot
         * n+1 below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * LIKE is an SQL keyword. createTable quotes every identifier, which lets SQLite accept it
         * as a column name.
         */
        public final static Property Like = new Property(3, int.class, "like", false, "LIKE");
        public final static Property Post = new Property(4, int.class, "post", false, "POST");
        public final static Property Place = new Property(5, int.class, "place", false, "PLACE");
        public final static Property Isdelete = new Property(6, int.class, "isdelete", false, "ISDELETE");
        public final static Property Sync_time = new Property(7, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Sync_status = new Property(8, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sid = new Property(9, int.class, "sid", false, "SID");
        public final static Property Rid = new Property(10, String.class, "rid", false, "RID");
    };

    public SexDao(DaoConfig config) {
        super(config);
    }

    public SexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, repeating the call on an existing table does nothing instead of
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SEX_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DATE' INTEGER NOT NULL ," + // 1: date
                "'TYPE' INTEGER NOT NULL ," + // 2: type
                "'LIKE' INTEGER NOT NULL ," + // 3: like
                "'POST' INTEGER NOT NULL ," + // 4: post
                "'PLACE' INTEGER NOT NULL ," + // 5: place
                "'ISDELETE' INTEGER NOT NULL ," + // 6: isdelete
                "'SYNC_TIME' INTEGER NOT NULL ," + // 7: sync_time
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 8: sync_status
                "'SID' INTEGER NOT NULL ," + // 9: sid
                "'RID' TEXT);"); // 10: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEX_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Sex entity) {
        // Old bindings are cleared first so a reused statement carries nothing over; any unbound
        // slot then inserts NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so AUTOINCREMENT chooses the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are primitives and cannot be null, so slots 2 to 10 are always bound,
        // matching their NOT NULL columns.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getLike());
        stmt.bindLong(5, entity.getPost());
        stmt.bindLong(6, entity.getPlace());
        stmt.bindLong(7, entity.getIsdelete());
        stmt.bindLong(8, entity.getSync_time());
        stmt.bindLong(9, entity.getSync_status());
        stmt.bindLong(10, entity.getSid());

        String rid = entity.getRid();
        // RID is nullable, so a record without a record key leaves slot 11 as NULL.
        if (rid != null) {
            stmt.bindString(11, rid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. A NULL key becomes null, not
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Sex readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, so column offset+n fills the constructor's n-th
        // parameter. Only id and rid are checked for NULL.
        Sex entity = new Sex( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // like
            cursor.getInt(offset + 4), // post
            cursor.getInt(offset + 5), // place
            cursor.getInt(offset + 6), // isdelete
            cursor.getInt(offset + 7), // sync_time
            cursor.getInt(offset + 8), // sync_status
            cursor.getInt(offset + 9), // sid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // rid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sex entity, int offset) {
        // Overwrites every field of an existing Sex, using the same mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setLike(cursor.getInt(offset + 3));
        entity.setPost(cursor.getInt(offset + 4));
        entity.setPlace(cursor.getInt(offset + 5));
        entity.setIsdelete(cursor.getInt(offset + 6));
        entity.setSync_time(cursor.getInt(offset + 7));
        entity.setSync_status(cursor.getInt(offset + 8));
        entity.setSid(cursor.getInt(offset + 9));
        entity.setRid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Sex entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later key lookups reach this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Sex entity) {
        // Gives null for a null entity or one never inserted.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports Sex objects as modifiable, which updateKeyAfterInsert and the in-place
        // readEntity rely on.
        return true;
    }

}
