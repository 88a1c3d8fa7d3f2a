/*
 * Keeps bitmaps in memory in LRU caches whose limits are counted in bytes, with one shared
 * instance per cache type that getInstance creates on first use, sized from the VM's maximum heap.
 * Each instance registers itself with WxMemoryManager, which can ask for its size in bytes and
 * empty it on low memory. clearCache empties every existing instance, while recycleCache also
 * drops them so the next getInstance builds fresh ones. Separately, it lazily builds one circular
 * default head bitmap and a grayscale copy of it for offline contacts.
 */
package com.alibaba.mobileim.utility;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;

/**
 * 内存缓存<br>
 */
public class BitmapCache implements WxMemoryManager.MemoryManagerListener{

	/**
	 * 缓存类型：圆形头像缓存
	 */
	public final static int CIRCLE_HEAD_CACHE=4;
	/**
	 * Type 1 is private, so callers reach this cache only by passing the value 1 to getInstance.
	 */
	private final static int HEAD_CACHE = 1;
	/**
	 * 缓存类型：图片缓存
	 */
	public final static int IMAGE_CACHE = 2;
	/**
	 * Capacity and entry sizes are both in bytes, because sizeOf in the constructor reports each
	 * bitmap's byte count.
	 */
	private LruCache<String, Bitmap> mBitmaps;
	private static BitmapCache headCache;
	private static BitmapCache imageCache;
	/**
	 * Shared by every type other than 1, 2 and 4; its mCacheType stays the type that first created
	 * it unless setCacheType changes it.
	 */
	private static BitmapCache anonymousCache;
	private static BitmapCache circleHeadCache;
	public int getCacheType() {
		return mCacheType;
	}

	public void setCacheType(int mCacheType) {
		this.mCacheType = mCacheType;
	}

	private int mCacheType;
	
	/**
	 * Each case creates its instance on first use, and the class lock stops two threads from both
	 * creating one. With a 64 MB heap limit, 67108864 / 32 gives a 2 MB cache, while circle heads
	 * get / 16, i.e. 4 MB.
	 */
	public static synchronized BitmapCache getInstance(int type) {
		BitmapCache result;
		switch (type) {
		case HEAD_CACHE:
			if(headCache==null) {
				final int maxMemory = (int) Runtime.getRuntime().maxMemory();
				final int memCacheSize = maxMemory / 32;
				headCache = new BitmapCache(memCacheSize, type);
			}
			result = headCache;
			break;
		case IMAGE_CACHE:
			if(imageCache==null) {
				final int maxMemory = (int) Runtime.getRuntime().maxMemory();
				final int memCacheSize = maxMemory / 32;
				imageCache = new BitmapCache(memCacheSize, type);
			}
			result = imageCache;
			break;
		case CIRCLE_HEAD_CACHE:
			if(circleHeadCache==null) {
				final int maxMemory = (int) Runtime.getRuntime().maxMemory();
				final int memCacheSize = maxMemory / 16;
				circleHeadCache = new BitmapCache(memCacheSize, type);
			}
			result = circleHeadCache;
			break;
		default:
			if(anonymousCache==null) {
				final int maxMemory = (int) Runtime.getRuntime().maxMemory();
				final int memCacheSize = maxMemory / 32;
				anonymousCache = new BitmapCache(memCacheSize, type);
			}
			result = anonymousCache;
			break;
		}
		return result;
	}

	public static synchronized void clearCache() {
		if(headCache!=null) {
			headCache.clear();
		}
			
		if(imageCache!=null) {
			imageCache.clear();
		}
		if(anonymousCache!=null) {
			anonymousCache.clear();
		}
		if(circleHeadCache!=null) {
			circleHeadCache.clear();
		}
	}
	
	private BitmapCache(int memCacheSize, int cacheType) {
		mBitmaps = new LruCache<String, Bitmap>(
				memCacheSize) {
			
			@SuppressLint("NewApi") 
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {

				// getByteCount() 仅在 API 12 及以上可用
				int size = 0;
				// getByteCount is missing before API 12, so bytes are computed as row bytes times
				// height, e.g. a 100x100 ARGB_8888 bitmap gives 400 * 100 = 40000.
				if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB_MR1) {
					size = bitmap.getRowBytes()*bitmap.getHeight();
				} else {
					size = bitmap.getByteCount();
				}
				return size;
			}
		};
		// Registered under a key built from the type, e.g. "BitmapCache2" for the image cache.
		WxMemoryManager.getInstance().addListener("BitmapCache"+cacheType, this);
		this.mCacheType = cacheType;
	}

	/**
	 * 保存图片到内存缓存中
	 * 
	 * @param name
	 *            图片名称
	 * @param bitmap
	 *            需要缓存的图片，如果为空，则当前图片不会保存
	 */
	public synchronized void save(String name, Bitmap bitmap) {
		// Empty names and null bitmaps are skipped without notice; saving under an existing name
		// replaces its bitmap.
		if (!TextUtils.isEmpty(name) && bitmap != null) {
			mBitmaps.put(name, bitmap);
		}
	}

	/**
	 * 
	 * 获取缓存图片
	 * 
	 * @param name
	 *            图片名称
	 * 
	 * @return 内存缓存中图片
	 */
	public synchronized Bitmap get(String name) {

		return !TextUtils.isEmpty(name) ? mBitmaps.get(name) : null;
	}

	/**
	 * 清除缓存
	 * 
	 */
	private synchronized void clear() {

		mBitmaps.evictAll();
	}

	public static Bitmap getDefaultHead(boolean isOnline) {
		// Double-checked: the unlocked test skips the lock once both bitmaps exist, and the checks
		// repeat inside it so only one thread decodes. If decoding fails, both stay null and null
		// is returned.
		if (defaultHead == null || offlineDefaultHead == null) {
			synchronized (myLock) {
				if (defaultHead == null) {
					Bitmap b = BitmapFactory.decodeResource(
							YWChannel.getApplication().getResources(),
							ResourceLoader.getIdByName(YWChannel.getApplication(), "drawable", "aliwx_head_default"));
					if (b != null) { // 生成默认圆形头像
						// Radius is half the width, e.g. 50 for a 100-pixel image; the source is
						// recycled since only the circular copy is kept.
						defaultHead = ImageUtils.getCircleBitmap(b, b.getWidth() / 2);
						b.recycle();
					}
				}
				if (offlineDefaultHead == null && defaultHead != null) {
					offlineDefaultHead = ImageUtils.toGrayscale(defaultHead);
				}
			}
		}
		return isOnline ? defaultHead : offlineDefaultHead;
	}

	@Override
	public synchronized int onGetMemory() {
		// Reports the summed byte size of the cached bitmaps, since size() totals the sizeOf
		// values.
		return mBitmaps!=null?mBitmaps.size():0;
	}

	@Override
	public synchronized void onLowMemory() {
		if (mBitmaps != null){
			mBitmaps.evictAll();
		}
	}

	private static volatile Object myLock = new Object();
	private static volatile Bitmap defaultHead;
	private static volatile Bitmap offlineDefaultHead;
	
	/**
	 * After this, the next getInstance call for a type builds and registers a new instance.
	 */
	public static synchronized void recycleCache() {
		clearCache();
		headCache = null;
		imageCache = null;
		anonymousCache = null;
		circleHeadCache = null;
	}
	

}
