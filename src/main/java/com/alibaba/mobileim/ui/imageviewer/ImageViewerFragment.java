/*
 * Shows an image picked from the album (a content Uri) or just taken as a photo (a file path),
 * then hands its saved files back to the host activity. onCreateView reads the arguments, shows a
 * progress dialog and starts one of two AsyncTasks. Off the UI thread, each task decodes a
 * screen-sized bitmap, writes an original and a compressed copy under Constants.rootPath, and
 * records their paths and sizes in fields through createImageMessage. onPostExecute then shows the
 * bitmap with zoom, or plays the decoded GIF frames. The confirm button reads those fields under
 * the fragment's lock, packs them into an Intent and passes it to the activity's FragmentListener.
 */
package com.alibaba.mobileim.ui.imageviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.alibaba.android.volley.Cache;
import com.alibaba.android.volley.toolbox.DiskBasedCache;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.graphic.GifDecoder;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.GifView;
import com.alibaba.mobileim.ui.common.BaseFragment;
import com.alibaba.mobileim.ui.common.FragmentListener;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.ImageUtils;
import com.alibaba.mobileim.utility.NotificationUtils;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.ThumbnailUtils;
import com.alibaba.mobileim.utility.WxImageCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

public class ImageViewerFragment extends BaseFragment {

    /**
     * Argument keys and values for the Bundle read in onCreateView: ACTION picks album or photo
     * mode, RequestCode is echoed back in every onFragmentResult call, and EXTRA_DATA carries the
     * source.
     */
    public static final String ACTION = "action";
    public static final String ACTION_SHOW_ALBUM = "action_show_album";
    public static final String ACTION_SHOW_PHOTO = "action_show_photo";
    public static final String RequestCode = "requestCode";
    public static final String EXTRA_DATA = "data";
    /**
     * Screen-sized bitmap that is displayed; written by the background tasks, read in
     * onPostExecute and initImageView, and recycled in onDestroy only when needRecycle is set.
     */
    private Bitmap origin;
    /**
     * Keys of the result Intent built by the confirm button, holding the compressed and original
     * paths, their bounds as Rects, the type string and the original file length.
     */
    public static final String EXTRA_IMAGE_COMP = "image_comp";
    public static final String EXTRA_IMAGE_COMP_REC = "image_comp_rec";
    public static final String EXTRA_IMAGE_ORI = "image_ori";
    public static final String EXTRA_IMAGE_ORI_REC = "image_ori_rect";
    public static final String EXTRA_IMAGE_TYPE = "image_type"; // jpg,gif
    public static final String EXTRA_IMAGE_SIZE = "image_size"; // file size
    private Context mContext;
    private int mRequestCode;
    private Handler asynHandler;
    /**
     * Bounds for the displayed thumbnail, set in onCreate, so they are still zero if a task ran
     * before it.
     */
    private int widthpixels = 0;
    private int heightpixels = 0;
    private ImageView imageView;
    private GifView gifView;
    private ZoomControls zoomControls;
    /**
     * Decoded GIF frames; non-null only after the album task decodes a GIF, and each frame's
     * bitmap is recycled in onDestroy.
     */
    private List<GifFrame> gifFrames;
    private String cvsId;
    /**
     * True when the scaled copy is a separate bitmap from origin, which makes origin the
     * fragment's own to recycle.
     */
    private boolean needRecycle;
    /**
     * Result fields filled by createImageMessage on a worker thread and read by the confirm
     * handler; both sides lock on the fragment where the code shows synchronized.
     */
    private String compImageUrl;
    private String oriImageUrl;
    private Rect compImageSize;
    private Rect oriImageSize;
    private View movieLayout;
    private View imageLayout;
    /**
     * Length of the original file in bytes, narrowed to int; it stays 0 when no file was found.
     */
    private int fileSize;
    private String imageType;
    private ImageMsgPacker mImageService;
    private ProgressDialog dialog;
    private boolean mIsTribe;
    private static final String TAG = ImageView.class.getSimpleName();

    /**
     * The Bundle starts empty; the caller must put the action, request code and data into
     * getArguments() before the view is created, because onCreateView reads them only once.
     */
    public static ImageViewerFragment newInstance() {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ImageViewerFragment() {
    }

    /**
     * Captures the context, the display bounds and the helpers the tasks need; this runs before
     * onCreateView, so the tasks it starts always see these values.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        widthpixels = getResources().getDisplayMetrics().widthPixels;
		// The usable height is the screen height less 32 dp converted to pixels; for example, at
		// density 2.0 on a 1920-pixel screen it is 1920 - 64 = 1856.
		heightpixels = (int) (getResources().getDisplayMetrics().heightPixels - 32 * getResources().getDisplayMetrics().density);

        // The looper thread keeps running until onDestroy quits it.
        HandlerThread thread = new HandlerThread("asyn");
        thread.start();

        asynHandler = new Handler(thread.getLooper());

        mImageService = new ImageMsgPacker(getActivity());

    }

    /**
     * Inflates the layout by resource name, binds the views and starts loading; with no arguments
     * or an unknown action, it returns an empty viewer and starts no task.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int resId = ResourceLoader.getIdByName(getActivity(), "layout", "aliwx_imageviewer");
        View v = inflater.inflate(resId, container, false);
        Bundle arguments = getArguments();
        if(arguments != null) {

            // The literal is the same string as ACTION.
            String action = arguments.getString("action");
            mRequestCode = arguments.getInt(RequestCode);

            if (ACTION_SHOW_ALBUM.equals(action)) {

                initSurround(ACTION_SHOW_ALBUM, "", v);
                // The same "data" key holds a Uri in album mode but a String path in photo mode,
                // so the caller must match the value type to the action.
                Uri uri = arguments.getParcelable("data");
                if (uri != null) {
                    showAlbum(uri);
                }

            } else if (ACTION_SHOW_PHOTO.equals(action)) {

                initSurround(ACTION_SHOW_PHOTO, "", v);

                String imagePath = arguments.getString(EXTRA_DATA);
                if (!TextUtils.isEmpty(imagePath)) {
                    showPhoto(imagePath);
                }
            }
        }
        return v;
    }

    /**
     * Records the original and compressed paths and their sizes as zero-based Rects, for example
     * 0,0,1080,1920, so the confirm handler can return them; the conversation id is not stored.
     */
    private void createImageMessage(String conversationId, String oriImagePath, int oriImageWidth,
                                    int oriImageHeight, String compImagePath, int compImageWidth, int compImageHeight, String imgType) {


        oriImageUrl = oriImagePath;
        oriImageSize = new Rect();
        oriImageSize.set(0, 0, oriImageWidth, oriImageHeight);
        compImageUrl = compImagePath;
        compImageSize = new Rect();
        compImageSize.set(0, 0, compImageWidth, compImageHeight);

        imageType = imgType;

        File oriFile = new File(oriImagePath);
        // When the original file is missing, fileSize keeps its earlier value.
        if (oriFile != null && oriFile.exists()) {
            fileSize = (int) oriFile.length();
        }

    }

    /**
     * Runs on the photo task's thread: it decodes and rotates the photo into origin (saved under a
     * random name), scales a compressed JPEG from it, caches that JPEG and records both, then
     * deletes the source file.
     */
    private void showPhotoSyn(String imagePath, int orientation) {

		// A random UUID under rootPath keeps each saved original distinct; when mIsTribe is set,
		// the name ends in "_tribe".
		String originPath = Constants.rootPath + File.separator + UUID.randomUUID().toString();
        if (mIsTribe) {
            originPath += "_tribe";
        }

        // Yields null when the file can't be decoded; then nothing is recorded, but the source is
        // still deleted below.
        origin = ThumbnailUtils.compressFileAndRotateToBitmapThumb(imagePath, widthpixels, heightpixels, orientation,originPath);


        if (origin != null) {
            int oriWidth = origin.getWidth();
            int oriHeight = origin.getHeight();
			String compressedPath = Constants.rootPath + File.separator + UUID.randomUUID().toString() + "_comp";
            if (mIsTribe) {
                compressedPath += "_tribe";
            }

            int[] newDimensions = ThumbnailUtils.getResizedDimension(
                    origin.getWidth(), origin.getHeight());

            Bitmap scalebBitmap = ThumbnailUtils.getCropAndScaledBitmap(origin,
                    newDimensions[0], newDimensions[1], newDimensions[2],
                    newDimensions[3], false);

            // getCropAndScaledBitmap may return origin itself; only a distinct copy lets onDestroy
            // recycle origin without touching the cached bitmap.
            if (scalebBitmap == origin) {
                needRecycle = false;
            } else {
                needRecycle = true;
            }

            FileOutputStream os = null;

            try {
                os = new FileOutputStream(compressedPath);
                if (os != null) {
                    // A FileNotFoundException only logs, so the cache entry and result below still
                    // point at a path that may not exist.
                    scalebBitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }

            // The bitmap is cached under its file path, so a later load of the compressed path
            // finds it in memory.
            addCache(compressedPath, scalebBitmap);
            // compress end

            createImageMessage(cvsId, originPath, oriWidth, oriHeight,
                    compressedPath, scalebBitmap.getWidth(),
                    scalebBitmap.getHeight(), "jpg");
        }

        // The taken photo at imagePath is removed even when decoding failed.
        File origin = new File(imagePath);
        if (origin.exists()) {
            origin.delete();
        }

    }

    /**
     * Uses the shared cache for rootPath, so entries outlive this fragment.
     */
    private void addCache(String compressedPath, Bitmap scalebBitmap) {
        WxImageCache imageCache = WxImageCache.findOrCreateCache(mContext, Constants.rootPath);
        imageCache.putBitmap(compressedPath, scalebBitmap);
    }

    /**
     * Turns a still image file (the first frame saved by getFisrtFrame) into a display bitmap and
     * a smaller preview sized by ImageMsgPacker, caches the preview and records both as jpg, then
     * deletes the input file.
     */
    private void showGif(File gifFile) {

		String saveName = UUID.randomUUID().toString();
        if(mIsTribe){
            saveName += "_tribe";
        }

        // origin becomes non-null here when decoding succeeds, so onPostExecute shows a still
        // image instead of the GIF player.
        origin = ThumbnailUtils.getImageThumbnail(gifFile, widthpixels, heightpixels, saveName, false);

        // Locks the fragment so the confirm handler can't read half-written result fields.
        synchronized (this) {

            Rect rect = mImageService.getPreImageSize(mImageService.getOriImageSize());
			String saveCompressName = UUID.randomUUID().toString() + "_comp";
            if(mIsTribe){
                saveCompressName += "_tribe";
            }
            Bitmap result = ThumbnailUtils.getImageThumbnail(gifFile,
                    rect.width(), rect.height(), saveCompressName , false);

            int compresswidth = 0;
            int compressheight = 0;
            // A failed decode leaves the widths and heights at 0.
            if (result != null) {
                compresswidth = result.getWidth();
                compressheight = result.getHeight();
            }
            int oriWidth = 0;
            int oriHeight = 0;
            if (origin != null) {
                oriWidth = origin.getWidth();
                oriHeight = origin.getHeight();
            }

            addCache(Constants.rootPath + File.separator + saveCompressName, result);
            createImageMessage(cvsId, Constants.rootPath + File.separator + saveName,
                    oriWidth, oriHeight, Constants.rootPath + File.separator
                            + saveCompressName, compresswidth, compressheight,
                    "jpg");

            // The input file is deleted once both thumbnails are written.
            gifFile.delete();


        }
    }

    /**
     * Binds the views and wires the back and confirm buttons; the action and cancelName arguments
     * are not read.
     */
    private void initSurround(String action, final String cancelName, View v) {
        imageLayout = v.findViewById(ResourceLoader.getIdByName(mContext,"id","imageLayout"));

        imageView = (ImageView) v.findViewById(ResourceLoader.getIdByName(mContext,"id","image"));

        movieLayout = v.findViewById(ResourceLoader.getIdByName(mContext,"id","movieLayout"));

        gifView = (GifView) v.findViewById(ResourceLoader.getIdByName(mContext,"id","movieView"));

        initZoomControl(v);

        Button btn = (Button) v.findViewById(ResourceLoader.getIdByName(mContext,"id","back"));
        // Back reports RESULT_OK with no data, so the listener gets a result without paths and
        // must treat it as nothing chosen.
        btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                synchronized (ImageViewerFragment.this) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof FragmentListener) {
                        FragmentListener listener = (FragmentListener) activity;
                        listener.onFragmentResult(mRequestCode, Activity.RESULT_OK, null);
                        listener.removeImageFragment();
                    }
                }
            }
        });

        btn = (Button) v.findViewById(ResourceLoader.getIdByName(mContext,"id","confirm"));
        // Confirm returns whatever the fields hold at that moment; pressed before the task has
        // finished, the paths and Rects are still null and the size 0.
        btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                synchronized (ImageViewerFragment.this) {

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_IMAGE_COMP, compImageUrl);
                    intent.putExtra(EXTRA_IMAGE_COMP_REC, compImageSize);
                    intent.putExtra(EXTRA_IMAGE_ORI, oriImageUrl);
                    intent.putExtra(EXTRA_IMAGE_ORI_REC, oriImageSize);
                    intent.putExtra(EXTRA_IMAGE_TYPE, imageType);
                    intent.putExtra(EXTRA_IMAGE_SIZE, fileSize);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof FragmentListener) {
                        FragmentListener listener = (FragmentListener) activity;
                        listener.onFragmentResult(mRequestCode, Activity.RESULT_OK, intent);
                        listener.removeImageFragment();
                    }
                }
            }
        });
    }

    /**
     * Both buttons are enabled but the controls start hidden.
     */
    private void initZoomControl(View v) {
        zoomControls = (ZoomControls) v.findViewById(ResourceLoader.getIdByName(mContext,"id","zoom"));
        zoomControls.setIsZoomInEnabled(true);
        zoomControls.setIsZoomOutEnabled(true);
        zoomControls.hide();
    }

    /**
     * Sets up scaling only when a bitmap is loaded. The view height is the screen height minus
     * the button-height dimension, which getDimension returns in pixels.
     */
    private void initImageView() {

        ScaleImageHelper scaleHelper = null;
        if (origin != null) {
            // The width and height given here are the bitmap's own; the viewport is the screen
            // size as the javadoc describes.
            scaleHelper = new ScaleImageHelper(mContext, imageView,
                    zoomControls, origin.getWidth(), origin.getHeight(),
                    getResources().getDisplayMetrics().widthPixels, (int) (getResources()
                    .getDisplayMetrics().heightPixels - getResources().getDimension(
                    ResourceLoader.getIdByName(mContext,"dimen","aliwx_imageview_button_height"))));
            scaleHelper.initScale();
        }

    }

    /**
     * Reads the whole Uri into memory, then handles GIF and still images separately; every result
     * path is kept in the fragment's fields for onPostExecute and the confirm button.
     */
    private class AsyncShowAlbumTask extends AsyncTask<Uri, Void, Void> {
        protected Void doInBackground(Uri... uris) {
            Uri uri = uris[0];

			String fileName = UUID.randomUUID().toString();
            if(mIsTribe){
                fileName += "_tribe";
            }
            InputStream in = null;
            byte[] data = null;
            // When reading fails, gifType stays empty and the still-image branch below runs on the
            // Uri instead.
            String gifType = "";

            try {
                in = mContext.getContentResolver().openInputStream(uri);
                // The stream is read to its end, as available() and a single read() may give less.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                data = out.toByteArray();

                gifType = ThumbnailUtils.getType(data);

            } catch (FileNotFoundException e) {
                WxLog.w(TAG, e);
                e.printStackTrace();
            } catch (IOException e) {
                WxLog.w(TAG, e);
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                WxLog.w(TAG, e);
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if ("GIF".equals(gifType)) { // gif
				if(data != null){
					// A GIF is reduced to its first frame when it is above the non-Wi-Fi limit and
					// we are off Wi-Fi, or above the Wi-Fi limit; for example, a file between the
					// two limits is animated on Wi-Fi but becomes a still off Wi-Fi.
					if (data.length > getResources().getInteger(ResourceLoader.getIdByName(
									mContext, "integer", "aliwx_max_gif_not_wifi_size"))
							&& (!YWChannel.getInstance().getNetWorkState().isWifiNetWork() || data.length > getResources().getInteger(
							ResourceLoader.getIdByName(mContext, "integer", "aliwx_max_gif_in_wifi_size")))) {
						getFisrtFrame(data);
					} else {
						GifDecoder decoder = new GifDecoder();
						// An OutOfMemoryError during decoding is caught, logged and sets this
						// flag; other failures are not caught here.
						boolean hasError = false;
						try {
							decoder.read(new ByteArrayInputStream(data));
						} catch(OutOfMemoryError error) {
							WxLog.e(TAG,error.getMessage(), error);
							hasError = true;
						}
						if (hasError) {
							// Frames decoded before the error are recycled and the list is
							// emptied, then the first frame is shown as a still image.
							gifFrames = decoder.getFrames();
							if(gifFrames != null){
								for (GifFrame gifFrame : gifFrames) {
									if(gifFrame != null && gifFrame.getImage() != null){
										gifFrame.getImage().recycle();
									}
								}
								gifFrames.clear();
							}
							getFisrtFrame(data);
							return null;
						} else {
							gifFrames = decoder.getFrames();
							
							// The same bytes are written under two names, so the original and the
							// compressed path hold identical GIF data.
							FileTools.writeFile(Constants.rootPath, fileName, data);

				            String compressName = fileName + "_comp";
				            FileTools.writeFile(Constants.rootPath, compressName, data);
				            

				            // 尺寸获取
				            int width = -1;
				            int height = -1;
				            if(gifFrames != null && gifFrames.size() > 0){
				            	GifFrame firstFrame = gifFrames.get(0);
				            	Bitmap bitmap = firstFrame.getImage();
					            if(bitmap != null){
					            	width = bitmap.getWidth();
					            	height = bitmap.getHeight();
					            }
				            }
				            // Keyed by the compressed path, so a reader of that path gets the raw
				            // GIF bytes from the disk cache.
				            Cache.Entry entry = new Cache.Entry();
		                    entry.ttl = Long.MAX_VALUE; // 不过期
		                    entry.softTtl = Long.MAX_VALUE;
		                    entry.data = data;
		                    DiskBasedCache.getInstance().put(Constants.rootPath + File.separator + compressName, entry);

				            // origin is not set in this branch, so onPostExecute plays gifFrames;
				            // the sizes are -1 when no first-frame bitmap exists.
				            createImageMessage(cvsId, Constants.rootPath + File.separator + fileName,
				                    width, height, Constants.rootPath + File.separator
				                            + compressName, width, height, "gif");
						}

					}
				} else {
					NotificationUtils.showToast(ResourceLoader.getIdByName(mContext, "string", "aliwx_no_support_photo"), mContext);
				}

            } else {

                // Passing a null path makes the orientation come from the Uri.
                int orientation = ImageUtils
                        .getOrientation(null, mContext, uri);

                // Decodes a rotated, screen-sized thumbnail and saves it under fileName.
                origin = ThumbnailUtils.getImageThumbnailFromAlbum(mContext, uri, widthpixels,heightpixels, fileName, orientation);

                if (origin != null) {

                    synchronized (ImageViewerFragment.this) {
                        ThumbnailUtils.getResizedDimension(
                                origin.getWidth(), origin.getHeight());

						String saveCompressName = UUID.randomUUID().toString() + "_comp";
                        if(mIsTribe){
                            saveCompressName += "_tribe";
                        }
                        int[] newDimensions = ThumbnailUtils.getResizedDimension(
                                origin.getWidth(), origin.getHeight());

                        int oriWidth = origin.getWidth();
                        int oriHeight = origin.getHeight();


                        Bitmap scalebBitmap = ThumbnailUtils
                                .getCropAndScaledBitmap(origin,
                                        newDimensions[0], newDimensions[1],
                                        newDimensions[2], newDimensions[3],
                                        false);

                        // Same reason as in showPhotoSyn: only a separate scaled copy leaves
                        // origin free to recycle.
                        if (scalebBitmap == origin) {
                            needRecycle = false;
                        } else {
                            needRecycle = true;
                        }

                        FileOutputStream os = null;
						String compressedPath = Constants.rootPath + File.separator + saveCompressName;
                        try {
                            os = new FileOutputStream(compressedPath);
                            if (os != null) {
                                // The album copy uses JPEG quality 70, the camera copy 60.
                                scalebBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                }
                            }

                        }

                        addCache(compressedPath, scalebBitmap);

                        // The original path points at the file saved by getImageThumbnailFromAlbum
                        // under fileName.
                        createImageMessage(cvsId, Constants.rootPath + File.separator + fileName,
                                oriWidth, oriHeight, compressedPath,
                                scalebBitmap.getWidth(),
                                scalebBitmap.getHeight(), "jpg");


                    }

                } else {
					NotificationUtils.showToast(ResourceLoader.getIdByName(mContext, "string", "aliwx_no_support_photo"), mContext);
                }
            }

            return null;
        }

        /**
         * Decodes the first image from the GIF bytes, writes it as PNG under a random name
         * (creating rootPath if needed), then hands that file to showGif.
         */
        private void getFisrtFrame(byte[] data) {
            Bitmap firstFrame = FileTools.decodeBitmap(data);
            if(firstFrame != null){
                FileOutputStream fos = null;
                File dir = new File(Constants.rootPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
				String saveFilePath = Constants.rootPath+ File.separator +UUID.randomUUID().toString();
                if(mIsTribe){
                    saveFilePath += "_tribe";
                }
                File saveFile = new File(saveFilePath);
                if(!saveFile.exists()){
                    try {
                        saveFile.createNewFile();
                    } catch (IOException e) {
                        WxLog.w(TAG, e);
                        e.printStackTrace();
                    }
                }
                try {
                    fos = new FileOutputStream(saveFile);
                } catch (FileNotFoundException e) {
                    WxLog.w(TAG, e);
                    e.printStackTrace();
                }
                if(fos != null){
                    // The stream is closed and the bitmap recycled only when compress succeeds.
                    if(firstFrame.compress(Bitmap.CompressFormat.PNG, 80, fos)){
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        firstFrame.recycle();
                    }
                }
                // showGif runs even when the file could not be written, in which case its decode
                // yields no bitmap.
                showGif(saveFile);
            } else{
                NotificationUtils.showToast(ResourceLoader.getIdByName(mContext, "string", "aliwx_no_support_photo"), mContext);
            }
        }

        /**
         * Runs on the UI thread and picks the view from origin: a bitmap means the still layout
         * with zoom, otherwise the GIF layout is shown.
         */
        protected void onPostExecute(Void result) {
            // The screen was left while the task ran: nothing is left to show it on.
            if (getActivity() == null)
                return;

            if (origin != null) {
                movieLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(origin);
                imageView.invalidate();
                initImageView();
            } else {
                // Reached for a decoded GIF, and also when no bitmap was produced; then gifFrames
                // may be null or empty.
                movieLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                gifView.setFrames(gifFrames);
                gifView.startPlay();
            }
			cancelProgress();
            super.onPostExecute(result);
        }

    }

    /**
     * Loads a camera photo from a file path; the Boolean parameter carries nothing, and the path
     * is given through the constructor.
     */
    private class AsyncShowPhotoTask extends AsyncTask<Boolean, Void, Void> {

        private String imagePath;

        private AsyncShowPhotoTask(String imagePath) {
            this.imagePath = imagePath;
        }

        protected Void doInBackground(Boolean... nothing) {

            // A null Uri makes the orientation come from the file path.
            int orientation = ImageUtils.getOrientation(imagePath, mContext, null);
            showPhotoSyn(imagePath, orientation);

            return null;
        }

        protected void onPostExecute(Void result) {
            // The screen was left while the task ran: nothing is left to show it on.
            if (getActivity() == null)
                return;

            if (origin != null) {
                imageView.setImageBitmap(origin);
                imageView.invalidate();
                initImageView();
            }
			cancelProgress();
            super.onPostExecute(result);
        }

    }

    private void showAlbum(Uri uri) {
        if (uri != null) {
			// The dialog is shown before the task starts and closed by cancelProgress in
			// onPostExecute.
			launchLoadProgress();
            AsyncShowAlbumTask task = new AsyncShowAlbumTask();
            task.execute(uri);
        }
    }

    private void showPhoto(String imagePath) {
		launchLoadProgress();
        // Runs the task with no arguments, as doInBackground ignores them.
        AsyncShowPhotoTask task = new AsyncShowPhotoTask(imagePath);
        task.execute();
    }

    /**
     * Frees what the tasks left behind: origin only if it is the fragment's own, each GIF frame
     * bitmap, the handler thread's looper and any open dialog.
     */
    public void onDestroy() {
        super.onDestroy();

        if (origin != null) {
            if (needRecycle)
                origin.recycle();
            origin = null;
        }

        if (asynHandler != null) {
            asynHandler.getLooper().quit();
            asynHandler = null;
        }


        // The list is emptied after recycling, so nothing holds recycled frames.
        if(gifFrames != null){
        	for (GifFrame gifFrame : gifFrames) {
        		if(gifFrame != null && gifFrame.getImage() != null){
        			gifFrame.getImage().recycle();
        		}
			}
        	gifFrames.clear();
        }

		if(dialog != null) {
            dialog.dismiss();
        }
    }

	/**
	 * Shares the dialog field with launchLoadProgress; whichever creates it first sets its style,
	 * and later calls reuse it until cancelProgress sets it to null.
	 */
	public void launchProgress() {
        if(dialog == null) {
				dialog = new ProgressDialog(mContext);
				dialog.setMessage(getResources().getString(ResourceLoader.getIdByName(mContext, "string", "aliwx_loading")));
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setCancelable(true);
				dialog.setProgress(0);
				dialog.setCanceledOnTouchOutside(false);
        }
        // getActivity() must be non-null here; the dialog is not shown while the activity is
        // finishing.
        if(!getActivity().isFinishing() && !dialog.isShowing()) {
              dialog.show();
        }
    }

	/**
	 * Same as launchProgress but with an indeterminate bar, used before each load.
	 */
	public void launchLoadProgress() {
        if(dialog == null) {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage(getResources().getString(ResourceLoader.getIdByName(mContext, "string", "aliwx_loading")));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
        }
        if(!getActivity().isFinishing() && !dialog.isShowing()) {
			dialog.show();
        }
    }

    /**
     * Clears the field only after cancelling a shown dialog, so the next launch builds a new one;
     * a dialog that is not showing is kept.
     */
    public void cancelProgress(){
		if(!getActivity().isFinishing() && dialog != null && dialog.isShowing()){
			dialog.cancel();
			dialog = null;
		}
    }

	/**
	 * Reports RESULT_OK with no data and removes the fragment with its own transaction, not
	 * through removeImageFragment; it returns true even when the activity is no listener, so back
	 * is always consumed.
	 */
	@Override
	public boolean onBackPressed() {

		FragmentActivity activity = getActivity();
		if (activity instanceof FragmentListener) {
			FragmentListener listener = (FragmentListener) activity;
			listener.onFragmentResult(mRequestCode, Activity.RESULT_OK, null);
			final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(this);
			transaction.commit();
		}
		return true;
	}

	/**
	 * Nothing needs to happen when the fragment is shown.
	 */
	@Override
	public void onShow() {
		
	}

}
