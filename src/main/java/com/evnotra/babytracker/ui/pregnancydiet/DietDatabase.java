/*
 * Holds the path of the app's "diet.db" file. copyFromAssets writes the bundled asset there once,
 * and openDatabase opens it for the query classes. Queries only get a database after the copy has
 * made the file. One instance is shared and keeps the application context, so it does not hold on
 * to an activity.
 */
package com.evnotra.babytracker.ui.pregnancydiet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.babytracker.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 管理数据库的操作
 */

public class DietDatabase {
    private static DietDatabase instance;
    private Context context;
    private String dbDir;
    private String dbPath;

    private DietDatabase(Context context) {
        this.context = context;
        // The app-private databases directory as the context gives it (for the device owner of a
        // package "a.b", "/data/data/a.b/databases"), and the database file "diet.db" inside it.
        dbPath = this.context.getDatabasePath("diet.db").getPath();
        dbDir = new File(dbPath).getParent();
    }

    public static DietDatabase getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls return the same instance
            // whatever context they pass.
            instance = new DietDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase openDatabase() {
        File path = new File(dbPath);
        SQLiteDatabase db = null;
        // A missing file gives null instead of an empty new database, so the callers' rawQuery
        // throws and their catch returns empty results.
        if (path.exists()) {
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
        }

        return db;
    }

    public void copyFromAssets() {
        File dbfile = new File(dbPath);
        // Returns at once when the file exists, so the asset is copied only once and an existing
        // file is never overwritten.
        if (dbfile.exists())
            return;
        try {
            File dir = new File(dbDir);
            // mkdir returns false when the directory already exists as well as on failure; either
            // way the copy goes on.
            boolean success = dir.mkdir();
            if (success) {
                LogUtil.info("test", "创建成功");
            } else {
                LogUtil.info("test", "创建失败");
            }

            InputStream is = context.getAssets().open("diet.db");
            LogUtil.info("diet", "" + is);
            FileOutputStream fos = new FileOutputStream(dbfile);

            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
