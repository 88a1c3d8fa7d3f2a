/*
 * Opens the reference-data database used by BabyInfoStore and, on a schema version upgrade,
 * rebuilds it instead of migrating.
 */
package com.evnotra.babytracker.db.babyinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.forum.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class BabyInfoOpenHelper extends DaoMaster.OpenHelper {

    public BabyInfoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Dropping every table loses the stored rows; BabyInfoStore refills an empty table from
        // the bundled resource.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
