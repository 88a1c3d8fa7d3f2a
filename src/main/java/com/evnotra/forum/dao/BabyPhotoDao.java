/*
 * Maps the BabyPhoto entity to the BABY_PHOTO SQLite table for greenDAO by declaring the table's
 * columns, creating and dropping the table, and copying values between entity objects and database
 * statements or cursors. The Properties ordinals, the column order in createTable, the 1-based
 * bind indexes in both bindValues overloads and the cursor offsets in readKey and readEntity all
 * describe one column layout and must change together. After an insert, AbstractDao calls
 * updateKeyAfterInsert so the entity receives the generated row id. getKey and hasKey let greenDAO
 * tell stored entities from new ones.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.BabyPhoto;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BABY_PHOTO".
*/
public class BabyPhotoDao extends AbstractDao<BabyPhoto, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal rather than using this
     * constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "BABY_PHOTO";

    /**
     * Properties of entity BabyPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, which is both the CREATE order and the
         * cursor offset that readEntity adds to its base. The fourth argument marks the primary
         * key, stored in the "_id" column and boxed as Long so an unsaved entity can hold null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DATE_DAY is declared UNIQUE in createTable, so inserting a second row with the same
         * date_day value fails with a constraint error instead of adding a row.
         */
        public final static Property Date_day = new Property(1, long.class, "date_day", false, "DATE_DAY");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, int.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        /**
         * These two properties are the only nullable String fields besides the id; the other seven
         * columns are NOT NULL and map to Java primitives.
         */
        public final static Property Pic_url = new Property(8, String.class, "pic_url", false, "PIC_URL");
        public final static Property Pic_name = new Property(9, String.class, "pic_name", false, "PIC_NAME");
    }


    public BabyPhotoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor so the DAO shares that session's database and identity
     * scope.
     */
    public BabyPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, SQLite skips creation if the table already exists; when it is
        // false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BABY_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_DAY\" INTEGER NOT NULL UNIQUE ," + // 1: date_day
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"PIC_URL\" TEXT," + // 8: pic_url
                "\"PIC_NAME\" TEXT);"); // 9: pic_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; the upgrade path in DaoMaster
        // passes true for that reason.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyPhoto entity) {
        // greenDAO reuses compiled statements, so earlier bindings are cleared first; otherwise a
        // null field here would silently keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which SQLite treats as NULL, so the AUTOINCREMENT
        // key column receives a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are the property ordinal plus one; for example, Date_day has ordinal 1 and
        // binds at index 2.
        stmt.bindLong(2, entity.getDate_day());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
 
        String pic_url = entity.getPic_url();
        // A null pic_url leaves index 9 unbound, so the stored value is NULL, which readEntity
        // turns back into null.
        if (pic_url != null) {
            stmt.bindString(9, pic_url);
        }
 
        String pic_name = entity.getPic_name();
        if (pic_name != null) {
            stmt.bindString(10, pic_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyPhoto entity) {
        // This overload does the same work as the DatabaseStatement version above for a raw
        // Android SQLiteStatement; both must bind the same indexes.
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
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(9, pic_url);
        }
 
        String pic_name = entity.getPic_name();
        if (pic_name != null) {
            stmt.bindString(10, pic_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column after offset; a NULL there yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BabyPhoto readEntity(Cursor cursor, int offset) {
        // Every column is read at offset plus its ordinal. For example, with offset 3, id comes
        // from column 3 and pic_name from column 12. Primitive columns are read without a null
        // check because the table declares them NOT NULL.
        BabyPhoto entity = new BabyPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_day
            cursor.getInt(offset + 2), // sync_status
            cursor.getInt(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pic_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // pic_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BabyPhoto entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructing readEntity, so a reloaded object keeps its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_day(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getInt(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setPic_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPic_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BabyPhoto entity, long rowId) {
        // Stores the generated row id in the entity so that later updates and deletes of this
        // object address the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BabyPhoto entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BabyPhoto entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // object.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh existing BABY_PHOTO rows.
        return true;
    }
    
}
