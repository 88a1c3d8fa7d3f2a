/*
 * Reads and writes BabyHeightWeight rows in the "BABY_GROWTH_HEIGHT_WEIGHT" table. Each row pairs
 * an int index with minimum and maximum heights and weights for boys and girls, all stored as
 * REAL. The table has no declared primary key, so the DAO's key type is Void. The key methods
 * therefore report no key, and updateKeyAfterInsert discards the new row id. Binding and reading
 * follow the same ordinal-to-position layout: ordinal n is cursor offset n and bind index n + 1.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.babyinfo.BabyHeightWeight;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "BABY_GROWTH_HEIGHT_WEIGHT".
*/
public class BabyHeightWeightDao extends AbstractDao<BabyHeightWeight, Void> {

    public static final String TABLENAME = "BABY_GROWTH_HEIGHT_WEIGHT";

    /**
     * Properties of entity BabyHeightWeight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * index is a plain int column, not a key (the pk flag is false). Its column name INDEX is
         * an SQL keyword, which is why the schema double-quotes it.
         */
        public final static Property Index = new Property(0, int.class, "index", false, "INDEX");
        /**
         * float properties map to REAL columns; every one of the eight is NOT NULL.
         */
        public final static Property Boy_min_height = new Property(1, float.class, "boy_min_height", false, "BOY_MIN_HEIGHT");
        public final static Property Boy_max_height = new Property(2, float.class, "boy_max_height", false, "BOY_MAX_HEIGHT");
        public final static Property Girl_min_height = new Property(3, float.class, "girl_min_height", false, "GIRL_MIN_HEIGHT");
        public final static Property Girl_max_height = new Property(4, float.class, "girl_max_height", false, "GIRL_MAX_HEIGHT");
        public final static Property Boy_min_weight = new Property(5, float.class, "boy_min_weight", false, "BOY_MIN_WEIGHT");
        public final static Property Boy_max_weight = new Property(6, float.class, "boy_max_weight", false, "BOY_MAX_WEIGHT");
        public final static Property Girl_min_weight = new Property(7, float.class, "girl_min_weight", false, "GIRL_MIN_WEIGHT");
        public final static Property Girl_max_weight = new Property(8, float.class, "girl_max_weight", false, "GIRL_MAX_WEIGHT");
    };


    public BabyHeightWeightDao(DaoConfig config) {
        super(config);
    }
    
    public BabyHeightWeightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY clause, so rows have only SQLite's implicit rowid, which this
        // DAO never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"BABY_GROWTH_HEIGHT_WEIGHT\" (" + //
                "\"INDEX\" INTEGER NOT NULL ," + // 0: index
                "\"BOY_MIN_HEIGHT\" REAL NOT NULL ," + // 1: boy_min_height
                "\"BOY_MAX_HEIGHT\" REAL NOT NULL ," + // 2: boy_max_height
                "\"GIRL_MIN_HEIGHT\" REAL NOT NULL ," + // 3: girl_min_height
                "\"GIRL_MAX_HEIGHT\" REAL NOT NULL ," + // 4: girl_max_height
                "\"BOY_MIN_WEIGHT\" REAL NOT NULL ," + // 5: boy_min_weight
                "\"BOY_MAX_WEIGHT\" REAL NOT NULL ," + // 6: boy_max_weight
                "\"GIRL_MIN_WEIGHT\" REAL NOT NULL ," + // 7: girl_min_weight
                "\"GIRL_MAX_WEIGHT\" REAL NOT NULL );"); // 8: girl_max_weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY_GROWTH_HEIGHT_WEIGHT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyHeightWeight entity) {
        // All nine fields are primitives, so none can be null and every parameter is bound after
        // clearing.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIndex());
        // The float is widened to double for bindDouble; getFloat later narrows it back. For
        // example, 49.9f binds as 49.900001525878906 and reads back as 49.9f.
        stmt.bindDouble(2, entity.getBoy_min_height());
        stmt.bindDouble(3, entity.getBoy_max_height());
        stmt.bindDouble(4, entity.getGirl_min_height());
        stmt.bindDouble(5, entity.getGirl_max_height());
        stmt.bindDouble(6, entity.getBoy_min_weight());
        stmt.bindDouble(7, entity.getBoy_max_weight());
        stmt.bindDouble(8, entity.getGirl_min_weight());
        stmt.bindDouble(9, entity.getGirl_max_weight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyHeightWeight entity) {
        // Same nine bindings as the DatabaseStatement overload, in the same order, for Android's
        // SQLiteStatement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIndex());
        stmt.bindDouble(2, entity.getBoy_min_height());
        stmt.bindDouble(3, entity.getBoy_max_height());
        stmt.bindDouble(4, entity.getGirl_min_height());
        stmt.bindDouble(5, entity.getGirl_max_height());
        stmt.bindDouble(6, entity.getBoy_min_weight());
        stmt.bindDouble(7, entity.getBoy_max_weight());
        stmt.bindDouble(8, entity.getGirl_min_weight());
        stmt.bindDouble(9, entity.getGirl_max_weight());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so every row's key is null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BabyHeightWeight readEntity(Cursor cursor, int offset) {
        // Builds an entity from columns offset..offset+8. No isNull checks are made, since every
        // column is NOT NULL.
        BabyHeightWeight entity = new BabyHeightWeight( //
            cursor.getInt(offset + 0), // index
            cursor.getFloat(offset + 1), // boy_min_height
            cursor.getFloat(offset + 2), // boy_max_height
            cursor.getFloat(offset + 3), // girl_min_height
            cursor.getFloat(offset + 4), // girl_max_height
            cursor.getFloat(offset + 5), // boy_min_weight
            cursor.getFloat(offset + 6), // boy_max_weight
            cursor.getFloat(offset + 7), // girl_min_weight
            cursor.getFloat(offset + 8) // girl_max_weight
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BabyHeightWeight entity, int offset) {
        // Overwrites all nine fields of an existing entity from the same column positions.
        entity.setIndex(cursor.getInt(offset + 0));
        entity.setBoy_min_height(cursor.getFloat(offset + 1));
        entity.setBoy_max_height(cursor.getFloat(offset + 2));
        entity.setGirl_min_height(cursor.getFloat(offset + 3));
        entity.setGirl_max_height(cursor.getFloat(offset + 4));
        entity.setBoy_min_weight(cursor.getFloat(offset + 5));
        entity.setBoy_max_weight(cursor.getFloat(offset + 6));
        entity.setGirl_min_weight(cursor.getFloat(offset + 7));
        entity.setGirl_max_weight(cursor.getFloat(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BabyHeightWeight entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BabyHeightWeight entity) {
        // The Void key type means every entity's key is null.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BabyHeightWeight entity) {
        // false tells the base class that these entities never carry a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
