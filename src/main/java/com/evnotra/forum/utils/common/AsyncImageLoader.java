package com.evnotra.forum.utils.common;

import android.graphics.drawable.Drawable;

import com.evnotra.forum.utils.cache.EvnoTraAsyncImageLoader;

/**
 * 网络图片的异步加载（EvnoTraAsyncImageLoader），结果以 onLoaded(地址, Drawable) 回调
 */
public class AsyncImageLoader {

	public interface OnLoadListener {
		void onLoaded(Object... args);
	}

	private final EvnoTraAsyncImageLoader loader = new EvnoTraAsyncImageLoader();

	/** The picture when it was loaded before, else null and listener gets it later. */
	public Drawable loadDrawable(String url, final OnLoadListener listener) {
		return loader.loadDrawable(url, new EvnoTraAsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					listener.onLoaded(imageUrl, imageDrawable);
				}
			}
		});
	}
}
