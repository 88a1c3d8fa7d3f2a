/*
 * Maps State objects to rows of the STATE SQLite table for greenDAO's AbstractDao, which calls
 * every method here. createTable and dropTable manage the schema, the two bindValues overloads
 * fill insert or update statements from an entity, and readKey and the two readEntity forms turn a
 * cursor row back into an object. Property ordinal N is column N of CREATE TABLE, cursor position
 * offset + N and statement parameter N + 1, and all of these must stay aligned. After an insert,
 * updateKeyAfterInsert stores the row id SQLite assigns, which getKey and hasKey then see.
 * DATE_DAY is unique, so the table holds at most one row per date_day value.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.State;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "STATE".
 */
public class StateDao extends AbstractDao<State, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable, so that queries naming
     * TABLENAME reach the same table.
     */
    public static final String TABLENAME = "STATE";

    /**
     * Properties of entity State.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ordinal 0 as the primary key in column _id; its Long type allows
         * null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DATE_DAY is UNIQUE in the schema, so SQLite rejects a plain insert of a second State
         * with a date_day already present.
         */
        public final static Property Date_day = new Property(1, long.class, "date_day", false, "DATE_DAY");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        /**
         * Dateline is int-typed here, so readEntity fetches it with getInt and bindValues widens
         * it to long; each Property's type decides which cursor getter is used.
         */
        public final static Property Dateline = new Property(3, int.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Vomiting = new Property(8, int.class, "vomiting", false, "VOMITING");
        /**
         * Bad_habit and Symptoms are the only String properties, and their TEXT columns have no
         * NOT NULL, so only they, besides Id, may hold null.
         */
        public final static Property Bad_habit = new Property(9, String.class, "bad_habit", false, "BAD_HABIT");
        public final static Property Sleep_minute = new Property(10, int.class, "sleep_minute", false, "SLEEP_MINUTE");
        public final static Property Symptoms = new Property(11, String.class, "symptoms", false, "SYMPTOMS");
        public final static Property Fundal_height = new Property(12, int.class, "fundal_height", false, "FUNDAL_HEIGHT");
        public final static Property Waistline = new Property(13, int.class, "waistline", false, "WAISTLINE");
        public final static Property Heart_rate = new Property(14, int.class, "heart_rate", false, "HEART_RATE");
        public final static Property Systolic_pressure = new Property(15, int.class, "systolic_pressure", false, "SYSTOLIC_PRESSURE");
        public final static Property Diastolic_pressure = new Property(16, int.class, "diastolic_pressure", false, "DIASTOLIC_PRESSURE");
        public final static Property Fetus_heart_rate = new Property(17, int.class, "fetus_heart_rate", false, "FETUS_HEART_RATE");
        public final static Property Fetus_biparietal_diameter = new Property(18, int.class, "fetus_biparietal_diameter", false, "FETUS_BIPARIETAL_DIAMETER");
        public final static Property Fetus_femur_length = new Property(19, int.class, "fetus_femur_length", false, "FETUS_FEMUR_LENGTH");
        public final static Property Fetus_crownrump_length = new Property(20, int.class, "fetus_crownrump_length", false, "FETUS_CROWNRUMP_LENGTH");
        /**
         * Status is the last ordinal, 21, so it binds at parameter 22 and the table has 22
         * columns; a new property would take ordinal 22 and the matching last position everywhere.
         */
        public final static Property Status = new Property(21, int.class, "status", false, "STATUS");
    }


    public StateDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the DaoSession to AbstractDao.
     */
    public StateDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if STATE already exists; with true the
        // call does nothing in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals; every column except _id, BAD_HABIT and
        // SYMPTOMS is NOT NULL, in line with the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"STATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_DAY\" INTEGER NOT NULL UNIQUE ," + // 1: date_day
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"VOMITING\" INTEGER NOT NULL ," + // 8: vomiting
                "\"BAD_HABIT\" TEXT," + // 9: bad_habit
                "\"SLEEP_MINUTE\" INTEGER NOT NULL ," + // 10: sleep_minute
                "\"SYMPTOMS\" TEXT," + // 11: symptoms
                "\"FUNDAL_HEIGHT\" INTEGER NOT NULL ," + // 12: fundal_height
                "\"WAISTLINE\" INTEGER NOT NULL ," + // 13: waistline
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 14: heart_rate
                "\"SYSTOLIC_PRESSURE\" INTEGER NOT NULL ," + // 15: systolic_pressure
                "\"DIASTOLIC_PRESSURE\" INTEGER NOT NULL ," + // 16: diastolic_pressure
                "\"FETUS_HEART_RATE\" INTEGER NOT NULL ," + // 17: fetus_heart_rate
                "\"FETUS_BIPARIETAL_DIAMETER\" INTEGER NOT NULL ," + // 18: fetus_biparietal_diameter
                "\"FETUS_FEMUR_LENGTH\" INTEGER NOT NULL ," + // 19: fetus_femur_length
                "\"FETUS_CROWNRUMP_LENGTH\" INTEGER NOT NULL ," + // 20: fetus_crownrump_length
                "\"STATUS\" INTEGER NOT NULL );"); // 21: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false a missing STATE table makes SQLite throw; either way all stored rows
        // are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, State entity) {
        // Reset first because the statement may be reused; a skipped bind for a null id, bad_habit
        // or symptoms then leaves SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters count from 1, so each index is the ordinal plus one. Leaving a null id
            // unbound lets the AUTOINCREMENT key assign a new row id on insert.
            stmt.bindLong(1, id);
        }
        // Primitive values cannot be null and bind without checks; int getters widen to long.
        stmt.bindLong(2, entity.getDate_day());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getVomiting());
 
        String bad_habit = entity.getBad_habit();
        if (bad_habit != null) {
            // Example: Bad_habit has ordinal 9, so it binds at parameter 10 and is read back at
            // offset + 9. It sits between two NOT NULL columns, so its null check falls
            // mid-sequence.
            stmt.bindString(10, bad_habit);
        }
        stmt.bindLong(11, entity.getSleep_minute());
 
        String symptoms = entity.getSymptoms();
        if (symptoms != null) {
            // Symptoms, ordinal 11, binds at parameter 12 and reads from offset + 11.
            stmt.bindString(12, symptoms);
        }
        stmt.bindLong(13, entity.getFundal_height());
        stmt.bindLong(14, entity.getWaistline());
        stmt.bindLong(15, entity.getHeart_rate());
        stmt.bindLong(16, entity.getSystolic_pressure());
        stmt.bindLong(17, entity.getDiastolic_pressure());
        stmt.bindLong(18, entity.getFetus_heart_rate());
        stmt.bindLong(19, entity.getFetus_biparietal_diameter());
        stmt.bindLong(20, entity.getFetus_femur_length());
        stmt.bindLong(21, entity.getFetus_crownrump_length());
        // Status, ordinal 21, is the last parameter, 22.
        stmt.bindLong(22, entity.getStatus());
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android SQLiteStatement type; any column
     * change must be made in both, or the two paths would disagree on where each field goes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, State entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate_day());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getVomiting());
 
        String bad_habit = entity.getBad_habit();
        if (bad_habit != null) {
            stmt.bindString(10, bad_habit);
        }
        stmt.bindLong(11, entity.getSleep_minute());
 
        String symptoms = entity.getSymptoms();
        if (symptoms != null) {
            stmt.bindString(12, symptoms);
        }
        stmt.bindLong(13, entity.getFundal_height());
        stmt.bindLong(14, entity.getWaistline());
        stmt.bindLong(15, entity.getHeart_rate());
        stmt.bindLong(16, entity.getSystolic_pressure());
        stmt.bindLong(17, entity.getDiastolic_pressure());
        stmt.bindLong(18, entity.getFetus_heart_rate());
        stmt.bindLong(19, entity.getFetus_biparietal_diameter());
        stmt.bindLong(20, entity.getFetus_femur_length());
        stmt.bindLong(21, entity.getFetus_crownrump_length());
        stmt.bindLong(22, entity.getStatus());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public State readEntity(Cursor cursor, int offset) {
        // Builds a new State from the row starting at offset: with offset 3, date_day comes from
        // column 4. Only the id and the two TEXT columns are checked for NULL, since the others
        // are NOT NULL. Argument order must follow the State constructor.
        State entity = new State(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_day
            cursor.getInt(offset + 2), // sync_status
            cursor.getInt(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8), // vomiting
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bad_habit
            cursor.getInt(offset + 10), // sleep_minute
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // symptoms
            cursor.getInt(offset + 12), // fundal_height
            cursor.getInt(offset + 13), // waistline
            cursor.getInt(offset + 14), // heart_rate
            cursor.getInt(offset + 15), // systolic_pressure
            cursor.getInt(offset + 16), // diastolic_pressure
            cursor.getInt(offset + 17), // fetus_heart_rate
            cursor.getInt(offset + 18), // fetus_biparietal_diameter
            cursor.getInt(offset + 19), // fetus_femur_length
            cursor.getInt(offset + 20), // fetus_crownrump_length
            cursor.getInt(offset + 21) // status
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, State entity, int offset) {
        // Refills an existing object in place from the row, in the same column order as the
        // constructor form above, so a cached State can be refreshed without allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_day(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getInt(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setVomiting(cursor.getInt(offset + 8));
        entity.setBad_habit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSleep_minute(cursor.getInt(offset + 10));
        entity.setSymptoms(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFundal_height(cursor.getInt(offset + 12));
        entity.setWaistline(cursor.getInt(offset + 13));
        entity.setHeart_rate(cursor.getInt(offset + 14));
        entity.setSystolic_pressure(cursor.getInt(offset + 15));
        entity.setDiastolic_pressure(cursor.getInt(offset + 16));
        entity.setFetus_heart_rate(cursor.getInt(offset + 17));
        entity.setFetus_biparietal_diameter(cursor.getInt(offset + 18));
        entity.setFetus_femur_length(cursor.getInt(offset + 19));
        entity.setFetus_crownrump_length(cursor.getInt(offset + 20));
        entity.setStatus(cursor.getInt(offset + 21));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(State entity, long rowId) {
        // Stores the row id SQLite assigned into the entity and returns it as the key, so a State
        // inserted without an id carries it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(State entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    public boolean hasKey(State entity) {
        // Expects a non-null entity, unlike getKey; a State not yet inserted, with no id, reports
        // false.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that State objects may be changed after creation, which the
        // setter-based readEntity and updateKeyAfterInsert rely on.
        return true;
    }
    
}
