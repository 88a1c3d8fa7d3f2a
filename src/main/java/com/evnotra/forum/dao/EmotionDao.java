/*
 * Maps Emotion entities to rows of the EMOTION table for greenDAO's AbstractDao, which calls these
 * hooks during inserts, queries and key handling. createTable and dropTable manage the schema. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the cursor
 * offsets all describe one nine-column layout and must change together. Writes pass through
 * bindValues, reads through readEntity, and updateKeyAfterInsert copies SQLite's new row id back
 * into the entity.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.Emotion;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "EMOTION".
*/
public class EmotionDao extends AbstractDao<Emotion, Long> {

    public static final String TABLENAME = "EMOTION";

    /**
     * Properties of entity Emotion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, so 0 here means bind index 1 and cursor
         * offset + 0; true marks the primary key, and Long rather than long lets the key be null
         * before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DATE_MS is declared UNIQUE, so a second row with the same value makes a plain insert
         * fail with a constraint error.
         */
        public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Emotion = new Property(8, int.class, "emotion", false, "EMOTION");
    };


    public EmotionDao(DaoConfig config) {
        super(config);
    }
    
    public EmotionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone, so the call can run on every
        // open; with false an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign _id when the insert leaves it NULL, and SQLite never
        // reuses ids of deleted rows; every other column is NOT NULL, matching the primitive
        // getters bound below.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MS\" INTEGER NOT NULL UNIQUE ," + // 1: date_ms
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"EMOTION\" INTEGER NOT NULL );"); // 8: emotion
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails instead of being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOTION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Emotion entity) {
        // Clearing first resets every parameter to NULL because a compiled statement can be reused
        // for several entities; without it a null id would keep the previous entity's id instead
        // of letting SQLite assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: id at ordinal 0 goes to
            // index 1, emotion at ordinal 8 to index 9.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate_ms());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getEmotion());
    }

    /**
     * Binds against Android's SQLiteStatement directly; both overloads must bind the same columns
     * at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Emotion entity) {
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
        stmt.bindLong(9, entity.getEmotion());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at the given offset, which is non-zero when a query places other
        // columns first; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Emotion readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so with offset 5 the emotion value comes from
        // cursor column 13.
        Emotion entity = new Emotion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_ms
            cursor.getInt(offset + 2), // sync_status
            cursor.getLong(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8) // emotion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Emotion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_ms(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getLong(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setEmotion(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Emotion entity, long rowId) {
        // The new row id becomes the entity's id, so a later update or delete on this object
        // targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Emotion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Emotion entity) {
        // An entity that has not been inserted has a null id and so reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
