/*
 * Maps TestKit objects to rows of the SQLite table TESTKIT_DB through greenDAO's AbstractDao, with
 * a Long primary key. The nested Properties class, the CREATE TABLE statement, bindValues and both
 * readEntity methods all depend on one column order, ids 0 to 11: id, then eight int columns, then
 * three text columns. On insert, bindValues fills a reused statement and updateKeyAfterInsert
 * copies the new row id back into the object. On read, readKey and readEntity take values from a
 * cursor starting at a given offset.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TestKitDao extends AbstractDao<TestKit, Long> {

    /**
     * Properties of entity TestKit.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position, and it must match the other three
         * places that use it. For example, rid is 9: it is the tenth column in createTable, it
         * binds at index 10 in bindValues, and it is read at offset + 9. Only id is flagged as the
         * primary key, and it maps to the '_id' column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property dateColumn = new Property(1, int.class, "date", false, "DATE");
        public final static Property syncStatusColumn = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property syncTimeColumn = new Property(3, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property isdeleteColumn = new Property(4, int.class, "isdelete", false, "ISDELETE");
        public final static Property colorColumn = new Property(5, int.class, "color", false, "COLOR");
        public final static Property statusColumn = new Property(6, int.class, "status", false, "STATUS");
        public final static Property sidColumn = new Property(7, int.class, "sid", false, "SID");
        public final static Property lhColumn = new Property(8, int.class, "lh", false, "LH");
        public final static Property ridColumn = new Property(9, String.class, "rid", false, "RID");
        public final static Property imageColumn = new Property(10, String.class, "image", false, "IMAGE");
        public final static Property locationColumn = new Property(11, String.class, "location", false, "LOCATION");
    }

    /**
     * The same name is also written out inside the createTable and dropTable SQL strings, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "TESTKIT_DB";

    public TestKitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The eight int columns are NOT NULL, which suits the primitive int fields that can never
        // hold null. The three TEXT columns allow NULL for the String fields. With ifNotExists
        // true the statement does nothing if the table is already there; with false, SQLite raises
        // an error for an existing table.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'TESTKIT_DB' (" +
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
                "'LOCATION' TEXT);"); // 11: location
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TESTKIT_DB'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, TestKit entity) {
        // The same statement is reused for each object, so clearing is needed. Without it, a null
        // field would keep the previous object's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so NULL is inserted into the AUTOINCREMENT key and SQLite
        // picks a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite bind positions start at 1, so each index is the Property position plus one, for
        // example date at position 1 binds at 2.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getSync_time());
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindLong(6, entity.getColor());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSid());
        stmt.bindLong(9, entity.getLh());
 
        // Null strings are skipped; after clearBindings the parameter stays NULL, which the
        // nullable TEXT column accepts.
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(10, rid);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(11, image);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(12, location);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this object's columns; a NULL there returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public TestKit readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this object's first column, and each read adds the
        // Property position to it. Int columns are read without null checks because the table
        // declares them NOT NULL.
        TestKit entity = new TestKit(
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
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // location
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, TestKit entity, int offset) {
        // Fills an existing object instead of creating one; it overwrites every field, in the same
        // order as the constructor form above.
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
        entity.setLocation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    protected Long updateKeyAfterInsert(TestKit entity, long rowId) {
        // Copies the row id SQLite assigned into the object, so later getKey calls and updates
        // refer to the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(TestKit entity) {
        // A null object gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    // Untyped base DAO methods, delegating to the typed ones above






	@Override
	protected boolean isEntityUpdateable() {
		// Returning true allows AbstractDao's update operations for this type.
		return true;
	}
}
