package com.evnotra.forum.utils.cache;

import android.widget.ImageView;

import com.evnotra.forum.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片（Universal Image Loader）：显示到 ImageView，经过程回调
 */
public class ImageCache {

	public void displayBitmap(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(AppContext.getInstance()));
		}
		loader.displayImage(url, imageView, listener);
	}
}
