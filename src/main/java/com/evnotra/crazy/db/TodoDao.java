package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TODO_DB".
 */
public class TodoDao extends AbstractDao<Todo, Long> {

    public static final String TABLENAME = "TODO_DB";

    /**
     * Properties of entity Todo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the schema and cursor order; bindValues
         * binds it at that position plus one, because statement parameters count from 1. The last
         * argument is the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Clock = new Property(4, String.class, "clock", false, "CLOCK");
        public final static Property Derail = new Property(5, int.class, "derail", false, "DERAIL");
        public final static Property Isdelete = new Property(6, int.class, "isdelete", false, "ISDELETE");
        public final static Property Sync_time = new Property(7, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Sync_status = new Property(8, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sid = new Property(9, int.class, "sid", false, "SID");
        public final static Property Rid = new Property(10, String.class, "rid", false, "RID");
    };

    public TodoDao(DaoConfig config) {
        super(config);
    }

    public TodoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table leaves it
        // unchanged instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TODO_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'VALUE' TEXT," + // 2: value
                "'TITLE' TEXT," + // 3: title
                "'CLOCK' TEXT," + // 4: clock
                "'DERAIL' INTEGER NOT NULL ," + // 5: derail
                "'ISDELETE' INTEGER NOT NULL ," + // 6: isdelete
                "'SYNC_TIME' INTEGER NOT NULL ," + // 7: sync_time
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 8: sync_status
                "'SID' INTEGER NOT NULL ," + // 9: sid
                "'RID' TEXT);"); // 10: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TODO_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Todo entity) {
        // The statement is reused and null fields are skipped below, so clearing first makes a
        // skipped field NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so it is NULL and the AUTOINCREMENT column assigns
        // a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(5, clock);
        }
        // Parameters 6 to 10 are int fields backed by NOT NULL columns, so they are bound
        // unconditionally; a sid of 0 is stored as 0, never as NULL.
        stmt.bindLong(6, entity.getDerail());
        stmt.bindLong(7, entity.getIsdelete());
        stmt.bindLong(8, entity.getSync_time());
        stmt.bindLong(9, entity.getSync_status());
        stmt.bindLong(10, entity.getSid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(11, rid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is non-zero when its
        // columns follow others in a query; the key is that first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Todo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 3 the id comes from
        // column 3 and rid from column 13; the int columns are read without a null check because
        // the schema forbids NULL there.
        Todo entity = new Todo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clock
            cursor.getInt(offset + 5), // derail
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
    public void readEntity(Cursor cursor, Todo entity, int offset) {
        // Uses the same column mapping as the other readEntity, but overwrites an existing entity
        // in place, so references the caller already holds stay valid.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClock(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDerail(cursor.getInt(offset + 5));
        entity.setIsdelete(cursor.getInt(offset + 6));
        entity.setSync_time(cursor.getInt(offset + 7));
        entity.setSync_status(cursor.getInt(offset + 8));
        entity.setSid(cursor.getInt(offset + 9));
        entity.setRid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Todo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Todo entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
