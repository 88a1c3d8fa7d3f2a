/*
 * Maps FetalMovement entities to rows of the FETAL_MOVEMENT table for greenDAO's AbstractDao. All
 * twelve columns are integers, and every one except _id is NOT NULL, so only the key needs null
 * handling on the way in and out. The Properties ordinals, CREATE TABLE order, 1-based bind
 * indexes and cursor offsets must stay in step. bindValues feeds inserts and updates, readEntity
 * builds or refills objects from query rows, and updateKeyAfterInsert writes the new row id back
 * into the entity.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.FetalMovement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "FETAL_MOVEMENT".
*/
public class FetalMovementDao extends AbstractDao<FetalMovement, Long> {

    public static final String TABLENAME = "FETAL_MOVEMENT";

    /**
     * Properties of entity FetalMovement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 corresponds to bind index 1 and cursor offset + 0; true marks this as the
         * primary key, which stays null until the entity is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared UNIQUE in createTable, so only one row may exist per date_ms value and a
         * duplicate plain insert fails.
         */
        public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Start_time = new Property(8, int.class, "start_time", false, "START_TIME");
        public final static Property Duration = new Property(9, int.class, "duration", false, "DURATION");
        public final static Property Click_times = new Property(10, int.class, "click_times", false, "CLICK_TIMES");
        /**
         * The last column: ordinal 11 binds at index 12 and is read from offset + 11.
         */
        public final static Property Effective_times = new Property(11, int.class, "effective_times", false, "EFFECTIVE_TIMES");
    };


    public FetalMovementDao(DaoConfig config) {
        super(config);
    }
    
    public FetalMovementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets creation run on a database that already has the table; without it
        // execSQL fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When an insert leaves _id NULL, AUTOINCREMENT has SQLite assign a new id that is never
        // reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"FETAL_MOVEMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MS\" INTEGER NOT NULL UNIQUE ," + // 1: date_ms
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"START_TIME\" INTEGER NOT NULL ," + // 8: start_time
                "\"DURATION\" INTEGER NOT NULL ," + // 9: duration
                "\"CLICK_TIMES\" INTEGER NOT NULL ," + // 10: click_times
                "\"EFFECTIVE_TIMES\" INTEGER NOT NULL );"); // 11: effective_times
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false a missing table causes an error rather than a silent no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FETAL_MOVEMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FetalMovement entity) {
        // Resetting all parameters to NULL first keeps a reused statement from carrying over the
        // previous entity's id when this entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are ordinal + 1, e.g. start_time at ordinal 8 binds to index 9.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate_ms());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getStart_time());
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getClick_times());
        stmt.bindLong(12, entity.getEffective_times());
    }

    /**
     * Uses Android's SQLiteStatement directly; its indexes must match the DatabaseStatement
     * overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FetalMovement entity) {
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
        stmt.bindLong(9, entity.getStart_time());
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getClick_times());
        stmt.bindLong(12, entity.getEffective_times());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the given offset; a NULL there returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FetalMovement readEntity(Cursor cursor, int offset) {
        // Values come from offset + ordinal: with offset 3, click_times is read from cursor column
        // 13 and effective_times from column 14.
        FetalMovement entity = new FetalMovement(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_ms
            cursor.getInt(offset + 2), // sync_status
            cursor.getLong(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8), // start_time
            cursor.getInt(offset + 9), // duration
            cursor.getInt(offset + 10), // click_times
            cursor.getInt(offset + 11) // effective_times
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FetalMovement entity, int offset) {
        // Refills an existing object in place, using the same column positions as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_ms(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getLong(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setStart_time(cursor.getInt(offset + 8));
        entity.setDuration(cursor.getInt(offset + 9));
        entity.setClick_times(cursor.getInt(offset + 10));
        entity.setEffective_times(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FetalMovement entity, long rowId) {
        // Storing the row id on the entity lets later update or delete calls on this object find
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FetalMovement entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FetalMovement entity) {
        // Only entities with a non-null id, i.e. already inserted or given an id, report a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may modify these entity objects, such as setting
        // the id after insert.
        return true;
    }
    
}
