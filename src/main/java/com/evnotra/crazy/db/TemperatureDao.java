/*
 * Maps Temperature objects to rows of TEMPERATURE_DB through greenDAO's AbstractDao. The order of
 * the six columns is shared by the Properties ordinals, the CREATE TABLE statement, the 1-based
 * bind positions in bindValues and the 0-based cursor offsets in readEntity. The DATE column is
 * UNIQUE, so each date value can appear in only one row.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TEMPERATURE_DB".
 */
public class TemperatureDao extends AbstractDao<Temperature, Long> {

    public static final String TABLENAME = "TEMPERATURE_DB";

    /**
     * Properties of entity Temperature, one per column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Temperature = new Property(1, double.class, "temperature", false, "TEMPERATURE");
        public final static Property Date = new Property(2, int.class, "date", false, "DATE");
        public final static Property Sync_status = new Property(3, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Isdelete = new Property(5, int.class, "isdelete", false, "ISDELETE");
    }


    /**
     * The config and session go straight to AbstractDao; the class keeps no fields.
     */
    public TemperatureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite accepts the single-quoted names here as identifiers. Because of the UNIQUE
        // constraint on DATE, a plain insert with a date that is already stored fails; an INSERT
        // OR REPLACE removes the older row for that date instead.
        db.execSQL("CREATE TABLE " + constraint + "'TEMPERATURE_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TEMPERATURE' REAL NOT NULL ," + // 1: temperature
                "'DATE' INTEGER NOT NULL UNIQUE ," + // 2: date
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 3: sync_status
                "'SYNC_TIME' INTEGER NOT NULL ," + // 4: sync_time
                "'ISDELETE' INTEGER NOT NULL );"); // 5: isdelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEMPERATURE_DB'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Temperature entity) {
        // Clearing first means a null id leaves position 1 NULL instead of keeping the id bound
        // for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // If the id is null, SQLite assigns a new id through AUTOINCREMENT, and
        // updateKeyAfterInsert then copies it onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The temperature is a double both in the entity and in the column, so it is stored and
        // read back without any narrowing.
        stmt.bindDouble(2, entity.getTemperature());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getSync_status());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getIsdelete());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Temperature readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, so offset + 2 must hold the date and
        // offset + 5 the delete marker.
        Temperature entity = new Temperature( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // temperature
            cursor.getInt(offset + 2), // date
            cursor.getInt(offset + 3), // sync_status
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5) // isdelete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Temperature entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemperature(cursor.getDouble(offset + 1));
        entity.setDate(cursor.getInt(offset + 2));
        entity.setSync_status(cursor.getInt(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setIsdelete(cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Temperature entity, long rowId) {
        // The row id from the insert becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Temperature entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill an existing Temperature through the in-place
        // readEntity overload.
        return true;
    }
    
}
