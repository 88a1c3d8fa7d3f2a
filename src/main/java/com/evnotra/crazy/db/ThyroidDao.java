/*
 * Maps the Thyroid entity to the THYROID_DB SQLite table for greenDAO's AbstractDao, which calls
 * the overridden hooks here to insert, load, refresh and key entities. The Properties ordinals,
 * the column order in the CREATE TABLE statements, the 1-based parameter indexes in bindValues
 * (ordinal + 1) and the cursor positions in both readEntity methods (offset + ordinal) all follow
 * one shared order of 49 columns, so a column added or moved in one place must be moved in all of
 * them. On insert, the base class binds the entity through bindValues, runs the statement, then
 * passes the new row id to updateKeyAfterInsert, which writes it back onto the entity. String
 * columns and the id may be null, while every numeric field is a primitive that is always bound
 * and stored NOT NULL. A second create method builds the same table without the seven trailing
 * suggestion columns.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is Long, so the id can be null before the first insert and is filled in by
 * updateKeyAfterInsert afterwards.
 */
public class ThyroidDao extends AbstractDao<Thyroid, Long> {

    /**
     * The SQL strings in createTable, createTableWithoutSuggestions and dropTable spell this name
     * out as a literal rather than using this constant, so a rename has to change all four places.
     */
    public static final String TABLENAME = "THYROID_DB";

    /**
     * Properties of entity Thyroid.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity field name, whether it is the
         * primary key, and the column name; only Id passes true, and its column is named _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is bound as parameter 2 in bindValues and read back from cursor position
         * offset + 1 with getInt, so date holds an int even though SQLite stores it as INTEGER.
         */
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        /**
         * From here through ordinal 29, each of tt3, tt4, tsh, ft3, ft4, tpo_ab and tg_ab takes
         * four consecutive ordinals in the same order: value, unit, min value, max value.
         */
        public final static Property Tt3 = new Property(2, float.class, "tt3", false, "TT3");
        /**
         * Unit columns are String and nullable; for example, ordinal 3 is bound as parameter 4
         * only when it is non-null and is read back as null when the TT3_UNIT cell is NULL.
         */
        public final static Property Tt3_unit = new Property(3, String.class, "tt3_unit", false, "TT3_UNIT");
        /**
         * Min values are declared as String and stored as TEXT, while the matching max values are
         * float and stored as REAL NOT NULL, so the two bounds of a range are read and compared
         * through different types.
         */
        public final static Property Tt3_minValue = new Property(4, String.class, "tt3_minValue", false, "TT3_MIN_VALUE");
        /**
         * Float properties are written with bindDouble, which widens the float, and read back with
         * getFloat, which narrows it again.
         */
        public final static Property Tt3_maxValue = new Property(5, float.class, "tt3_maxValue", false, "TT3_MAX_VALUE");
        public final static Property Tt4 = new Property(6, float.class, "tt4", false, "TT4");
        public final static Property Tt4_unit = new Property(7, String.class, "tt4_unit", false, "TT4_UNIT");
        public final static Property Tt4_minValue = new Property(8, String.class, "tt4_minValue", false, "TT4_MIN_VALUE");
        public final static Property Tt4_maxValue = new Property(9, float.class, "tt4_maxValue", false, "TT4_MAX_VALUE");
        public final static Property Tsh = new Property(10, float.class, "tsh", false, "TSH");
        public final static Property Tsh_unit = new Property(11, String.class, "tsh_unit", false, "TSH_UNIT");
        public final static Property Tsh_minValue = new Property(12, String.class, "tsh_minValue", false, "TSH_MIN_VALUE");
        public final static Property Tsh_maxValue = new Property(13, float.class, "tsh_maxValue", false, "TSH_MAX_VALUE");
        public final static Property Ft3 = new Property(14, float.class, "ft3", false, "FT3");
        public final static Property Ft3_unit = new Property(15, String.class, "ft3_unit", false, "FT3_UNIT");
        public final static Property Ft3_minValue = new Property(16, String.class, "ft3_minValue", false, "FT3_MIN_VALUE");
        public final static Property Ft3_maxValue = new Property(17, float.class, "ft3_maxValue", false, "FT3_MAX_VALUE");
        public final static Property Ft4 = new Property(18, float.class, "ft4", false, "FT4");
        public final static Property Ft4_unit = new Property(19, String.class, "ft4_unit", false, "FT4_UNIT");
        public final static Property Ft4_minValue = new Property(20, String.class, "ft4_minValue", false, "FT4_MIN_VALUE");
        public final static Property Ft4_maxValue = new Property(21, float.class, "ft4_maxValue", false, "FT4_MAX_VALUE");
        public final static Property Tpo_ab = new Property(22, float.class, "tpo_ab", false, "TPO_AB");
        public final static Property Tpo_ab_unit = new Property(23, String.class, "tpo_ab_unit", false, "TPO_AB_UNIT");
        public final static Property Tpo_ab_minValue = new Property(24, String.class, "tpo_ab_minValue", false, "TPO_AB_MIN_VALUE");
        public final static Property Tpo_ab_maxValue = new Property(25, float.class, "tpo_ab_maxValue", false, "TPO_AB_MAX_VALUE");
        public final static Property Tg_ab = new Property(26, float.class, "tg_ab", false, "TG_AB");
        public final static Property Tg_ab_unit = new Property(27, String.class, "tg_ab_unit", false, "TG_AB_UNIT");
        public final static Property Tg_ab_minValue = new Property(28, String.class, "tg_ab_minValue", false, "TG_AB_MIN_VALUE");
        public final static Property Tg_ab_maxValue = new Property(29, float.class, "tg_ab_maxValue", false, "TG_AB_MAX_VALUE");
        /**
         * From is_new onward, the int columns are bound with bindLong and read with getInt, so a
         * stored value outside the int range would be truncated on read.
         */
        public final static Property Is_new = new Property(30, int.class, "is_new", false, "IS_NEW");
        public final static Property Name = new Property(31, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(32, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(33, int.class, "age", false, "AGE");
        public final static Property Report_url = new Property(34, String.class, "report_url", false, "REPORT_URL");
        public final static Property Remarks = new Property(35, String.class, "remarks", false, "REMARKS");
        public final static Property Original_report = new Property(36, String.class, "original_report", false, "ORIGINAL_REPORT");
        /**
         * isdelete is stored as an ordinary INTEGER column; nothing in this class filters rows on
         * it, so any filtering is left to the queries that callers build.
         */
        public final static Property Isdelete = new Property(37, int.class, "isdelete", false, "ISDELETE");
        public final static Property Sync_time = new Property(38, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Sync_status = new Property(39, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sid = new Property(40, int.class, "sid", false, "SID");
        /**
         * rid, at ordinal 41, is the last column that createTableWithoutSuggestions creates.
         */
        public final static Property Rid = new Property(41, String.class, "rid", false, "RID");
        /**
         * Ordinals 42 to 48 are the seven nullable suggestion columns, one for each of the
         * measured values listed above, and they exist only when the table was built with
         * createTable.
         */
        public final static Property Tt3_suggestion = new Property(42, String.class, "tt3_suggestion", false, "TT3_SUGGESTION");
        public final static Property Tt4_suggestion = new Property(43, String.class, "tt4_suggestion", false, "TT4_SUGGESTION");
        public final static Property Tsh_suggestion = new Property(44, String.class, "tsh_suggestion", false, "TSH_SUGGESTION");
        public final static Property Ft3_suggestion = new Property(45, String.class, "ft3_suggestion", false, "FT3_SUGGESTION");
        public final static Property Ft4_suggestion = new Property(46, String.class, "ft4_suggestion", false, "FT4_SUGGESTION");
        public final static Property Tpo_ab_suggestion =
            new Property(47, String.class, "tpo_ab_suggestion", false, "TPO_AB_SUGGESTION");
        /**
         * Ordinal 48 is the highest, so a full row spans cursor positions offset through offset +
         * 48 and statement parameters 1 through 49.
         */
        public final static Property Tg_ab_suggestion =
            new Property(48, String.class, "tg_ab_suggestion", false, "TG_AB_SUGGESTION");
    }


    /**
     * The DaoConfig carries the table metadata that AbstractDao uses to build its statements; both
     * arguments go straight to the base class.
     */
    public ThyroidDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set to true, the statement becomes a no-op when THYROID_DB already
        // exists, whichever method created it, so the existing column set stays unchanged.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns read by primitive getters are declared NOT NULL because bindValues always binds
        // a value for them, while TEXT columns stay nullable because their parameters are left
        // unbound when the field is null; AUTOINCREMENT makes SQLite assign _id when the id
        // parameter is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"THYROID_DB\" (" +
                       "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                       "\"DATE\" INTEGER NOT NULL ," + // 1: date
                       "\"TT3\" REAL NOT NULL ," + // 2: tt3
                       "\"TT3_UNIT\" TEXT," + // 3: tt3_unit
                       "\"TT3_MIN_VALUE\" TEXT," + // 4: tt3_minValue
                       "\"TT3_MAX_VALUE\" REAL NOT NULL ," + // 5: tt3_maxValue
                       "\"TT4\" REAL NOT NULL ," + // 6: tt4
                       "\"TT4_UNIT\" TEXT," + // 7: tt4_unit
                       "\"TT4_MIN_VALUE\" TEXT," + // 8: tt4_minValue
                       "\"TT4_MAX_VALUE\" REAL NOT NULL ," + // 9: tt4_maxValue
                       "\"TSH\" REAL NOT NULL ," + // 10: tsh
                       "\"TSH_UNIT\" TEXT," + // 11: tsh_unit
                       "\"TSH_MIN_VALUE\" TEXT," + // 12: tsh_minValue
                       "\"TSH_MAX_VALUE\" REAL NOT NULL ," + // 13: tsh_maxValue
                       "\"FT3\" REAL NOT NULL ," + // 14: ft3
                       "\"FT3_UNIT\" TEXT," + // 15: ft3_unit
                       "\"FT3_MIN_VALUE\" TEXT," + // 16: ft3_minValue
                       "\"FT3_MAX_VALUE\" REAL NOT NULL ," + // 17: ft3_maxValue
                       "\"FT4\" REAL NOT NULL ," + // 18: ft4
                       "\"FT4_UNIT\" TEXT," + // 19: ft4_unit
                       "\"FT4_MIN_VALUE\" TEXT," + // 20: ft4_minValue
                       "\"FT4_MAX_VALUE\" REAL NOT NULL ," + // 21: ft4_maxValue
                       "\"TPO_AB\" REAL NOT NULL ," + // 22: tpo_ab
                       "\"TPO_AB_UNIT\" TEXT," + // 23: tpo_ab_unit
                       "\"TPO_AB_MIN_VALUE\" TEXT," + // 24: tpo_ab_minValue
                       "\"TPO_AB_MAX_VALUE\" REAL NOT NULL ," + // 25: tpo_ab_maxValue
                       "\"TG_AB\" REAL NOT NULL ," + // 26: tg_ab
                       "\"TG_AB_UNIT\" TEXT," + // 27: tg_ab_unit
                       "\"TG_AB_MIN_VALUE\" TEXT," + // 28: tg_ab_minValue
                       "\"TG_AB_MAX_VALUE\" REAL NOT NULL ," + // 29: tg_ab_maxValue
                       "\"IS_NEW\" INTEGER NOT NULL ," + // 30: is_new
                       "\"NAME\" TEXT," + // 31: name
                       "\"GENDER\" INTEGER NOT NULL ," + // 32: gender
                       "\"AGE\" INTEGER NOT NULL ," + // 33: age
                       "\"REPORT_URL\" TEXT," + // 34: report_url
                       "\"REMARKS\" TEXT," + // 35: remarks
                       "\"ORIGINAL_REPORT\" TEXT," + // 36: original_report
                       "\"ISDELETE\" INTEGER NOT NULL ," + // 37: isdelete
                       "\"SYNC_TIME\" INTEGER NOT NULL ," + // 38: sync_time
                       "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 39: sync_status
                       "\"SID\" INTEGER NOT NULL ," + // 40: sid
                       "\"RID\" TEXT," + // 41: rid
                       "\"TT3_SUGGESTION\" TEXT," + // 42: tt3_suggestion
                       "\"TT4_SUGGESTION\" TEXT," + // 43: tt4_suggestion
                       "\"TSH_SUGGESTION\" TEXT," + // 44: tsh_suggestion
                       "\"FT3_SUGGESTION\" TEXT," + // 45: ft3_suggestion
                       "\"FT4_SUGGESTION\" TEXT," + // 46: ft4_suggestion
                       "\"TPO_AB_SUGGESTION\" TEXT," + // 47: tpo_ab_suggestion
                       "\"TG_AB_SUGGESTION\" TEXT);"); // 48: tg_ab_suggestion
    }

    /**
     * 建表语句中没有添加建议
     */
    public static void createTableWithoutSuggestions(SQLiteDatabase db, boolean ifNotExists) {
        // Same option handling as createTable; both methods target the same table name, so only
        // one layout can exist at a time.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column definitions 0 through 41 match createTable exactly, and the statement ends after
        // RID with no suggestion columns; with ifNotExists false, execSQL throws SQLException if
        // the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"THYROID_DB\" (" +
                       "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                       "\"DATE\" INTEGER NOT NULL ," + // 1: date
                       "\"TT3\" REAL NOT NULL ," + // 2: tt3
                       "\"TT3_UNIT\" TEXT," + // 3: tt3_unit
                       "\"TT3_MIN_VALUE\" TEXT," + // 4: tt3_minValue
                       "\"TT3_MAX_VALUE\" REAL NOT NULL ," + // 5: tt3_maxValue
                       "\"TT4\" REAL NOT NULL ," + // 6: tt4
                       "\"TT4_UNIT\" TEXT," + // 7: tt4_unit
                       "\"TT4_MIN_VALUE\" TEXT," + // 8: tt4_minValue
                       "\"TT4_MAX_VALUE\" REAL NOT NULL ," + // 9: tt4_maxValue
                       "\"TSH\" REAL NOT NULL ," + // 10: tsh
                       "\"TSH_UNIT\" TEXT," + // 11: tsh_unit
                       "\"TSH_MIN_VALUE\" TEXT," + // 12: tsh_minValue
                       "\"TSH_MAX_VALUE\" REAL NOT NULL ," + // 13: tsh_maxValue
                       "\"FT3\" REAL NOT NULL ," + // 14: ft3
                       "\"FT3_UNIT\" TEXT," + // 15: ft3_unit
                       "\"FT3_MIN_VALUE\" TEXT," + // 16: ft3_minValue
                       "\"FT3_MAX_VALUE\" REAL NOT NULL ," + // 17: ft3_maxValue
                       "\"FT4\" REAL NOT NULL ," + // 18: ft4
                       "\"FT4_UNIT\" TEXT," + // 19: ft4_unit
                       "\"FT4_MIN_VALUE\" TEXT," + // 20: ft4_minValue
                       "\"FT4_MAX_VALUE\" REAL NOT NULL ," + // 21: ft4_maxValue
                       "\"TPO_AB\" REAL NOT NULL ," + // 22: tpo_ab
                       "\"TPO_AB_UNIT\" TEXT," + // 23: tpo_ab_unit
                       "\"TPO_AB_MIN_VALUE\" TEXT," + // 24: tpo_ab_minValue
                       "\"TPO_AB_MAX_VALUE\" REAL NOT NULL ," + // 25: tpo_ab_maxValue
                       "\"TG_AB\" REAL NOT NULL ," + // 26: tg_ab
                       "\"TG_AB_UNIT\" TEXT," + // 27: tg_ab_unit
                       "\"TG_AB_MIN_VALUE\" TEXT," + // 28: tg_ab_minValue
                       "\"TG_AB_MAX_VALUE\" REAL NOT NULL ," + // 29: tg_ab_maxValue
                       "\"IS_NEW\" INTEGER NOT NULL ," + // 30: is_new
                       "\"NAME\" TEXT," + // 31: name
                       "\"GENDER\" INTEGER NOT NULL ," + // 32: gender
                       "\"AGE\" INTEGER NOT NULL ," + // 33: age
                       "\"REPORT_URL\" TEXT," + // 34: report_url
                       "\"REMARKS\" TEXT," + // 35: remarks
                       "\"ORIGINAL_REPORT\" TEXT," + // 36: original_report
                       "\"ISDELETE\" INTEGER NOT NULL ," + // 37: isdelete
                       "\"SYNC_TIME\" INTEGER NOT NULL ," + // 38: sync_time
                       "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 39: sync_status
                       "\"SID\" INTEGER NOT NULL ," + // 40: sid
                       "\"RID\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw SQLException,
        // so passing true is what lets repeated or first-run drops succeed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THYROID_DB\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Thyroid entity) {
        // The statement is reused across entities, and the nullable fields below are bound only
        // when non-null; clearing first resets every parameter to NULL so that a value bound for a
        // previous entity cannot leak into this row.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite receives NULL for _id and generates a
        // new key; a non-null id writes that exact key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields need no null check; their parameter index is always the property
        // ordinal plus one, for example date with ordinal 1 becomes parameter 2.
        stmt.bindLong(2, entity.getDate());
        // tt3 is a float widened to double; REAL columns hold doubles, so the value is not rounded
        // on the way in.
        stmt.bindDouble(3, entity.getTt3());

        // Pattern for every nullable string below: read the getter once, and bind only when it is
        // non-null, otherwise the cleared parameter stays NULL.
        String tt3_unit = entity.getTt3_unit();
        if (tt3_unit != null) {
            stmt.bindString(4, tt3_unit);
        }

        // tt3_minValue is a String, so it is bound with bindString, unlike tt3_maxValue on the
        // next line, which is bound as a double.
        String tt3_minValue = entity.getTt3_minValue();
        if (tt3_minValue != null) {
            stmt.bindString(5, tt3_minValue);
        }
        // Max values use bindDouble at ordinal + 1; for example, tt3_maxValue with ordinal 5 goes
        // to parameter 6, which is the TT3_MAX_VALUE column.
        stmt.bindDouble(6, entity.getTt3_maxValue());
        stmt.bindDouble(7, entity.getTt4());

        String tt4_unit = entity.getTt4_unit();
        if (tt4_unit != null) {
            stmt.bindString(8, tt4_unit);
        }

        String tt4_minValue = entity.getTt4_minValue();
        if (tt4_minValue != null) {
            stmt.bindString(9, tt4_minValue);
        }
        stmt.bindDouble(10, entity.getTt4_maxValue());
        // The tsh group repeats the tt3 layout, shifted by eight: the value is at 11, the unit at
        // 12, the min at 13 and the max at 14.
        stmt.bindDouble(11, entity.getTsh());

        String tsh_unit = entity.getTsh_unit();
        if (tsh_unit != null) {
            stmt.bindString(12, tsh_unit);
        }

        String tsh_minValue = entity.getTsh_minValue();
        if (tsh_minValue != null) {
            stmt.bindString(13, tsh_minValue);
        }
        stmt.bindDouble(14, entity.getTsh_maxValue());
        stmt.bindDouble(15, entity.getFt3());

        String ft3_unit = entity.getFt3_unit();
        if (ft3_unit != null) {
            stmt.bindString(16, ft3_unit);
        }

        String ft3_minValue = entity.getFt3_minValue();
        if (ft3_minValue != null) {
            stmt.bindString(17, ft3_minValue);
        }
        stmt.bindDouble(18, entity.getFt3_maxValue());
        stmt.bindDouble(19, entity.getFt4());

        String ft4_unit = entity.getFt4_unit();
        if (ft4_unit != null) {
            stmt.bindString(20, ft4_unit);
        }

        String ft4_minValue = entity.getFt4_minValue();
        if (ft4_minValue != null) {
            stmt.bindString(21, ft4_minValue);
        }
        stmt.bindDouble(22, entity.getFt4_maxValue());
        // tpo_ab, ordinal 22, begins the last two measurement groups, which use parameters 23
        // through 30.
        stmt.bindDouble(23, entity.getTpo_ab());

        String tpo_ab_unit = entity.getTpo_ab_unit();
        if (tpo_ab_unit != null) {
            stmt.bindString(24, tpo_ab_unit);
        }

        String tpo_ab_minValue = entity.getTpo_ab_minValue();
        if (tpo_ab_minValue != null) {
            stmt.bindString(25, tpo_ab_minValue);
        }
        stmt.bindDouble(26, entity.getTpo_ab_maxValue());
        stmt.bindDouble(27, entity.getTg_ab());

        String tg_ab_unit = entity.getTg_ab_unit();
        if (tg_ab_unit != null) {
            stmt.bindString(28, tg_ab_unit);
        }

        String tg_ab_minValue = entity.getTg_ab_minValue();
        if (tg_ab_minValue != null) {
            stmt.bindString(29, tg_ab_minValue);
        }
        stmt.bindDouble(30, entity.getTg_ab_maxValue());
        // is_new is an int widened to long for bindLong; it is always bound because the column is
        // NOT NULL.
        stmt.bindLong(31, entity.getIs_new());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(32, name);
        }
        // gender and age are int fields that are always bound, so an entity that never set them
        // stores whatever default value the entity holds.
        stmt.bindLong(33, entity.getGender());
        stmt.bindLong(34, entity.getAge());

        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(35, report_url);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(36, remarks);
        }

        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(37, original_report);
        }
        // isdelete, sync_time, sync_status and sid are bound unconditionally, one after another,
        // to parameters 38 through 41.
        stmt.bindLong(38, entity.getIsdelete());
        stmt.bindLong(39, entity.getSync_time());
        stmt.bindLong(40, entity.getSync_status());
        stmt.bindLong(41, entity.getSid());

        // rid is parameter 42 and the last column present in the table built without suggestions.
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(42, rid);
        }

        // Parameters 43 to 49 bind the suggestion columns; the insert statement that AbstractDao
        // builds from the DaoConfig decides whether these parameters exist.
        String tt3_suggestion = entity.getTt3_suggestion();
        if (tt3_suggestion != null) {
            stmt.bindString(43, tt3_suggestion);
        }

        String tt4_suggestion = entity.getTt4_suggestion();
        if (tt4_suggestion != null) {
            stmt.bindString(44, tt4_suggestion);
        }

        String tsh_suggestion = entity.getTsh_suggestion();
        if (tsh_suggestion != null) {
            stmt.bindString(45, tsh_suggestion);
        }

        String ft3_suggestion = entity.getFt3_suggestion();
        if (ft3_suggestion != null) {
            stmt.bindString(46, ft3_suggestion);
        }

        String ft4_suggestion = entity.getFt4_suggestion();
        if (ft4_suggestion != null) {
            stmt.bindString(47, ft4_suggestion);
        }

        String tpo_ab_suggestion = entity.getTpo_ab_suggestion();
        if (tpo_ab_suggestion != null) {
            stmt.bindString(48, tpo_ab_suggestion);
        }

        // tg_ab_suggestion, ordinal 48, is bound at the highest index, 49, which matches the
        // column count of the full table.
        String tg_ab_suggestion = entity.getTg_ab_suggestion();
        if (tg_ab_suggestion != null) {
            stmt.bindString(49, tg_ab_suggestion);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key sits at the first column of the entity's slice of the cursor; a NULL
        // cell gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Thyroid readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, offset + 0 to offset + 48, so the Thyroid
        // constructor must take its 49 parameters in that same order; with an offset of 0,
        // tg_ab_suggestion is read from cursor column 48, and with an offset of 5, from column 53.
        Thyroid entity = new Thyroid( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getFloat(offset + 2), // tt3
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tt3_unit
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tt3_minValue
                cursor.getFloat(offset + 5), // tt3_maxValue
                cursor.getFloat(offset + 6), // tt4
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tt4_unit
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tt4_minValue
                cursor.getFloat(offset + 9), // tt4_maxValue
                cursor.getFloat(offset + 10), // tsh
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tsh_unit
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tsh_minValue
                cursor.getFloat(offset + 13), // tsh_maxValue
                cursor.getFloat(offset + 14), // ft3
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ft3_unit
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ft3_minValue
                cursor.getFloat(offset + 17), // ft3_maxValue
                cursor.getFloat(offset + 18), // ft4
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // ft4_unit
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // ft4_minValue
                cursor.getFloat(offset + 21), // ft4_maxValue
                cursor.getFloat(offset + 22), // tpo_ab
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tpo_ab_unit
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
                // tpo_ab_minValue
                cursor.getFloat(offset + 25), // tpo_ab_maxValue
                cursor.getFloat(offset + 26), // tg_ab
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tg_ab_unit
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
                // tg_ab_minValue
                cursor.getFloat(offset + 29), // tg_ab_maxValue
                cursor.getInt(offset + 30), // is_new
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // name
                cursor.getInt(offset + 32), // gender
                cursor.getInt(offset + 33), // age
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // report_url
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // remarks
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36),
                // original_report
                cursor.getInt(offset + 37), // isdelete
                cursor.getInt(offset + 38), // sync_time
                cursor.getInt(offset + 39), // sync_status
                cursor.getInt(offset + 40), // sid
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // rid
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42),
                // tt3_suggestion
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43),
                // tt4_suggestion
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44),
                // tsh_suggestion
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45),
                // ft3_suggestion
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46),
                // ft4_suggestion
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47),
                // tpo_ab_suggestion
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48)
                // tg_ab_suggestion
        );
        // Returns a new instance built from the single cursor row at its current position; the
        // cursor is not moved or closed here.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Thyroid entity, int offset) {
        // Refresh path: this overwrites every field of an existing entity in place, using the same
        // positions and null handling as the constructing readEntity, so the two methods must stay
        // in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt on a NOT NULL INTEGER column; if the cell were NULL, Android's cursor returns 0
        // rather than failing.
        entity.setDate(cursor.getInt(offset + 1));
        // Float columns use getFloat without a null check, relying on the NOT NULL constraint in
        // the schema.
        entity.setTt3(cursor.getFloat(offset + 2));
        // Nullable TEXT columns are tested with isNull first, so a SQL NULL becomes a Java null
        // rather than going through getString.
        entity.setTt3_unit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTt3_minValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTt3_maxValue(cursor.getFloat(offset + 5));
        entity.setTt4(cursor.getFloat(offset + 6));
        entity.setTt4_unit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTt4_minValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTt4_maxValue(cursor.getFloat(offset + 9));
        entity.setTsh(cursor.getFloat(offset + 10));
        entity.setTsh_unit(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTsh_minValue(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTsh_maxValue(cursor.getFloat(offset + 13));
        entity.setFt3(cursor.getFloat(offset + 14));
        entity.setFt3_unit(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFt3_minValue(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFt3_maxValue(cursor.getFloat(offset + 17));
        entity.setFt4(cursor.getFloat(offset + 18));
        entity.setFt4_unit(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFt4_minValue(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFt4_maxValue(cursor.getFloat(offset + 21));
        entity.setTpo_ab(cursor.getFloat(offset + 22));
        entity.setTpo_ab_unit(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTpo_ab_minValue(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTpo_ab_maxValue(cursor.getFloat(offset + 25));
        entity.setTg_ab(cursor.getFloat(offset + 26));
        entity.setTg_ab_unit(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTg_ab_minValue(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTg_ab_maxValue(cursor.getFloat(offset + 29));
        // Positions 30 to 41 mirror bindValues parameters 31 to 42, again shifted by one because
        // cursor positions start at 0 and statement parameters start at 1.
        entity.setIs_new(cursor.getInt(offset + 30));
        entity.setName(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setGender(cursor.getInt(offset + 32));
        entity.setAge(cursor.getInt(offset + 33));
        entity.setReport_url(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setRemarks(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setOriginal_report(
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIsdelete(cursor.getInt(offset + 37));
        entity.setSync_time(cursor.getInt(offset + 38));
        entity.setSync_status(cursor.getInt(offset + 39));
        entity.setSid(cursor.getInt(offset + 40));
        entity.setRid(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        // Reading positions 42 to 48 assumes the cursor projection includes all seven suggestion
        // columns after rid.
        entity.setTt3_suggestion(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setTt4_suggestion(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setTsh_suggestion(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setFt3_suggestion(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setFt4_suggestion(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setTpo_ab_suggestion(
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        // tg_ab_suggestion at offset + 48 is the last column read, which closes the fixed width of
        // 49 columns per entity.
        entity.setTg_ab_suggestion(
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Thyroid entity, long rowId) {
        // For a table whose key is declared INTEGER PRIMARY KEY, SQLite's row id is the _id value,
        // so storing rowId on the entity gives it its persisted key; for example, an insert that
        // returns 17 sets the id to 17.
        entity.setId(rowId);
        // The returned key is autoboxed to Long for AbstractDao, which can use it to index the
        // just-inserted entity.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Thyroid entity) {
        // A null entity gives a null key instead of throwing, and so does an entity that has not
        // been inserted yet, since its id is still null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Thyroid entities can be updated and refreshed in
        // place, which is the path that the in-place readEntity and updateKeyAfterInsert serve.
        return true;
    }

}
