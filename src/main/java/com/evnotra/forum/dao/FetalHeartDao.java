/*
 * Maps FetalHeart entities to rows of the FETAL_HEART table for greenDAO's AbstractDao. Of its
 * fourteen columns, DATA, RECORD_URL and SN are nullable text and all others are NOT NULL
 * integers, so only those three need null checks when binding and reading. The Properties
 * ordinals, column order, 1-based bind indexes and cursor offsets describe the same layout and
 * must stay aligned. Inserts run through bindValues and then updateKeyAfterInsert, which stores
 * SQLite's row id in the entity; loads run through readEntity.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.FetalHeart;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "FETAL_HEART".
*/
public class FetalHeartDao extends AbstractDao<FetalHeart, Long> {

    public static final String TABLENAME = "FETAL_HEART";

    /**
     * Properties of entity FetalHeart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to bind index 1 and cursor offset + 0; true marks the primary key, and
         * the boxed Long allows a null id before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is UNIQUE, so two records with the same date_ms cannot coexist; a plain
         * insert of the second fails.
         */
        public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Duration = new Property(8, int.class, "duration", false, "DURATION");
        public final static Property Average = new Property(9, int.class, "average", false, "AVERAGE");
        /**
         * Data, Record_url and Sn are the only String properties and the only columns without NOT
         * NULL, so entities may hold null in them.
         */
        public final static Property Data = new Property(10, String.class, "data", false, "DATA");
        public final static Property Record_url = new Property(11, String.class, "record_url", false, "RECORD_URL");
        public final static Property Sn = new Property(12, String.class, "sn", false, "SN");
        /**
         * Avg_type follows the text columns, so its ordinal 13 binds at index 14 and is read from
         * offset + 13.
         */
        public final static Property Avg_type = new Property(13, int.class, "avg_type", false, "AVG_TYPE");
    };


    public FetalHeartDao(DaoConfig config) {
        super(config);
    }
    
    public FetalHeartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation harmless; without it an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is left NULL on insert when the entity has no id, and AUTOINCREMENT then has SQLite
        // pick a fresh, never-reused value.
        db.execSQL("CREATE TABLE " + constraint + "\"FETAL_HEART\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MS\" INTEGER NOT NULL UNIQUE ," + // 1: date_ms
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"AVERAGE\" INTEGER NOT NULL ," + // 9: average
                "\"DATA\" TEXT," + // 10: data
                "\"RECORD_URL\" TEXT," + // 11: record_url
                "\"SN\" TEXT," + // 12: sn
                "\"AVG_TYPE\" INTEGER NOT NULL );"); // 13: avg_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FETAL_HEART\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FetalHeart entity) {
        // Clearing matters here because null strings are skipped below: without it a reused
        // statement would still carry the previous entity's text or id in those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Indexes run one above the ordinals, e.g. average at ordinal 9 binds to index 10.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate_ms());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getDuration());
        stmt.bindLong(10, entity.getAverage());
 
        String data = entity.getData();
        if (data != null) {
            // A null string is skipped rather than bound, so the parameter keeps the NULL set by
            // clearBindings; Android's bindString does not accept null.
            stmt.bindString(11, data);
        }
 
        String record_url = entity.getRecord_url();
        if (record_url != null) {
            stmt.bindString(12, record_url);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(13, sn);
        }
        // Index 14 follows the three text slots 11 to 13 even when some of them were skipped.
        stmt.bindLong(14, entity.getAvg_type());
    }

    /**
     * Binds against Android's SQLiteStatement directly; it must bind the same columns at the same
     * indexes as the DatabaseStatement overload, including the null skips.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FetalHeart entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate_ms());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getDuration());
        stmt.bindLong(10, entity.getAverage());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(11, data);
        }
 
        String record_url = entity.getRecord_url();
        if (record_url != null) {
            stmt.bindString(12, record_url);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(13, sn);
        }
        stmt.bindLong(14, entity.getAvg_type());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the key column at the given offset yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FetalHeart readEntity(Cursor cursor, int offset) {
        // Each value comes from offset + ordinal, so with offset 0 avg_type is column 13; text
        // columns are checked with isNull so a NULL becomes a Java null.
        FetalHeart entity = new FetalHeart(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_ms
            cursor.getInt(offset + 2), // sync_status
            cursor.getLong(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8), // duration
            cursor.getInt(offset + 9), // average
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // data
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // record_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sn
            cursor.getInt(offset + 13) // avg_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FetalHeart entity, int offset) {
        // Overwrites every field of an existing instance in the same order and with the same null
        // handling as the constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_ms(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getLong(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setDuration(cursor.getInt(offset + 8));
        entity.setAverage(cursor.getInt(offset + 9));
        entity.setData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecord_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSn(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAvg_type(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FetalHeart entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so a later update or delete on the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FetalHeart entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FetalHeart entity) {
        // A null id means the entity has not been inserted and has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may modify entity objects, as
        // updateKeyAfterInsert does when setting the id.
        return true;
    }
    
}
