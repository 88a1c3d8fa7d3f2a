/*
 * Stores LhStrip entities in the LH_STRIP SQLite table through greenDAO. Writes go through
 * bindValues, which fills statement parameters 1 to 12 in Properties order. Reads go through
 * readEntity, which takes columns offset + 0 to offset + 11 in the same order. When an entity has
 * no id, SQLite generates _id on insert and updateKeyAfterInsert copies it back. The schema
 * string, Properties ordinals, bind indexes and cursor offsets must stay aligned.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.LhStrip;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class LhStripDao extends AbstractDao<LhStrip, Long> {

	public static final String TABLENAME = "LH_STRIP";

	/**
	 * Ordinals double as cursor positions, and adding one gives the bind index; Image, ordinal 8,
	 * is read at offset + 8 and bound as parameter 9.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * DATE_MS is declared UNIQUE in createTable, so inserting two strips with an equal date_ms
		 * breaks the constraint.
		 */
		public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
		public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
		public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
		public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
		public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
		public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
		public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
		public final static Property Image = new Property(8, String.class, "image", false, "IMAGE");
		public final static Property Lh_value = new Property(9, int.class, "lh_value", false, "LH_VALUE");
		public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
		public final static Property Is_smart = new Property(11, int.class, "is_smart", false, "IS_SMART");
	}

	public LhStripDao(DaoConfig config) {
		super(config);
	}

	public LhStripDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// An empty constraint string makes createTable fail when LH_STRIP already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// IMAGE is the only nullable TEXT column; every int or long field maps to INTEGER NOT
		// NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"LH_STRIP\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "\"DATE_MS\" INTEGER NOT NULL UNIQUE ,"
				+ "\"SYNC_STATUS\" INTEGER NOT NULL ,"
				+ "\"DATELINE\" INTEGER NOT NULL ,"
				+ "\"SYNC_TIME\" INTEGER NOT NULL ,"
				+ "\"TIME_ZONE\" INTEGER NOT NULL ,"
				+ "\"CYCLE\" INTEGER NOT NULL ,"
				+ "\"IS_DELETED\" INTEGER NOT NULL ,"
				+ "\"IMAGE\" TEXT,"
				+ "\"LH_VALUE\" INTEGER NOT NULL ,"
				+ "\"STATUS\" INTEGER NOT NULL ,"
				+ "\"IS_SMART\" INTEGER NOT NULL );");
	}

	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LH_STRIP\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, LhStrip entity) {
		// Clearing first makes an unbound image parameter NULL instead of leaving a value from an
		// earlier entity on the reused statement.
		stmt.clearBindings();

		Long id = entity.getId();
		// Parameter 1 stays NULL for a new entity, so the AUTOINCREMENT key is generated by
		// SQLite.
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

		String image = entity.getImage();
		// A null image is skipped, so the column stores NULL.
		if (image != null) {
			stmt.bindString(9, image);
		}
		stmt.bindLong(10, entity.getLh_value());
		stmt.bindLong(11, entity.getStatus());
		stmt.bindLong(12, entity.getIs_smart());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, LhStrip entity) {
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

		String image = entity.getImage();
		if (image != null) {
			stmt.bindString(9, image);
		}
		stmt.bindLong(10, entity.getLh_value());
		stmt.bindLong(11, entity.getStatus());
		stmt.bindLong(12, entity.getIs_smart());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Returns null when _id is NULL at the given offset.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public LhStrip readEntity(Cursor cursor, int offset) {
		// Positional arguments follow column order; only _id and IMAGE are checked for NULL, since
		// the rest are NOT NULL.
		LhStrip entity = new LhStrip(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
				cursor.getLong(offset + 1),
				cursor.getInt(offset + 2),
				cursor.getLong(offset + 3),
				cursor.getInt(offset + 4),
				cursor.getInt(offset + 5),
				cursor.getInt(offset + 6),
				cursor.getInt(offset + 7),
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
				cursor.getInt(offset + 9),
				cursor.getInt(offset + 10),
				cursor.getInt(offset + 11)
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, LhStrip entity, int offset) {
		// Updates an existing instance with the same mapping as the two-argument readEntity.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setDate_ms(cursor.getLong(offset + 1));
		entity.setSync_status(cursor.getInt(offset + 2));
		entity.setDateline(cursor.getLong(offset + 3));
		entity.setSync_time(cursor.getInt(offset + 4));
		entity.setTime_zone(cursor.getInt(offset + 5));
		entity.setCycle(cursor.getInt(offset + 6));
		entity.setIs_deleted(cursor.getInt(offset + 7));
		entity.setImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setLh_value(cursor.getInt(offset + 9));
		entity.setStatus(cursor.getInt(offset + 10));
		entity.setIs_smart(cursor.getInt(offset + 11));
	}

	@Override
	protected final Long updateKeyAfterInsert(LhStrip entity, long rowId) {
		// Writes the generated key back so later updates and deletes can find this row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(LhStrip entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(LhStrip entity) {
		// Needs a non-null entity, unlike getKey, and returns false until an id is set.
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
