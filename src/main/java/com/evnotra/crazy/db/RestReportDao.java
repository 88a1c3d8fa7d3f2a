/*
 * Maps RestReport objects to rows of the RESTREPORT_DB SQLite table for the greenDAO framework.
 * createTable, createTableVariant and dropTable build or remove the schema. The schema's thirteen
 * columns follow the Properties ordinals in the same order. AbstractDao calls bindValues to fill
 * insert and update statements, and calls readKey and the two readEntity methods to turn cursor
 * rows back into objects. It also calls updateKeyAfterInsert to copy the new row id into the
 * entity. Every index in these methods must stay in step with that column order, so adding a
 * column means changing the SQL, Properties, bindValues and both readEntity methods together.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**每一个实体对象都有一个与之对应的Dao对象，用于完成将对象操作映射成表操作
 */

public  class RestReportDao extends AbstractDao<RestReport, Long> {

    /**
     * The CREATE and DROP statements below spell the table name out literally rather than using
     * this constant, so a rename has to be made in each of them as well.
     */
    public static final String TABLENAME = "RESTREPORT_DB";

    /**
     * Properties of entity RestReport.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal, which equals the cursor column read at
         * offset + ordinal and is one less than its bind index. For example, Remarks is ordinal 4,
         * so it is read at offset + 4 and bound at index 5. The last argument is the SQL column
         * name, and only the id passes true as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");//主键
        /**
         * Declared int here and INTEGER NOT NULL in the table, so both readers fetch it with
         * getInt and no null check.
         */
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        public final static Property Report_name = new Property(2, String.class, "report_name", false, "REPORT_NAME");
        public final static Property Report_image = new Property(3, String.class, "report_image", false, "REPORT_IMAGE");
        public final static Property Remarks = new Property(4, String.class, "remarks", false, "REMARKS");
        public final static Property Is_new = new Property(5, int.class, "is_new", false, "IS_NEW");
        public final static Property Report_url = new Property(6, String.class, "report_url", false, "REPORT_URL");
        public final static Property Original_report = new Property(7, String.class, "original_report", false, "ORIGINAL_REPORT");
        public final static Property Isdelete = new Property(8, int.class, "isdelete", false, "ISDELETE");
        public final static Property Sync_time = new Property(9, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Sync_status = new Property(10, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sid = new Property(11, int.class, "sid", false, "SID");
        public final static Property Rid = new Property(12, String.class, "rid", false, "RID");
    }

    public RestReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // SQLite report an error, which execSQL throws as an exception; with true it does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite give out rising _id values that are not reused after deletes.
        // Int-backed columns are NOT NULL, while TEXT columns accept NULL to match the null checks
        // in bindValues.
        String sql = "CREATE TABLE " + constraint + "\"RESTREPORT_DB\" (" +//
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"REPORT_NAME\" TEXT," + // 2:report_name
                "\"REPORT_IMAGE\" TEXT," + // 3:report_image
                "\"REMARKS\" TEXT," + // 4:remarks
                "\"IS_NEW\" INTEGER NOT NULL ," + // 5:is_new
                "\"REPORT_URL\" TEXT," + // 6:report_url
                "\"ORIGINAL_REPORT\" TEXT," + // 7:original_report
                "\"ISDELETE\" INTEGER NOT NULL ," + // 8:isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 9:sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 10:sync_status
                "\"SID\" INTEGER NOT NULL ," + // 11:sid
                "\"RID\" TEXT);"; // 12:rid
        db.execSQL(sql);
    }

    /**
     * 创建表，与 createTable 相同
     */
    public static void createTableVariant(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"RESTREPORT_DB\" (" +//
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"REPORT_NAME\" TEXT," + // 2:report_name
                "\"REPORT_IMAGE\" TEXT," + // 3:report_image
                "\"REMARKS\" TEXT," + // 4:remarks
                "\"IS_NEW\" INTEGER NOT NULL ," + // 5:is_new
                "\"REPORT_URL\" TEXT," + // 6:report_url
                "\"ORIGINAL_REPORT\" TEXT," + // 7:original_report
                "\"ISDELETE\" INTEGER NOT NULL ," + // 8:isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 9:sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 10:sync_status
                "\"SID\" INTEGER NOT NULL ," + // 11:sid
                "\"RID\" TEXT);"; // 12:rid
        db.execSQL(sql);
    }

    /**
     * 从数据库中删除表
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESTREPORT_DB\"";
        db.execSQL(sql);
    }

    /**
     * 绑定插入单元，SQLiteStatement
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RestReport entity) {
        // The statement can be reused across entities, and bindings persist until cleared; without
        // this a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the row goes in with a NULL _id and SQLite assigns
        // the next key, which updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields cannot be null, so they are always bound, widened to long by
        // bindLong.
        stmt.bindLong(2, entity.getDate());

        // String columns are bound only when non-null; a skipped index stays NULL because of
        // clearBindings above.
        String Report_name = entity.getReport_name();
        if (Report_name != null) {
            stmt.bindString(3, Report_name);
        }

        String Report_image = entity.getReport_image();
        if (Report_image != null) {
            stmt.bindString(4, Report_image);
        }

        String Remarks = entity.getRemarks();
        if (Remarks != null) {
            stmt.bindString(5, Remarks);
        }

        stmt.bindLong(6, entity.getIs_new());

        String Report_url = entity.getReport_url();
        if (Report_url != null) {
            stmt.bindString(7, Report_url);
        }

        String Original_report = entity.getOriginal_report();
        if (Original_report != null) {
            stmt.bindString(8, Original_report);
        }

        stmt.bindLong(9, entity.getIsdelete());
        stmt.bindLong(10, entity.getSync_time());
        stmt.bindLong(11, entity.getSync_status());
        stmt.bindLong(12, entity.getSid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(13, rid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id at offset + 0; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * 读取表的一条数据，构建实体类
     */
    @Override
    public RestReport readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's first column sits, so rows whose columns
        // start later can be read; with offset 3, rid comes from column 15. The argument order
        // must match the constructor exactly, since neighbours share types and a swap would still
        // compile.
        RestReport entity = new RestReport( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // report_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // report_image
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remarks,
                cursor.getInt(offset + 5), // is_new
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // report_url
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // original_report
                cursor.getInt(offset + 8), // isdelete
                cursor.getInt(offset + 9), // sync_time
                cursor.getInt(offset + 10), // sync_status
                cursor.getInt(offset + 11), // sid
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // rid
        );
        return entity;
    }

    /**
     * 读取表的一条数据，更新到实体类
     */
    @Override
    public void readEntity(Cursor cursor, RestReport entity, int offset) {
        // Fills an existing entity in place using the same offsets as the constructor-based
        // readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setReport_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReport_image(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemarks(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_new(cursor.getInt(offset + 5));
        entity.setReport_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginal_report(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsdelete(cursor.getInt(offset + 8));
        entity.setSync_time(cursor.getInt(offset + 9));
        entity.setSync_status(cursor.getInt(offset + 10));
        entity.setSid(cursor.getInt(offset + 11));
        entity.setRid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * 更新主键
     */
    @Override
    protected Long updateKeyAfterInsert(RestReport entity, long rowId) {
        // rowId is the rowid of the inserted row, which for an INTEGER PRIMARY KEY column is the
        // _id itself; storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * 获取主键
     */
    @Override
    public Long getKey(RestReport entity) {
        // A null entity yields a null key instead of an exception, and so does an entity whose id
        // was never set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @return 实体是否可更新
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat the entity as writable, which the key copy in
        // updateKeyAfterInsert and the in-place readEntity depend on.
        return true;
    }
}
