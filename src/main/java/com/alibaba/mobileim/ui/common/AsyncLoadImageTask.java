/*
 * Specializes the file task to Bitmaps. Both decode paths decode the image, reshape it in
 * getShapeBitmap and save the result to the BitmapCache under the id key. The byte path also runs
 * the necessaryProcess hook and writes the raw download to rootPath under md5Name, which is the
 * name doInBackground's disk lookup falls back to next time. The constructors choose the shape and
 * its parameters.
 */
package com.alibaba.mobileim.ui.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.ImageUtils;

import java.io.File;

/**
 * 异步执行图片加载的任务，包括了获取Http Channel来下载文件的工作
 * <br> 
 */
public class AsyncLoadImageTask extends AsyncLoadFileTask<Bitmap>{
	
	public static final int SHAPE_NORMAL = 0;
	public static final int SHAPE_ROUNDED = 1;
	public static final int SHAPE_CIRCLE = 2;
	
	private BitmapCache bitmapCache;
	private int shape;
	/**
	 * Divides the bitmap width to give the circle radius: with the default 2, a 120px-wide image
	 * gets radius 60.
	 */
	private int radiusRate = 2;
	private int padding;
	
	/**
	 * A value of 0 selects the getRoundBitmap overload that takes no pixel argument.
	 */
	private int roundPixels;
	
	public AsyncLoadImageTask(BitmapCache bitmapCache, String url){
		super(url);
		this.bitmapCache = bitmapCache;
	}
	
	public AsyncLoadImageTask(BitmapCache bitmapCache, String url, int shape){
		super(url);
		this.bitmapCache = bitmapCache;
		this.shape = shape;
	}
	
	public AsyncLoadImageTask(BitmapCache bitmapCache, String url, int shape, int padding){
		super(url);
		this.bitmapCache = bitmapCache;
		this.shape = shape;
		this.padding = padding;
	}
	public AsyncLoadImageTask(BitmapCache bitmapCache, String url, int shape, int padding, int r){
		super(url);
		this.bitmapCache = bitmapCache;
		this.shape = shape;
		this.padding = padding;
		radiusRate = r;
	}
	
	public AsyncLoadImageTask(BitmapCache bitmapCache, String url, boolean round, int roundPixels){
		super(url);
		this.bitmapCache = bitmapCache;
		// When round is false, shape stays at SHAPE_NORMAL (0), so roundPixels has no effect.
		if (round) {
			this.shape = SHAPE_ROUNDED;
		}
		this.roundPixels = roundPixels;
	}
	
	@Override
	protected Bitmap decode(String id, String path) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(path)) {
			return bitmap;
		}
		// The path is relative to rootPath, matching the cache name chosen in doInBackground.
		bitmap = FileTools.decodeBitmap(Constants.rootPath + File.separator + path);
		bitmap = getShapeBitmap(bitmap);
		if (bitmap != null) {
			if (this.bitmapCache != null) {
				this.bitmapCache.save(id, bitmap);
			}
		}
		return bitmap;
	}
	@Override
	protected Bitmap decode(String id, byte[] data) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(id) || data == null) {
			return bitmap;
		}
		bitmap = FileTools.decodeBitmap(data);
		bitmap = getShapeBitmap(bitmap);
		// This hook runs only for downloaded data and after shaping, so overrides receive the
		// already reshaped bitmap.
		bitmap = necessaryProcess(bitmap, data);
		// Raw bytes are written only when decoding succeeded; md5Name was set by doInBackground
		// before this call.
		if (bitmap != null) {
			if (this.bitmapCache != null) {
				this.bitmapCache.save(id, bitmap);
			}
			// 下载的原始数据写入到 rootpath ，以供其他功能使用。
			FileTools.writeFile(Constants.rootPath, md5Name, data);
		}
		return bitmap;
	}
	/**
	 * SHAPE_NORMAL returns the input itself; the other shapes recycle the source after building a
	 * new bitmap, so only the returned bitmap may be used.
	 */
	private Bitmap getShapeBitmap(Bitmap bitmap){
		Bitmap result = bitmap;
		if (bitmap != null) {
			if (shape == SHAPE_ROUNDED) {
				if (roundPixels != 0) {
					result = ImageUtils.getRoundBitmap(bitmap, bitmap.getWidth(), roundPixels);
				}else {
					result = ImageUtils.getRoundBitmap(bitmap, bitmap.getWidth());
				}
				bitmap.recycle();
			} else if (shape == SHAPE_CIRCLE) {
				// The padding is passed through unchanged; the radius is the width divided by
				// radiusRate.
				result = ImageUtils.getCircleBitmap(bitmap, bitmap.getWidth() / radiusRate, padding);
				bitmap.recycle();
			}
		}
		return result;
	}
	
	/**
	 * 图片在磁盘存储前的必要处理，比如照片的方向矫正。
	 * 
	 * @param bitmap
	 * @param fileData
	 * @return
	 */
	protected Bitmap necessaryProcess(Bitmap bitmap, byte[] fileData) {
		return bitmap;
	}


}
