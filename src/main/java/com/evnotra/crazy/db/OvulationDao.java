/*
 * Maps Ovulation objects to rows of the OVULATION_DB SQLite table through greenDAO's AbstractDao.
 * Each Properties ordinal is one column position. It is used as the DDL column order in
 * createTable, as the 1-based bind index (ordinal plus one) in bindValues, and as the cursor
 * offset (offset plus ordinal) in both readEntity methods, so a new column needs matching edits in
 * all four. Inserts leave _id to SQLite, and updateKeyAfterInsert copies the assigned rowid back
 * into the entity.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "OVULATION_DB".
*/
public class OvulationDao extends AbstractDao<Ovulation, Long> {

    /**
     * The DDL strings repeat this name rather than using the constant, so both must change
     * together.
     */
    public static final String TABLENAME = "OVULATION_DB";

    /**
     * Properties of entity Ovulation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property Sync_time = new Property(3, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property Isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        public final static Property Color = new Property(5, int.class, "color", false, "COLOR");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Sid = new Property(7, int.class, "sid", false, "SID");
        public final static Property Lh = new Property(8, int.class, "lh", false, "LH");
        public final static Property Rid = new Property(9, String.class, "rid", false, "RID");
        public final static Property Image = new Property(10, String.class, "image", false, "IMAGE");
        public final static Property Location = new Property(11, String.class, "location", false, "LOCATION");
        /**
         * Ordinal 12 is the last column; it binds at index 13 and is read from offset plus 12.
         */
        public final static Property Is_smart=new Property(12,int.class,"is_smart",false,"IS_SMART");
    };


    public OvulationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement is a no-op on an existing table; without it, execSQL
        // throws there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Identifiers here are in single quotes, unlike the double quotes used in
        // OvarianReserveDao; primitive-backed columns are NOT NULL and the String-backed RID,
        // IMAGE and LOCATION columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'OVULATION_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DATE' INTEGER NOT NULL ," + // 1: date
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 2: sync_status
                "'SYNC_TIME' INTEGER NOT NULL ," + // 3: sync_time
                "'ISDELETE' INTEGER NOT NULL ," + // 4: isdelete
                "'COLOR' INTEGER NOT NULL ," + // 5: color
                "'STATUS' INTEGER NOT NULL ," + // 6: status
                "'SID' INTEGER NOT NULL ," + // 7: sid
                "'LH' INTEGER NOT NULL ," + // 8: lh
                "'RID' TEXT," + // 9: rid
                "'IMAGE' TEXT," + // 10: image
                "'LOCATION' TEXT,"+//11:location
                "'IS_SMART' INTEGER NOT NULL);"); //12: is_smart
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Quoted the same way as in createTable so that it names the same table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OVULATION_DB'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Ovulation entity) {
        // Clearing first matters because statements are reused: a null rid, image or location is
        // skipped below and must bind as NULL, not as the previous row's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id becomes NULL, which lets SQLite choose the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getSync_time());
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindLong(6, entity.getColor());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSid());
        stmt.bindLong(9, entity.getLh());
 
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(10, rid);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(11, image);
        }
        String location=entity.getLocation();
        // Without braces only the bindString depends on the null check; the is_smart bind on the
        // next line always runs.
        if(location!=null)
        	stmt.bindString(12, location);
        // is_smart is primitive, so it is always bound, which satisfies IS_SMART NOT NULL.
        stmt.bindLong(13, entity.getIs_smart());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Ovulation readEntity(Cursor cursor, int offset) {
        // Values are passed in column order, which is also the constructor's parameter order; only
        // rid, image and location can come back null.
        Ovulation entity = new Ovulation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // date
            cursor.getInt(offset + 2), // sync_status
            cursor.getInt(offset + 3), // sync_time
            cursor.getInt(offset + 4), // isdelete
            cursor.getInt(offset + 5), // color
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // sid
            cursor.getInt(offset + 8), // lh
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // image
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), //location
            cursor.getInt(offset+12)//is_smart
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Ovulation entity, int offset) {
        // Overwrites every field of an existing instance, id included, with the same mapping as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setSync_time(cursor.getInt(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        entity.setColor(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setSid(cursor.getInt(offset + 7));
        entity.setLh(cursor.getInt(offset + 8));
        entity.setRid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocation(cursor.isNull(offset+11)?null:cursor.getString(offset+11));
        entity.setIs_smart(cursor.getInt(offset+12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Ovulation entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the rowid SQLite returns is the row's _id; storing it
        // lets getKey find the row for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Ovulation entity) {
        // A null entity and an unsaved one both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets greenDAO refresh existing instances in place through the three-argument readEntity.
        return true;
    }
    
}
