/*
 * Maps Weight entities to and from the WEIGHT SQLite table for greenDAO's AbstractDao, keyed by a
 * nullable Long row id. It has nine columns, all NOT NULL apart from _id, and at most one row is
 * allowed per DATE_DAY value. The schema is handled by createTable and dropTable, the bindValues
 * overloads write fields as statement parameters, and readKey and the readEntity overloads read
 * them back from a Cursor. All of them share the column order fixed by the Properties ordinals,
 * and updateKeyAfterInsert stores the row id assigned on insert.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.Weight;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 *
 * DAO for table "WEIGHT".
 */
public class WeightDao extends AbstractDao<Weight, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "WEIGHT";

    /**
     * Properties of entity Weight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key property, mapped to _id, the only column allowed to be NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date_day = new Property(1, long.class, "date_day", false, "DATE_DAY");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        /**
         * Here dateline is an int, so readEntity uses getInt for it, not getLong.
         */
        public final static Property Dateline = new Property(3, int.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        /**
         * Last ordinal, 8, so it is bound at position 9, the highest parameter index.
         */
        public final static Property Weight = new Property(8, int.class, "weight", false, "WEIGHT");
    }


    public WeightDao(DaoConfig config) {
        super(config);
    }
    
    public WeightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE statement is skipped when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE_DAY is UNIQUE, so inserting a second Weight row for the same date_day fails with a
        // constraint violation.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_DAY\" INTEGER NOT NULL UNIQUE ," + // 1: date_day
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"WEIGHT\" INTEGER NOT NULL );"); // 8: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS avoids an error when there is no WEIGHT table; all stored rows go with the
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT\"";
        db.execSQL(sql);
    }

    /**
     * Must stay identical to the SQLiteStatement overload below, with positions equal to ordinal
     * plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Weight entity) {
        // Resets all nine parameters to NULL so a reused statement carries nothing over from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, and SQLite then assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // date_day, ordinal 1, goes to position 2.
        stmt.bindLong(2, entity.getDate_day());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getWeight());
    }

    /**
     * Same bindings as above, for the platform SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Weight entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate_day());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getWeight());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block, or null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Weight readEntity(Cursor cursor, int offset) {
        // Only id is nullable, so it is the only argument with an isNull check; each other value
        // is read at offset plus its ordinal.
        Weight entity = new Weight(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_day
            cursor.getInt(offset + 2), // sync_status
            cursor.getInt(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8) // weight
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Weight entity, int offset) {
        // Refills an existing instance with the same offsets used by the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_day(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getInt(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setWeight(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Weight entity, long rowId) {
        // Stores the id SQLite assigned and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Weight entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
     }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Weight entity) {
        // entity must not be null; false means no id has been set yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true marks Weight instances as changeable in place, matching the setters used by
        // readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
