/*
 * An ORMLite table row for the cache, keyed by url, that holds a cached data string and its create
 * and update times in epoch milliseconds. No column may be null.
 */
package com.evnotra.forum.db;

import com.j256.ormlite.field.DatabaseField;

public class CacheDBField {
	
	@DatabaseField(id = true, canBeNull = false)
	public String url ;
	@DatabaseField(canBeNull = false)
	public String data;
	@DatabaseField(canBeNull = false)
	public long createDate;
	@DatabaseField(canBeNull = false)
	public long updateDate;
	
	@Override
	public String toString() {
		return "CacheDBField [url=" + url + ", data=" + data + ", createDate="
				+ createDate + ", updateDate=" + updateDate + "]";
	}
	
}
