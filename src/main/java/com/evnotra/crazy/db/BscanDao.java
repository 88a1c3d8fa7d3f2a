/*
 * Maps Bscan entities to rows of the SQLite table BSCAN_DB for the greenDAO framework. createTable
 * and dropTable manage the schema, bindValues writes an entity's fields into a prepared statement,
 * and readKey and the two readEntity methods read a cursor row back. One column order is shared by
 * the schema, the Properties ordinals, the bind indexes and the cursor offsets, so a column added
 * or moved must change in all four places. After an insert, updateKeyAfterInsert copies the
 * generated row id back into the entity.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BSCAN_DB".
*/
public class BscanDao extends AbstractDao<Bscan, Long> {

    /**
     * Table name given to greenDAO; createTable and dropTable write the same name literally in
     * their SQL, so a rename has to touch all three.
     */
    public static final String TABLENAME = "BSCAN_DB";

    /**
     * Properties of entity Bscan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position, matching the cursor offset used in
         * readEntity; the last is the SQL column name used by query builders. Only id is flagged
         * as primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property syncStatus = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property syncTime = new Property(3, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        /**
         * endothelium is the only REAL column; it is bound with bindDouble and read with
         * getDouble.
         */
        public final static Property endothelium = new Property(5, double.class, "endothelium", false, "ENDOTHELIUM");
        public final static Property left1 = new Property(6, int.class, "left1", false, "LEFT1");
        public final static Property left2 = new Property(7, int.class, "left2", false, "LEFT2");
        public final static Property left3 = new Property(8, int.class, "left3", false, "LEFT3");
        public final static Property right1 = new Property(9, int.class, "right1", false, "RIGHT1");
        public final static Property right2 = new Property(10, int.class, "right2", false, "RIGHT2");
        public final static Property right3 = new Property(11, int.class, "right3", false, "RIGHT3");
        public final static Property status = new Property(12, int.class, "status", false, "STATUS");
        /**
         * picurl and location are the only nullable text columns, which is why they alone are
         * null-checked when binding and reading.
         */
        public final static Property picurl = new Property(13, String.class, "picurl", false, "PICURL");
        public final static Property location = new Property(14, String.class, "location", false, "LOCATION");
    };


    /**
     * Receives the table configuration and owning session from greenDAO's session setup and hands
     * both to AbstractDao.
     */
    public BscanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is UNIQUE, so inserting a second row with a date already stored fails with a
        // constraint error; every column except the id, PICURL and LOCATION is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'BSCAN_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DATE' INTEGER NOT NULL UNIQUE ," + // 1: date
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 2: sync_status
                "'SYNC_TIME' INTEGER NOT NULL ," + // 3: sync_time
                "'ISDELETE' INTEGER NOT NULL ," + // 4: isdelete
                "'ENDOTHELIUM' REAL NOT NULL ," + // 5: endothelium
                "'LEFT1' INTEGER NOT NULL ," + // 6: left1
                "'LEFT2' INTEGER NOT NULL ," + // 7: left2
                "'LEFT3' INTEGER NOT NULL ," + // 8: left3
                "'RIGHT1' INTEGER NOT NULL ," + // 9: right1
                "'RIGHT2' INTEGER NOT NULL ," + // 10: right2
                "'RIGHT3' INTEGER NOT NULL ," + // 11: right3
                "'STATUS' INTEGER NOT NULL ," + // 12: status
                "'PICURL' TEXT," + // 13: picurl
                "'LOCATION' TEXT);"); // 14: location
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BSCAN_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Bscan entity) {
        // Clearing first matters because the statement is reused: a null id, picurl or location is
        // skipped below, and without the clear the value bound for the previous entity would be
        // written instead of NULL.
        stmt.clearBindings();
 
        // Bind indexes are the Property ordinal plus one because SQLite parameters start at 1. A
        // null id is left unbound, so the insert passes NULL and AUTOINCREMENT assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields widen to long for bindLong; all of these columns are NOT NULL, so they
        // are bound unconditionally.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getSync_time());
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindDouble(6, entity.getEndothelium());
        stmt.bindLong(7, entity.getLeft1());
        stmt.bindLong(8, entity.getLeft2());
        stmt.bindLong(9, entity.getLeft3());
        stmt.bindLong(10, entity.getRight1());
        stmt.bindLong(11, entity.getRight2());
        stmt.bindLong(12, entity.getRight3());
        stmt.bindLong(13, entity.getStatus());
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(14, picurl);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(15, location);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the slice that starts at offset; a NULL there yields
        // a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Bscan readEntity(Cursor cursor, int offset) {
        // Columns are read in schema order starting at offset, so with offset 3 the date comes
        // from cursor column 4. The NOT NULL columns are read without null checks.
        Bscan entity = new Bscan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getInt(offset + 2), // sync_status
            cursor.getInt(offset + 3), // sync_time
            cursor.getInt(offset + 4), // isdelete
            cursor.getDouble(offset + 5), // endothelium
            cursor.getInt(offset + 6), // left1
            cursor.getInt(offset + 7), // left2
            cursor.getInt(offset + 8), // left3
            cursor.getInt(offset + 9), // right1
            cursor.getInt(offset + 10), // right2
            cursor.getInt(offset + 11), // right3
            cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // picurl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // location
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bscan entity, int offset) {
        // Fills an existing entity in place using the same column mapping as the other readEntity,
        // so the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setSync_time(cursor.getInt(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        entity.setEndothelium(cursor.getDouble(offset + 5));
        entity.setLeft1(cursor.getInt(offset + 6));
        entity.setLeft2(cursor.getInt(offset + 7));
        entity.setLeft3(cursor.getInt(offset + 8));
        entity.setRight1(cursor.getInt(offset + 9));
        entity.setRight2(cursor.getInt(offset + 10));
        entity.setRight3(cursor.getInt(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setPicurl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocation(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Bscan entity, long rowId) {
        // Stores the SQLite row id in the entity so later updates and deletes of the same object
        // address the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Bscan entity) {
        // Returns null both for a null entity and for one whose id has never been set.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True tells greenDAO that rows of this table may be updated in place, not only inserted
        // and deleted.
        return true;
    }
    
}
