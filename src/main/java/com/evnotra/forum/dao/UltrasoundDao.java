/*
 * Maps Ultrasound entities to and from the ULTRASOUND SQLite table for greenDAO's AbstractDao,
 * keyed by a nullable Long row id. createTable and dropTable manage the schema. The two bindValues
 * overloads copy an entity's seventeen fields into statement parameters for writes. The readEntity
 * overloads and readKey read them back from a Cursor. All of these share one numbering: the
 * Properties ordinal equals the column position in CREATE TABLE and the cursor offset, and the
 * bind position is that number plus one. After an insert, updateKeyAfterInsert writes the new row
 * id back into the entity.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.Ultrasound;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 *
 * DAO for table "ULTRASOUND".
 */
public class UltrasoundDao extends AbstractDao<Ultrasound, Long> {

    /**
     * Same name that createTable and dropTable quote literally, so changing one without the others
     * would point them at different tables.
     */
    public static final String TABLENAME = "ULTRASOUND";

    /**
     * Properties of entity Ultrasound.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; it maps to the _id column, whereas every
         * other property's column is its field name upper-cased.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Endothelium = new Property(8, int.class, "endothelium", false, "ENDOTHELIUM");
        /**
         * An example of the shared numbering: Left1 has ordinal 9, so readEntity reads it at
         * offset + 9 and bindValues binds it at position 10.
         */
        public final static Property Left1 = new Property(9, int.class, "left1", false, "LEFT1");
        public final static Property Left2 = new Property(10, int.class, "left2", false, "LEFT2");
        public final static Property Left3 = new Property(11, int.class, "left3", false, "LEFT3");
        public final static Property Right1 = new Property(12, int.class, "right1", false, "RIGHT1");
        public final static Property Right2 = new Property(13, int.class, "right2", false, "RIGHT2");
        public final static Property Right3 = new Property(14, int.class, "right3", false, "RIGHT3");
        public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
        /**
         * Besides Id, this is the only property of a reference type, and IMAGE is the only data
         * column created without NOT NULL, so it may hold null.
         */
        public final static Property Image = new Property(16, String.class, "image", false, "IMAGE");
    }


    public UltrasoundDao(DaoConfig config) {
        super(config);
    }
    
    public UltrasoundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS "ULTRASOUND", so
        // running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite choose _id when none is bound. DATE_MS is UNIQUE, so SQLite
        // rejects a second row with the same date_ms value with a constraint violation rather than
        // storing it.
        db.execSQL("CREATE TABLE " + constraint + "\"ULTRASOUND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MS\" INTEGER NOT NULL UNIQUE ," + // 1: date_ms
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"ENDOTHELIUM\" INTEGER NOT NULL ," + // 8: endothelium
                "\"LEFT1\" INTEGER NOT NULL ," + // 9: left1
                "\"LEFT2\" INTEGER NOT NULL ," + // 10: left2
                "\"LEFT3\" INTEGER NOT NULL ," + // 11: left3
                "\"RIGHT1\" INTEGER NOT NULL ," + // 12: right1
                "\"RIGHT2\" INTEGER NOT NULL ," + // 13: right2
                "\"RIGHT3\" INTEGER NOT NULL ," + // 14: right3
                "\"STATUS\" INTEGER NOT NULL ," + // 15: status
                "\"IMAGE\" TEXT);"); // 16: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS keeps a missing table from raising an error; the table's stored rows are
        // removed along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ULTRASOUND\"";
        db.execSQL(sql);
    }

    /**
     * Must stay field-for-field identical to the SQLiteStatement overload below, so rows written
     * through either statement type come out the same.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Ultrasound entity) {
        // Every parameter is reset to NULL first because a statement can be reused; otherwise a
        // null id or image would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite assign a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions are the Properties ordinal plus one because SQLite numbers parameters from 1,
        // so date_ms (ordinal 1) goes to position 2.
        stmt.bindLong(2, entity.getDate_ms());
        // bindLong widens the int getters to long; the INTEGER columns store the values unchanged.
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getEndothelium());
        stmt.bindLong(10, entity.getLeft1());
        stmt.bindLong(11, entity.getLeft2());
        stmt.bindLong(12, entity.getLeft3());
        stmt.bindLong(13, entity.getRight1());
        stmt.bindLong(14, entity.getRight2());
        stmt.bindLong(15, entity.getRight3());
        stmt.bindLong(16, entity.getStatus());
 
        String image = entity.getImage();
        // A null image is left unbound, so IMAGE is written as NULL, which the schema permits for
        // this column alone.
        if (image != null) {
            stmt.bindString(17, image);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the platform's own SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Ultrasound entity) {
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
        stmt.bindLong(9, entity.getEndothelium());
        stmt.bindLong(10, entity.getLeft1());
        stmt.bindLong(11, entity.getLeft2());
        stmt.bindLong(12, entity.getLeft3());
        stmt.bindLong(13, entity.getRight1());
        stmt.bindLong(14, entity.getRight2());
        stmt.bindLong(15, entity.getRight3());
        stmt.bindLong(16, entity.getStatus());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(17, image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and offset is where that block starts
        // in the row; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Ultrasound readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, with offset + n matching ordinal n. Adding a column
        // therefore means renumbering every later ordinal, offset and bind position together.
        Ultrasound entity = new Ultrasound(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_ms
            cursor.getInt(offset + 2), // sync_status
            cursor.getLong(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8), // endothelium
            cursor.getInt(offset + 9), // left1
            cursor.getInt(offset + 10), // left2
            cursor.getInt(offset + 11), // left3
            cursor.getInt(offset + 12), // right1
            cursor.getInt(offset + 13), // right2
            cursor.getInt(offset + 14), // right3
            cursor.getInt(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // image
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Ultrasound entity, int offset) {
        // Refills an existing instance in place with the same mapping as the constructor path
        // above; id and image keep their NULL checks because they are the only nullable fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_ms(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getLong(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setEndothelium(cursor.getInt(offset + 8));
        entity.setLeft1(cursor.getInt(offset + 9));
        entity.setLeft2(cursor.getInt(offset + 10));
        entity.setLeft3(cursor.getInt(offset + 11));
        entity.setRight1(cursor.getInt(offset + 12));
        entity.setRight2(cursor.getInt(offset + 13));
        entity.setRight3(cursor.getInt(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        entity.setImage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Ultrasound entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later getKey and hasKey calls
        // on this same instance see it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Ultrasound entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
     }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Ultrasound entity) {
        // Unlike getKey there is no null check, so entity must not be null; false means the entity
        // has not yet been given an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true marks Ultrasound instances as changeable after loading, matching the setters that
        // the three-argument readEntity and updateKeyAfterInsert call.
        return true;
    }
    
}
