/*
 * greenDAO mapping between Antenatal objects and the ANTENATAL table, with twelve columns.
 * Properties gives each column an ordinal, createTable and dropTable manage the schema, bindValues
 * fills an insert or update statement from an entity, and the readEntity pair builds or refills an
 * entity from a cursor row. These must agree column by column: ordinal n is bind parameter n + 1
 * and cursor column offset + n. After an insert the base AbstractDao calls updateKeyAfterInsert to
 * store the row id. getKey and hasKey then tell it whether an object is already stored.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.Antenatal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ANTENATAL".
*/
public class AntenatalDao extends AbstractDao<Antenatal, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ANTENATAL";

    /**
     * Properties of entity Antenatal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks the primary key, kept in _id, the column name Android cursor
         * adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DATE_MS is UNIQUE in the schema, so two records with the same date_ms cannot both be
         * inserted as new rows.
         */
        public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        /**
         * CHECK_ORDER sits between IS_DELETED and PIC_URL, so every later column's ordinal, bind
         * index and offset is one higher than in AlbumDao.
         */
        public final static Property Check_order = new Property(8, int.class, "check_order", false, "CHECK_ORDER");
        public final static Property Pic_url = new Property(9, String.class, "pic_url", false, "PIC_URL");
        public final static Property Suggest = new Property(10, String.class, "suggest", false, "SUGGEST");
        public final static Property Pregnancy_date = new Property(11, int.class, "pregnancy_date", false, "PREGNANCY_DATE");
    }


    public AntenatalDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form also receives the owning DaoSession.
     */
    public AntenatalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call succeeds even when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids of deleted rows from being reused. Only PIC_URL and SUGGEST
        // accept NULL; the columns that map to primitive fields are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ANTENATAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MS\" INTEGER NOT NULL UNIQUE ," + // 1: date_ms
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"CHECK_ORDER\" INTEGER NOT NULL ," + // 8: check_order
                "\"PIC_URL\" TEXT," + // 9: pic_url
                "\"SUGGEST\" TEXT," + // 10: suggest
                "\"PREGNANCY_DATE\" INTEGER NOT NULL );"); // 11: pregnancy_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; ifExists turns a missing table into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANTENATAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Antenatal entity) {
        // The statement is reused, so earlier bindings are cleared; otherwise a null string
        // skipped below would keep the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite chooses the next id; a set id is written
        // as given.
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
        // check_order, ordinal 8, goes to parameter 9.
        stmt.bindLong(9, entity.getCheck_order());

        String pic_url = entity.getPic_url();
        // A null pic_url is left unbound and stored as NULL.
        if (pic_url != null) {
            stmt.bindString(10, pic_url);
        }

        String suggest = entity.getSuggest();
        if (suggest != null) {
            // suggest, ordinal 10, goes to parameter 11 only when it is not null.
            stmt.bindString(11, suggest);
        }
        // pregnancy_date, ordinal 11, fills the last parameter, 12.
        stmt.bindLong(12, entity.getPregnancy_date());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Antenatal entity) {
        // Same binding as the DatabaseStatement form for the plain Android statement; keep the two
        // identical when columns change.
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
        stmt.bindLong(9, entity.getCheck_order());

        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(10, pic_url);
        }

        String suggest = entity.getSuggest();
        if (suggest != null) {
            stmt.bindString(11, suggest);
        }
        stmt.bindLong(12, entity.getPregnancy_date());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this entity's columns; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Antenatal readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinals: with offset 0, column 8 is check_order and column 10 is
        // suggest. Primitive columns are read without null checks, which the NOT NULL schema
        // allows.
        Antenatal entity = new Antenatal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_ms
            cursor.getInt(offset + 2), // sync_status
            cursor.getLong(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8), // check_order
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pic_url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // suggest
            cursor.getInt(offset + 11) // pregnancy_date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Antenatal entity, int offset) {
        // Updates an existing object in place; the offsets must match the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_ms(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getLong(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setCheck_order(cursor.getInt(offset + 8));
        entity.setPic_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSuggest(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPregnancy_date(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Antenatal entity, long rowId) {
        // Stores the row id from the insert in the entity, so later updates and deletes reach the
        // same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Antenatal entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Antenatal entity) {
        // Throws on a null entity; false means no id has been set yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base DAO run updates on Antenatal rows.
        return true;
    }
    
}
