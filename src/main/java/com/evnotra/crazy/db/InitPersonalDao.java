/*
 * Maps InitPersonal entities to rows of the INITPERSONAL_DB SQLite table through greenDAO's
 * AbstractDao. Properties fixes each field's ordinal and column name, and createTable lays out the
 * columns in that same order. bindValues therefore writes field n to statement slot n+1, and both
 * readEntity forms read column offset+n back. On insert, updateKeyAfterInsert stores the new row
 * id in the entity. getKey and readKey supply the Long key by which the entity is found later.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INITPERSONAL_DB".
 */
public class InitPersonalDao extends AbstractDao<InitPersonal, Long> {

    public static final String TABLENAME = "INITPERSONAL_DB";

    /**
     * Properties of entity InitPersonal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. The ordinals must match the column order in createTable
         * and the bind and read positions below, or fields land in the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lastday = new Property(1, int.class, "lastday", false, "LASTDAY");
        /**
         * Kept as an INTEGER 0 or 1 in the table, because SQLite has no boolean column type.
         */
        public final static Property Law = new Property(2, boolean.class, "law", false, "LAW");
        public final static Property Cycle = new Property(3, int.class, "cycle", false, "CYCLE");
        public final static Property Longest = new Property(4, int.class, "longest", false, "LONGEST");
        public final static Property Shortest = new Property(5, int.class, "shortest", false, "SHORTEST");
        public final static Property Days = new Property(6, int.class, "days", false, "DAYS");
        public final static Property Luteal_phase = new Property(7, int.class, "luteal_phase", false, "LUTEAL_PHASE");
        public final static Property Height = new Property(8, double.class, "height", false, "HEIGHT");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
    };

    public InitPersonalDao(DaoConfig config) {
        super(config);
    }

    public InitPersonalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table does nothing
        // instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INITPERSONAL_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'LASTDAY' INTEGER NOT NULL ," + // 1: lastday
                "'LAW' INTEGER NOT NULL ," + // 2: law
                "'CYCLE' INTEGER NOT NULL ," + // 3: cycle
                "'LONGEST' INTEGER NOT NULL ," + // 4: longest
                "'SHORTEST' INTEGER NOT NULL ," + // 5: shortest
                "'DAYS' INTEGER NOT NULL ," + // 6: days
                "'LUTEAL_PHASE' INTEGER NOT NULL ," + // 7: luteal_phase
                "'HEIGHT' REAL NOT NULL ," + // 8: height
                "'BIRTHDAY' TEXT);"); // 9: birthday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INITPERSONAL_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InitPersonal entity) {
        // A statement may be reused for many rows, so earlier bindings are cleared first. Any slot
        // left unbound afterwards is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so the AUTOINCREMENT key assigns a fresh row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLastday());
        // true is stored as 1 and false as 0, matching the getShort(...) != 0 test used when
        // reading.
        stmt.bindLong(3, entity.getLaw() ? 1L: 0L);
        stmt.bindLong(4, entity.getCycle());
        stmt.bindLong(5, entity.getLongest());
        stmt.bindLong(6, entity.getShortest());
        stmt.bindLong(7, entity.getDays());
        stmt.bindLong(8, entity.getLuteal_phase());
        stmt.bindDouble(9, entity.getHeight());

        String birthday = entity.getBirthday();
        // BIRTHDAY is the only nullable column besides the key. A null birthday is simply not
        // bound, and after the clearBindings call above that stores NULL.
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column, so this works when the entity's
        // columns do not start at position 0. A NULL key yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public InitPersonal readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. NULL in the id or birthday column becomes null, while
        // the eight NOT NULL columns are read without a null check.
        InitPersonal entity = new InitPersonal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // lastday
            cursor.getShort(offset + 2) != 0, // law
            cursor.getInt(offset + 3), // cycle
            cursor.getInt(offset + 4), // longest
            cursor.getInt(offset + 5), // shortest
            cursor.getInt(offset + 6), // days
            cursor.getInt(offset + 7), // luteal_phase
            cursor.getDouble(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // birthday
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InitPersonal entity, int offset) {
        // Overwrites every field of an existing entity, using the same column mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastday(cursor.getInt(offset + 1));
        entity.setLaw(cursor.getShort(offset + 2) != 0);
        entity.setCycle(cursor.getInt(offset + 3));
        entity.setLongest(cursor.getInt(offset + 4));
        entity.setShortest(cursor.getInt(offset + 5));
        entity.setDays(cursor.getInt(offset + 6));
        entity.setLuteal_phase(cursor.getInt(offset + 7));
        entity.setHeight(cursor.getDouble(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InitPersonal entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so a later update or delete by key
        // finds this row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(InitPersonal entity) {
        // A null entity, or one whose id is still unset because it was never inserted, gives a
        // null key.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports InitPersonal objects as modifiable, which the in-place readEntity and
        // updateKeyAfterInsert depend on.
        return true;
    }

}
