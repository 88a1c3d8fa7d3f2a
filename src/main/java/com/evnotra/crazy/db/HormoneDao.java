/*
 * Maps Hormone objects to rows of the HORMONE_DB SQLite table through greenDAO's AbstractDao,
 * which calls these hooks itself. createTable and dropTable manage the schema, and bindValues
 * writes an entity's fields into a prepared insert or update statement. readKey and the two
 * readEntity methods rebuild a key or an object from a cursor row. The table has 38 columns, and
 * their order is repeated in five places: the CREATE TABLE text, the bind indexes, the cursor
 * offsets in the constructor call, the setter sequence and the Properties ordinals. Adding,
 * removing or reordering a column means editing all five together, or values land in the wrong
 * fields.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is Long rather than long because _id may be null before insert, and a null key lets
 * SQLite's AUTOINCREMENT choose the id.
 */
public class HormoneDao extends AbstractDao<Hormone, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable, which do
     * not read this constant.
     */
    public final static String TABLENAME = "HORMONE_DB";

    public HormoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
     * database that already has the table does nothing instead of failing.
     */
    public static  void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the TEXT columns lack NOT NULL, so they are the only ones readEntity checks with
        // isNull, and every numeric column must always hold a value. The trailing number on each
        // column is the zero-based cursor index that readEntity and Properties use for it.
        db.execSQL("CREATE TABLE " + constraint + "\"HORMONE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"FSH\" REAL NOT NULL ," + // 2: fsh
                "\"FSH_UNIT\" TEXT," + // 3: fsh_unit
                "\"LH\" REAL NOT NULL ," + // 4: lh
                "\"LH_UNIT\" TEXT," + // 5: lh_unit
                "\"E2\" REAL NOT NULL ," + // 6: e2
                "\"E2_UNIT\" TEXT," + // 7: e2_unit
                "\"PROG\" REAL NOT NULL ," + // 8: prog
                "\"PROG_UNIT\" TEXT," + // 9: prog_unit
                "\"PRL\" REAL NOT NULL ," + // 10: prl
                "\"PRL_UNIT\" TEXT," + // 11: prl_unit
                "\"TESTOSTERONE\" REAL NOT NULL ," + // 12: testosterone
                "\"TESTOSTERONE_UNIT\" TEXT," + // 13: testosterone_unit
                "\"ISDELETE\" INTEGER NOT NULL ," + // 14: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 15: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 16: sync_status
                "\"SID\" INTEGER NOT NULL ," + // 17: sid
                "\"RID\" TEXT," + // 18: rid
                "\"IS_NEW\" INTEGER NOT NULL ," + // 19: is_new
                "\"NAME\" TEXT," + // 20: name
                "\"GENDER\" INTEGER NOT NULL ," + // 21: gender
                "\"AGE\" INTEGER NOT NULL ," + // 22: age
                "\"REPORT_URL\" TEXT," + // 23: report_url
                "\"REMARKS\" TEXT," + // 24: remarks
                "\"ORIGINAL_REPORT\" TEXT," + // 25: original_report
                "\"FSH_RANGE\" TEXT," + // 26: fsh_range
                "\"FSH_SUGGESTION\" TEXT," + // 27: fsh_suggestion
                "\"LH_RANGE\" TEXT," + // 28: lh_range
                "\"LH_SUGGESTION\" TEXT," + // 29: lh_suggestion
                "\"E2_RANGE\" TEXT," + // 30: e2_range
                "\"E2_SUGGESTION\" TEXT," + // 31: e2_suggestion
                "\"PROG_RANGE\" TEXT," + // 32: prog_range
                "\"PROG_SUGGESTION\" TEXT," + // 33: prog_suggestion
                "\"TESTOSTERONE_RANGE\" TEXT," + // 34: testosterone_range
                "\"TESTOSTERONE_SUGGESTION\" TEXT," + // 35: testosterone_suggestion
                "\"PRL_RANGE\" TEXT," + // 36: prl_range
                "\"PRL_SUGGESTION\" TEXT);"); // 37: prl_suggestion
    }

    
    /**
     * With ifExists true a missing table is ignored; otherwise SQLite reports an error, which
     * execSQL raises as an exception.
     */
    public static  void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HORMONE_DB\"";
        db.execSQL(sql);
    }

    /**
     * Values are bound by position, and SQLite parameters count from 1 while cursor columns count
     * from 0, so each bind index is the column index plus one. For example, FSH is column 2 and
     * binds at index 3, and PRL_SUGGESTION is column 37 and binds at 38.
     */
    protected void bindValues(SQLiteStatement stmt, Hormone entity) {
        // Clearing first is what makes the skipped nulls below work: an unbound parameter is NULL,
        // but without this call it would keep the value bound for the previous entity on the same
        // statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value, which updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, which matches their NOT NULL columns; the
        // float measurements widen to double for bindDouble.
        stmt.bindLong(2, entity.getDate());
        stmt.bindDouble(3, entity.getFsh());
 
        // Each nullable String follows the same pattern: it is bound only when present, and
        // otherwise the cleared slot stores NULL.
        String fsh_unit = entity.getFsh_unit();
        if (fsh_unit != null) {
            stmt.bindString(4, fsh_unit);
        }
        stmt.bindDouble(5, entity.getLh());
 
        String lh_unit = entity.getLh_unit();
        if (lh_unit != null) {
            stmt.bindString(6, lh_unit);
        }
        stmt.bindDouble(7, entity.getE2());
 
        String e2_unit = entity.getE2_unit();
        if (e2_unit != null) {
            stmt.bindString(8, e2_unit);
        }
        stmt.bindDouble(9, entity.getProg());
 
        String prog_unit = entity.getProg_unit();
        if (prog_unit != null) {
            stmt.bindString(10, prog_unit);
        }
        stmt.bindDouble(11, entity.getPrl());
 
        String prl_unit = entity.getPrl_unit();
        if (prl_unit != null) {
            stmt.bindString(12, prl_unit);
        }
        stmt.bindDouble(13, entity.getTestosterone());
 
        String testosterone_unit = entity.getTestosterone_unit();
        if (testosterone_unit != null) {
            stmt.bindString(14, testosterone_unit);
        }
        // The int fields from isdelete through sid go into INTEGER columns through bindLong, which
        // widens them without loss.
        stmt.bindLong(15, entity.getIsdelete());
        stmt.bindLong(16, entity.getSync_time());
        stmt.bindLong(17, entity.getSync_status());
        stmt.bindLong(18, entity.getSid());
 
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(19, rid);
        }
        stmt.bindLong(20, entity.getIs_new());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(21, name);
        }
        stmt.bindLong(22, entity.getGender());
        stmt.bindLong(23, entity.getAge());
 
        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(24, report_url);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(25, remarks);
        }
 
        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(26, original_report);
        }
 
        String fsh_range = entity.getFsh_range();
        if (fsh_range != null) {
            stmt.bindString(27, fsh_range);
        }
 
        String fsh_suggestion = entity.getFsh_suggestion();
        if (fsh_suggestion != null) {
            stmt.bindString(28, fsh_suggestion);
        }
 
        String lh_range = entity.getLh_range();
        if (lh_range != null) {
            stmt.bindString(29, lh_range);
        }
 
        String lh_suggestion = entity.getLh_suggestion();
        if (lh_suggestion != null) {
            stmt.bindString(30, lh_suggestion);
        }
 
        String e2_range = entity.getE2_range();
        if (e2_range != null) {
            stmt.bindString(31, e2_range);
        }
 
        String e2_suggestion = entity.getE2_suggestion();
        if (e2_suggestion != null) {
            stmt.bindString(32, e2_suggestion);
        }
 
        String prog_range = entity.getProg_range();
        if (prog_range != null) {
            stmt.bindString(33, prog_range);
        }
 
        String prog_suggestion = entity.getProg_suggestion();
        if (prog_suggestion != null) {
            stmt.bindString(34, prog_suggestion);
        }
 
        String testosterone_range = entity.getTestosterone_range();
        if (testosterone_range != null) {
            stmt.bindString(35, testosterone_range);
        }
 
        String testosterone_suggestion = entity.getTestosterone_suggestion();
        if (testosterone_suggestion != null) {
            stmt.bindString(36, testosterone_suggestion);
        }
 
        String prl_range = entity.getPrl_range();
        if (prl_range != null) {
            stmt.bindString(37, prl_range);
        }
 
        // Index 38 is the last parameter, matching the 38 columns of createTable, so a new column
        // needs a bind here at index 39.
        String prl_suggestion = entity.getPrl_suggestion();
        if (prl_suggestion != null) {
            stmt.bindString(38, prl_suggestion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor index of this table's _id column, so the same code reads a plain query
     * with offset 0 or this table's part of a wider joined row, for example columns 10 to 47 when
     * offset is 10. Arguments are passed in column order, so the Hormone constructor's parameter
     * order must match the table.
     */
    public Hormone readEntity(Cursor cursor, int offset) {
        Hormone entity = new Hormone(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getFloat(offset + 2), // fsh
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fsh_unit
            cursor.getFloat(offset + 4), // lh
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lh_unit
            cursor.getFloat(offset + 6), // e2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // e2_unit
            cursor.getFloat(offset + 8), // prog
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // prog_unit
            cursor.getFloat(offset + 10), // prl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // prl_unit
            cursor.getFloat(offset + 12), // testosterone
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // testosterone_unit
            cursor.getInt(offset + 14), // isdelete
            cursor.getInt(offset + 15), // sync_time
            cursor.getInt(offset + 16), // sync_status
            cursor.getInt(offset + 17), // sid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // rid
            cursor.getInt(offset + 19), // is_new
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // name
            cursor.getInt(offset + 21), // gender
            cursor.getInt(offset + 22), // age
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // report_url
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // remarks
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // original_report
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // fsh_range
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // fsh_suggestion
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // lh_range
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // lh_suggestion
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // e2_range
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // e2_suggestion
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // prog_range
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // prog_suggestion
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // testosterone_range
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // testosterone_suggestion
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // prl_range
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // prl_suggestion
        );
        return entity;
    }
     
    /**
     * Refills a Hormone the caller already holds, using the same offsets and null handling as the
     * constructor form, instead of allocating a new object.
     */
    public void readEntity(Cursor cursor, Hormone entity, int offset) {
        // Every field is overwritten, including id, so a NULL _id clears the key on this object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setFsh(cursor.getFloat(offset + 2));
        entity.setFsh_unit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLh(cursor.getFloat(offset + 4));
        entity.setLh_unit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setE2(cursor.getFloat(offset + 6));
        entity.setE2_unit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProg(cursor.getFloat(offset + 8));
        entity.setProg_unit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrl(cursor.getFloat(offset + 10));
        entity.setPrl_unit(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTestosterone(cursor.getFloat(offset + 12));
        entity.setTestosterone_unit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsdelete(cursor.getInt(offset + 14));
        entity.setSync_time(cursor.getInt(offset + 15));
        entity.setSync_status(cursor.getInt(offset + 16));
        entity.setSid(cursor.getInt(offset + 17));
        entity.setRid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIs_new(cursor.getInt(offset + 19));
        entity.setName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setGender(cursor.getInt(offset + 21));
        entity.setAge(cursor.getInt(offset + 22));
        entity.setReport_url(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRemarks(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOriginal_report(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFsh_range(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFsh_suggestion(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLh_range(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLh_suggestion(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setE2_range(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setE2_suggestion(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setProg_range(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setProg_suggestion(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setTestosterone_range(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setTestosterone_suggestion(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setPrl_range(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setPrl_suggestion(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Hormone entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Hormone entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
 /**
  * Query metadata for each column. The first argument is the ordinal and must equal the column's
  * cursor index, the boolean marks the primary key and is true only for id, and the last argument
  * is the SQL column name used when building query conditions. The Java field names are camel
  * case, while the third argument keeps the entity's underscore spelling.
  */
 public static class Properties{
	        /**
	         * Its column is _id, not ID, matching the first column created in createTable.
	         */
	        public final static Property id = new Property(0, Long.class, "id", true, "_id");
	        public final static Property date = new Property(1, int.class, "date", false, "DATE");
	        public final static Property fsh = new Property(2, float.class, "fsh", false, "FSH");
	        public final static Property fshUnit = new Property(3, String.class, "fsh_unit", false, "FSH_UNIT");
	        public final static Property lh = new Property(4, float.class, "lh", false, "LH");
	        public final static Property lhUnit = new Property(5, String.class, "lh_unit", false, "LH_UNIT");
	        public final static Property e2 = new Property(6, float.class, "e2", false, "E2");
	        public final static Property e2Unit = new Property(7, String.class, "e2_unit", false, "E2_UNIT");
	        public final static Property prog = new Property(8, float.class, "prog", false, "PROG");
	        public final static Property progUnit = new Property(9, String.class, "prog_unit", false, "PROG_UNIT");
	        public final static Property prl = new Property(10, float.class, "prl", false, "PRL");
	        public final static Property prlUnit = new Property(11, String.class, "prl_unit", false, "PRL_UNIT");
	        public final static Property testosterone = new Property(12, float.class, "testosterone", false, "TESTOSTERONE");
	        public final static Property testosteroneUnit = new Property(13, String.class, "testosterone_unit", false, "TESTOSTERONE_UNIT");
	        /**
	         * ISDELETE has no underscore while IS_NEW and SYNC_TIME do, so hand-written SQL must
	         * use these exact column names.
	         */
	        public final static Property isdelete = new Property(14, int.class, "isdelete", false, "ISDELETE");
	        public final static Property syncTime = new Property(15, int.class, "sync_time", false, "SYNC_TIME");
	        public final static Property syncStatus = new Property(16, int.class, "sync_status", false, "SYNC_STATUS");
	        public final static Property sid = new Property(17, int.class, "sid", false, "SID");
	        public final static Property rid = new Property(18, String.class, "rid", false, "RID");
	        public final static Property isNew = new Property(19, int.class, "is_new", false, "IS_NEW");
	        public final static Property name = new Property(20, String.class, "name", false, "NAME");
	        public final static Property gender = new Property(21, int.class, "gender", false, "GENDER");
	        public final static Property age = new Property(22, int.class, "age", false, "AGE");
	        public final static Property reportUrl = new Property(23, String.class, "report_url", false, "REPORT_URL");
	        public final static Property remarks = new Property(24, String.class, "remarks", false, "REMARKS");
	        public final static Property originalReport = new Property(25, String.class, "original_report", false, "ORIGINAL_REPORT");
	        public final static Property fshRange = new Property(26, String.class, "fsh_range", false, "FSH_RANGE");
	        public final static Property fshSuggestion = new Property(27, String.class, "fsh_suggestion", false, "FSH_SUGGESTION");
	        public final static Property lhRange = new Property(28, String.class, "lh_range", false, "LH_RANGE");
	        public final static Property lhSuggestion = new Property(29, String.class, "lh_suggestion", false, "LH_SUGGESTION");
	        public final static Property e2Range = new Property(30, String.class, "e2_range", false, "E2_RANGE");
	        public final static Property e2Suggestion = new Property(31, String.class, "e2_suggestion", false, "E2_SUGGESTION");
	        public final static Property progRange = new Property(32, String.class, "prog_range", false, "PROG_RANGE");
	        public final static Property progSuggestion = new Property(33, String.class, "prog_suggestion", false, "PROG_SUGGESTION");
	        public final static Property testosteroneRange = new Property(34, String.class, "testosterone_range", false, "TESTOSTERONE_RANGE");
	        public final static Property testosteroneSuggestion = new Property(35, String.class, "testosterone_suggestion", false, "TESTOSTERONE_SUGGESTION");
	        public final static Property prlRange = new Property(36, String.class, "prl_range", false, "PRL_RANGE");
	        public final static Property prlSuggestion = new Property(37, String.class, "prl_suggestion", false, "PRL_SUGGESTION");
	    };
	

}
