/*
 * Stores Baby entities in the "BABY" table and reads them back, with the same flow as the other
 * keyed tables. createTable and dropTable manage the schema, and the bindValues overloads fill
 * eleven statement parameters from an entity. The readEntity overloads rebuild or refill an entity
 * from a cursor row, and updateKeyAfterInsert writes the new row id into the entity. avatar and
 * name are the only nullable columns, and date_ms must be unique across rows. Column positions are
 * shared: ordinal n means cursor offset n and bind index n + 1.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.Baby;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "BABY".
*/
public class BabyDao extends AbstractDao<Baby, Long> {

    public static final String TABLENAME = "BABY";

    /**
     * Properties of entity Baby.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property, mapped to "_id"; the Long type lets an unsaved Baby have
         * a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Maps to a UNIQUE column, so two babies with the same date_ms cannot both be stored.
         */
        public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        /**
         * Declared long here, so the INTEGER column keeps the full 64-bit value on both write and
         * read.
         */
        public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        /**
         * String properties map to TEXT columns without NOT NULL, so avatar and name may be null.
         */
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(10, int.class, "sex", false, "SEX");
    };


    public BabyDao(DaoConfig config) {
        super(config);
    }
    
    public BabyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL gains "IF NOT EXISTS ", making a repeat call harmless when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BABY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MS\" INTEGER NOT NULL UNIQUE ," + // 1: date_ms
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"AVATAR\" TEXT," + // 8: avatar
                "\"NAME\" TEXT," + // 9: name
                "\"SEX\" INTEGER NOT NULL );"); // 10: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Adding "IF EXISTS " lets the drop succeed even when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Baby entity) {
        // Clearing first matters because a reused statement could still hold the previous entity's
        // avatar or name when this entity's value is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters 2–8 are the NOT NULL numeric columns in ordinal order; the int fields widen
        // to long.
        stmt.bindLong(2, entity.getDate_ms());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
 
        String avatar = entity.getAvatar();
        // A null avatar is simply not bound, so after clearBindings the column receives NULL.
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
 
        String name = entity.getName();
        // The same rule applies to name at parameter 10.
        if (name != null) {
            stmt.bindString(10, name);
        }
        // sex is last, at bind index 11 (ordinal 10), after the two text parameters.
        stmt.bindLong(11, entity.getSex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Baby entity) {
        // A second copy of the binding for Android's SQLiteStatement; its indices and null rules
        // must match the overload above.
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
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
        stmt.bindLong(11, entity.getSex());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the entity's starting offset in the row; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Baby readEntity(Cursor cursor, int offset) {
        // Builds a Baby from columns offset..offset+10. id, avatar and name go through isNull so
        // that a NULL column becomes null; the NOT NULL columns are read directly.
        Baby entity = new Baby( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_ms
            cursor.getInt(offset + 2), // sync_status
            cursor.getLong(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.getInt(offset + 10) // sex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Baby entity, int offset) {
        // Updates an existing Baby in place, using the same offsets and null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_ms(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getLong(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSex(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Baby entity, long rowId) {
        // Stores the rowid SQLite assigned on insert as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Baby entity) {
        // A null Baby maps to a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Baby entity) {
        // True once the Baby has an id, i.e. after insert or load.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update BABY rows.
        return true;
    }
    
}
