/*
 * Maps BBT entities to rows of the "BBT" SQLite table through the greenDAO base class. Static
 * helpers create or drop the table, the two bindValues overloads copy an entity's nine fields into
 * a statement, and the readEntity overloads turn a cursor row back into an entity. A field's
 * Property ordinal is both its cursor offset and its bind index minus one, so the schema string,
 * Properties, both binders and both readers must change together. After an insert, the row id
 * SQLite chose is written back into the entity.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.BBT;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "BBT".
*/
public class BBTDao extends AbstractDao<BBT, Long> {

    public static final String TABLENAME = "BBT";

    /**
     * Properties of entity BBT.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property; its column is "_id", and the boxed Long lets
         * an unsaved entity carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Backed by a UNIQUE column, so SQLite refuses a second row with the same date_day.
         */
        public final static Property Date_day = new Property(1, long.class, "date_day", false, "DATE_DAY");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, int.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Bbt = new Property(8, int.class, "bbt", false, "BBT");
    };


    public BBTDao(DaoConfig config) {
        super(config);
    }
    
    public BBTDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "BBT" (...), so running
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BBT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_DAY\" INTEGER NOT NULL UNIQUE ," + // 1: date_day
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"BBT\" INTEGER NOT NULL );"); // 8: bbt
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BBT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BBT entity) {
        // A statement can be reused across entities, so old bindings are cleared first; any
        // parameter not bound below is then NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value;
        // updateKeyAfterInsert then copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the ordinal plus one: cycle has ordinal 6 and binds at 7. The int
        // fields widen to long for bindLong.
        stmt.bindLong(2, entity.getDate_day());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getBbt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BBT entity) {
        // Must bind exactly as the DatabaseStatement overload does, but on a raw Android
        // SQLiteStatement.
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
        stmt.bindLong(9, entity.getBbt());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key sits at offset + 0. A
        // NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BBT readEntity(Cursor cursor, int offset) {
        // Reads columns offset..offset+8 in ordinal order. Only id is null-checked, because every
        // other column is NOT NULL.
        BBT entity = new BBT( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_day
            cursor.getInt(offset + 2), // sync_status
            cursor.getInt(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8) // bbt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BBT entity, int offset) {
        // Refills an existing entity in place from the same column positions as the
        // constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_day(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getInt(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setBbt(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BBT entity, long rowId) {
        // rowId is the value SQLite stored in the INTEGER PRIMARY KEY, so it becomes both the
        // entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BBT entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BBT entity) {
        // An entity counts as keyed once its id is set, for example by updateKeyAfterInsert or
        // readEntity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class run updates against this table.
        return true;
    }
    
}
