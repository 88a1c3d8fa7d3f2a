/*
 * Concrete open helper for the DPS database file; its upgrade hook only delegates to the parent
 * and adds no migration of its own.
 */
package com.evnotra.bury.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.bury.db.DpsDaoMaster;

/**
 * Open helper for the DPS database.
 */
class DpsDatabaseHelper extends DpsDaoMaster.DpsOpenHelper {

    DpsDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
