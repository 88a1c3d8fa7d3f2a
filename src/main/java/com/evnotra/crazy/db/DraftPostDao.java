/*
 * Maps DraftPost objects to rows of the DRAFTPOST_DB SQLite table through greenDAO's AbstractDao.
 * Properties, the CREATE TABLE text, bindValues and both readEntity methods share a single column
 * order: a property's ordinal is its cursor offset, and its bind index is one more. Insert copies
 * the new row id back into the draft through updateKeyAfterInsert. Unlike DetailMessageDao, it
 * keeps no session of its own and adds no attachment step, since DraftPost loads nothing lazily.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DRAFTPOST_DB".
 */
public class DraftPostDao extends AbstractDao<DraftPost, Long> {

    /**
     * Must equal the table name written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "DRAFTPOST_DB";

    /**
     * Properties of entity DraftPost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index; CreateDate, for example, is 11, so it is read at
         * offset + 11 and bound at index 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fid = new Property(1, int.class, "fid", false, "FID");
        public final static Property Typeid = new Property(2, int.class, "typeid", false, "TYPEID");
        public final static Property Posttype = new Property(3, Integer.class, "posttype", false, "POSTTYPE");
        public final static Property Sortid = new Property(4, Integer.class, "sortid", false, "SORTID");
        public final static Property Fname = new Property(5, String.class, "fname", false, "FNAME");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Images = new Property(8, String.class, "images", false, "IMAGES");
        public final static Property Additional = new Property(9, String.class, "additional", false, "ADDITIONAL");
        public final static Property Data = new Property(10, String.class, "data", false, "DATA");
        public final static Property CreateDate = new Property(11, Long.class, "createDate", false, "CREATE_DATE");
    };

    public DraftPostDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; this DAO keeps no reference to it.
     */
    public DraftPostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true lets the call run on a database that already has the table; false makes
        // SQLite raise an error there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DRAFTPOST_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FID' INTEGER NOT NULL ," + // 1: fid
                "'TYPEID' INTEGER NOT NULL ," + // 2: typeid
                "'POSTTYPE' INTEGER," + // 3: posttype
                "'SORTID' INTEGER," + // 4: sortid
                "'FNAME' TEXT," + // 5: fname
                "'TITLE' TEXT," + // 6: title
                "'CONTENT' TEXT," + // 7: content
                "'IMAGES' TEXT," + // 8: images
                "'ADDITIONAL' TEXT," + // 9: additional
                "'DATA' TEXT," + // 10: data
                "'CREATE_DATE' INTEGER);"); // 11: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DRAFTPOST_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DraftPost entity) {
        // Clearing matters because a statement can be bound for several drafts in turn; without
        // it, a draft with a null title would be saved with the previous draft's title.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds nothing, so SQLite's AUTOINCREMENT key chooses the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // fid and typeid are primitives bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getFid());
        stmt.bindLong(3, entity.getTypeid());

        Integer posttype = entity.getPosttype();
        if (posttype != null) {
            stmt.bindLong(4, posttype);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(5, sortid);
        }

        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(6, fname);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(9, images);
        }

        String additional = entity.getAdditional();
        if (additional != null) {
            stmt.bindString(10, additional);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(11, data);
        }

        // createDate is a Long, so a draft without a date is stored as NULL, not 0.
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(12, createDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, which need not be 0; the key
        // is the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DraftPost readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order. fid and typeid use getInt directly
        // because their columns are NOT NULL, while the nullable columns are checked with isNull
        // first so that NULL stays null in the draft.
        DraftPost entity = new DraftPost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // fid
            cursor.getInt(offset + 2), // typeid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // posttype
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sortid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // images
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // additional
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // data
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // createDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DraftPost entity, int offset) {
        // Overwrites every field of an existing draft in the same order, reusing the object
        // instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.getInt(offset + 1));
        entity.setTypeid(cursor.getInt(offset + 2));
        entity.setPosttype(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSortid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImages(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdditional(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DraftPost entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it lets later update or delete
        // calls on the same object find that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DraftPost entity) {
        // Gives null both for a null draft and for an unsaved one.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows drafts to be updated in place, so a saved draft can be edited and written back.
        return true;
    }

}
