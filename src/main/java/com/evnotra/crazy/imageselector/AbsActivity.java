/*
 * Base activity for the image selector screens. onCreate keeps a reference to itself in mActThis
 * and prepares the ImageLoader and display options that subclasses use, so a subclass must call
 * super.onCreate before it touches loader or options.
 */
package com.evnotra.crazy.imageselector;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evnotra.crazy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evnotra.crazy.https.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class AbsActivity extends FragmentActivity {
	protected AbsActivity mActThis = null;

	protected ImageLoader loader;
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActThis = this;

		loader = ImageLoader.getInstance();
		// Images are scaled exactly and decoded as RGB_565 with a placeholder shown while loading.
		// Nothing is cached in memory or on disk, so every display reads the image again.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.home_img_entrancedefault)
				.cacheInMemory(false).cacheOnDisk(false).build();
	}
}
