package com.evnotra.crazy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.a_2;
import de.greenrobot.dao.query.f;
import de.greenrobot.dao.query.g;

import java.util.List;

/** 
 * DAO for table "QUOTESESSION_DB".
*/
public class QuoteDao  extends a_2 {

    public static final String TABLENAME = "QUOTESESSION_DB";


    /**
     * Each property's first argument is its column ordinal, which must match the column order in
     * createTable and the offsets in bindValues and readEntity.
     */
    public static class Properties {
        public final static de.greenrobot.dao.f id = new de.greenrobot.dao.f(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.f type = new de.greenrobot.dao.f(1, String.class, "type", false, "TYPE");
        public final static de.greenrobot.dao.f content = new de.greenrobot.dao.f(2, String.class, "content", false, "CONTENT");
        public final static de.greenrobot.dao.f tid = new de.greenrobot.dao.f(3, Integer.class, "tid", false, "TID");
        public final static de.greenrobot.dao.f pid = new de.greenrobot.dao.f(4, Integer.class, "pid", false, "PID");
        public final static de.greenrobot.dao.f detailMessageId = new de.greenrobot.dao.f(5, Long.class, "detailMessageId", false, "DETAIL_MESSAGE_ID");
    }

    /**
     * Kept so attachEntity can hand the session to every entity this DAO loads or stores.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use under the DAO lock and shared by later calls.
     */
    private f<Quote> detailMessageQuery;

    // Untyped overrides of the base DAO, each delegating to the typed method below.
    @Override
    public Object a(Object entity) {
        return getKey((Quote) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Quote) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Quote) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Quote) entity);
    }

    /**
     * Called by the base DAO whenever an entity is attached; the session is set after the base
     * class's own attach step.
     */
    @Override
    protected void b(Object entity) {
        attachEntity((Quote) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public QuoteDao(de.greenrobot.dao.a.a config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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

    /**
     * Every nullable field is skipped when null, so after clearBindings the column is stored as
     * NULL rather than 0 or "".
     */
    protected void bindValues(SQLiteStatement stmt, Quote entity) {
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Integer and Long columns read NULL as null rather than 0, keeping tid, pid and
     * detailMessageId absent when unset.
     */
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
     
    public void readEntity(Cursor cursor, Quote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDetailMessageId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /**
     * Writes the row id assigned by the insert back into the entity, so later updates and deletes
     * find the same row.
     */
    protected Long updateKeyAfterInsert(Quote entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(Quote entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean a() {
        return true;
    }

    /** Finds the quotes whose detail message id equals the given one; the query is built once and cached. */
    public List<Quote> findQuotesByDetailMessageId(Long detailMessageId) {
        // Only construction of the shared query is locked; each call then works on its own copy
        // from b(), so parameters set by one thread do not reach another.
        synchronized (this) {
            if (detailMessageQuery == null) {
                g<Quote> queryBuilder = g();
                // The null given here only reserves parameter slot 0, which is set to the real id
                // for each call.
                queryBuilder.a(Properties.detailMessageId.a((Object)null));
                detailMessageQuery = queryBuilder.a();
            }
        }
        f<Quote> query = detailMessageQuery.b();
        // Parameter index 0 is the slot reserved when the query was built.
        query.a(0, detailMessageId);
        return query.c();
    }

    /**
     * Attaches through the base class first, then gives the entity the session so it can use it
     * later.
     */
    @SuppressWarnings("unchecked")
    protected void attachEntity(Quote entity) {
        super.b(entity);
        entity.__setDaoSession(daoSession);
    }

}
