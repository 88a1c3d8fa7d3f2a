package com.alibaba.mobileim.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

public class WxImageCache implements ImageLoader.ImageCache, WxMemoryManager.MemoryManagerListener {

	/**
	 * An eighth of a percent... rather, one twelfth of the maximum heap, measured in bytes because
	 * sizeOf returns bytes.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = (int) (Runtime
			.getRuntime().maxMemory() / 12);
	private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
	private static WxImageCache imageCache;

	private LruCache<String, Bitmap> mMemoryCache;

	private static class ImageCacheParams {
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

		public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;

		private ImageCacheParams(String uniqueName) {
		}
	}

	/**
	 * Creating a new ImageCache object using the specified parameters.
	 * 
	 * @param context
	 *            The context to use
	 * @param cacheParams
	 *            The cache parameters to use to initialize the cache
	 */
	public WxImageCache(Context context, ImageCacheParams cacheParams) {
		init(context, cacheParams);
	}

	/**
	 * @param context
	 *            The context to use
	 * @param uniqueName
	 *            A name for the cache; currently not used
	 */
	public WxImageCache(Context context, String uniqueName) {
		init(context, new ImageCacheParams(uniqueName));
	}

	/**
	 * Process-wide singleton: the first call's parameters win and later uniqueName values are
	 * ignored.
	 */
	public static WxImageCache findOrCreateCache(Context context, String uniqueName) {
		return findOrCreateCache(context, new ImageCacheParams(uniqueName));
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two caches.
	 */
	private static synchronized WxImageCache findOrCreateCache(
			Context context, ImageCacheParams imageCacheParams) {
		if (imageCache == null) {
			imageCache = new WxImageCache(context, imageCacheParams);
		}
		return imageCache;

	}

	/**
	 * When the memory cache is disabled, mMemoryCache stays null; the get, put and remove methods
	 * check for that, but clearCaches, onGetMemory and onLowMemory do not.
	 */
	private void init(Context context, ImageCacheParams cacheParams) {
		// Set up memory cache
		if (cacheParams.memoryCacheEnabled) {
			mMemoryCache = new LruCache<String, Bitmap>(
					cacheParams.memCacheSize) {
				/**
				 * Measure item size in bytes rather than units which is more
				 * practical for a bitmap cache
				 */
				@SuppressLint("NewApi")
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					final int bitmapSize;
					// getByteCount only exists from API 12; below that, row bytes times height
					// gives the same byte count.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
						bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
					} else {
						bitmapSize = bitmap.getByteCount();
					}
					return bitmapSize;
				}
			};
		}

		// Registers under a fixed key, so every instance uses the same entry.
		WxMemoryManager.getInstance().addListener("WxImageCache", this);
	}

	/**
	 * Looks up a bitmap in the memory cache by its key.
	 */
	public Bitmap getBitmapFromMemCache(String data) {
		if (mMemoryCache != null) {
			final Bitmap memBitmap = mMemoryCache.get(data);
			if (memBitmap != null) {
				return memBitmap;
			}
		}

		return null;
	}

	public void clearCaches() {
		mMemoryCache.evictAll();
	}

	@Override
	public Bitmap getBitmap(String url) {
		// Keys are MD5 hashes of the URL, so put, get and remove must all hash the same way.
		String md5FileName = WXUtil.getMD5Value(url);
		Bitmap bitmap = getBitmapFromMemCache(md5FileName);
		if (bitmap != null) {
			return bitmap;
		}
		WxLog.d("test1", "bitmap memory cache not hit");
		return null;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String filename = WXUtil.getMD5Value(url);
		if (filename != null && bitmap != null) {
			// add to memory cache
			if (mMemoryCache != null && mMemoryCache.get(filename) == null) {
				mMemoryCache.put(filename, bitmap);
			}
		}
	}

	public void removeBitmap(String url){
		if(TextUtils.isEmpty(url)){
			return ;
		}
		String filename = WXUtil.getMD5Value(url);
		if (mMemoryCache != null) {
			mMemoryCache.remove(filename);
		}
	}

	@Override
	public synchronized int onGetMemory() {
		// Reports the current size in bytes, as measured by sizeOf.
		int size = mMemoryCache.size();
		return size;
	}

	@Override
	public synchronized void onLowMemory() {
		mMemoryCache.evictAll();
	}

}
