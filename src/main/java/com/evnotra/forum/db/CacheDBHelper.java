/*
 * Opens the cache.db SQLite file through ORMLite at schema version 1. It creates the CacheDBField
 * table when the file is first made and hands out one lazily created DAO keyed by String ids.
 */
package com.evnotra.forum.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper for the single-version "cache.db" file holding CacheDBField rows.
 */
public class CacheDBHelper extends OrmLiteSqliteOpenHelper {
    private Dao<CacheDBField, String> dao = null;
    public CacheDBHelper(Context context) {
        super(context, "cache.db", null, 1);
    }

    /**
     * Creates the DAO on first use and reuses it after that. If getDao throws, the error is only
     * logged and null is returned; the next call tries again because dao stays null.
     */
    public Dao<CacheDBField, String> getCacheDao() {
        if (dao == null) {
            try {
                dao = getDao(CacheDBField.class);
            } catch (SQLException e) {
                Log.e("cache.db", "Get getCacheDao Error ==> " + e.toString());
            }
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Table creation errors are logged and swallowed, so the helper still opens without
            // the table.
            TableUtils.createTable(connectionSource, CacheDBField.class);
        } catch (SQLException e) {
            Log.e("cache.db", "Create Table Error ==> " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
}
