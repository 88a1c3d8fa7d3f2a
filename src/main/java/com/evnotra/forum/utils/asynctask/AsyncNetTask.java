/*
 * Wraps an async result in a JSON cache kept through CacheDBUtils, keyed by the URL given to the
 * constructor. A non-null result is serialized with GsonUtils and stored before onSuccess runs. A
 * null result makes the code read the stored JSON, which may be null, and pass it to onFailure.
 * onFinish runs last on both paths.
 */
package com.evnotra.forum.utils.asynctask;

import com.evnotra.forum.db.CacheDBUtils;
import com.evnotra.forum.utils.GsonUtils;

import java.sql.SQLException;

public abstract  class AsyncNetTask<T> extends  AsyncTaskCallable<T>{

	protected String  mKey = null;
	private boolean  isAutoLoadCache = true;
	
	public AsyncNetTask(String url, boolean autoLoadCache){
		mKey = url;
		this.isAutoLoadCache = autoLoadCache;
	}
	
	public AsyncNetTask(String url) {
	       this(url, true); // default value is true
	    }
	
	@Override
	public void onPost(T result) {
		
		 if (result == null) {
             String json = null;
             if (isAutoLoadCache){
            	 // A read error is only printed. onFailure then gets null, the same as when
            	 // nothing was cached or autoLoadCache is false.
            	 try {
						json = CacheDBUtils.selectForString(mKey);
					} catch (SQLException e) {
						e.printStackTrace();
					}
             } 
             onFailure(json);
		 }else{  
             if (isAutoLoadCache) {
            	 String json = GsonUtils.toJson(result);
            	 try {
						CacheDBUtils.createOrUpdate(mKey, json);
					} catch (SQLException e) {
						e.printStackTrace();
					}
             }
             onSuccess(result);
 		}
		onFinish(); 
	}
	
	protected void onFinish()
	{
		
	}
	
	protected abstract void onSuccess(T response);
	
	protected abstract void onFailure(String Json);

}
