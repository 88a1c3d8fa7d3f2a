/*
 * Helpers for picking, capturing, downsampling, compressing and showing photos on external
 * storage. doTakePhoto and doPickPhotoAlbum launch system camera or gallery activities with fixed
 * request codes; the caller's onActivityResult is expected to match those codes, then resolve a
 * path with getPhotoAlbumPicPath or mCurrentPhotoFile. The decode helpers then turn files into
 * Bitmaps: convertBitmap and compressionToPic read the image bounds first, pick a sample size, and
 * decode a second time. setPicUI adds a thumbnail to a layout and opens a detail screen when it is
 * tapped. Static fields PIC_PATH and mCurrentPhotoFile carry state between these calls.
 */
package com.evnotra.forum.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.CameraImageDetailActivity;
import com.evnotra.forum.po.MyActivityResultCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CameraUtils {
	
	private static CameraUtils cameraUtil;
	/**
	 * Lazily creates one shared instance on first call; all other members are static, so the
	 * instance carries no state.
	 */
	public static CameraUtils getInstance() {
		if(cameraUtil == null) {
			cameraUtil = new CameraUtils();
		}
		return cameraUtil;
	}
	
	public static final int PHOTOHRAPH = 1;// 拍照
	public static String PIC_PATH = "";
	
	public static final String TAG = "CameraUtils";

	/**
	 * Expects external storage to be mounted. Otherwise the external storage directory path is
	 * still returned, although it may not be usable yet.
	 */
	public static String getSDCardPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		// The mounted check decides only which call supplies the directory; both branches return
		// the same external storage path.
		return sdDir != null ? sdDir.toString() : Environment.getExternalStorageDirectory().toString();

	}
	
	public static String getPhotoAlbumPicPath(Uri originalUri, Activity mActivity){
		String[] proj = { MediaStore.Images.Media.DATA };
		// 查询图片的文件路径
		Cursor cursor = mActivity.getContentResolver().query(originalUri,
				proj, null, null, null);
		// A null cursor means the resolver could not query the URI, so the raw URI path is
		// returned instead of a media-store path.
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(
					MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			String path = cursor.getString(column_index);
			// The cursor is closed before returning; the path string stays valid after close.
			cursor.close();
			return path;
		}else{
			return originalUri.getPath();
		}	
	}
	
	
	/**
	 * 按比例缩小读取图片文件，宽高不小于100像素
	 * @return 缩小后的图片Bitmap
	 * @param file 图片文件
	 */
	public static Bitmap convertBitmap(File file) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// A first pass with inJustDecodeBounds reads only the width and height, without allocating
		// pixels; the stream is then spent, so a second stream is opened for the real decode.
		FileInputStream fis = new FileInputStream(file.getAbsolutePath());
		BitmapFactory.decodeStream(fis, null, o);
		fis.close();
		int scale = 1;
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		// Halves the size while both halves stay at least 100. For a 1000x700 image: 500x350
		// (scale 2), then 250x175 (scale 4), then 87 < 100 stops, giving scale 4 and a decode of
		// about 250x175.
		while (true) {
			if (width_tmp / 2 < 100 || height_tmp / 2 < 100) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = scale;
		FileInputStream fis1 = new FileInputStream(file.getAbsolutePath());
		Bitmap bitmap = BitmapFactory.decodeStream(fis1, null, op);
		fis1.close();
		return bitmap;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Images already within the target keep a sample size of 1, so they are never upscaled.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			// Example with 480x800 target: a 3000-wide, 2000-high image gives widthRatio
			// round(6.25)=6 and heightRatio round(2.5)=3, so 3 is chosen.
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * 按480*800目标尺寸采样，压缩为质量80%的JPEG图片
	 * @param oldFileUrl 大图片路径
	 * @param newFileDir 保存目录
	 * @param newFileName 保存的图片名称
	 * @return 返回是否压缩成功布尔值
	 */
	public static boolean compressionToPic(String oldFileUrl, String newFileDir, String newFileName){
		boolean isSuccess = false;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldFileUrl, options);
		options.inJustDecodeBounds = false;
		// The bounds from the first decode feed the 480x800 calculation; the decoder may round the
		// value down to a power of two.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldFileUrl, options);

		// A null bitmap, meaning the source is missing or not an image, skips all file work and
		// returns false.
		if (bitmap != null) {
			File newFilePath = new File(newFileDir);
			if (!newFilePath.exists()) {
				// mkdir creates only the last directory level, so the parent of newFileDir must
				// already exist.
				newFilePath.mkdir();
			}
			File newFile = new File(newFilePath, newFileName);
			Log.d(TAG, "compressionToPic newFile Path:" + newFilePath + "/"	+ newFileName);
			try {
				if (!newFile.exists())
				newFile.createNewFile();
				FileOutputStream out = new FileOutputStream(newFile);
				// JPEG at quality 80; the result reports whether the encoder wrote the data, and
				// it becomes the method's return value.
				isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				if (isSuccess) {
					out.flush();
					out.close();
				}

			} catch (Exception e) {
				Log.e(TAG, "compressionPhoto Exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 将图片旋转90度
	 */
	public static Bitmap matrixBitmap(Bitmap bmp) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(90);

		// The rotation is applied to the whole bitmap with filtering on; the returned bitmap has
		// width and height swapped.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}
	
	public static Bitmap loadBitmap(Context mContext, String uri) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// Sample size 2 decodes at half width and half height, about a quarter of the pixels; the
		// result is null if the file cannot be decoded.
		op.inSampleSize = 2;
		Bitmap scalled = BitmapFactory.decodeFile(uri, op);
		if (null == scalled) {
			scalled = null;
		}
		return scalled;
	}
	
	/**
	 * 用当前时间给取得的图片命名
	 * */
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'yyyyMMdd_HHmmss");
		// The literal IMG, then the date and time to the second, then .jpg; two calls within the
		// same second produce the same name.
		return dateFormat.format(date) + ".jpg";
	}
	
	public static File mCurrentPhotoFile;
	/**
     * 拍照获取图片
     * */
	public static final int CAMERA_WITH_DATA = 3023;
	public static void doTakePhoto(Activity activity, String picPath) {
			// Kept in a static field so the result handler can find the file the camera writes to,
			// since the capture result is matched only by its request code.
			mCurrentPhotoFile = new File(picPath);
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			// The result comes back to the activity with request code CAMERA_WITH_DATA; if no
			// camera app exists, the exception is swallowed and nothing happens.
			activity.startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/**
     * 从相册中取图片
     */
	public static final int PHOTO_ALBUM_DATA = 3022;
	public static void doPickPhotoAlbum(Activity activity) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			// The chosen image's content URI arrives in the activity's result for
			// PHOTO_ALBUM_DATA.
			activity.startActivityForResult(intent, PHOTO_ALBUM_DATA);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	
	/**
	 * Evaluated once, when the class is initialized, from the storage path at that moment.
	 */
	public static final String EVNOTRA_DIR = CameraUtils.getSDCardPath()+"/evnotra/";
	
	public static void setPhotoPara(Context mContext, ImageView iv, Bitmap bm){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 80), DensityUtil.dip2px(mContext, 80));
		// The size is converted from 80dp, but the 20 left margin is raw pixels, so the gap varies
		// with screen density.
		param.setMargins(20, 0, 0, 0);
		iv.setLayoutParams(param);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setImageBitmap(bm);
	}
	
	public static void setPicUI(LinearLayout ll_img, File imgFile, final Activity mActivity, final ArrayList<String> listPath, final String picPath, final boolean is_only){
		Bitmap photo=null;
		try {
			// Decodes a reduced copy as in convertBitmap; on an IOException photo stays null and
			// no view is added.
			photo = CameraUtils.convertBitmap(imgFile);
		} catch (IOException e1) {
			Log.v("CameraUtils", "setPicUI :" + e1.getMessage());
			e1.printStackTrace();
		}
		LinearLayout ll = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.camera_result_pic, null);
		ImageView iv = (ImageView) ll.findViewById(R.id.iv_pic);
		
	
		if (photo != null) {
			iv.setImageBitmap(photo);
			ll_img.addView(ll);
			iv.setOnClickListener(new View.OnClickListener(){

				public void onClick(View arg0) {
					// The tapped image's path, the is_only flag and the full path list go to the
					// detail screen, which returns under IMG_DETAILS.
					Intent intent = new Intent(mActivity, CameraImageDetailActivity.class);
					intent.putExtra("picPath", picPath);
					Log.v(TAG, " onclick path :" + picPath);
					intent.putExtra("is_only", is_only);
					intent.putStringArrayListExtra("listPath", listPath);
					mActivity.startActivityForResult(intent, MyActivityResultCode.IMG_DETAILS);
				}
				
			});
		}		
	}
	
	public static Bitmap getBmp(File imgFile){
    	Bitmap bitmap = null; 
        if(imgFile.exists()){
            try {
            	FileInputStream fis = null;
            	try {
					fis = new FileInputStream(imgFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;

				try{
					// Full-resolution decode with no sampling, so large photos can exhaust memory;
					// the OutOfMemoryError catch leaves the result null.
					bitmap = BitmapFactory.decodeStream(fis, null, options);
				}catch (Exception e) {
					Log.v(TAG, " getBmp Exception:" + e.getMessage());
				}
			} catch (OutOfMemoryError e) {
			}
        }else{
            Log.v("提醒", "要请求的图片文件不存在");
        }
        return bitmap;
    }

}
