/*
 * Maps Semen objects to rows of the SQLite table SEMEN_DB through greenDAO's AbstractDao. The same
 * 38-column order appears in four places: the Properties ordinals, the CREATE TABLE statement, the
 * bind positions in bindValues and the cursor offsets in both readEntity methods. AbstractDao
 * calls bindValues when it writes an entity and readKey or readEntity when it loads rows. After an
 * insert it calls updateKeyAfterInsert to give the new row id back to the entity. A column added
 * or moved in one of these places has to be changed in all of them.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEMEN_DB".
 */
public class SemenDao extends AbstractDao<Semen, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out again, so renaming the table
     * means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "SEMEN_DB";

    /**
     * Properties of entity Semen, one per column.
     */
    public static class Properties {
        /**
         * The ordinal is the column's offset in a cursor row and one less than its bind position,
         * so id has ordinal 0, cursor offset 0 and bind position 1; the true flag marks it as the
         * primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every property with a primitive type (int or float) maps to a NOT NULL column, so it
         * always has a value when read back.
         */
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        public final static Property Vol = new Property(2, float.class, "vol", false, "VOL");
        /**
         * Every String property maps to a nullable TEXT column; bindValues and readEntity both
         * treat null as a stored NULL.
         */
        public final static Property Aggl1 = new Property(3, String.class, "aggl1", false, "AGGL1");
        public final static Property Appr1 = new Property(4, String.class, "appr1", false, "APPR1");
        public final static Property Qw = new Property(5, String.class, "qw", false, "QW");
        public final static Property Ph = new Property(6, float.class, "ph", false, "PH");
        public final static Property Abstinency = new Property(7, float.class, "abstinency", false, "ABSTINENCY");
        public final static Property Liquefy = new Property(8, float.class, "liquefy", false, "LIQUEFY");
        public final static Property Liquefy_time = new Property(9, float.class, "liquefy_time", false, "LIQUEFY_TIME");
        public final static Property Total_sample = new Property(10, String.class, "total_sample", false, "TOTAL_SAMPLE");
        public final static Property Density = new Property(11, float.class, "density", false, "DENSITY");
        public final static Property Detectedtotal = new Property(12, float.class, "detectedtotal", false, "DETECTEDTOTAL");
        public final static Property Abnormalrate = new Property(13, float.class, "abnormalrate", false, "ABNORMALRATE");
        public final static Property Wbc = new Property(14, float.class, "wbc", false, "WBC");
        public final static Property Rbc = new Property(15, float.class, "rbc", false, "RBC");
        public final static Property Msctotal = new Property(16, float.class, "msctotal", false, "MSCTOTAL");
        public final static Property Msc = new Property(17, float.class, "msc", false, "MSC");
        public final static Property Livingrate = new Property(18, float.class, "livingrate", false, "LIVINGRATE");
        public final static Property Alv = new Property(19, float.class, "alv", false, "ALV");
        public final static Property Blv = new Property(20, float.class, "blv", false, "BLV");
        public final static Property Clv = new Property(21, float.class, "clv", false, "CLV");
        public final static Property Dlv = new Property(22, float.class, "dlv", false, "DLV");
        public final static Property Funcs = new Property(23, float.class, "funcs", false, "FUNCS");
        public final static Property Fsc = new Property(24, float.class, "fsc", false, "FSC");
        public final static Property Livingindex = new Property(25, float.class, "livingindex", false, "LIVINGINDEX");
        public final static Property Is_new = new Property(26, int.class, "is_new", false, "IS_NEW");
        public final static Property Name = new Property(27, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(28, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(29, int.class, "age", false, "AGE");
        public final static Property Report_url = new Property(30, String.class, "report_url", false, "REPORT_URL");
        public final static Property Remarks = new Property(31, String.class, "remarks", false, "REMARKS");
        public final static Property Original_report = new Property(32, String.class, "original_report", false, "ORIGINAL_REPORT");
        public final static Property Isdelete = new Property(33, int.class, "isdelete", false, "ISDELETE");
        public final static Property Sync_time = new Property(34, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Sync_status = new Property(35, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sid = new Property(36, int.class, "sid", false, "SID");
        /**
         * Rid is the last property, with ordinal 37, so the table has 38 columns and the highest
         * bind position is 38.
         */
        public final static Property Rid = new Property(37, String.class, "rid", false, "RID");
    }


    /**
     * The config and session go straight to AbstractDao; this class keeps no state of its own.
     */
    public SemenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing; without it, SQLite raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in the same order as the Properties ordinals, and readEntity relies
        // on that order when it reads by offset. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so a
        // row inserted with a NULL id gets a new, increasing id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SEMEN_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"VOL\" REAL NOT NULL ," + // 2: vol
                "\"AGGL1\" TEXT," + // 3: aggl1
                "\"APPR1\" TEXT," + // 4: appr1
                "\"QW\" TEXT," + // 5: qw
                "\"PH\" REAL NOT NULL ," + // 6: ph
                "\"ABSTINENCY\" REAL NOT NULL ," + // 7: abstinency
                "\"LIQUEFY\" REAL NOT NULL ," + // 8: liquefy
                "\"LIQUEFY_TIME\" REAL NOT NULL ," + // 9: liquefy_time
                "\"TOTAL_SAMPLE\" TEXT," + // 10: total_sample
                "\"DENSITY\" REAL NOT NULL ," + // 11: density
                "\"DETECTEDTOTAL\" REAL NOT NULL ," + // 12: detectedtotal
                "\"ABNORMALRATE\" REAL NOT NULL ," + // 13: abnormalrate
                "\"WBC\" REAL NOT NULL ," + // 14: wbc
                "\"RBC\" REAL NOT NULL ," + // 15: rbc
                "\"MSCTOTAL\" REAL NOT NULL ," + // 16: msctotal
                "\"MSC\" REAL NOT NULL ," + // 17: msc
                "\"LIVINGRATE\" REAL NOT NULL ," + // 18: livingrate
                "\"ALV\" REAL NOT NULL ," + // 19: alv
                "\"BLV\" REAL NOT NULL ," + // 20: blv
                "\"CLV\" REAL NOT NULL ," + // 21: clv
                "\"DLV\" REAL NOT NULL ," + // 22: dlv
                "\"FUNCS\" REAL NOT NULL ," + // 23: funcs
                "\"FSC\" REAL NOT NULL ," + // 24: fsc
                "\"LIVINGINDEX\" REAL NOT NULL ," + // 25: livingindex
                "\"IS_NEW\" INTEGER NOT NULL ," + // 26: is_new
                "\"NAME\" TEXT," + // 27: name
                "\"GENDER\" INTEGER NOT NULL ," + // 28: gender
                "\"AGE\" INTEGER NOT NULL ," + // 29: age
                "\"REPORT_URL\" TEXT," + // 30: report_url
                "\"REMARKS\" TEXT," + // 31: remarks
                "\"ORIGINAL_REPORT\" TEXT," + // 32: original_report
                "\"ISDELETE\" INTEGER NOT NULL ," + // 33: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 34: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 35: sync_status
                "\"SID\" INTEGER NOT NULL ," + // 36: sid
                "\"RID\" TEXT);"); // 37: rid
    }

    /** Creates the underlying database table with the same statement as createTable. */
    public static void createSemenTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only passes its arguments to createTable, so both produce exactly the same table.
        createTable(db, ifNotExists);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL throws instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEMEN_DB\"";
        db.execSQL(sql);
    }

    /**
     * SQLiteStatement bind positions start at 1, so each value goes to its property ordinal plus
     * one; for example, aggl1 (ordinal 3) is bound at 4.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Semen entity) {
        // A statement keeps its old bindings until they are cleared. Clearing first makes every
        // position that is skipped below (a null id or null string) go in as NULL, rather than a
        // value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so SQLite assigns the row id; updateKeyAfterInsert
        // then stores that id back on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int date is widened to long for bindLong; the other int fields are handled the same
        // way.
        stmt.bindLong(2, entity.getDate());
        // Float fields are widened to double for bindDouble and narrowed again by getFloat in
        // readEntity, so values are stored at float precision.
        stmt.bindDouble(3, entity.getVol());
 
        String aggl1 = entity.getAggl1();
        // A null string is never bound, so the column stays NULL through the clearBindings call
        // above.
        if (aggl1 != null) {
            stmt.bindString(4, aggl1);
        }
 
        String appr1 = entity.getAppr1();
        if (appr1 != null) {
            stmt.bindString(5, appr1);
        }
 
        String qw = entity.getQw();
        if (qw != null) {
            stmt.bindString(6, qw);
        }
        stmt.bindDouble(7, entity.getPh());
        stmt.bindDouble(8, entity.getAbstinency());
        stmt.bindDouble(9, entity.getLiquefy());
        stmt.bindDouble(10, entity.getLiquefy_time());
 
        String total_sample = entity.getTotal_sample();
        if (total_sample != null) {
            stmt.bindString(11, total_sample);
        }
        stmt.bindDouble(12, entity.getDensity());
        stmt.bindDouble(13, entity.getDetectedtotal());
        stmt.bindDouble(14, entity.getAbnormalrate());
        stmt.bindDouble(15, entity.getWbc());
        stmt.bindDouble(16, entity.getRbc());
        stmt.bindDouble(17, entity.getMsctotal());
        stmt.bindDouble(18, entity.getMsc());
        stmt.bindDouble(19, entity.getLivingrate());
        stmt.bindDouble(20, entity.getAlv());
        stmt.bindDouble(21, entity.getBlv());
        stmt.bindDouble(22, entity.getClv());
        stmt.bindDouble(23, entity.getDlv());
        stmt.bindDouble(24, entity.getFuncs());
        stmt.bindDouble(25, entity.getFsc());
        stmt.bindDouble(26, entity.getLivingindex());
        // is_new, gender, age and the sync fields are ints, so they are bound with bindLong.
        stmt.bindLong(27, entity.getIs_new());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(28, name);
        }
        stmt.bindLong(29, entity.getGender());
        stmt.bindLong(30, entity.getAge());
 
        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(31, report_url);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(32, remarks);
        }
 
        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(33, original_report);
        }
        stmt.bindLong(34, entity.getIsdelete());
        stmt.bindLong(35, entity.getSync_time());
        stmt.bindLong(36, entity.getSync_status());
        stmt.bindLong(37, entity.getSid());
 
        String rid = entity.getRid();
        if (rid != null) {
            // rid is bound at 38, the last position, to match ordinal 37.
            stmt.bindString(38, rid);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin; when it is 5, the id is read
     * from column 5 and rid from column 42.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id comes back as null rather than 0, which getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Semen readEntity(Cursor cursor, int offset) {
        // The values are passed by position in column order, so the Semen constructor's parameters
        // must follow the same order as the table columns.
        Semen entity = new Semen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getFloat(offset + 2), // vol
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aggl1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appr1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // qw
            cursor.getFloat(offset + 6), // ph
            cursor.getFloat(offset + 7), // abstinency
            cursor.getFloat(offset + 8), // liquefy
            cursor.getFloat(offset + 9), // liquefy_time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // total_sample
            cursor.getFloat(offset + 11), // density
            cursor.getFloat(offset + 12), // detectedtotal
            cursor.getFloat(offset + 13), // abnormalrate
            cursor.getFloat(offset + 14), // wbc
            cursor.getFloat(offset + 15), // rbc
            cursor.getFloat(offset + 16), // msctotal
            cursor.getFloat(offset + 17), // msc
            cursor.getFloat(offset + 18), // livingrate
            cursor.getFloat(offset + 19), // alv
            cursor.getFloat(offset + 20), // blv
            cursor.getFloat(offset + 21), // clv
            cursor.getFloat(offset + 22), // dlv
            cursor.getFloat(offset + 23), // funcs
            cursor.getFloat(offset + 24), // fsc
            cursor.getFloat(offset + 25), // livingindex
            cursor.getInt(offset + 26), // is_new
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // name
            cursor.getInt(offset + 28), // gender
            cursor.getInt(offset + 29), // age
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // report_url
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // remarks
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // original_report
            cursor.getInt(offset + 33), // isdelete
            cursor.getInt(offset + 34), // sync_time
            cursor.getInt(offset + 35), // sync_status
            cursor.getInt(offset + 36), // sid
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // rid
        );
        // A new object is returned for each call; the overload below refills an existing one
        // instead.
        return entity;
    }
     
    /**
     * Fills an entity that already exists from the same cursor layout, with the same offsets and
     * null handling as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, Semen entity, int offset) {
        // The id is set first and uses the same NULL-to-null rule as readKey.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setVol(cursor.getFloat(offset + 2));
        entity.setAggl1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppr1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQw(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPh(cursor.getFloat(offset + 6));
        entity.setAbstinency(cursor.getFloat(offset + 7));
        entity.setLiquefy(cursor.getFloat(offset + 8));
        entity.setLiquefy_time(cursor.getFloat(offset + 9));
        entity.setTotal_sample(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDensity(cursor.getFloat(offset + 11));
        entity.setDetectedtotal(cursor.getFloat(offset + 12));
        entity.setAbnormalrate(cursor.getFloat(offset + 13));
        entity.setWbc(cursor.getFloat(offset + 14));
        entity.setRbc(cursor.getFloat(offset + 15));
        entity.setMsctotal(cursor.getFloat(offset + 16));
        entity.setMsc(cursor.getFloat(offset + 17));
        entity.setLivingrate(cursor.getFloat(offset + 18));
        entity.setAlv(cursor.getFloat(offset + 19));
        entity.setBlv(cursor.getFloat(offset + 20));
        entity.setClv(cursor.getFloat(offset + 21));
        entity.setDlv(cursor.getFloat(offset + 22));
        entity.setFuncs(cursor.getFloat(offset + 23));
        entity.setFsc(cursor.getFloat(offset + 24));
        entity.setLivingindex(cursor.getFloat(offset + 25));
        entity.setIs_new(cursor.getInt(offset + 26));
        entity.setName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGender(cursor.getInt(offset + 28));
        entity.setAge(cursor.getInt(offset + 29));
        entity.setReport_url(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRemarks(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOriginal_report(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIsdelete(cursor.getInt(offset + 33));
        entity.setSync_time(cursor.getInt(offset + 34));
        entity.setSync_status(cursor.getInt(offset + 35));
        entity.setSid(cursor.getInt(offset + 36));
        entity.setRid(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Semen entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; the id is written into the
        // entity and also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Semen entity) {
        // Returns null both for a null entity and for one that has not yet been inserted.
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returning true tells AbstractDao that a loaded Semen may be overwritten in place, which is
     * what the three-argument readEntity does.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
