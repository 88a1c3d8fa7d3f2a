/*
 * Shows the loaded bitmap on a view once loading finishes. An ImageView gets it through
 * setImageBitmap, and any other view gets it as a BitmapDrawable background. When isOnline is
 * false, a grayscale copy is shown instead. super.onPostExecute is called last, so the shared
 * loading entry is cleared whether or not anything was displayed.
 */
package com.alibaba.mobileim.ui.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.ImageUtils;

public class AsyncLoadImageViewTask extends AsyncLoadImageTask{
	
	/**
	 * Defaults to true, so the constructors without the flag always show the color image.
	 */
	private boolean isOnline = true;
	private View imageView;
		
	public AsyncLoadImageViewTask(BitmapCache bitmapCache, View v, String url) {
		super(bitmapCache, url);
		this.imageView = v;
	}
	
	/**
	 * This constructor always asks for the rounded shape with the given corner pixels.
	 */
	public AsyncLoadImageViewTask(BitmapCache bitmapCache, View v, String url, int roundPixels) {
		super(bitmapCache, url, true, roundPixels);
		this.imageView = v;
	}
	
	public AsyncLoadImageViewTask(BitmapCache bitmapCache, View v, String url, boolean isOnline, int shape) {
		super(bitmapCache, url, shape);
		this.imageView = v;
		this.isOnline = isOnline;
	}
	
	public AsyncLoadImageViewTask(BitmapCache bitmapCache, ImageView v, String url, boolean isOnline, int shape, int padding) {
		super(bitmapCache, url, shape, padding);
		this.imageView = v;
		this.isOnline = isOnline;
	}
	
	public AsyncLoadImageViewTask(BitmapCache bitmapCache, ImageView v, String url, boolean isOnline, int shape, int padding, int r) {
		super(bitmapCache, url, shape, padding, r);
		this.imageView = v;
		this.isOnline = isOnline;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {		
		// A null result leaves the view untouched, but the path is still released by the super
		// call below.
		if (imageView != null && result != null) {
			if (isOnline) {
				if(imageView instanceof ImageView)
					((ImageView)imageView).setImageBitmap(result);
				else
				    imageView.setBackgroundDrawable(new BitmapDrawable(result));
			} else {
				// 离线时显示灰度图
				Bitmap gray = ImageUtils.toGrayscale(result);
				if(imageView instanceof ImageView)
					((ImageView)imageView).setImageBitmap(gray);
				else
				    imageView.setBackgroundDrawable(new BitmapDrawable(gray));
			}
			// Forces a redraw so the new image or background appears.
			imageView.invalidate();

		}
		super.onPostExecute(result);
	}
}
