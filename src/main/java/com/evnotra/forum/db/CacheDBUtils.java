/*
 * A static key-value cache over the CacheDBField table. Writes upsert a row by key, reads look a
 * row up by id, and deletes remove one row or clear the whole table.
 */
package com.evnotra.forum.db;

import com.evnotra.forum.AppContext;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CacheDBUtils {

	/**
	 * The helper and the DAO are built when the class loads, using AppContext.getInstance(), so
	 * the application instance must exist before any method here is called.
	 */
	private static final CacheDBHelper mDBHelper = new CacheDBHelper(AppContext.getInstance());
	private static final Dao<CacheDBField, String> mCacheDao = mDBHelper.getCacheDao();

	private CacheDBUtils() {
	}
	
	public static void createOrUpdate(String key,String data) throws SQLException { 
		mCacheDao.createOrUpdate(buildCache(key, data));
	}
	
	public static String selectForString(String key) throws SQLException { 
		CacheDBField cache = mCacheDao.queryForId(key);
		return cache == null?null:cache.data;
	}

    public static CacheDBField selectForDBField(String key) throws SQLException {
        return mCacheDao.queryForId(key);
    }
	
	public static void delete(String key) throws SQLException { 
		mCacheDao.deleteById(key);
	}
	
	public static void clearAll() throws SQLException {
		TableUtils.clearTable(mDBHelper.getConnectionSource(),
				CacheDBField.class);
	}
	
	
	/**
	 * Both dates are set to the current time on every write, so an update through createOrUpdate
	 * also replaces the original createDate.
	 */
	private static CacheDBField buildCache(String key,String data){
		CacheDBField cache = new CacheDBField(); 
		cache.url = key;
		cache.data = data;
		cache.createDate = System.currentTimeMillis();
		cache.updateDate = System.currentTimeMillis();
		return cache;
	}
	
}
