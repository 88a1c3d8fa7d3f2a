/*
 * Reads and writes BabyInfo rows in the "BABY_GROWTH_INFO" table. Each row holds an int index,
 * year, month and day, plus description and period texts, all NOT NULL. Like the height/weight
 * table it has no primary key, so the key type is Void and the key methods return null or false.
 * The bind order and cursor offsets follow the Properties ordinals.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.babyinfo.BabyInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "BABY_GROWTH_INFO".
*/
public class BabyInfoDao extends AbstractDao<BabyInfo, Void> {

    public static final String TABLENAME = "BABY_GROWTH_INFO";

    /**
     * Properties of entity BabyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * INDEX is an ordinary int column, not a key. It is quoted in the schema because INDEX is
         * an SQL keyword.
         */
        public final static Property Index = new Property(0, int.class, "index", false, "INDEX");
        public final static Property Year = new Property(1, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(2, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(3, int.class, "day", false, "DAY");
        /**
         * Both text properties map to NOT NULL TEXT columns.
         */
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Period = new Property(5, String.class, "period", false, "PERIOD");
    };


    public BabyInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BabyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY clause; only SQLite's implicit rowid exists, and this DAO never
        // reads it.
        db.execSQL("CREATE TABLE " + constraint + "\"BABY_GROWTH_INFO\" (" + //
                "\"INDEX\" INTEGER NOT NULL ," + // 0: index
                "\"YEAR\" INTEGER NOT NULL ," + // 1: year
                "\"MONTH\" INTEGER NOT NULL ," + // 2: month
                "\"DAY\" INTEGER NOT NULL ," + // 3: day
                "\"DESCRIPTION\" TEXT NOT NULL ," + // 4: description
                "\"PERIOD\" TEXT NOT NULL );"); // 5: period
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY_GROWTH_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyInfo entity) {
        // The four int fields bind at indices 1–4, widened to long.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIndex());
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());
        stmt.bindLong(4, entity.getDay());
        // Description and period are bound with no null branch, and their columns are NOT NULL, so
        // both must be set before insert.
        stmt.bindString(5, entity.getDescription());
        stmt.bindString(6, entity.getPeriod());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIndex());
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());
        stmt.bindLong(4, entity.getDay());
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so a null period fails here before any SQL runs.
        stmt.bindString(5, entity.getDescription());
        stmt.bindString(6, entity.getPeriod());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so the key read from any row is null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BabyInfo readEntity(Cursor cursor, int offset) {
        // The text columns are read without isNull checks, because the schema guarantees they hold
        // a value.
        BabyInfo entity = new BabyInfo( //
            cursor.getInt(offset + 0), // index
            cursor.getInt(offset + 1), // year
            cursor.getInt(offset + 2), // month
            cursor.getInt(offset + 3), // day
            cursor.getString(offset + 4), // description
            cursor.getString(offset + 5) // period
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BabyInfo entity, int offset) {
        // Refills an existing BabyInfo from the same six positions.
        entity.setIndex(cursor.getInt(offset + 0));
        entity.setYear(cursor.getInt(offset + 1));
        entity.setMonth(cursor.getInt(offset + 2));
        entity.setDay(cursor.getInt(offset + 3));
        entity.setDescription(cursor.getString(offset + 4));
        entity.setPeriod(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BabyInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BabyInfo entity) {
        // Each BabyInfo has a null key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BabyInfo entity) {
        // false tells the base class that no BabyInfo ever has a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
