/*
 * Maps OvarianReserve objects to rows of the OVARIANRESERVE_DB SQLite table through greenDAO's
 * AbstractDao. Each Properties entry's ordinal fixes one column position. That position is shared
 * by the DDL in createTable, the 1-based bind index in bindValues (ordinal plus one) and the
 * cursor offset in both readEntity methods (offset plus ordinal), so all four must change
 * together. createBaseTable builds a 16-column form of the table without the last three columns.
 * After an insert, updateKeyAfterInsert writes the new rowid back into the entity so getKey can
 * find it for later updates and deletes.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "OVARIANRESERVE_DB".
*/
public class OvarianReserveDao extends AbstractDao<OvarianReserve, Long> {

    /**
     * The DDL strings below hard-code this same name rather than using the constant, so renaming
     * the table means editing both.
     */
    public static final String TABLENAME = "OVARIANRESERVE_DB";

    /**
     * Properties of entity OvarianReserve.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, used as the cursor offset and, plus one, as the bind
         * index; the boolean marks the primary key; the last argument is the SQL column name used
         * by QueryBuilder.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        public final static Property Amh = new Property(2, float.class, "amh", false, "AMH");
        public final static Property Amh_unit = new Property(3, String.class, "amh_unit", false, "AMH_UNIT");
        public final static Property Isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        public final static Property Sync_time = new Property(5, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Sync_status = new Property(6, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sid = new Property(7, int.class, "sid", false, "SID");
        public final static Property Rid = new Property(8, String.class, "rid", false, "RID");
        public final static Property Is_new = new Property(9, int.class, "is_new", false, "IS_NEW");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(11, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(12, int.class, "age", false, "AGE");
        public final static Property Report_url = new Property(13, String.class, "report_url", false, "REPORT_URL");
        public final static Property Remarks = new Property(14, String.class, "remarks", false, "REMARKS");
        public final static Property Original_report = new Property(15, String.class, "original_report", false, "ORIGINAL_REPORT");
        /**
         * amh_minValue is a nullable String stored as TEXT, while the matching amh_maxValue is a
         * primitive float stored as REAL NOT NULL, so only the maximum always has a value.
         */
        public final static Property Amh_minValue = new Property(16, String.class, "amh_minValue", false, "AMH_MIN_VALUE");
        public final static Property Amh_maxValue = new Property(17, float.class, "amh_maxValue", false, "AMH_MAX_VALUE");
        public final static Property Amh_suggestion = new Property(18, String.class, "amh_suggestion", false, "AMH_SUGGESTION");
    };


    public OvarianReserveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call does nothing when the table already exists;
        // without it, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL and String-backed ones are nullable TEXT,
        // matching which fields bindValues may leave unbound; _id as INTEGER PRIMARY KEY
        // AUTOINCREMENT lets SQLite pick the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"OVARIANRESERVE_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"AMH\" REAL NOT NULL ," + // 2: amh
                "\"AMH_UNIT\" TEXT," + // 3: amh_unit
                "\"ISDELETE\" INTEGER NOT NULL ," + // 4: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 5: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 6: sync_status
                "\"SID\" INTEGER NOT NULL ," + // 7: sid
                "\"RID\" TEXT," + // 8: rid
                "\"IS_NEW\" INTEGER NOT NULL ," + // 9: is_new
                "\"NAME\" TEXT," + // 10: name
                "\"GENDER\" INTEGER NOT NULL ," + // 11: gender
                "\"AGE\" INTEGER NOT NULL ," + // 12: age
                "\"REPORT_URL\" TEXT," + // 13: report_url
                "\"REMARKS\" TEXT," + // 14: remarks
                "\"ORIGINAL_REPORT\" TEXT," + // 15: original_report
                "\"AMH_MIN_VALUE\" TEXT," + // 16: amh_minValue
                "\"AMH_MAX_VALUE\" REAL NOT NULL ," + // 17: amh_maxValue
                "\"AMH_SUGGESTION\" TEXT);"); // 18: amh_suggestion
    }

    /** Creates the base table, without the AMH_MIN_VALUE, AMH_MAX_VALUE and AMH_SUGGESTION columns. */
    public static void createBaseTable(SQLiteDatabase db,boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Yields 16 columns (ordinals 0 to 15) with the same types as createTable; bindValues and
        // readEntity use 19, so AMH_MIN_VALUE, AMH_MAX_VALUE and AMH_SUGGESTION must be added to a
        // table made here before this DAO reads or writes it.
        db.execSQL("CREATE TABLE " + constraint + "\"OVARIANRESERVE_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"AMH\" REAL NOT NULL ," + // 2: amh
                "\"AMH_UNIT\" TEXT," + // 3: amh_unit
                "\"ISDELETE\" INTEGER NOT NULL ," + // 4: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 5: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 6: sync_status
                "\"SID\" INTEGER NOT NULL ," + // 7: sid
                "\"RID\" TEXT," + // 8: rid
                "\"IS_NEW\" INTEGER NOT NULL ," + // 9: is_new
                "\"NAME\" TEXT," + // 10: name
                "\"GENDER\" INTEGER NOT NULL ," + // 11: gender
                "\"AGE\" INTEGER NOT NULL ," + // 12: age
                "\"REPORT_URL\" TEXT," + // 13: report_url
                "\"REMARKS\" TEXT," + // 14: remarks
                "\"ORIGINAL_REPORT\" TEXT);");// 15: original_report
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OVARIANRESERVE_DB\"";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OvarianReserve entity) {
        // Statements are reused across rows, so clearing first makes every null field skipped
        // below land as SQL NULL instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert gets NULL for _id and SQLite assigns the next
        // rowid, which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        // The float amh is widened to double for binding and read back with getFloat, so it
        // returns as the same float value.
        stmt.bindDouble(3, entity.getAmh());
 
        String amh_unit = entity.getAmh_unit();
        if (amh_unit != null) {
            stmt.bindString(4, amh_unit);
        }
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindLong(6, entity.getSync_time());
        stmt.bindLong(7, entity.getSync_status());
        stmt.bindLong(8, entity.getSid());
 
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(9, rid);
        }
        stmt.bindLong(10, entity.getIs_new());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
        stmt.bindLong(12, entity.getGender());
        stmt.bindLong(13, entity.getAge());
 
        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(14, report_url);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(15, remarks);
        }
 
        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(16, original_report);
        }
 
        String amh_minValue = entity.getAmh_minValue();
        if (amh_minValue != null) {
            stmt.bindString(17, amh_minValue);
        }
        // Bind index 18 is ordinal 17; the value is a primitive float, so it is bound even when 0,
        // which satisfies NOT NULL.
        stmt.bindDouble(18, entity.getAmh_maxValue());
 
        String amh_suggestion = entity.getAmh_suggestion();
        if (amh_suggestion != null) {
            stmt.bindString(19, amh_suggestion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which can be above 0 when
        // other columns precede them; _id is the first of these columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OvarianReserve readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which here equals column order; nullable TEXT
        // columns are checked with isNull and mapped to null, while NOT NULL columns are read
        // straight into primitives.
        OvarianReserve entity = new OvarianReserve( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getFloat(offset + 2), // amh
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // amh_unit
            cursor.getInt(offset + 4), // isdelete
            cursor.getInt(offset + 5), // sync_time
            cursor.getInt(offset + 6), // sync_status
            cursor.getInt(offset + 7), // sid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rid
            cursor.getInt(offset + 9), // is_new
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.getInt(offset + 11), // gender
            cursor.getInt(offset + 12), // age
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // report_url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remarks
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // original_report
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // amh_minValue
            cursor.getFloat(offset + 17), // amh_maxValue
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // amh_suggestion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OvarianReserve entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // path; every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setAmh(cursor.getFloat(offset + 2));
        entity.setAmh_unit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        entity.setSync_time(cursor.getInt(offset + 5));
        entity.setSync_status(cursor.getInt(offset + 6));
        entity.setSid(cursor.getInt(offset + 7));
        entity.setRid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_new(cursor.getInt(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGender(cursor.getInt(offset + 11));
        entity.setAge(cursor.getInt(offset + 12));
        entity.setReport_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemarks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOriginal_report(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAmh_minValue(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAmh_maxValue(cursor.getFloat(offset + 17));
        entity.setAmh_suggestion(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OvarianReserve entity, long rowId) {
        // The rowid equals _id because _id is the INTEGER PRIMARY KEY; storing it in the entity
        // makes getKey return it for later update and delete calls.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OvarianReserve entity) {
        // Returns null both for a null entity and for one never inserted, whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells greenDAO the entity has setters, so existing instances can be refreshed in
        // place through the three-argument readEntity.
        return true;
    }
    
}
