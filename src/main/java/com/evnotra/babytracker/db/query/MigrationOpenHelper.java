/*
 * Opens the main greenDAO database and upgrades its schema through a sorted table of migration
 * steps, each keyed by the version it starts from. On upgrade, the steps with keys in [oldVersion,
 * newVersion) run in ascending order. After opening, every table is created if it does not yet
 * exist, so tables that no step adds still appear. On a downgrade, only version 14 gets any
 * handling.
 */
package com.evnotra.babytracker.db.query;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.forum.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

class MigrationOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Example: an upgrade from version 2 to 6 selects keys 2, 4 and 5, running
     * AddBabyNameAndCycle, AddFetalHeartSn and AddFetalHeartAvgType in that order; no step is
     * registered for version 3.
     */
    private static final SortedMap<Integer, Migration> migrations = new TreeMap<>();

    static {
        migrations.put(1, new AddTimeZone());
        migrations.put(2, new AddBabyNameAndCycle());
        migrations.put(4, new AddFetalHeartSn());
        migrations.put(5, new AddFetalHeartAvgType());
        migrations.put(6, new AddPregnancyColumns());
    }

    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onOpen(Database db) {
        super.onOpen(db);
        // Runs on every open, after any upgrade, creating missing tables with the if-not-exists
        // flag.
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a downgrade from version 14 is handled, by creating all tables with the
        // if-not-exists flag; any other downgrade leaves the database untouched.
        if (oldVersion == 14) {
            DaoMaster.createAllTables(new StandardDatabase(db), true);
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        runMigrations(db, migrations.subMap(oldVersion, newVersion).keySet());
    }

    // 按版本顺序执行 [oldVersion, newVersion) 区间内的迁移
    private void runMigrations(Database db, Set<Integer> versions) {
        for (Integer version : versions) {
            // The TreeMap returns its keys in ascending order, so the steps run oldest first.
            migrations.get(version).migrate(db);
        }
    }

    public interface Migration {
        void migrate(Database db);
    }

    /**
     * 从1->2
     * <p>
     * 所有表增加 TIME_ZONE 字段
     */
    public static class AddTimeZone implements Migration {

        @Override
        public void migrate(Database db) {
            for (Module module : Module.values()) {
                // Each Module constant's uppercased name is used as a table name, and the column
                // is added with no declared type. This step does not catch exceptions, so a
                // failing statement ends the upgrade.
                db.execSQL("ALTER TABLE " + module.name().toUpperCase() + " ADD COLUMN TIME_ZONE");
            }
        }
    }

    /**
     * 从2->3
     * <p>
     * PERIOD表增加 BABY_NAME 字段，所有表增加 CYCLE 字段
     */
    public static class AddBabyNameAndCycle implements Migration {

        @Override
        public void migrate(Database db) {
            db.execSQL("ALTER TABLE " + Module.Period.name().toUpperCase() + " ADD COLUMN BABY_NAME");
            for (Module module : Module.values()) {
                // SQLite needs a non-null default to add a NOT NULL column, so existing rows get
                // CYCLE 0.
                db.execSQL("ALTER TABLE " + module.name().toUpperCase() + " ADD 'CYCLE' REAL NOT NULL DEFAULT 0;");
            }
        }
    }

    /**
     * 从4->5
     * <p>
     * FETAL_HEART表增加 SN 字段，FETAL_MOVEMENT表按 DATE_MS 更新 DATELINE
     */
    public static class AddFetalHeartSn implements Migration {

        @Override
        public void migrate(Database db) {
            // A failing statement is logged and the rest of this step is skipped, so an error in
            // adding SN also skips the UPDATE; later steps still run.
            try {
                db.execSQL("ALTER TABLE FETAL_HEART ADD COLUMN SN");
                // Integer division turns milliseconds into seconds: 1500000 becomes 1500.
                db.execSQL("UPDATE \"FETAL_MOVEMENT\" SET DATELINE = DATE_MS / 1000");
            } catch (Exception e) {
                Log.e("db", e.toString());
            }
        }
    }

    /**
     * 从5->6
     * <p>
     * FETAL_HEART表增加 AVG_TYPE 字段
     */
    public static class AddFetalHeartAvgType implements Migration {

        @Override
        public void migrate(Database db) {
            try {
                db.execSQL("ALTER TABLE FETAL_HEART ADD COLUMN AVG_TYPE INTEGER");
            } catch (Exception e) {
                Log.e("db", e.toString());
            }
        }
    }

    /**
     * 从6->7
     * <p>
     * PERIOD表增加医院及妊娠结束字段，STATE表增加 STATUS 字段
     */
    public static class AddPregnancyColumns implements Migration {

        @Override
        public void migrate(Database db) {
            // The statements run in order; the first one that fails is logged and the ones after
            // it are skipped.
            try {
                db.execSQL("ALTER TABLE PERIOD ADD COLUMN HOSPITAL TEXT");
                db.execSQL("ALTER TABLE PERIOD ADD COLUMN PREGNANCY_END_REASON INTEGER");
                db.execSQL("ALTER TABLE PERIOD ADD COLUMN PREGNANCY_END_DATE INTEGER");
                db.execSQL("ALTER TABLE STATE ADD COLUMN STATUS INTEGER");
            } catch (Exception e) {
                Log.e("db", e.toString());
            }
        }
    }


}
