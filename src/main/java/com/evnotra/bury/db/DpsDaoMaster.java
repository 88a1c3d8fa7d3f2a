/*
 * Builds the greenDAO schema, version 1, for the DPS table: it registers DpsDao so every session
 * made from it can create that DAO, and its open helper creates the table when the database file
 * is first made.
 */
package com.evnotra.bury.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DpsDaoMaster extends AbstractDaoMaster {
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DpsDao.createTable(db, ifNotExists);
    }
    
    public static abstract class DpsOpenHelper extends DatabaseOpenHelper {
        public DpsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The same version 1 is passed to the master; raising it here makes the platform call
            // onUpgrade on existing files.
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // onCreate runs only for a brand-new database, where the table cannot exist yet, so no
            // IF NOT EXISTS is needed.
            createAllTables(db, false);
        }
    }
    
    public DpsDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DpsDaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(DpsDao.class);
    }
    
    /**
     * Default sessions cache entities by key, so loading the same id twice in one session yields
     * the same object.
     */
    @Override
    public DpsDaoSession newSession() {
        return new DpsDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DpsDaoSession newSession(IdentityScopeType type) {
        return new DpsDaoSession(db, type, daoConfigMap);
    }
    
}
