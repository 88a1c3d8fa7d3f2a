/*
 * Maps FlowRecord objects to rows of the DPS SQLite table for greenDAO. createTable defines the
 * columns, the bindValues methods copy an entity into a statement, and readKey/readEntity rebuild
 * entities from a cursor. The column order is fixed across all of them: property ordinal, cursor
 * offset from the row start and bind index minus one name the same column (0 id, 1 event type, 2
 * event data).
 */
package com.evnotra.bury.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DpsDao extends AbstractDao<FlowRecord, Long> {

    public static final String TABLENAME = "DPS";

    /**
     * Properties of entity Dps.
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property eventType = new Property(1, String.class, "event_type", false, "EVENT_TYPE");
        public final static Property eventData = new Property(2, String.class, "event_data", false, "EVENT_DATA");
    }


    public DpsDao(DaoConfig config, DpsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_TYPE\" TEXT," + // 1: eventType
                "\"EVENT_DATA\" TEXT);"); // 2: eventData
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FlowRecord entity) {
        // The statement is reused, and a null field is simply left unbound, so without this clear
        // it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite's AUTOINCREMENT picks the row id, which
        // updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(2, eventType);
        }
 
        String eventData = entity.getEventData();
        if (eventData != null) {
            stmt.bindString(3, eventData);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant; the two must stay in step if a column is
     * added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FlowRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(2, eventType);
        }
 
        String eventData = entity.getEventData();
        if (eventData != null) {
            stmt.bindString(3, eventData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /**
     * SQL NULL in any column becomes a null field rather than 0 or an empty string.
     */
    @Override
    public FlowRecord readEntity(Cursor cursor, int offset) {
        FlowRecord entity = new FlowRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // eventData
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place with the same column mapping, overwriting all three
     * fields.
     */
    @Override
    public void readEntity(Cursor cursor, FlowRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Because _id is the INTEGER PRIMARY KEY, SQLite's row id is the key itself; for example, a
     * new row 42 gets id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(FlowRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(FlowRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FlowRecord entity) {
        return entity.getId() != null;
    }

    /**
     * True lets greenDAO run update and refresh operations on this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
