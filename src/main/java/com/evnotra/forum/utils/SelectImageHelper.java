/*
 * Lets an Activity or Fragment pick an image from the camera or the gallery. show() opens a
 * two-item dialog, and the choice launches the matching system screen with request code 701 or
 * 702. The host must pass its onActivityResult arguments to onResult, which returns the image's
 * file path or null. The camera choice records its output path in mImageFromCamera on this
 * instance, so onResult must be called on the same helper that showed the dialog.
 */
package com.evnotra.forum.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.evnotra.forum.R;

import java.io.File;

/**
 * 图片选择帮助类
 * 
 */
public class SelectImageHelper {
	/**
	 * Distinct codes let onResult tell camera results from gallery results, and the host should
	 * forward results that carry either code.
	 */
	public final static int ACTIVITY_REQ_IMAGE_CAMERA = 701;
	public final static int ACTIVITY_REQ_IMAGE_GALLERY = 702;

	private Activity mActivity;
	private AlertDialog mDialog;
	private String mImageFromCamera;

	public SelectImageHelper(Activity activity) {
		mActivity = activity;
		init(activity, null);
	}

	public SelectImageHelper(Fragment fragment) {
		init(null, fragment);
	}

	private void init(Activity activity, Fragment fragment) {
		// For a Fragment the Activity is read once here, so the fragment must already be attached
		// when the helper is built.
		mActivity = (activity != null) ? activity : fragment.getActivity();
		mDialog = new AlertDialog.Builder(mActivity).setItems(R.array.image_selection,
				activity != null ? new DialogOnClickListener(activity)
						: new DialogOnClickListener(fragment)).create();
	}

	public void show() {
		mDialog.show();
	}

	public String onResult(int requestCode, int resultCode, Intent data) {
		String imgPath = null;
		// 0 is Activity.RESULT_CANCELED: the user is shown a toast and null is returned.
		if (0 == resultCode) {
			ToastUtils.showToastRes(mActivity,R.string.image_cancle);
		}
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case ACTIVITY_REQ_IMAGE_CAMERA:
				// This path was fixed when the camera was launched; the camera app writes the file
				// through EXTRA_OUTPUT.
				imgPath = mImageFromCamera;
				break;
			case ACTIVITY_REQ_IMAGE_GALLERY:
				if (data != null) {
					imgPath = parseUri2Filepath(data.getData());
				} else {
					ToastUtils.showToastRes(mActivity, R.string.image_nodata);
				}
				break;
			}
		}
		return imgPath;
	}

	/**
	 * Returns null when the query gives no cursor, no rows or no file path column.
	 */
	public String parseUri2Filepath(Uri uri) {
		Cursor cursor = mActivity.getContentResolver().query(uri, null, null,
				null, null);
		String filepath = null;
		if (cursor == null) {
			return filepath;
		}
		// Only the first row is read.
		if (cursor.moveToFirst()) {
			int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			if (index >= 0) {
				filepath = cursor.getString(index);
			}
		}
		cursor.close();
		return filepath;
	}

	private class DialogOnClickListener implements DialogInterface.OnClickListener {
		private Activity activity = null;
		private Fragment fragment = null;

		public DialogOnClickListener(Activity activity) {
			this.activity = activity;
		}

		public DialogOnClickListener(Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Intent intent = null;
			int reqCode = 0;

			switch (which) {
			case 0:
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the current time in milliseconds, so each capture gets a new
				// file in the image directory.
				File f = new File(PathUtils.getImageDirectory(),System.currentTimeMillis()+".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				reqCode = ACTIVITY_REQ_IMAGE_CAMERA;
				mImageFromCamera = f.getAbsolutePath();
				break;
			case 1:
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				reqCode = ACTIVITY_REQ_IMAGE_GALLERY;
				break;
			}

			// The result returns through whichever host was given, so a Fragment receives it in
			// its own onActivityResult.
			if (activity != null) {
				activity.startActivityForResult(intent, reqCode);
			} else {
				fragment.startActivityForResult(intent, reqCode);
			}
		}
	}
}
