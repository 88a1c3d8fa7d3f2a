/*
 * Maps Period objects to rows of the PERIOD SQLite table for greenDAO's AbstractDao, which calls
 * every method here. createTable and dropTable manage the schema, the two bindValues overloads
 * copy an entity's fields into an insert or update statement, and readKey and the two readEntity
 * forms copy a cursor row back. One column order ties them together: Property ordinal N is the Nth
 * column in CREATE TABLE, is read at cursor position offset + N and is bound at statement
 * parameter N + 1. After an insert, updateKeyAfterInsert stores the row id SQLite assigned, which
 * getKey and hasKey then report.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.Period;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PERIOD".
 */
public class PeriodDao extends AbstractDao<Period, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, so that queries naming
     * TABLENAME reach the table those methods build.
     */
    public static final String TABLENAME = "PERIOD";

    /**
     * Properties of entity Period.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes ordinal 0 the primary key, stored in column _id; its Long type lets
         * it stay null until the first insert. These ordinals are the offsets readEntity adds to
         * its cursor offset, so a new property must take the next number and the same position in
         * CREATE TABLE.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DATE_MS is declared UNIQUE, so SQLite rejects a plain insert of a second Period whose
         * date_ms equals one already stored.
         */
        public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
        public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
        public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
        public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Weight_before = new Property(8, int.class, "weight_before", false, "WEIGHT_BEFORE");
        public final static Property Height = new Property(9, int.class, "height", false, "HEIGHT");
        public final static Property Pregnancy_start = new Property(10, int.class, "pregnancy_start", false, "PREGNANCY_START");
        public final static Property Pregnancy_due = new Property(11, int.class, "pregnancy_due", false, "PREGNANCY_DUE");
        public final static Property Pregnancy_birth = new Property(12, int.class, "pregnancy_birth", false, "PREGNANCY_BIRTH");
        public final static Property Baby_count = new Property(13, int.class, "baby_count", false, "BABY_COUNT");
        /**
         * Baby_name and Hospital are the only object-typed properties besides Id, and their TEXT
         * columns lack NOT NULL, so they alone among the data columns may hold null.
         */
        public final static Property Baby_name = new Property(14, String.class, "baby_name", false, "BABY_NAME");
        public final static Property Hospital = new Property(15, String.class, "hospital", false, "HOSPITAL");
        public final static Property Pregnancy_end_reason = new Property(16, int.class, "pregnancy_end_reason", false, "PREGNANCY_END_REASON");
        public final static Property Pregnancy_end_date = new Property(17, int.class, "pregnancy_end_date", false, "PREGNANCY_END_DATE");
    }


    public PeriodDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the DaoSession to AbstractDao.
     */
    public PeriodDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when PERIOD already exists; with false
        // SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id and the two TEXT columns is NOT NULL, in line with the primitive
        // fields that can never be null; the order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"PERIOD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MS\" INTEGER NOT NULL UNIQUE ," + // 1: date_ms
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 2: sync_status
                "\"DATELINE\" INTEGER NOT NULL ," + // 3: dateline
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: sync_time
                "\"TIME_ZONE\" INTEGER NOT NULL ," + // 5: time_zone
                "\"CYCLE\" INTEGER NOT NULL ," + // 6: cycle
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: is_deleted
                "\"WEIGHT_BEFORE\" INTEGER NOT NULL ," + // 8: weight_before
                "\"HEIGHT\" INTEGER NOT NULL ," + // 9: height
                "\"PREGNANCY_START\" INTEGER NOT NULL ," + // 10: pregnancy_start
                "\"PREGNANCY_DUE\" INTEGER NOT NULL ," + // 11: pregnancy_due
                "\"PREGNANCY_BIRTH\" INTEGER NOT NULL ," + // 12: pregnancy_birth
                "\"BABY_COUNT\" INTEGER NOT NULL ," + // 13: baby_count
                "\"BABY_NAME\" TEXT," + // 14: baby_name
                "\"HOSPITAL\" TEXT," + // 15: hospital
                "\"PREGNANCY_END_REASON\" INTEGER NOT NULL ," + // 16: pregnancy_end_reason
                "\"PREGNANCY_END_DATE\" INTEGER NOT NULL );"); // 17: pregnancy_end_date
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false SQLite throws when PERIOD is absent; either way all stored periods
        // are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERIOD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Period entity) {
        // The statement may be reused across entities, so bindings are reset first; a skipped bind
        // for a null id, baby_name or hospital then leaves SQL NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters count from 1, so each bind index is the property ordinal plus one. A null
            // id stays unbound, letting the AUTOINCREMENT key receive a fresh row id on insert.
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these binds run without checks; int fields
        // widen to long for bindLong.
        stmt.bindLong(2, entity.getDate_ms());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getWeight_before());
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getPregnancy_start());
        stmt.bindLong(12, entity.getPregnancy_due());
        stmt.bindLong(13, entity.getPregnancy_birth());
        stmt.bindLong(14, entity.getBaby_count());
 
        String baby_name = entity.getBaby_name();
        if (baby_name != null) {
            // Example: Baby_name has ordinal 14, so it binds at parameter 15 and readEntity reads
            // it back at offset + 14.
            stmt.bindString(15, baby_name);
        }
 
        String hospital = entity.getHospital();
        if (hospital != null) {
            stmt.bindString(16, hospital);
        }
        stmt.bindLong(17, entity.getPregnancy_end_reason());
        stmt.bindLong(18, entity.getPregnancy_end_date());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the Android SQLiteStatement type;
     * both must change together or the two paths would write fields into different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Period entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate_ms());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getDateline());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getTime_zone());
        stmt.bindLong(7, entity.getCycle());
        stmt.bindLong(8, entity.getIs_deleted());
        stmt.bindLong(9, entity.getWeight_before());
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getPregnancy_start());
        stmt.bindLong(12, entity.getPregnancy_due());
        stmt.bindLong(13, entity.getPregnancy_birth());
        stmt.bindLong(14, entity.getBaby_count());
 
        String baby_name = entity.getBaby_name();
        if (baby_name != null) {
            stmt.bindString(15, baby_name);
        }
 
        String hospital = entity.getHospital();
        if (hospital != null) {
            stmt.bindString(16, hospital);
        }
        stmt.bindLong(17, entity.getPregnancy_end_reason());
        stmt.bindLong(18, entity.getPregnancy_end_date());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the first column of the row at offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public Period readEntity(Cursor cursor, int offset) {
        // The offset lets a cursor carry other columns first: with offset 5, date_ms comes from
        // column 6. Only the id and the two TEXT columns are checked for NULL, since the rest are
        // NOT NULL. Argument order must follow the Period constructor.
        Period entity = new Period(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date_ms
            cursor.getInt(offset + 2), // sync_status
            cursor.getLong(offset + 3), // dateline
            cursor.getInt(offset + 4), // sync_time
            cursor.getInt(offset + 5), // time_zone
            cursor.getInt(offset + 6), // cycle
            cursor.getInt(offset + 7), // is_deleted
            cursor.getInt(offset + 8), // weight_before
            cursor.getInt(offset + 9), // height
            cursor.getInt(offset + 10), // pregnancy_start
            cursor.getInt(offset + 11), // pregnancy_due
            cursor.getInt(offset + 12), // pregnancy_birth
            cursor.getInt(offset + 13), // baby_count
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // baby_name
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // hospital
            cursor.getInt(offset + 16), // pregnancy_end_reason
            cursor.getInt(offset + 17) // pregnancy_end_date
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Period entity, int offset) {
        // Overwrites every field of an existing object instead of allocating one, so the same
        // Period can be refreshed in place; the order mirrors the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_ms(cursor.getLong(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setDateline(cursor.getLong(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setTime_zone(cursor.getInt(offset + 5));
        entity.setCycle(cursor.getInt(offset + 6));
        entity.setIs_deleted(cursor.getInt(offset + 7));
        entity.setWeight_before(cursor.getInt(offset + 8));
        entity.setHeight(cursor.getInt(offset + 9));
        entity.setPregnancy_start(cursor.getInt(offset + 10));
        entity.setPregnancy_due(cursor.getInt(offset + 11));
        entity.setPregnancy_birth(cursor.getInt(offset + 12));
        entity.setBaby_count(cursor.getInt(offset + 13));
        entity.setBaby_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHospital(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPregnancy_end_reason(cursor.getInt(offset + 16));
        entity.setPregnancy_end_date(cursor.getInt(offset + 17));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Period entity, long rowId) {
        // Writes the id SQLite assigned into the entity and returns it as the key, so a Period
        // inserted with a null id carries that id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Period entity) {
        // A null entity yields a null key rather than an exception.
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
    public boolean hasKey(Period entity) {
        // Unlike getKey, this expects a non-null entity; a Period not yet inserted, with no id,
        // reports false.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that Period objects may be changed after creation, which the
        // setter-based readEntity and updateKeyAfterInsert depend on.
        return true;
    }
    
}
