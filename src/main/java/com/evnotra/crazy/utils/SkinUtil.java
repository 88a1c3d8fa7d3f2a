/*
 * Downloads and applies a home-screen skin. fetchSkinConfig gets the remote config, and
 * handleSkinConfig compares it with the copy saved through SPUtil. It then either reuses the
 * unpacked images or saves the new config and downloads skin.zip, which unpackSkin extracts into
 * CrazySkin/Image. Both paths end in notifyIfSkinActive, which calls the instance's listener only
 * while the current time lies within the saved start and end times. The static setters read named
 * images from the same folder, post them onto views, and do nothing when a file is missing.
 * applyTodoSkin links both halves for the to-do icons.
 */
package com.evnotra.crazy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.evnotra.crazy.entity.HomeSkin;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.OkhttpDownloader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.views.CustomTodoView;
import com.google.gson.Gson;

import java.io.File;

/**
 * Description:加载皮肤
 */
public class SkinUtil {

	/**
	 * This is called with no arguments once a skin is available and inside its active period; it
	 * is never called on a failure path.
	 */
	public interface OnChangeSkinListener {
		void onSuccess();
	}

	/**
	 * All paths are fixed under external storage and computed once, at class load; skinZipFile
	 * names the same file that downloadSkin writes.
	 */
	private static final String skinDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CrazySkin";
	private static final String imageDir = skinDir + "/Image";
	private static final File skinZipFile = new File(skinDir, "skin.zip");
	private static final File imageFolder = new File(imageDir);

	/**
	 * 加载皮肤信息
	 */
	public void fetchSkinConfig(final Context context) {
		// onError does no handling of its own, so a failed fetch changes nothing here and never
		// reaches the listener.
		new RequestTask(null).execute(context, new RequestCallback() {
			@Override public String requestHttp() {
				return HttpClient.getInstance(context).doGet(ApiUrls.SKIN_CONFIG, null);
			}

			@Override public boolean onError(int code, String errorMsg) {
				return true;
			}

			@Override public void onSuccess(String response) {
				handleSkinConfig(response);
			}
		});
	}

	private void handleSkinConfig(String response) {
		try {
			Gson gson = new Gson();
			HomeSkin homeSkin = gson.fromJson(response, HomeSkin.class);
			// When nothing has been saved, local is empty and Gson returns null for localHomeSkin;
			// the isEmpty check in shouldSkipDownload runs first, so that null is never
			// dereferenced.
			String local = SPUtil.getDefault().getHomeSkin("");
			HomeSkin localHomeSkin = gson.fromJson(local, HomeSkin.class);

			// The image count is stored as text and compared with the folder's current count: a
			// stored "12" against 11 files forces a new download. list() is reached only after
			// hasSkinFiles has confirmed the folder exists.
			if (shouldSkipDownload(homeSkin, local, localHomeSkin)
					&& SPUtil.getDefault().getHomeSkinNum("").equals("" + imageFolder.list().length)) {
				// 若本地皮肤信息有效，且皮肤文件存在，且皮肤未更新，且皮肤图片个数无误，则不再下载皮肤
				notifyIfSkinActive();
			} else {
				// 否则保存皮肤信息并重新下载皮肤
				SPUtil.getDefault().setHomeSkin(response); // 保存皮肤信息
				// The new config is saved before the download starts, so the start and end times
				// that isSkinOutOfPeriod reads later come from this response.
				downloadSkin(homeSkin.getData().getSkin_url()); // 下载皮肤
			}
		} catch (Exception e) {
			// Any parse failure or missing data ends the update here, with no download and no
			// listener call.
			Log.i("ignore this err", e.getMessage());
		}
	}

	private boolean shouldSkipDownload(HomeSkin homeSkin, String local, HomeSkin localHomeSkin) {
		return !TextUtils.isEmpty(local) && hasSkinFiles() && !isSkinChanged(homeSkin, localHomeSkin);
	}

	private boolean hasSkinFiles() {
		return imageFolder.exists() && imageFolder.list().length > 0;
	}

	private void notifyIfSkinActive() {
		try {
			// A skin outside its period stays on disk, but the listener is not called, so views
			// keep their default images.
			if (!isSkinOutOfPeriod()) {
				changeListener.onSuccess();
			}
		} catch (Exception e) {
			Log.i("ignore this err", e.getMessage());
		}
	}

	/**
	 * 判断皮肤时间是否过期或未到
	 */
	private boolean isSkinOutOfPeriod() {
		String local = SPUtil.getDefault().getHomeSkin("");
		Gson gson = new Gson();
		HomeSkin localHomeSkin = gson.fromJson(local, HomeSkin.class);
		int start_time = localHomeSkin.getData().getStart_time();
		int end_time = localHomeSkin.getData().getEnd_time();
		// Times are compared in seconds. With start 1000 and end 2000, a current time of 1500 is
		// in period and 2001 is out; both bounds count as inside.
		long currentTime = System.currentTimeMillis() / 1000;
		return currentTime > end_time || currentTime < start_time;
	}

	/**
	 * 判断皮肤是否有更新
	 */
	private boolean isSkinChanged(HomeSkin homeSkin, HomeSkin localHomeSkin) {
		// 本地皮肤版本更新时间是否与远端的不一致，或本地的皮肤包文件是否不存在
		return localHomeSkin.getData().getUpdate_time() != homeSkin.getData().getUpdate_time()
				|| !skinZipFile.exists();
	}

	/**
	 * 解压皮肤
	 */
	private void unpackSkin() {
		try {
			// Old images are deleted first so the stored count reflects only the new archive;
			// File.delete does not remove a subdirectory that still has contents.
			File[] childs = imageFolder.listFiles();
			if (childs != null && childs.length > 0)
				for (File child : childs) {
					child.delete(); // 删除文件夹里的文件
				}
			ZipUtil.unzip(skinZipFile, imageFolder);

			// handleSkinConfig later compares this count with the folder to detect missing images.
			SPUtil.getDefault().setHomeSkinNum("" + imageFolder.list().length);

			notifyIfSkinActive();// 下载完毕后加载皮肤
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载皮肤
	 */
	private void downloadSkin(String skin_url) {
		// The download is written to skinDir/skin.zip, the same file as skinZipFile; only
		// onDownloadSuccess is overridden here.
		OkhttpDownloader.download(skin_url, skinDir, "skin.zip",
				new OkhttpDownloader.EmptyDownloadListener() {
					@Override public void onDownloadSuccess(File file) {
						unpackSkin();
					}
				});
	}

	/**
	 * The listener starts as a no-op, so notifyIfSkinActive can call it even when no listener was
	 * set.
	 */
	private OnChangeSkinListener changeListener = new OnChangeSkinListener() {
		@Override public void onSuccess() {
		}
	};

	/**
	 * The listener must be set before the fetch finishes; setting it later only affects
	 * notifications made after that point.
	 */
	public void setOnChangeSkinListener(OnChangeSkinListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * 设置RadioButton状态背景换肤
	 */
	public static void setRadioButtonSkin(final RadioButton button, final String normal, final String pressed)
			throws Exception {
		File normalFile = new File(imageFolder, normal);
		File pressedFile = new File(imageFolder, pressed);
		// Both images must exist, or the button keeps its current look. The file named by normal
		// becomes the checked image and the one named by pressed becomes the default.
		if (normalFile.exists() && pressedFile.exists()) {
			final BitmapDrawable checkedDrawable =
					new BitmapDrawable(button.getResources(), normalFile.getAbsolutePath());
			final BitmapDrawable defaultDrawable =
					new BitmapDrawable(button.getResources(), pressedFile.getAbsolutePath());
			// Bitmaps are decoded on the calling thread; only the view update is posted, so it
			// runs on the view's UI thread.
			button.post(new Runnable() {
				@Override public void run() {
					StateListDrawable drawable = new StateListDrawable();
					drawable.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);
					// The empty state set matches every state, so it must come after the checked
					// entry, because StateListDrawable uses the first entry that matches.
					drawable.addState(new int[] {}, defaultDrawable);
					button.setButtonDrawable(drawable);
					button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			});
		}
	}

	/**
	 * 设置View状态背景换肤
	 */
	public static void setViewSkin(final View view, String normal, String pressed) throws Exception {
		File normalFile = new File(imageFolder, normal);
		File pressedFile = new File(imageFolder, pressed);
		// Both files are again required; here the normal file is shown while the view is enabled
		// and pressed, and the pressed file in every other state.
		if (normalFile.exists() && pressedFile.exists()) {
			final BitmapDrawable pressedDrawable =
					new BitmapDrawable(view.getResources(), normalFile.getAbsolutePath());
			final BitmapDrawable normalDrawable =
					new BitmapDrawable(view.getResources(), pressedFile.getAbsolutePath());
			view.post(new Runnable() {
				@Override public void run() {
					StateListDrawable drawable = new StateListDrawable();
					drawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
							pressedDrawable);
					drawable.addState(new int[] {}, normalDrawable);
					view.setBackgroundDrawable(drawable);
				}
			});
		}
	}

	/**
	 * 设置头部图片换肤
	 */
	public static void setHeaderSkinImage(final ImageView iv){
		final BitmapDrawable drawable = loadSkinDrawable(iv.getResources(), "hudu_pic_android.jpg");
		if (drawable != null) {
			iv.post(new Runnable() {
				@Override public void run() {
					// The current height becomes the minimum height, so a smaller skin image
					// cannot make the header shorter; the background color is then cleared to
					// fully transparent.
					int measuredHeight = iv.getHeight();
					iv.setMinimumHeight(measuredHeight);
					iv.setImageDrawable(drawable);
					iv.setBackgroundColor(0);
				}
			});
		}
	}

	/**
	 * 设置ImageView皮肤图片
	 */
	public static void setSkinImage(final ImageView iv, String skin) {
		final BitmapDrawable drawable = loadSkinDrawable(iv.getResources(), skin);
		if (drawable != null) {
			iv.post(new Runnable() {
				@Override public void run() {
					iv.setImageDrawable(drawable);
				}
			});
		}
	}

	/**
	 * 加载皮肤中的图片
	 */
	private static BitmapDrawable loadSkinDrawable(Resources resources, String path) {
		File file = new File(imageFolder, path);
		// Returns null for a missing file, and the callers then leave the existing image in place.
		if (file.exists())
			return new BitmapDrawable(resources, file.getAbsolutePath());
		return null;
	}

	/**
	 * 加载待做项换肤信息
	 */
	public static void applyTodoSkin(Context context, final CustomTodoView todoFood,
			final CustomTodoView todoTemperature,
			final CustomTodoView todoPage,
			final CustomTodoView todoBchao,
			final CustomTodoView todoAa,
			final CustomTodoView todoPaper,
			final CustomTodoView todoWeight,
			final CustomTodoView todoPeriod,
			final CustomTodoView todoShiguan,
			final CustomTodoView todoTool,
			final CustomTodoView todoAntenatal) {
		// Each call creates its own SkinUtil, so each call makes its own config request and
		// download check.
		SkinUtil skinUtil = new SkinUtil();
		skinUtil.setOnChangeSkinListener(new OnChangeSkinListener() {
			@Override public void onSuccess() {
				// Each icon is replaced only if its file exists in the unpacked skin; icons
				// without a file keep their current image.
				setSkinImage(todoFood.ivMain, "food_icon.jpg");//饮食
				setSkinImage(todoTemperature.ivMain, "temperature_icon.jpg");//体温
				setSkinImage(todoPage.ivMain, "page_icon.jpg");//签到
				setSkinImage(todoBchao.ivMain, "bchao_icon.jpg");//B超
				setSkinImage(todoAa.ivMain, "aa_icon.jpg");
				setSkinImage(todoPaper.ivMain, "paper_icon.jpg");//试纸
				setSkinImage(todoWeight.ivMain, "weight_icon.jpg");//体重
				setSkinImage(todoPeriod.ivMain, "period_icon.jpg");//经期
				setSkinImage(todoShiguan.ivMain, "shiguan_icon.jpg");
				setSkinImage(todoTool.ivMain, "tool_icon.jpg");//工具
				setSkinImage(todoAntenatal.ivMain, "antenatal_icon.jpg");//产检
			}
		});
		skinUtil.fetchSkinConfig(context);
	}
}
