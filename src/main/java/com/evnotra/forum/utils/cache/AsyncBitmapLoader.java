package com.evnotra.forum.utils.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片（Bitmap）的异步加载：已加载过的直接返回，否则返回 null，在后台下载后于主线程回调
 */
public class AsyncBitmapLoader {

	public interface ImgCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	private final Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Bitmap loadBitmap(final String imageUrl, final ImgCallback callback) {
		SoftReference<Bitmap> ref = cache.get(imageUrl);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = EvnoTraAsyncImageLoader.download(imageUrl);
				if (bitmap != null) {
					cache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		}).start();
		return null;
	}
}
