/*
 * Maps Quote entities to the QUOTESESSION_DB SQLite table for the greenDAO AbstractDao base class.
 * Every column except the key is nullable, and bindValues and both readEntity forms test each
 * boxed field or column for null, so a missing value round-trips as null. The DAO keeps the
 * DaoSession it was built with and hands it to each entity it attaches. It also builds, on first
 * use, one cached query that lists the quotes linked to a given detail message id.
 */
package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "QUOTESESSION_DB".
*/
public class QuoteDao  extends AbstractDao<Quote, Long> {

    public static final String TABLENAME = "QUOTESESSION_DB";


    /**
     * Column metadata for queries; detailMessageId, at position 5, is the column the cached query
     * filters on.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property tid = new Property(3, Integer.class, "tid", false, "TID");
        public final static Property pid = new Property(4, Integer.class, "pid", false, "PID");
        public final static Property detailMessageId = new Property(5, Long.class, "detailMessageId", false, "DETAIL_MESSAGE_ID");
    }

    /**
     * The session passed to the base class, kept here as well so attachEntity can give it to
     * entities.
     */
    private DaoSession daoSession;

    /**
     * Built on the first findQuotesByDetailMessageId call and reused afterwards; it is created
     * under the lock on this DAO.
     */
    private Query<Quote> detailMessageQuery;








    public QuoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a NOT NULL or UNIQUE constraint, so several quotes may share a detail
        // message id and any field may be empty.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTESESSION_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CONTENT\" TEXT," + // 2: content
                "\"TID\" INTEGER," + // 3: tid
                "\"PID\" INTEGER," + // 4: pid
                "\"DETAIL_MESSAGE_ID\" INTEGER);"); // 5: detailMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTESESSION_DB\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Quote entity) {
        // Clears the previous bindings so each null field skipped below is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        // Integer ids are bound with bindLong, which widens them; reading uses getInt, so values
        // stay in int range.
        Integer tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(4, tid);
        }
 
        Integer pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(5, pid);
        }
 
        Long detailMessageId = entity.getDetailMessageId();
        if (detailMessageId != null) {
            stmt.bindLong(6, detailMessageId);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at the offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Quote readEntity(Cursor cursor, int offset) {
        Quote entity = new Quote(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // tid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // pid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // detailMessageId
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place, setting each field, including the key, from the row.
     */
    public void readEntity(Cursor cursor, Quote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDetailMessageId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    protected Long updateKeyAfterInsert(Quote entity, long rowId) {
        // Stores the row id SQLite generated for the insert and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(Quote entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Finds the quotes whose detail message id equals the given one; the query is built once and cached. */
    public List<Quote> findQuotesByDetailMessageId(Long detailMessageId) {
        // Only construction of the shared query is locked; each call then works on its own copy
        // from forCurrentThread(), so parameters set by one thread do not reach another.
        synchronized (this) {
            if (detailMessageQuery == null) {
                QueryBuilder<Quote> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot at index 0; the real value is set on
                // each call before the query runs.
                queryBuilder.where(Properties.detailMessageId.eq(null));
                detailMessageQuery = queryBuilder.build();
            }
        }
        Query<Quote> query = detailMessageQuery.forCurrentThread();
        // Binds the caller's id into the slot. A null id is bound as NULL, and because the
        // condition is an equality test, no row can match.
        query.setParameter(0, detailMessageId);
        return query.list();
    }

    @SuppressWarnings("unchecked")
    protected void attachEntity(Quote entity) {
        // The base class attaches the entity first; then the session kept at construction is set
        // on the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
