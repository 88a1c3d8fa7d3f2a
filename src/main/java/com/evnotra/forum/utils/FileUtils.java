/*
 * File and image helpers: check external storage state, delete a file, write a Bitmap as a PNG,
 * and decode a reduced-size Bitmap. Each method is static and independent, and none shares state
 * with the others.
 */
package com.evnotra.forum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作工具类
 */
public class FileUtils {
	private static String TAG = FileUtils.class.getName();

	/**
	 * 判断SD卡是否可用
	 */
	public static boolean isSDCardAvailable(){
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 根据路径删除文件
	 * */
	public static boolean delFile(String filePath) {
		boolean deleted = false;
		File file = new File(filePath);
		// Returns false both when the file does not exist and when the delete fails.
		if(file.exists()) {
			deleted = file.delete();
		}
		return deleted;
	}

	/**
	 * Bitmap保存为图片文件
	 * @param imgPath 路径
	 * @param mBitmap	图片资源
	 * @return	文件绝对路径
	 */
	public static String saveHeadImg(final String imgPath, final Bitmap mBitmap) {
		File headimgFile = new File(imgPath);
		FileOutputStream fOut = null;
		Log.d(TAG, "SavePath:"+headimgFile.getAbsolutePath());
		try {
			// Missing parent directories are created, at every level, before the file is written.
			if (!headimgFile.getParentFile().exists()) {
				headimgFile.getParentFile().mkdirs();
			}
			
			// Any earlier file at the path is removed first, so the new image fully replaces it.
			if (headimgFile.exists()) {
				boolean result = headimgFile.delete();
				Log.d(TAG, "del pic:"+result);
			}
			
			headimgFile.createNewFile();

			fOut = new FileOutputStream(headimgFile);

			// PNG is lossless, so the quality argument 100 has no effect on the output.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// On an IOException the method returns null instead of a path, and the finally block
			// still closes the stream.
			return null;
		} finally {
			if (fOut != null) {
				try {					
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return headimgFile.getAbsolutePath();
	}
	
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);

			int scale = 1;
			int IMAGE_MAX_SIZE = 70;
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			// Same halving as CameraUtils.convertBitmap but with a 70-pixel floor: 400x300 becomes
			// 200x150, then 100x75, then stops because 37 < 70, giving scale 4.
			while (true) {
				if (width_tmp / 2 < IMAGE_MAX_SIZE
						|| height_tmp / 2 < IMAGE_MAX_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis2, null, o2);
		} catch (FileNotFoundException e) {
		}
		return b;
	}
	
	/**
	 * 是否有SDCard
	 * */
	public static boolean hasSdcard() {
		boolean hasSD = false;
		String status = Environment.getExternalStorageState();
		// The literal "mounted" matches the value of Environment.MEDIA_MOUNTED, so this gives the
		// same answer as isSDCardAvailable.
		if (status.equals("mounted")) {
			hasSD = true;
		} else
			hasSD = false;

		return hasSD;
	}
	
	
	 
}
