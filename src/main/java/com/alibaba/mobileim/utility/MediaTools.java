/*
 * Launches the system camera or an image picker for a result, which goes to the given Fragment
 * when one is passed and otherwise to the Activity, and checks whether any activity can handle an
 * intent. Both launchers need mounted external storage and report problems with short toasts whose
 * text comes from string resources looked up by name.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.util.List;

/**
 * 媒体资源的工具类<br>
 */
public class MediaTools {
	private static final String TAG = MediaTools.class.getSimpleName();


	/**
	 * 唤起系统相机<br>
	 * 
	 * @param context
	 *            Context
	 * @param outputPath
	 *            相机拍摄的结果保存对象
	 */
	public static void startCameraActivity(Activity context, Fragment fragment,
			File outputPath, int requestCode) {

		// A null output path shows the camera error even when storage is unmounted, because that
		// case is tested before the storage one.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) && null != outputPath) {
			try {

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set, the camera writes the full photo to this file instead of
				// returning it in the result intent.
				Uri uri = Uri.fromFile(outputPath);
				// get the Uri of image take by camera
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				
				if(fragment!=null)
					fragment.startActivityForResult(intent, requestCode);
				else
					context.startActivityForResult(intent, requestCode);

			} catch (ActivityNotFoundException e) {
				// When no camera app exists, only a warning is logged and the user sees no toast.
				WxLog.w(TAG, e);
			}

		} else if (null == outputPath) {

			Toast.makeText(
					context,
					ResourceLoader.getIdByName(context, "string", "aliwx_start_camera_error"),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_insert_sdcard"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 唤起相册<br>
	 * 
	 * @param context
	 *            Context
	 */
	public static void startAlbumActivity(Activity context, Fragment fragment,
			int requestCode) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				
				if(fragment!=null)
					fragment.startActivityForResult( intent, requestCode);
				else
					context.startActivityForResult( intent, requestCode);
			} catch (ActivityNotFoundException e) {
				
				WxLog.w(TAG, e);
				
				Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_cannot_launch_album"),
						Toast.LENGTH_SHORT).show();
			} catch(SecurityException se){
				// A SecurityException from the picker is handled like a missing picker: the same
				// toast is shown.
				se.printStackTrace();
				Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_cannot_launch_album"),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_insert_sdcard"),
					Toast.LENGTH_SHORT).show();
		}
	}

	
	public static boolean hasIntentHandler(Context context, Intent intent){
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		// True when at least one activity resolves the intent; flags are 0, so matches are not
		// limited to default-category activities.
		return activities.size() > 0;
	}
}
