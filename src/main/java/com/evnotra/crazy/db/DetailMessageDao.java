/*
 * Maps DetailMessage objects to rows of the DETAILMESSAGE_DB SQLite table through greenDAO's
 * AbstractDao. Properties, the CREATE TABLE column list, bindValues and both readEntity methods
 * all use one column order. A property's ordinal is its cursor offset, and the ordinal plus one is
 * its bind index. Inserting writes the new row id back into the entity, and every entity the base
 * class attaches gets this DAO's session so its Quote rows can be loaded later.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DETAILMESSAGE_DB".
 */
public class DetailMessageDao extends AbstractDao<DetailMessage, Long> {

    /**
     * Must match the table name written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "DETAILMESSAGE_DB";

    /**
     * Properties of entity DetailMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column index; Dateline, for example, is 9, so it
         * is read at offset + 9 and bound at index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msgtype = new Property(1, String.class, "msgtype", false, "MSGTYPE");
        public final static Property Tid = new Property(2, Integer.class, "tid", false, "TID");
        public final static Property Pid = new Property(3, Integer.class, "pid", false, "PID");
        public final static Property First = new Property(4, Integer.class, "first", false, "FIRST");
        public final static Property Uid = new Property(5, int.class, "uid", false, "UID");
        public final static Property Username = new Property(6, String.class, "username", false, "USERNAME");
        public final static Property Fname = new Property(7, String.class, "fname", false, "FNAME");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Dateline = new Property(9, long.class, "dateline", false, "DATELINE");
        public final static Property QuoteId = new Property(10, Long.class, "quoteId", false, "QUOTE_ID");
    };

    public DetailMessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity then hands entities a
     * null session, and their lazy loading does nothing.
     */
    private DaoSession daoSession;

    public DetailMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, SQLite raises an
        // error when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DETAILMESSAGE_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MSGTYPE' TEXT," + // 1: msgtype
                "'TID' INTEGER," + // 2: tid
                "'PID' INTEGER," + // 3: pid
                "'FIRST' INTEGER," + // 4: first
                "'UID' INTEGER NOT NULL ," + // 5: uid
                "'USERNAME' TEXT," + // 6: username
                "'FNAME' TEXT," + // 7: fname
                "'TITLE' TEXT," + // 8: title
                "'DATELINE' INTEGER NOT NULL ," + // 9: dateline
                "'QUOTE_ID' INTEGER);"); // 10: quoteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DETAILMESSAGE_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DetailMessage entity) {
        // The statement can be reused for several entities, so clearing it first makes every
        // skipped null field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key NULL, so the AUTOINCREMENT primary key picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgtype = entity.getMsgtype();
        if (msgtype != null) {
            stmt.bindString(2, msgtype);
        }

        Integer tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(3, tid);
        }

        Integer pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(4, pid);
        }

        Integer first = entity.getFirst();
        if (first != null) {
            stmt.bindLong(5, first);
        }
        // uid and dateline are primitives and are always bound, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getUid());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(7, username);
        }

        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(8, fname);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getDateline());

        Long quoteId = entity.getQuoteId();
        if (quoteId != null) {
            stmt.bindLong(11, quoteId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, which need not be index 0; the
        // key is the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DetailMessage readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor, whose argument order must match the
        // column order. uid and dateline are read without a NULL check because their columns are
        // NOT NULL, while the other columns go through isNull so that NULL stays null.
        DetailMessage entity = new DetailMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgtype
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // tid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // pid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // first
            cursor.getInt(offset + 5), // uid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // username
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.getLong(offset + 9), // dateline
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // quoteId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DetailMessage entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor path;
        // the cached message list and quote are not reset here.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgtype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFirst(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUid(cursor.getInt(offset + 5));
        entity.setUsername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDateline(cursor.getLong(offset + 9));
        entity.setQuoteId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DetailMessage entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later update and delete calls
        // on the same object find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DetailMessage entity) {
        // A null entity and an unsaved one both give a null key.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }

    /** Gives the entity the session, so it can load its Quote rows. */
    @Override
    protected void attachEntity(DetailMessage entity) {
        // The base class's own attachment runs first, and then the session that getMessage and
        // getQuote need is set.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
