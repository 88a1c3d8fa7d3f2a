/*
 * Maps Pregnancy entities to rows of the PREGNANCY_DB SQLite table for the greenDAO AbstractDao
 * base class. createTable and dropTable manage the schema, and bindValues copies an entity's
 * fields into a prepared statement in column order. The two readEntity forms read a cursor row
 * back, starting at a column offset the caller gives. After an insert, updateKeyAfterInsert writes
 * the new row id into the entity. The column order in createTable, the Properties ordinals, the
 * bind indexes and the cursor offsets must therefore all change together.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PregnancyDao  extends AbstractDao<Pregnancy, Long> {

    public static final String TABLENAME = "PREGNANCY_DB";


    /**
     * Column metadata for queries. The first argument is the column position, which equals the
     * cursor offset used in readEntity and is one less than the bind index in bindValues. Only id
     * is flagged as the primary key.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property syncStatus = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property syncTime = new Property(3, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        public final static Property fetus = new Property(5, int.class, "fetus", false, "FETUS");
        public final static Property weigthBefore = new Property(6, double.class, "weigth_before", false, "WEIGTH_BEFORE");
        public final static Property dueDatePeriod = new Property(7, int.class, "due_date_period", false, "DUE_DATE_PERIOD");
        public final static Property dueDateFinal = new Property(8, int.class, "due_date_final", false, "DUE_DATE_FINAL");
        public final static Property dueDateHistory = new Property(9, String.class, "due_date_history", false, "DUE_DATE_HISTORY");
    }







    public PregnancyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is UNIQUE, so at most one row can hold a given date value; inserting a second row
        // with the same date fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"PREGNANCY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL UNIQUE ," + // 1: date
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: syncStatus
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 3: syncTime
                "\"ISDELETE\" INTEGER NOT NULL ," + // 4: isdelete
                "\"FETUS\" INTEGER," + // 5: fetus
                "\"WEIGTH_BEFORE\" REAL," + // 6: weigthBefore
                "\"DUE_DATE_PERIOD\" INTEGER," + // 7: dueDatePeriod
                "\"DUE_DATE_FINAL\" INTEGER," + // 8: dueDateFinal
                "\"DUE_DATE_HISTORY\" TEXT);"); // 9: dueDateHistory
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREGNANCY_DB\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Pregnancy entity) {
        // Clearing first means an index skipped below cannot keep a value bound for an earlier
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the AUTOINCREMENT key assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one above each column's position: date is column 1, so it is
        // bound at index 2.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getSync_time());
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindLong(6, entity.getFetus());
        stmt.bindDouble(7, entity.getWeigth_before());
        stmt.bindLong(8, entity.getDue_date_period());
        stmt.bindLong(9, entity.getDue_date_final());
        // A null due_date_history is left unbound, so it is stored as NULL.
        String dueDateHistory = entity.getDue_date_history();
        if (dueDateHistory != null) {
            stmt.bindString(10, dueDateHistory);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the row at the given offset; a NULL there gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Pregnancy readEntity(Cursor cursor, int offset) {
        Pregnancy entity = new Pregnancy(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getInt(offset + 2), // syncStatus
            cursor.getInt(offset + 3), // syncTime
            cursor.getInt(offset + 4), // isdelete
            cursor.getInt(offset + 5), // fetus
            cursor.getDouble(offset + 6), // weigthBefore
            cursor.getInt(offset + 7), // dueDatePeriod
            cursor.getInt(offset + 8), // dueDateFinal
            cursor.getString(offset + 9) // dueDateHistory
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same columns the constructing form reads,
     * overwriting every field.
     */
    public void readEntity(Cursor cursor, Pregnancy entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setSync_time(cursor.getInt(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        entity.setFetus(cursor.getInt(offset + 5));
        entity.setWeigth_before(cursor.getDouble(offset + 6));
        entity.setDue_date_period(cursor.getInt(offset + 7));
        entity.setDue_date_final(cursor.getInt(offset + 8));
        entity.setDue_date_history(cursor.getString(offset + 9));
     }
    
    protected Long updateKeyAfterInsert(Pregnancy entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes
        // find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(Pregnancy entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities.
        return true;
    }

}
