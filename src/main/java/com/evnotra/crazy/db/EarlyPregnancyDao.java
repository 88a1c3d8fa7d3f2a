/*
 * Maps EarlyPregnancy objects to rows of the 26-column EARLYPREGNANCY_DB SQLite table through
 * greenDAO's AbstractDao. Properties, the CREATE TABLE text, bindValues and the two readEntity
 * methods must list the columns in one shared order. A property's ordinal is its cursor offset,
 * and the ordinal plus one is its bind index. The float fields hcg, prog and e2 are stored as
 * REAL, the int fields as INTEGER NOT NULL and all String fields as nullable TEXT, and insert
 * writes the new row id back into the entity.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EARLYPREGNANCY_DB".
 */
public class EarlyPregnancyDao extends AbstractDao<EarlyPregnancy, Long> {

    /**
     * Has to match the table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "EARLYPREGNANCY_DB";

    /**
     * Properties of entity EarlyPregnancy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 25 without gaps; E2_suggestion, for example, is 25, so it is read
         * at offset + 25 and bound at index 26.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * date, isdelete, sync_time, sync_status, sid, is_new, gender and age are plain int
         * properties whose NOT NULL columns never hold null.
         */
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        /**
         * hcg, prog and e2 are float properties stored in REAL columns, and their unit strings sit
         * in separate nullable columns.
         */
        public final static Property Hcg = new Property(2, float.class, "hcg", false, "HCG");
        public final static Property Hcg_unit = new Property(3, String.class, "hcg_unit", false, "HCG_UNIT");
        public final static Property Prog = new Property(4, float.class, "prog", false, "PROG");
        public final static Property Prog_unit = new Property(5, String.class, "prog_unit", false, "PROG_UNIT");
        public final static Property Isdelete = new Property(6, int.class, "isdelete", false, "ISDELETE");
        public final static Property Sync_time = new Property(7, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Sync_status = new Property(8, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sid = new Property(9, int.class, "sid", false, "SID");
        public final static Property Rid = new Property(10, String.class, "rid", false, "RID");
        public final static Property E2 = new Property(11, float.class, "e2", false, "E2");
        public final static Property E2_unit = new Property(12, String.class, "e2_unit", false, "E2_UNIT");
        public final static Property Is_new = new Property(13, int.class, "is_new", false, "IS_NEW");
        public final static Property Name = new Property(14, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(15, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(16, int.class, "age", false, "AGE");
        /**
         * report_url, remarks and original_report are nullable TEXT columns with no length set in
         * the table definition.
         */
        public final static Property Report_url = new Property(17, String.class, "report_url", false, "REPORT_URL");
        public final static Property Remarks = new Property(18, String.class, "remarks", false, "REMARKS");
        public final static Property Original_report = new Property(19, String.class, "original_report", false, "ORIGINAL_REPORT");
        public final static Property Hcg_range = new Property(20, String.class, "hcg_range", false, "HCG_RANGE");
        public final static Property Hcg_suggestion = new Property(21, String.class, "hcg_suggestion", false, "HCG_SUGGESTION");
        public final static Property Prog_range = new Property(22, String.class, "prog_range", false, "PROG_RANGE");
        public final static Property Prog_suggestion = new Property(23, String.class, "prog_suggestion", false, "PROG_SUGGESTION");
        public final static Property E2_range = new Property(24, String.class, "e2_range", false, "E2_RANGE");
        public final static Property E2_suggestion = new Property(25, String.class, "e2_suggestion", false, "E2_SUGGESTION");
    };

    /**
     * With this constructor the base class gets no session.
     */
    public EarlyPregnancyDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed only to the base class; this class keeps no reference to it.
     */
    public EarlyPregnancyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true tolerates a table that is already present; false makes SQLite report an
        // error for it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EARLYPREGNANCY_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DATE' INTEGER NOT NULL ," + // 1: date
                "'HCG' REAL NOT NULL ," + // 2: hcg
                "'HCG_UNIT' TEXT," + // 3: hcg_unit
                "'PROG' REAL NOT NULL ," + // 4: prog
                "'PROG_UNIT' TEXT," + // 5: prog_unit
                "'ISDELETE' INTEGER NOT NULL ," + // 6: isdelete
                "'SYNC_TIME' INTEGER NOT NULL ," + // 7: sync_time
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 8: sync_status
                "'SID' INTEGER NOT NULL ," + // 9: sid
                "'RID' TEXT," + // 10: rid
                "'E2' REAL NOT NULL ," + // 11: e2
                "'E2_UNIT' TEXT," + // 12: e2_unit
                "'IS_NEW' INTEGER NOT NULL ," + // 13: is_new
                "'NAME' TEXT," + // 14: name
                "'GENDER' INTEGER NOT NULL ," + // 15: gender
                "'AGE' INTEGER NOT NULL ," + // 16: age
                "'REPORT_URL' TEXT," + // 17: report_url
                "'REMARKS' TEXT," + // 18: remarks
                "'ORIGINAL_REPORT' TEXT," + // 19: original_report
                "'HCG_RANGE' TEXT," + // 20: hcg_range
                "'HCG_SUGGESTION' TEXT," + // 21: hcg_suggestion
                "'PROG_RANGE' TEXT," + // 22: prog_range
                "'PROG_SUGGESTION' TEXT," + // 23: prog_suggestion
                "'E2_RANGE' TEXT," + // 24: e2_range
                "'E2_SUGGESTION' TEXT);"); // 25: e2_suggestion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping an absent table does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EARLYPREGNANCY_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EarlyPregnancy entity) {
        // A reused statement keeps its old bindings, so clearing it first lets each skipped null
        // string bind as NULL instead of a previous entity's text.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT key picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        // bindDouble widens the float exactly, and readEntity narrows it back with getFloat to the
        // same value, so hcg, prog and e2 round-trip unchanged; for example, 5.1f widens to
        // 5.099999904632568 and narrows back to 5.1f.
        stmt.bindDouble(3, entity.getHcg());

        String hcg_unit = entity.getHcg_unit();
        if (hcg_unit != null) {
            stmt.bindString(4, hcg_unit);
        }
        stmt.bindDouble(5, entity.getProg());

        String prog_unit = entity.getProg_unit();
        if (prog_unit != null) {
            stmt.bindString(6, prog_unit);
        }
        // The int fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(7, entity.getIsdelete());
        stmt.bindLong(8, entity.getSync_time());
        stmt.bindLong(9, entity.getSync_status());
        stmt.bindLong(10, entity.getSid());

        // From here on, the String fields follow one pattern: they are bound only when non-null
        // and otherwise left NULL.
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(11, rid);
        }
        // e2 is the third float, bound at index 12 because its ordinal is 11.
        stmt.bindDouble(12, entity.getE2());

        String e2_unit = entity.getE2_unit();
        if (e2_unit != null) {
            stmt.bindString(13, e2_unit);
        }
        stmt.bindLong(14, entity.getIs_new());

        // name may be NULL even though gender and age beside it must have values.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(15, name);
        }
        stmt.bindLong(16, entity.getGender());
        stmt.bindLong(17, entity.getAge());

        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(18, report_url);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(19, remarks);
        }

        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(20, original_report);
        }

        // The six range and suggestion strings occupy indices 21 to 26 in the order hcg, prog, e2,
        // with each range before its suggestion.
        String hcg_range = entity.getHcg_range();
        if (hcg_range != null) {
            stmt.bindString(21, hcg_range);
        }

        String hcg_suggestion = entity.getHcg_suggestion();
        if (hcg_suggestion != null) {
            stmt.bindString(22, hcg_suggestion);
        }

        String prog_range = entity.getProg_range();
        if (prog_range != null) {
            stmt.bindString(23, prog_range);
        }

        String prog_suggestion = entity.getProg_suggestion();
        if (prog_suggestion != null) {
            stmt.bindString(24, prog_suggestion);
        }

        String e2_range = entity.getE2_range();
        if (e2_range != null) {
            stmt.bindString(25, e2_range);
        }

        String e2_suggestion = entity.getE2_suggestion();
        if (e2_suggestion != null) {
            stmt.bindString(26, e2_suggestion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EarlyPregnancy readEntity(Cursor cursor, int offset) {
        // The constructor receives all 26 values in column order, so adding a column means
        // changing the constructor, the Properties ordinals, the CREATE TABLE text, bindValues and
        // both readEntity methods together. The ints and floats are read without a NULL check
        // because their columns are NOT NULL, while the strings go through isNull so that NULL
        // stays null.
        EarlyPregnancy entity = new EarlyPregnancy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getFloat(offset + 2), // hcg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hcg_unit
            cursor.getFloat(offset + 4), // prog
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // prog_unit
            cursor.getInt(offset + 6), // isdelete
            cursor.getInt(offset + 7), // sync_time
            cursor.getInt(offset + 8), // sync_status
            cursor.getInt(offset + 9), // sid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // rid
            cursor.getFloat(offset + 11), // e2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // e2_unit
            cursor.getInt(offset + 13), // is_new
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // name
            cursor.getInt(offset + 15), // gender
            cursor.getInt(offset + 16), // age
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // report_url
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // remarks
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // original_report
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // hcg_range
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // hcg_suggestion
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // prog_range
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // prog_suggestion
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // e2_range
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // e2_suggestion
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EarlyPregnancy entity, int offset) {
        // Refreshes an existing object in place, in the same column order as the constructor path,
        // so the two must be kept in step when columns change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setHcg(cursor.getFloat(offset + 2));
        entity.setHcg_unit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProg(cursor.getFloat(offset + 4));
        entity.setProg_unit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsdelete(cursor.getInt(offset + 6));
        entity.setSync_time(cursor.getInt(offset + 7));
        entity.setSync_status(cursor.getInt(offset + 8));
        // sid is an int column and rid a String column, so they are read with getInt and getString
        // respectively.
        entity.setSid(cursor.getInt(offset + 9));
        entity.setRid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setE2(cursor.getFloat(offset + 11));
        entity.setE2_unit(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIs_new(cursor.getInt(offset + 13));
        entity.setName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGender(cursor.getInt(offset + 15));
        entity.setAge(cursor.getInt(offset + 16));
        entity.setReport_url(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRemarks(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOriginal_report(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHcg_range(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setHcg_suggestion(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProg_range(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setProg_suggestion(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setE2_range(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // This is the last of the 26 columns, so the cursor must hold at least offset + 26
        // columns.
        entity.setE2_suggestion(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EarlyPregnancy entity, long rowId) {
        // rowId is the id SQLite assigned; copying it into the entity lets the same object be
        // updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(EarlyPregnancy entity) {
        // A null entity and an unsaved one both give null.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Entities may be updated in place, which the base class needs for update calls.
        return true;
    }

}
