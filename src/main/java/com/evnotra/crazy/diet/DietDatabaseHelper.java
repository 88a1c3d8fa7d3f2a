/*
 * Copies the bundled diet database from assets into the app's database directory, and opens that
 * copy read-only for the DAO classes in this package. createDatabase must run before those classes
 * return any data; until then open returns null and they give empty or null results.
 */
package com.evnotra.crazy.diet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 离线饮食库：assets 里的 diet.db（表 Category、Diet、Node）第一次用时拷到应用的数据库目录。
 */
public class DietDatabaseHelper {

    static final String DB_NAME = "diet.db";

    private static DietDatabaseHelper instance;
    private final Context context;

    private DietDatabaseHelper(Context context) {
        this.context = context;
    }

    public static synchronized DietDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's stops the static instance
            // from holding on to a short-lived context such as an Activity.
            instance = new DietDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Copies the bundled database once; an existing copy is kept.
     */
    public synchronized void createDatabase() {
        File db = context.getDatabasePath(DB_NAME);
        if (db.exists()) {
            return;
        }
        db.getParentFile().mkdirs();
        // The data goes to a .tmp file that is renamed only after a complete copy, so a failed
        // copy never leaves a partial file at the path the exists check looks at.
        File tmp = new File(db.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return;
        }
        tmp.renameTo(db);
    }

    /**
     * The copied database, or null before createDatabase has copied it.
     */
    static SQLiteDatabase open(Context context) {
        File db = context.getDatabasePath(DB_NAME);
        return db.exists() ? SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY) : null;
    }
}
