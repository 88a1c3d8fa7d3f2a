/*
 * Maps HCG entities to rows of the HCG SQLite table for greenDAO. The Properties ordinals fix each
 * field's column position, and createTable and dropTable manage the schema. The two bindValues
 * overloads copy an entity's fields into 1-based statement parameters for writes, and the
 * readEntity pair copies cursor columns back from the same positions. An insert leaves _id unbound
 * when the entity has no id, so SQLite assigns one, which updateKeyAfterInsert then stores on the
 * entity. Column order in createTable, Properties ordinals, bind indexes and cursor offsets must
 * all agree, or values land in the wrong fields.
 */
package com.evnotra.forum.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnotra.babytracker.db.HCG;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class HCGDao extends AbstractDao<HCG, Long> {

	public static final String TABLENAME = "HCG";

	/**
	 * Each Property's first argument is its ordinal, equal to the column's cursor position and one
	 * less than its bind index; for example Hcg_unit has ordinal 9, is read at offset + 9 and is
	 * bound as parameter 10.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * The column is INTEGER NOT NULL UNIQUE, so a second HCG row with an equal date_ms value
		 * violates the constraint.
		 */
		public final static Property Date_ms = new Property(1, long.class, "date_ms", false, "DATE_MS");
		public final static Property Sync_status = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
		public final static Property Dateline = new Property(3, long.class, "dateline", false, "DATELINE");
		public final static Property Sync_time = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
		public final static Property Time_zone = new Property(5, int.class, "time_zone", false, "TIME_ZONE");
		public final static Property Cycle = new Property(6, int.class, "cycle", false, "CYCLE");
		public final static Property Is_deleted = new Property(7, int.class, "is_deleted", false, "IS_DELETED");
		public final static Property Hcg = new Property(8, int.class, "hcg", false, "HCG");
		public final static Property Hcg_unit = new Property(9, String.class, "hcg_unit", false, "HCG_UNIT");
		public final static Property Prog = new Property(10, int.class, "prog", false, "PROG");
		public final static Property Prog_unit = new Property(11, String.class, "prog_unit", false, "PROG_UNIT");
		public final static Property E2 = new Property(12, int.class, "e2", false, "E2");
		public final static Property E2_unit = new Property(13, String.class, "e2_unit", false, "E2_UNIT");
		public final static Property Remark = new Property(14, String.class, "remark", false, "REMARK");
		public final static Property Pic_url = new Property(15, String.class, "pic_url", false, "PIC_URL");
	}

	public HCGDao(DaoConfig config) {
		super(config);
	}

	public HCGDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "HCG", so running it
		// against an existing table does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Primitive fields become INTEGER NOT NULL and String fields nullable TEXT; AUTOINCREMENT
		// gives a row inserted with a NULL _id a new row id that is not reused after deletions.
		db.execSQL("CREATE TABLE " + constraint + "\"HCG\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "\"DATE_MS\" INTEGER NOT NULL UNIQUE ,"
				+ "\"SYNC_STATUS\" INTEGER NOT NULL ,"
				+ "\"DATELINE\" INTEGER NOT NULL ,"
				+ "\"SYNC_TIME\" INTEGER NOT NULL ,"
				+ "\"TIME_ZONE\" INTEGER NOT NULL ,"
				+ "\"CYCLE\" INTEGER NOT NULL ,"
				+ "\"IS_DELETED\" INTEGER NOT NULL ,"
				+ "\"HCG\" INTEGER NOT NULL ,"
				+ "\"HCG_UNIT\" TEXT,"
				+ "\"PROG\" INTEGER NOT NULL ,"
				+ "\"PROG_UNIT\" TEXT,"
				+ "\"E2\" INTEGER NOT NULL ,"
				+ "\"E2_UNIT\" TEXT,"
				+ "\"REMARK\" TEXT,"
				+ "\"PIC_URL\" TEXT);");
	}

	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// With ifExists false this is DROP TABLE "HCG", which fails if the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HCG\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HCG entity) {
		// The statement may be reused across entities, so clearing first ensures a parameter
		// skipped below for a null value becomes NULL rather than keeping the previous entity's
		// value.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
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
		stmt.bindLong(9, entity.getHcg());

		String hcg_unit = entity.getHcg_unit();
		// A null unit is not bound, so after clearBindings HCG_UNIT is stored as NULL; the other
		// String columns below follow the same rule.
		if (hcg_unit != null) {
			stmt.bindString(10, hcg_unit);
		}
		stmt.bindLong(11, entity.getProg());

		String prog_unit = entity.getProg_unit();
		if (prog_unit != null) {
			stmt.bindString(12, prog_unit);
		}
		stmt.bindLong(13, entity.getE2());

		String e2_unit = entity.getE2_unit();
		if (e2_unit != null) {
			stmt.bindString(14, e2_unit);
		}

		String remark = entity.getRemark();
		if (remark != null) {
			stmt.bindString(15, remark);
		}

		String pic_url = entity.getPic_url();
		if (pic_url != null) {
			stmt.bindString(16, pic_url);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HCG entity) {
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
		stmt.bindLong(9, entity.getHcg());

		String hcg_unit = entity.getHcg_unit();
		if (hcg_unit != null) {
			stmt.bindString(10, hcg_unit);
		}
		stmt.bindLong(11, entity.getProg());

		String prog_unit = entity.getProg_unit();
		if (prog_unit != null) {
			stmt.bindString(12, prog_unit);
		}
		stmt.bindLong(13, entity.getE2());

		String e2_unit = entity.getE2_unit();
		if (e2_unit != null) {
			stmt.bindString(14, e2_unit);
		}

		String remark = entity.getRemark();
		if (remark != null) {
			stmt.bindString(15, remark);
		}

		String pic_url = entity.getPic_url();
		if (pic_url != null) {
			stmt.bindString(16, pic_url);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the row, non-zero when the row also holds
		// other tables' columns; a NULL _id yields null.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public HCG readEntity(Cursor cursor, int offset) {
		// Arguments are positional in ordinal order; primitive columns are read without a null
		// check because the schema declares them NOT NULL.
		HCG entity = new HCG(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
				cursor.getLong(offset + 1),
				cursor.getInt(offset + 2),
				cursor.getLong(offset + 3),
				cursor.getInt(offset + 4),
				cursor.getInt(offset + 5),
				cursor.getInt(offset + 6),
				cursor.getInt(offset + 7),
				cursor.getInt(offset + 8),
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
				cursor.getInt(offset + 10),
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
				cursor.getInt(offset + 12),
				cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
				cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15)
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HCG entity, int offset) {
		// Refreshes an existing instance with the same column mapping as the two-argument
		// readEntity, so both must change together.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setDate_ms(cursor.getLong(offset + 1));
		entity.setSync_status(cursor.getInt(offset + 2));
		entity.setDateline(cursor.getLong(offset + 3));
		entity.setSync_time(cursor.getInt(offset + 4));
		entity.setTime_zone(cursor.getInt(offset + 5));
		entity.setCycle(cursor.getInt(offset + 6));
		entity.setIs_deleted(cursor.getInt(offset + 7));
		entity.setHcg(cursor.getInt(offset + 8));
		entity.setHcg_unit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setProg(cursor.getInt(offset + 10));
		entity.setProg_unit(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setE2(cursor.getInt(offset + 12));
		entity.setE2_unit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setPic_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
	}

	@Override
	protected final Long updateKeyAfterInsert(HCG entity, long rowId) {
		// rowId is the key SQLite assigned on insert; storing it makes hasKey return true for this
		// entity afterwards.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(HCG entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(HCG entity) {
		// Unlike getKey, this dereferences entity, so a null argument throws; an entity with no id
		// yet returns false.
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets entities be changed in place through their setters, as the
		// three-argument readEntity does.
		return true;
	}

}
