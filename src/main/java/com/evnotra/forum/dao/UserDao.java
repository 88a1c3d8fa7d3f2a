/*
 * Maps User entities to and from the USER SQLite table for greenDAO's AbstractDao. The schema has
 * fourteen columns and, apart from the _id key, every column is NOT NULL and every field is a
 * primitive. Writes go through the bindValues overloads, reads go through readKey and the
 * readEntity overloads, and the schema is handled by createTable and dropTable. All of them rely
 * on one column order, given by the Properties ordinals. Inserting without an id lets SQLite
 * choose one, and updateKeyAfterInsert then stores it on the entity.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.User;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 *
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only key property, stored in _id; a null value means the entity has not been
         * inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        /**
         * For example, Cycle_start has ordinal 8, so it is read at offset + 8 and bound at
         * position 9.
         */
        public final static Property Cycle_start = new Property(8, int.class, "cycle_start", false, "CYCLE_START");
        public final static Property Blood_days = new Property(9, int.class, "blood_days", false, "BLOOD_DAYS");
        public final static Property Cycle_days = new Property(10, int.class, "cycle_days", false, "CYCLE_DAYS");
        public final static Property Plan_date = new Property(11, int.class, "plan_date", false, "PLAN_DATE");
        public final static Property Exist_fetus = new Property(12, int.class, "exist_fetus", false, "EXIST_FETUS");
        /**
         * Phase is the last column, ordinal 13, so bind positions for this table run from 1 to 14.
         */
        public final static Property Phase = new Property(13, int.class, "phase", false, "PHASE");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so an existing USER table is left alone instead of
        // causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE_MS is UNIQUE here too, so two User rows cannot share a date_ms value; an insert
        // that repeats one fails with a constraint violation.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MS\" INTEGER NOT NULL UNIQUE ," + // 1: date_ms
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"CYCLE_START\" INTEGER NOT NULL ," + // 8: cycle_start
                "\"BLOOD_DAYS\" INTEGER NOT NULL ," + // 9: blood_days
                "\"CYCLE_DAYS\" INTEGER NOT NULL ," + // 10: cycle_days
                "\"PLAN_DATE\" INTEGER NOT NULL ," + // 11: plan_date
                "\"EXIST_FETUS\" INTEGER NOT NULL ," + // 12: exist_fetus
                "\"PHASE\" INTEGER NOT NULL );"); // 13: phase
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Dropping deletes every stored User row, and IF EXISTS avoids an error when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Kept identical to the SQLiteStatement overload below; both must list the columns in
     * Properties order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first makes an unbound id come out as NULL instead of whatever id the reused
        // statement last held.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Only id is optional; leaving position 1 NULL lets SQLite pick the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each position is ordinal plus one; int values such as cycle_start are widened to long
        // for bindLong.
        stmt.bindLong(2, entity.getDate_ms());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getCycle_start());
        stmt.bindLong(10, entity.getBlood_days());
        stmt.bindLong(11, entity.getCycle_days());
        stmt.bindLong(12, entity.getPlan_date());
        stmt.bindLong(13, entity.getExist_fetus());
        stmt.bindLong(14, entity.getPhase());
    }

    /**
     * Same bindings as above, for the platform SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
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
        stmt.bindLong(9, entity.getCycle_start());
        stmt.bindLong(10, entity.getBlood_days());
        stmt.bindLong(11, entity.getCycle_days());
        stmt.bindLong(12, entity.getPlan_date());
        stmt.bindLong(13, entity.getExist_fetus());
        stmt.bindLong(14, entity.getPhase());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of the entity's block, returning null when it is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Every column after id is NOT NULL, so only the id argument needs an isNull check;
        // columns are read at offset plus their ordinal.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_ms
            cursor.getInt(offset + 2), // sync_status
            cursor.getLong(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8), // cycle_start
            cursor.getInt(offset + 9), // blood_days
            cursor.getInt(offset + 10), // cycle_days
            cursor.getInt(offset + 11), // plan_date
            cursor.getInt(offset + 12), // exist_fetus
            cursor.getInt(offset + 13) // phase
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing instance from the current cursor row, using the
        // same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_ms(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getLong(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setCycle_start(cursor.getInt(offset + 8));
        entity.setBlood_days(cursor.getInt(offset + 9));
        entity.setCycle_days(cursor.getInt(offset + 10));
        entity.setPlan_date(cursor.getInt(offset + 11));
        entity.setExist_fetus(cursor.getInt(offset + 12));
        entity.setPhase(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies SQLite's new row id onto the entity and returns that same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
     }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(User entity) {
        // entity must not be null; true once an id has been set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true marks User instances as changeable in place, which the setter-based readEntity
        // relies on.
        return true;
    }
    
}
