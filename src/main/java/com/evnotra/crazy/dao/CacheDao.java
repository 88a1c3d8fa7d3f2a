/*
 * Declares a key-based cache for bitmaps and JSON text, with removal of one JSON entry or of
 * everything.
 */
package com.evnotra.crazy.dao;

import android.graphics.Bitmap;

public interface CacheDao {
	boolean saveBitmap(String key, Bitmap bitmap);

	Bitmap getBitmap(String key);

	boolean saveJson(String key, String json);

	String getJson(String key);

	boolean delJsonCache(String key);

	void cleanAllCache();
}
