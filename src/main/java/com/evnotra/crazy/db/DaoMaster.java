/*
 * Owns the schema of the whole database. The static create and drop helpers walk every DAO's
 * table, and the open helpers run them when Android creates or upgrades the file. The constructor
 * registers each DAO class so that newSession can hand their configurations to a DaoSession. The
 * create list, the drop list, the constructor list and the list in DaoSession must name the same
 * classes; a class missing from the constructor leaves DaoSession with no configuration for it.
 */
package com.evnotra.crazy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO : knows all DAOs of the crazy database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to both SQLiteOpenHelper and AbstractDaoMaster; raising it makes Android call
     * onUpgrade on an existing database file that has a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BscanDao.createTable(db, ifNotExists);
        CalendarDao.createTable(db, ifNotExists);
        CommonMessageDao.createTable(db, ifNotExists);
        DetailMessageDao.createTable(db, ifNotExists);
        DraftPostDao.createTable(db, ifNotExists);
        EarlyPregnancyDao.createTable(db, ifNotExists);
        HormoneDao.createTable(db, ifNotExists);
        InitPersonalDao.createTable(db, ifNotExists);
        OvarianReserveDao.createTable(db, ifNotExists);
        OvulationDao.createTable(db, ifNotExists);
        PregnancyDao.createTable(db, ifNotExists);
        PrenatalDao.createTable(db, ifNotExists);
        QuoteDao.createTable(db, ifNotExists);
        RestReportDao.createTable(db, ifNotExists);
        SemenDao.createTable(db, ifNotExists);
        SexDao.createTable(db, ifNotExists);
        TemperatureDao.createTable(db, ifNotExists);
        TestKitDao.createTable(db, ifNotExists);
        ThyroidDao.createTable(db, ifNotExists);
        TodoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Pass ifExists true when some tables may be absent, otherwise the first missing one makes
        // execSQL throw.
        BscanDao.dropTable(db, ifExists);
        CalendarDao.dropTable(db, ifExists);
        CommonMessageDao.dropTable(db, ifExists);
        DetailMessageDao.dropTable(db, ifExists);
        DraftPostDao.dropTable(db, ifExists);
        EarlyPregnancyDao.dropTable(db, ifExists);
        HormoneDao.dropTable(db, ifExists);
        InitPersonalDao.dropTable(db, ifExists);
        OvarianReserveDao.dropTable(db, ifExists);
        OvulationDao.dropTable(db, ifExists);
        PregnancyDao.dropTable(db, ifExists);
        PrenatalDao.dropTable(db, ifExists);
        QuoteDao.dropTable(db, ifExists);
        RestReportDao.dropTable(db, ifExists);
        SemenDao.dropTable(db, ifExists);
        SexDao.dropTable(db, ifExists);
        TemperatureDao.dropTable(db, ifExists);
        TestKitDao.dropTable(db, ifExists);
        ThyroidDao.dropTable(db, ifExists);
        TodoDao.dropTable(db, ifExists);
    }

    /**
     * Leaves onUpgrade abstract, so each concrete helper must decide how a version change treats
     * existing data.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is safe here because onCreate runs only for a database that has no version
            // yet, where no table should exist.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped with IF EXISTS and onCreate then recreates them empty, so all
            // stored rows are lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass call adds an entry to daoConfigMap, which both newSession methods
        // pass on to DaoSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BscanDao.class);
        registerDaoClass(CalendarDao.class);
        registerDaoClass(CommonMessageDao.class);
        registerDaoClass(DetailMessageDao.class);
        registerDaoClass(DraftPostDao.class);
        registerDaoClass(EarlyPregnancyDao.class);
        registerDaoClass(HormoneDao.class);
        registerDaoClass(InitPersonalDao.class);
        registerDaoClass(OvarianReserveDao.class);
        registerDaoClass(OvulationDao.class);
        registerDaoClass(PregnancyDao.class);
        registerDaoClass(PrenatalDao.class);
        registerDaoClass(QuoteDao.class);
        registerDaoClass(RestReportDao.class);
        registerDaoClass(SemenDao.class);
        registerDaoClass(SexDao.class);
        registerDaoClass(TemperatureDao.class);
        registerDaoClass(TestKitDao.class);
        registerDaoClass(ThyroidDao.class);
        registerDaoClass(TodoDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes the session cache loaded entities, so loading the same key twice
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to get a
        // fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

}
