/*
 * Ties together all seventeen DAOs of schema version 7. The static createAllTables and
 * dropAllTables methods call each DAO's table method in a fixed order. OpenHelper creates every
 * table when the database file is new, and DevOpenHelper handles a version change by dropping and
 * recreating them. A DaoMaster instance registers a config for each DAO class, and newSession
 * hands that config map to a DaoSession, which builds the working DAOs.
 */
package com.evnotra.forum.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this number to the platform; opening a database stored under a lower
     * version triggers onUpgrade, and opening a new one triggers onCreate.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE statement; without ifNotExists, the first table that
        // already exists throws and the tables after it are not created.
        AlbumDao.createTable(db, ifNotExists);
        AntenatalDao.createTable(db, ifNotExists);
        BabyDao.createTable(db, ifNotExists);
        BabyHeightWeightDao.createTable(db, ifNotExists);
        BabyInfoDao.createTable(db, ifNotExists);
        BabyPhotoDao.createTable(db, ifNotExists);
        BBTDao.createTable(db, ifNotExists);
        EmotionDao.createTable(db, ifNotExists);
        FetalHeartDao.createTable(db, ifNotExists);
        FetalMovementDao.createTable(db, ifNotExists);
        HCGDao.createTable(db, ifNotExists);
        LhStripDao.createTable(db, ifNotExists);
        PeriodDao.createTable(db, ifNotExists);
        StateDao.createTable(db, ifNotExists);
        UltrasoundDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        WeightDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        AlbumDao.dropTable(db, ifExists);
        AntenatalDao.dropTable(db, ifExists);
        BabyDao.dropTable(db, ifExists);
        BabyHeightWeightDao.dropTable(db, ifExists);
        BabyInfoDao.dropTable(db, ifExists);
        BabyPhotoDao.dropTable(db, ifExists);
        BBTDao.dropTable(db, ifExists);
        EmotionDao.dropTable(db, ifExists);
        FetalHeartDao.dropTable(db, ifExists);
        FetalMovementDao.dropTable(db, ifExists);
        HCGDao.dropTable(db, ifExists);
        LhStripDao.dropTable(db, ifExists);
        PeriodDao.dropTable(db, ifExists);
        StateDao.dropTable(db, ifExists);
        UltrasoundDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        WeightDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors fix the version to SCHEMA_VERSION, so subclasses cannot open the file
     * under any other version.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database with no stored version, where
            // no tables are expected to exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            // Every row in all seventeen tables is lost here; nothing is copied or migrated
            // between versions.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Uses IF EXISTS so an upgrade still succeeds when some table was never created, then
            // rebuilds the full schema through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context,String name) {
        // Each call builds a new helper and opens a writable database, so any schema change drops
        // all data through DevOpenHelper before the session is returned.
        DevOpenHelper helper = new DevOpenHelper(context,name);
        org.greenrobot.greendao.database.Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        // registerDaoClass builds a DaoConfig for each DAO class and stores it in daoConfigMap;
        // DaoSession looks up every one of these entries and fails if any is missing.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(AntenatalDao.class);
        registerDaoClass(BabyDao.class);
        registerDaoClass(BabyHeightWeightDao.class);
        registerDaoClass(BabyInfoDao.class);
        registerDaoClass(BabyPhotoDao.class);
        registerDaoClass(BBTDao.class);
        registerDaoClass(EmotionDao.class);
        registerDaoClass(FetalHeartDao.class);
        registerDaoClass(FetalMovementDao.class);
        registerDaoClass(HCGDao.class);
        registerDaoClass(LhStripDao.class);
        registerDaoClass(PeriodDao.class);
        registerDaoClass(StateDao.class);
        registerDaoClass(UltrasoundDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(WeightDao.class);


    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session identity scope, so within one session, loading the same key from
        // the same DAO returns the cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
