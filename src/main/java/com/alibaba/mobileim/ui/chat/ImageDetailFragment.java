/*
 * Shows one image message as a page of a multi-image viewer. It asks a shared high-definition
 * loader to bind this fragment to a message URL, then receives bitmap, GIF, progress and error
 * callbacks. Each callback is posted to the main thread and becomes visibility changes among the
 * still view, GIF view, placeholder, progress wheel and failure views. Loading starts from the
 * message content URL and falls back to the preview URL; a failure on the preview URL marks the
 * message id as failed in the static MultiImageFragment.mFailImageMap, which all pages share
 * together with the instance list, the loader and the current-image id.
 */
package com.alibaba.mobileim.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.MutliImageGifView;
import com.alibaba.mobileim.fundamental.widget.ProgressWheel;
import com.alibaba.mobileim.fundamental.widget.TouchImageView;
import com.alibaba.mobileim.gingko.model.message.Message;
import com.alibaba.mobileim.ui.chat.view.ILoadBigImageView;
import com.alibaba.mobileim.ui.imageviewer.HighDefinitionImageLoader;
import com.alibaba.mobileim.ui.imageviewer.MultiImageFragment;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.ResourceLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多图预览界面ImageDetailFragment
 */
public class ImageDetailFragment extends Fragment implements View.OnClickListener, ILoadBigImageView, TouchImageView.OnImageTouchListener {

	/**
	 * Key under which newInstance stores the serialized message in the arguments Bundle and
	 * onCreate reads it back.
	 */
	public static final String IMAGE_DATA_EXTRA = "extra_image_data";
	/**
	 * Null when the fragment has no arguments; onCreateView then shows only the default
	 * placeholder.
	 */
	private Message imageMsg;
	private TouchImageView mImageView;
	private MutliImageGifView mGifImageView;
	private TextView mLoadFailedTextView;
	private ImageView mLoadFailedImageView;
	private ImageView mDefaultImageView;
	protected ProgressWheel mDownloadProgressBar;
	/**
	 * Static and shared by every page; newInstance sets it only while it is still null, so loaders
	 * passed to later calls are ignored until it is reset.
	 */
	private static HighDefinitionImageLoader mHDImageLoader;
	/**
	 * Message id of this page, or 0 without a message; used as the key into mFailImageMap and
	 * compared with CurrentImageId and the id given to pageChanged.
	 */
	private long mImageId = 0;
	/**
	 * Last bitmap delivered by onLoadImage, kept so saveImage can write it; cleared in
	 * onDestroyView after the bitmap is recycled.
	 */
	private Bitmap mBmp;
	/**
	 * Raw GIF bytes from onLoadGif, which saveImage writes unchanged when no bitmap is held.
	 */
	private byte[] mData;
	private AlertDialog mAlertDialog;
	/**
	 * Id of the page the user is on, set through setCurrentImageId; onLoadGif starts playback only
	 * for the page whose mImageId matches.
	 */
	private static long CurrentImageId;

	/**
	 * onAttach casts the host activity to this interface, so every host must implement it.
	 */
	public interface OnImageFragmentListener {
		public void onSingleTouch();

		public void onDialogClick();
	}

	private OnImageFragmentListener mCallback;
	/**
	 * Bound to the main looper; every loader callback posts its view changes through it so they
	 * run on the UI thread.
	 */
	private Handler handler;// UI线程的handler

	/**
	 * Besides building the fragment, lazily creates the shared instance list and failure map, so
	 * onAttach and isImageSuccess find them in place.
	 */
	public static ImageDetailFragment newInstance(YWMessage imageMsg, HighDefinitionImageLoader HDImageLoader) {
		if (mHDImageLoader == null) {
			mHDImageLoader = HDImageLoader;
		}
		if (MultiImageFragment.mImageFragmentInstanceList == null) {
			MultiImageFragment.mImageFragmentInstanceList = new ArrayList<ImageDetailFragment>();
		}
		if (MultiImageFragment.mFailImageMap == null) {
			MultiImageFragment.mFailImageMap = new HashMap<Long, Boolean>();
		}
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putSerializable(IMAGE_DATA_EXTRA, imageMsg);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * Returns the live shared list, not a copy; it is null until newInstance has run once.
	 */
	public static List<ImageDetailFragment> getInstanceList() {
		return MultiImageFragment.mImageFragmentInstanceList;
	}

	public static void clearInstanceList() {
		if (MultiImageFragment.mImageFragmentInstanceList != null) {
			MultiImageFragment.mImageFragmentInstanceList.clear();
		}
	}

	/**
	 * Returns true unless the map holds true for the id: no entry gives true, an entry of false (a
	 * retry in progress) gives true, an entry of true gives false. The map must already exist,
	 * which newInstance ensures.
	 */
	public static boolean isImageSuccess(long msgId) {
		boolean isSuccess = true;
		if (MultiImageFragment.mFailImageMap.containsKey(msgId)) {
			isSuccess = !MultiImageFragment.mFailImageMap.get(msgId);
		}
		return isSuccess;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registers this page in the shared list while attached; onDetach removes it again.
		if (MultiImageFragment.mImageFragmentInstanceList != null) {
			MultiImageFragment.mImageFragmentInstanceList.add(this);
		}
		try {
			// A host that does not implement OnImageFragmentListener makes attachment fail with a
			// ClassCastException.
			mCallback = (OnImageFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}

	}

	@Override
	public void onDetach() {
		if (MultiImageFragment.mImageFragmentInstanceList != null) {
			MultiImageFragment.mImageFragmentInstanceList.remove(this);
		}
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageMsg = (Message) (getArguments() != null ? getArguments().getSerializable(IMAGE_DATA_EXTRA) : null);
		if (imageMsg != null) {
			mImageId = imageMsg.getMsgId();
		}
		// The activity is available here because onCreate runs after onAttach.
		handler = new Handler(getActivity().getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout and every view id are looked up by name at runtime through ResourceLoader.
		final View v = inflater.inflate(ResourceLoader.getIdByName(getActivity(), "layout", "aliwx_image_detail_fragment"), container, false);
		v.findViewById(ResourceLoader.getIdByName(getActivity(), "id", "image_detail_layout")).setOnClickListener(this);
		mImageView = (TouchImageView) v.findViewById(ResourceLoader.getIdByName(getActivity(), "id", "image_detail_view"));
		mImageView.setOnImageTouchListener(this);
		mGifImageView = (MutliImageGifView) v.findViewById(ResourceLoader.getIdByName(getActivity(), "id", "gif_image_detail_view"));
		mGifImageView.setOnClickListener(this);
		mDefaultImageView = (ImageView) v.findViewById(ResourceLoader.getIdByName(getActivity(), "id", "image_detail_default_view"));
		mDownloadProgressBar = (ProgressWheel) v.findViewById(ResourceLoader.getIdByName(getActivity(), "id", "image_detail_progress"));
		// Wheel sizes are given in dp and scaled by density; at density 2 the bar is 40 px long
		// and 2-unit widths become 4 px.
		float desity = getResources().getDisplayMetrics().density;
		mDownloadProgressBar.setBarColor(getResources().getColor(android.R.color.white));
		mDownloadProgressBar.setBarLength((int) (20 * desity));
		mDownloadProgressBar.setBarWidth((int) (2 * desity));
		mDownloadProgressBar.setCircleColor(getResources().getColor(
				ResourceLoader.getIdByName(getActivity(), "color", "aliwx_circle_color")));
		mDownloadProgressBar.setRimColor(getResources().getColor(
				ResourceLoader.getIdByName(getActivity(), "color", "aliwx_rim_color")));
		mDownloadProgressBar.setRimWidth((int) (2 * desity));
		mDownloadProgressBar.setSpinSpeed((int) (3 * desity));
		mDownloadProgressBar.setText("Click\none of the\nbuttons");
		mDownloadProgressBar.setTextColor(0x222222);

		// Without a message there is nothing to load, so only the placeholder is shown.
		if (imageMsg == null) {
			mImageView.setVisibility(View.GONE);
			mGifImageView.setVisibility(View.GONE);
			mDefaultImageView.setVisibility(View.VISIBLE);
			mDownloadProgressBar.setVisibility(View.GONE);
		} else {
			// Subtype 4 shows the GIF view and subtype 1 the still view; any other subtype leaves
			// both as the layout set them.
			if (imageMsg.getSubType() == 4) {
				mImageView.setVisibility(View.GONE);
				mGifImageView.setVisibility(View.VISIBLE);
			} else if (imageMsg.getSubType() == 1) {
				mImageView.setVisibility(View.VISIBLE);
				mGifImageView.setVisibility(View.GONE);
			}
			// The failure views are looked up only in this branch, so they stay null when there is
			// no message.
			mLoadFailedImageView = (ImageView) v.findViewById(ResourceLoader.getIdByName(getActivity(), "id", "image_detail_download_fail_view"));
			mLoadFailedTextView = (TextView) v.findViewById(ResourceLoader.getIdByName(getActivity(), "id", "image_detail_download_fail_textview"));
			mLoadFailedImageView.setVisibility(View.GONE);
			mLoadFailedTextView.setVisibility(View.GONE);
			// With neither a content URL nor a preview URL there is nothing to bind, so the
			// placeholder is shown instead.
			if (TextUtils.isEmpty(imageMsg.getContent()) && TextUtils.isEmpty(imageMsg.getImagePreUrl())) {
				mImageView.setVisibility(View.GONE);
				mGifImageView.setVisibility(View.GONE);
				mDefaultImageView.setVisibility(View.VISIBLE);
				mDownloadProgressBar.setVisibility(View.GONE);
			} else {
				// The first load always uses the content URL (isPreview false); the preview URL is
				// tried only after a failure callback.
				setImage(imageMsg, false);
			}
		}

		return v;
	}

	public long getImageId() {

		return mImageId;
	}

	@Override
	public void onDestroyView() {
		// A dialog still showing when its window goes away would leak, so it is dismissed with the
		// view.
		if (mAlertDialog != null && mAlertDialog.isShowing())
			mAlertDialog.dismiss();
		mAlertDialog = null;
		if (mGifImageView != null) {
			mGifImageView.recycle();
		}

		// Recycles the still view's bitmap and detaches it so the view never draws a recycled
		// bitmap; mBmp is then nulled so saveImage cannot use it.
		if (mImageView != null && mImageView.getDrawable() != null && BitmapDrawable.class.isInstance(mImageView.getDrawable())) {
			BitmapDrawable bdmp = (BitmapDrawable) mImageView.getDrawable();
			Bitmap bmp = bdmp.getBitmap();
			if (bmp != null) {
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
				mImageView.setImageBitmap(null);
			}
		}
		mBmp = null;
		mData = null;
		super.onDestroyView();
	}

	/**
	 * Trace: on the first call with no map entry, it binds the content URL. After a failure, the
	 * call with isPreview true stores false and binds the preview URL. An entry of true shows the
	 * failure view without binding, and an entry of false binds the preview again.
	 */
	private void setImage(Message msg, boolean isPreview) {
		boolean isBindFail = false;
		// Without a loader nothing is bound and the views keep their current state.
		if (mHDImageLoader != null) {
			if (MultiImageFragment.mFailImageMap == null) {
				MultiImageFragment.mFailImageMap = new HashMap<Long, Boolean>();
			}
			if (MultiImageFragment.mFailImageMap.containsKey(mImageId)) {
				if (MultiImageFragment.mFailImageMap.get(mImageId)) { //上次加载失败
					showDownloadFailView();
					isBindFail = true;
				} else { //重试
					MultiImageFragment.mFailImageMap.put(mImageId, false);
					isBindFail = !mHDImageLoader.bind(ImageDetailFragment.this, msg.getMsgId(), msg.getImagePreUrl());
				}
			} else {
				if (isPreview) {
					MultiImageFragment.mFailImageMap.put(mImageId, false);
					isBindFail = !mHDImageLoader.bind(ImageDetailFragment.this, msg.getMsgId(), msg.getImagePreUrl());
				} else {
					isBindFail = !mHDImageLoader.bind(ImageDetailFragment.this, msg.getMsgId(), msg.getContent());
				}
			}
		}
		// A rejected bind hides the four content views; the failure views keep whatever state they
		// had.
		if (isBindFail) {
			mImageView.setVisibility(View.GONE);
			mGifImageView.setVisibility(View.GONE);
			mDefaultImageView.setVisibility(View.GONE);
			mDownloadProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (mCallback != null) {
			mCallback.onSingleTouch();
		}
	}

	@Override
	public void onLoadImage(final Bitmap bitmap, final String url) {
		handler.post(new Runnable() {
			public void run() {
				if (bitmap == null) {
					if (!TextUtils.isEmpty(url) && url.equals(imageMsg.getImagePreUrl())) {
						showDownloadFailView();
					} else {
						setImage(imageMsg, true);
					}
				} else {
					mBmp = bitmap;
					mLoadFailedImageView.setVisibility(View.GONE);
					mLoadFailedTextView.setVisibility(View.GONE);
					mImageView.setVisibility(View.VISIBLE);
					mGifImageView.setVisibility(View.GONE);
					mDefaultImageView.setVisibility(View.GONE);
					mDownloadProgressBar.setVisibility(View.GONE);
					mImageView.setImageBitmap(bitmap);
				}
			}
		});

	}

	@Override
	public void onLoadGif(final List<GifFrame> gifs, final byte[] data, final String url) {
		handler.post(new Runnable() {
			public void run() {
				if (gifs == null || gifs.isEmpty() || data == null) {//重新加载预览图
					if (!TextUtils.isEmpty(url) && url.equals(imageMsg.getImagePreUrl())) {
						showDownloadFailView();
					} else {
						setImage(imageMsg, true);
					}
				} else {
					mData = data;
					mLoadFailedImageView.setVisibility(View.GONE);
					mLoadFailedTextView.setVisibility(View.GONE);
					mImageView.setVisibility(View.GONE);
					mGifImageView.setVisibility(View.VISIBLE);
					mDefaultImageView.setVisibility(View.GONE);
					mDownloadProgressBar.setVisibility(View.GONE);
					mGifImageView.setFrames(gifs);
					if (ImageDetailFragment.CurrentImageId == mImageId) {
						mGifImageView.startPlay();
					}
				}
			}
		});
	}

	@Override
	public void notfiyProgress(final int progress, final String url) {
		handler.post(new Runnable() {
			public void run() {
				WxLog.d("image", "devuser progress == " + progress + " url == " + url);
				int wheelprogress = (int) (progress * 3.6);
				mLoadFailedImageView.setVisibility(View.GONE);
				mLoadFailedTextView.setVisibility(View.GONE);
				mImageView.setVisibility(View.GONE);
				mGifImageView.setVisibility(View.GONE);
				mDefaultImageView.setVisibility(View.VISIBLE);
				mDownloadProgressBar.setVisibility(View.VISIBLE);
				mDownloadProgressBar.setProgress(wheelprogress);
			}
		});
	}

	@Override
	public void notifyError(final String url) {
		handler.post(new Runnable() {
			public void run() {
				if (!TextUtils.isEmpty(url) && url.equals(imageMsg.getImagePreUrl())) {
					showDownloadFailView();
				} else {
					setImage(imageMsg, true);
				}
			}
		});
	}

	/**
	 * Marking the id true makes later setImage calls for it skip loading and makes isImageSuccess
	 * return false.
	 */
	private void showDownloadFailView() {
		MultiImageFragment.mFailImageMap.put(mImageId, true);
		mImageView.setVisibility(View.GONE);
		mGifImageView.setVisibility(View.GONE);
		mDefaultImageView.setVisibility(View.GONE);
		mDownloadProgressBar.setVisibility(View.GONE);
		mLoadFailedImageView.setVisibility(View.VISIBLE);
		mLoadFailedTextView.setVisibility(View.VISIBLE);
	}

	private Bitmap getBmp() {
		return mBmp;
	}

	private byte[] getData() {
		return mData;
	}

	/**
	 * A preview path under Constants.rootPath keeps its own file name; any other path is named by
	 * WXUtil.getMD5FileName.
	 */
	private String getFileName() {
		Message msg = imageMsg;
		String name;
		String path = msg.getImagePreUrl();
		if (path != null && path.startsWith(Constants.rootPath)) {
			name = WXUtil.getFileName(path);
		} else {
			name = WXUtil.getMD5FileName(path);
		}
		return name;
	}

	/**
	 * 功能：保存图片到指定路径
	 * **/
	public void saveImage() {
		// Steps: an empty name or a held image that is neither bitmap nor bytes ends with a toast.
		// The file rootPath/fileName must exist or be created by mkdirs before saving goes on. The
		// image itself is written to Constants.thumbRootPath and registered with the media store.
		final String fileName = getFileName();
		if (TextUtils.isEmpty(fileName)) {
			Toast.makeText(getActivity(), ResourceLoader.getIdByName(getActivity(), "string", "aliwx_null_image"), Toast.LENGTH_SHORT).show();
			return;
		}
		boolean bExist = false;
		File f = new File(Constants.rootPath, fileName);
		Bitmap bmp = getBmp();
		byte[] data = getData();
		if (f.exists()) {
			bExist = true;
		} else {
			bExist = f.mkdirs();
		}
		if (!bExist) {
			Toast.makeText(getActivity(), ResourceLoader.getIdByName(getActivity(), "string", "aliwx_insert_sdcard"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (bmp == null && data == null) {
			Toast.makeText(getActivity(), ResourceLoader.getIdByName(getActivity(), "string", "aliwx_null_image"), Toast.LENGTH_SHORT).show();
			return;
		}

		Uri uri = null;
		long dateTaken = System.currentTimeMillis();
		// The bitmap takes precedence: if both a bitmap and GIF bytes are held, the JPEG is saved
		// and the bytes are ignored.
		if (bmp != null) {
			final String filename = fileName + ".jpg";
			boolean addStatus = addImageAsApplication(Constants.thumbRootPath, filename, bmp);
			if (addStatus) {

				try {
					// An UnsupportedOperationException here leaves uri null, which leads to the
					// failure toast.
					uri = saveToDb(dateTaken, Constants.thumbRootPath, filename);
				} catch (UnsupportedOperationException e) {

				}
			}

		} else if (data != null) {
			final String filename = fileName + ".gif";
			boolean addStatus = addImageAsApplication(Constants.thumbRootPath, filename, data);
			if (addStatus) {

				try {
					uri = saveToDb(dateTaken, Constants.thumbRootPath, filename);
				} catch (UnsupportedOperationException e) {

				}
			}

		}
		// Success is judged only by the media-store insert returning a URI.
		if (uri != null) {
			Toast.makeText(getActivity(),
					getResources().getString(ResourceLoader.getIdByName(getActivity(), "string", "aliwx_image_saved")) + Constants.thumbRootPath,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), getResources().getString(ResourceLoader.getIdByName(getActivity(), "string", "aliwx_image_save_fail")),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 功能：添加文件到指定路径
	 * 
	 * @param directory
	 *            指定的路径
	 * @param filename
	 *            文件名称
	 * @param source
	 *            文件内容
	 * @return true 添加成功，false 添加失败
	 * **/
	private boolean addImageAsApplication(String directory, String filename, byte[] source) {
		// createNewFile returns false when the file already exists; the method then writes nothing
		// and still returns true, keeping the existing file. IOException or OutOfMemoryError gives
		// false, and the stream is closed in finally either way.
		boolean result = false;

		FileOutputStream f = null;
		try {
			File file = new File(directory);
			if (!file.exists())
				file.mkdirs();
			File output = new File(directory, filename);
			if (output.createNewFile()) {
				f = new FileOutputStream(output);
				f.write(source);
				f.flush();
				result = true;
			} else {
				result = true;
			}

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (Throwable t) {

				}
			}
		}
		return result;
	}

	/**
	 * 功能：添加文件到指定路径
	 * 
	 * @param directory
	 *            指定的路径
	 * @param filename
	 *            文件名称
	 * @param source
	 *            文件内容
	 * @return true 添加成功，false 添加失败
	 * **/
	private boolean addImageAsApplication(String directory, String filename, Bitmap source) {
		// Writes the bitmap as JPEG at quality 75. A null source on a newly created file leaves
		// the result false, and an existing file again counts as success without being rewritten.
		boolean result = false;

		OutputStream f = null;
		try {
			File file = new File(directory);
			if (!file.exists())
				file.mkdirs();
			File output = new File(directory, filename);
			if (output.createNewFile()) {
				f = new FileOutputStream(output);
				if (null != source) {
					source.compress(Bitmap.CompressFormat.JPEG, 75, f);
					result = true;
				}
			} else {
				result = true;
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (Throwable t) {

				}
			}
		}
		return result;
	}

	/**
	 * 将保存的图片信息存入多媒体数据库 内容提供者
	 */
	private Uri saveToDb(long dateTaken, String directory, String filename) {
		// The path is built as directory/filename, and the MIME type is image/jpeg for every call.
		// An IllegalArgumentException from insert makes the method return null.
		String filePath = directory + "/" + filename;
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Images.Media.TITLE, filename);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATA, filePath);
		Uri uri = null;
		try {
			uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (IllegalArgumentException e) {

		}
		return uri;
	}

	@Override
	public void onSingleTouch() {
		if (mCallback != null) {
			mCallback.onSingleTouch();
		}
	}

	@Override
	public void onLongTouch() {
		if (mCallback != null) {
			mCallback.onDialogClick();
		}
	}

	@Override
	public void onScaleBegin() {

	}

	@Override
	public void onDoubleTap() {

	}

	/**
	 * Called with the id of the page now shown. If the still view is zoomed, ScaleImage is called
	 * on it. The GIF view stops unless ImageId equals this page's id, in which case it starts; for
	 * example, leaving page 5 for page 6 stops page 5's GIF and starts page 6's.
	 */
	public void pageChanged(long ImageId) {
		if (mImageView != null && mImageView.getDrawable() != null && BitmapDrawable.class.isInstance(mImageView.getDrawable())) {
			BitmapDrawable bdmp = (BitmapDrawable) mImageView.getDrawable();
			Bitmap bmp = bdmp.getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				if (mImageView.isZOOMMode()) {
					mImageView.ScaleImage();
				}
			}
		}

		if (mImageId != ImageId && mGifImageView != null) {
			mGifImageView.stopPlay();
		} else if (mGifImageView != null) {
			mGifImageView.startPlay();
		}
	}

	/**
	 * Static, so it affects every page: it decides which page starts playing when its GIF finishes
	 * loading.
	 */
	public static void setCurrentImageId(long currentImageId) {
		CurrentImageId = currentImageId;
	}

}
