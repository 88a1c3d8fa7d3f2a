/*
 * Maps Prenatal entities to the PRENATAL_DB SQLite table for the greenDAO AbstractDao base class.
 * The schema methods create or drop the table, and bindValues copies an entity into a prepared
 * statement column by column. readEntity rebuilds or refreshes an entity from a cursor row at a
 * given offset. updateKeyAfterInsert stores the generated row id back into the entity. The column
 * order in the CREATE statement, the Properties ordinals, the bind indexes (ordinal plus one) and
 * the cursor offsets must be changed together.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRENATAL_DB".
*/
public class PrenatalDao  extends AbstractDao<Prenatal, Long> {

    public static final String TABLENAME = "PRENATAL_DB";


    /**
     * Column metadata used to build queries. Each first argument is the column position, so rid at
     * position 10 is bound at index 11 and read at offset + 10.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, long.class, "date", false, "DATE");
        public final static Property picurl = new Property(2, String.class, "picurl", false, "PICURL");
        public final static Property suggest = new Property(3, String.class, "suggest", false, "SUGGEST");
        public final static Property pregnancyDate = new Property(4, long.class, "pregnancy_date", false, "PREGNANCY_DATE");
        public final static Property order = new Property(5, int.class, "order", false, "ORDER");
        public final static Property isdelete = new Property(6, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(7, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(8, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(9, int.class, "sid", false, "SID");
        public final static Property rid = new Property(10, String.class, "rid", false, "RID");
    }







    public PrenatalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is an SQL keyword, so the column names are quoted to let it be used as an
        // identifier; unquoted, it would break this statement and any query on that column.
        db.execSQL("CREATE TABLE " + constraint + "\"PRENATAL_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"PICURL\" TEXT," + // 2: picurl
                "\"SUGGEST\" TEXT," + // 3: suggest
                "\"PREGNANCY_DATE\" INTEGER NOT NULL ," + // 4: pregnancy_date
                "\"ORDER\" INTEGER NOT NULL ," + // 5: order
                "\"ISDELETE\" INTEGER NOT NULL ," + // 6: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 7: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 8: sync_status
                "\"SID\" INTEGER NOT NULL ," + // 9: sid
                "\"RID\" TEXT);"); // 10: rid
    }

    /** Creates the underlying database table with the same statement as {@link #createTable}. */
    public static void createPrenatalTable(SQLiteDatabase db, boolean ifNotExists) {
        // Any change to the schema in createTable has to be repeated here, because the two methods
        // build their statements separately.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRENATAL_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DATE\" INTEGER NOT NULL ," +
                "\"PICURL\" TEXT," +
                "\"SUGGEST\" TEXT," +
                "\"PREGNANCY_DATE\" INTEGER NOT NULL ," +
                "\"ORDER\" INTEGER NOT NULL ," +
                "\"ISDELETE\" INTEGER NOT NULL ," +
                "\"SYNC_TIME\" INTEGER NOT NULL ," +
                "\"SYNC_STATUS\" INTEGER NOT NULL ," +
                "\"SID\" INTEGER NOT NULL ," +
                "\"RID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRENATAL_DB\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Prenatal entity) {
        // Clears earlier values first, so an index skipped for a null field below binds NULL
        // rather than a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, letting AUTOINCREMENT choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
 
        String picurl = entity.getPicurl();
        // A null string is skipped and so stored as NULL. An empty string is stored as empty text,
        // which readEntity gives back as an empty string, not null.
        if (picurl != null) {
            stmt.bindString(3, picurl);
        }
 
        String suggest = entity.getSuggest();
        if (suggest != null) {
            stmt.bindString(4, suggest);
        }
        stmt.bindLong(5, entity.getPregnancy_date());
        stmt.bindLong(6, entity.getOrder());
        stmt.bindLong(7, entity.getIsdelete());
        stmt.bindLong(8, entity.getSync_time());
        stmt.bindLong(9, entity.getSync_status());
        stmt.bindLong(10, entity.getSid());
 
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(11, rid);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key from the row's first column at the offset, returning null for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Prenatal readEntity(Cursor cursor, int offset) {
        // Builds the entity through the full constructor, so NULL text columns arrive as null and
        // replace the empty-string defaults that the other constructors set.
        Prenatal entity = new Prenatal(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picurl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // suggest
            cursor.getLong(offset + 4), // pregnancy_date
            cursor.getInt(offset + 5), // order
            cursor.getInt(offset + 6), // isdelete
            cursor.getInt(offset + 7), // sync_time
            cursor.getInt(offset + 8), // sync_status
            cursor.getInt(offset + 9), // sid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // rid
        );
        return entity;
    }
     
    /**
     * Overwrites every mapped field of an existing entity from the row, leaving unmapped fields
     * such as isAlarm untouched.
     */
    public void readEntity(Cursor cursor, Prenatal entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setPicurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSuggest(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPregnancy_date(cursor.getLong(offset + 4));
        entity.setOrder(cursor.getInt(offset + 5));
        entity.setIsdelete(cursor.getInt(offset + 6));
        entity.setSync_time(cursor.getInt(offset + 7));
        entity.setSync_status(cursor.getInt(offset + 8));
        entity.setSid(cursor.getInt(offset + 9));
        entity.setRid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    protected Long updateKeyAfterInsert(Prenatal entity, long rowId) {
        // Copies the id SQLite generated for the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(Prenatal entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // True allows the base class to update rows for this entity type.
        return true;
    }
    
}
