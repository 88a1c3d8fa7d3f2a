/*
 * greenDAO mapping between Calendar objects and the CALENDAR_DB table, which has 23 columns.
 * Properties records each column's index, Java type, property name and column name. The column
 * order in createTable, the 1-based parameters in bindValues and the 0-based cursor offsets in
 * both readEntity methods all follow that same order, so adding or moving a column means changing
 * all of them together. AbstractDao calls bindValues when it writes an entity and the readers when
 * it loads rows. After an insert, updateKeyAfterInsert stores the new row id in the entity.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CALENDAR_DB".
 */
public class CalendarDao extends AbstractDao<Calendar, Long> {

    /**
     * Both SQL strings below repeat this name as a literal, so renaming the table means editing
     * them as well.
     */
    public static final String TABLENAME = "CALENDAR_DB";

    /**
     * Properties of entity Calendar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index used by the readers, and true marks the primary
         * key. The key column is "_id", which is the name Android cursor adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sync_time = new Property(3, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        /**
         * The only boolean column. It is stored as INTEGER 1 or 0, written in bindValues and read
         * back with getShort(...) != 0.
         */
        public final static Property Forecast = new Property(5, boolean.class, "forecast", false, "FORECAST");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Dysmenorrhea = new Property(7, int.class, "dysmenorrhea", false, "DYSMENORRHEA");
        public final static Property Ovulate = new Property(8, int.class, "ovulate", false, "OVULATE");
        /**
         * Weight is the only REAL column and is bound and read as a double.
         */
        public final static Property Weight = new Property(9, double.class, "weight", false, "WEIGHT");
        public final static Property Drug = new Property(10, int.class, "drug", false, "DRUG");
        public final static Property Night = new Property(11, int.class, "night", false, "NIGHT");
        public final static Property Baidai = new Property(12, int.class, "baidai", false, "BAIDAI");
        public final static Property Pregnancy = new Property(13, int.class, "pregnancy", false, "PREGNANCY");
        /**
         * Zhengzhuang, Remarks and Preendmsg are the only nullable TEXT columns; every other
         * column except the key is NOT NULL.
         */
        public final static Property Zhengzhuang = new Property(14, String.class, "zhengzhuang", false, "ZHENGZHUANG");
        public final static Property Remarks = new Property(15, String.class, "remarks", false, "REMARKS");
        public final static Property Isbaidai = new Property(16, int.class, "isbaidai", false, "ISBAIDAI");
        public final static Property Mood = new Property(17, int.class, "mood", false, "MOOD");
        public final static Property Bloodvolume = new Property(18, int.class, "bloodvolume", false, "BLOODVOLUME");
        public final static Property Folate = new Property(19, int.class, "folate", false, "FOLATE");
        public final static Property Preendreason = new Property(20, int.class, "preendreason", false, "PREENDREASON");
        public final static Property Preendmsg = new Property(21, String.class, "preendmsg", false, "PREENDMSG");
        public final static Property Mate_folate = new Property(22, int.class, "mate_folate", false, "MATE_FOLATE");
    };

    public CalendarDao(DaoConfig config) {
        super(config);
    }

    public CalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is UNIQUE, so a second row with the same date fails with a constraint error, which
        // keeps one row per date. AUTOINCREMENT on _id means SQLite never reuses the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "'CALENDAR_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DATE' INTEGER NOT NULL UNIQUE ," + // 1: date
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 2: sync_status
                "'SYNC_TIME' INTEGER NOT NULL ," + // 3: sync_time
                "'ISDELETE' INTEGER NOT NULL ," + // 4: isdelete
                "'FORECAST' INTEGER NOT NULL ," + // 5: forecast
                "'STATUS' INTEGER NOT NULL ," + // 6: status
                "'DYSMENORRHEA' INTEGER NOT NULL ," + // 7: dysmenorrhea
                "'OVULATE' INTEGER NOT NULL ," + // 8: ovulate
                "'WEIGHT' REAL NOT NULL ," + // 9: weight
                "'DRUG' INTEGER NOT NULL ," + // 10: drug
                "'NIGHT' INTEGER NOT NULL ," + // 11: night
                "'BAIDAI' INTEGER NOT NULL ," + // 12: baidai
                "'PREGNANCY' INTEGER NOT NULL ," + // 13: pregnancy
                "'ZHENGZHUANG' TEXT," + // 14: zhengzhuang
                "'REMARKS' TEXT," + // 15: remarks
                "'ISBAIDAI' INTEGER NOT NULL ," + // 16: isbaidai
                "'MOOD' INTEGER NOT NULL ," + // 17: mood
                "'BLOODVOLUME' INTEGER NOT NULL ," + // 18: bloodvolume
                "'FOLATE' INTEGER NOT NULL ," + // 19: folate
                "'PREENDREASON' INTEGER NOT NULL ," + // 20: preendreason
                "'PREENDMSG' TEXT," + // 21: preendmsg
                "'MATE_FOLATE' INTEGER NOT NULL);"); // 22: mate_folate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CALENDAR_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Calendar entity) {
        // The statement is reused from one entity to the next. Clearing first makes a null id or a
        // null text field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and on insert SQLite then assigns the next row id
        // to the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parameter index is always the column index plus 1; for example, DATE is column 1 and
        // therefore parameter 2.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getSync_time());
        stmt.bindLong(5, entity.getIsdelete());
        // The boolean forecast is stored as 1 or 0, which matches the INTEGER NOT NULL column.
        stmt.bindLong(6, entity.getForecast() ? 1L: 0L);
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getDysmenorrhea());
        stmt.bindLong(9, entity.getOvulate());
        stmt.bindDouble(10, entity.getWeight());
        stmt.bindLong(11, entity.getDrug());
        stmt.bindLong(12, entity.getNight());
        stmt.bindLong(13, entity.getBaidai());
        stmt.bindLong(14, entity.getPregnancy());

        // Null text is not bound, so after clearBindings it is stored as NULL, which these columns
        // allow.
        String zhengzhuang = entity.getZhengzhuang();
        if (zhengzhuang != null) {
            stmt.bindString(15, zhengzhuang);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(16, remarks);
        }
        stmt.bindLong(17, entity.getIsbaidai());
        stmt.bindLong(18, entity.getMood());
        stmt.bindLong(19, entity.getBloodvolume());
        stmt.bindLong(20, entity.getFolate());
        stmt.bindLong(21, entity.getPreendreason());

        String preendmsg = entity.getPreendmsg();
        if (preendmsg != null) {
            stmt.bindString(22, preendmsg);
        }
        // The last parameter, 23, matches column 22, the last column in createTable.
        stmt.bindLong(23, entity.getMate_folate());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is 0 for a plain query
        // and larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Calendar readEntity(Cursor cursor, int offset) {
        // The cursor values are passed to the Calendar constructor by position in column order.
        // Nullable columns are checked with isNull, so they come back as null instead of a default
        // value.
        Calendar entity = new Calendar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getInt(offset + 2), // sync_status
            cursor.getInt(offset + 3), // sync_time
            cursor.getInt(offset + 4), // isdelete
            cursor.getShort(offset + 5) != 0, // forecast
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // dysmenorrhea
            cursor.getInt(offset + 8), // ovulate
            cursor.getDouble(offset + 9), // weight
            cursor.getInt(offset + 10), // drug
            cursor.getInt(offset + 11), // night
            cursor.getInt(offset + 12), // baidai
            cursor.getInt(offset + 13), // pregnancy
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // zhengzhuang
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remarks
            cursor.getInt(offset + 16), // isbaidai
            cursor.getInt(offset + 17), // mood
            cursor.getInt(offset + 18), // bloodvolume
            cursor.getInt(offset + 19), // folate
            cursor.getInt(offset + 20), // preendreason
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // preendmsg
            cursor.getInt(offset + 22) // mate_folate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Calendar entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor-based
        // reader above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setSync_time(cursor.getInt(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        // getShort(...) != 0 turns the stored 1 or 0 back into the boolean.
        entity.setForecast(cursor.getShort(offset + 5) != 0);
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setDysmenorrhea(cursor.getInt(offset + 7));
        entity.setOvulate(cursor.getInt(offset + 8));
        entity.setWeight(cursor.getDouble(offset + 9));
        entity.setDrug(cursor.getInt(offset + 10));
        entity.setNight(cursor.getInt(offset + 11));
        entity.setBaidai(cursor.getInt(offset + 12));
        entity.setPregnancy(cursor.getInt(offset + 13));
        entity.setZhengzhuang(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemarks(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsbaidai(cursor.getInt(offset + 16));
        entity.setMood(cursor.getInt(offset + 17));
        entity.setBloodvolume(cursor.getInt(offset + 18));
        entity.setFolate(cursor.getInt(offset + 19));
        entity.setPreendreason(cursor.getInt(offset + 20));
        entity.setPreendmsg(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMate_folate(cursor.getInt(offset + 22));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Calendar entity, long rowId) {
        // The id SQLite assigned is written into the entity, so later updates and deletes on that
        // entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Calendar entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Calendar objects can be changed, so the new id can
        // be set after an insert.
        return true;
    }

}
