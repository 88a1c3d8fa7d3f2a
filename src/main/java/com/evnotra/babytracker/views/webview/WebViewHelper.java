/*
 * Connects a WebView page to native features. It builds a device-info JSON string, chooses which
 * share-menu labels to show, and lets the user pick gallery images. Picked images are uploaded,
 * and each result is reported back by loading a `javascript:` URL that calls a page callback. It
 * also saves bitmaps to the public Pictures folder or the app cache, and downloads an image plus
 * an audio file to compose them into an MP4. Every method is static and no state is shared.
 * Background work reaches the WebView only through `runJsOnUiThread`, and the compose flow is a
 * chain in which each step starts from the previous step's success callback.
 */
package com.evnotra.babytracker.views.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.BaseFiled;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.entity.UploadFileList;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.FileDownloader;
import com.evnotra.babytracker.utils.ImagePicker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.VideoComposer;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.bury.util.BzPreferences;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewHelper {
    /**
     * Returns the JSON as a string even when a `put` throws `JSONException`, so the page may
     * receive a partly filled object rather than nothing.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", "Android");
            jsonObject.put("mobiletype", NetworkUtil.getDeviceModel());
            jsonObject.put("mobileversion", NetworkUtil.getSystemVersion());
            jsonObject.put("appversion", NetworkUtil.getAppVersionName(context));
            jsonObject.put("version", NetworkUtil.getAppVersionCode(context));
            jsonObject.put("network", NetworkUtil.isWifi(context) ? "WIFI" : "MOBILE");
            jsonObject.put("timezone", DateUtils2.timezoneOffsetHours());
            BindAccountInfo bindAccountInfo = PreferenceStore.getAccountInfo();
            // With no stored account the value is 0; otherwise it is the pregnancy status plus
            // one, so status 0 is sent as 1 and 0 stays free to mean "no account".
            jsonObject.put("pregnant", null == bindAccountInfo ? 0 : bindAccountInfo.getPregnancy_status() + 1);
            jsonObject.put("longitude", BzPreferences.getInstance(context).getLongitude());
            jsonObject.put("latitude", BzPreferences.getInstance(context).getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Treats `type` as a four-character mask in which position 0..3 enables share, refresh, copy
     * link and open in browser, in that fixed order. Any character other than '1' disables its
     * entry, and a null or wrong-length `type` falls back to "1111". For example, "1010" yields
     * share and copy link, while "11" becomes "1111" and yields all four.
     */
    public static String[] getShareMenuItems(String type) {
        String defaultMenu = "1111";
        if (null == type || type.length() != defaultMenu.length()) {
            type = defaultMenu;
        }
        List<String> items = new ArrayList<>();
        int index;
        // `index` is set to 0 here and pre-incremented in each later check, so the four tests read
        // positions 0, 1, 2 and 3 in turn.
        if (type.charAt(index = 0) == '1') {
            items.add("分享");
        }
        if (type.charAt(++index) == '1') {
            items.add("刷新");
        }
        if (type.charAt(++index) == '1') {
            items.add("复制链接");
        }
        if (type.charAt(++index) == '1') {
            items.add("在浏览器打开");
        }
        // The result may be an empty array, for example for "0000".
        String[] array = new String[items.size()];
        for (index = 0; index < items.size(); index++) {
            array[index] = items.get(index);
        }
        return array;
    }

    /**
     * Single-choice picker whose selection goes to `uploadSingleImage`, which reports back through
     * `uploadImageCallback`.
     */
    public static void pickSingleImageUpload(BaseActivity context, WebView callbackWebView) {
        ImagePicker.create(context).setOnImageSelectCallBack(
                images -> uploadSingleImage(context, callbackWebView, images)
        ).setSingleChoice(true).openGallery2();
    }

    /**
     * `JSONObject.quote` escapes the message, and `String.valueOf` turns a null message into the
     * text "null". For example, code 500 with message `a"b` gives
     * `{"error_code":500,"error_message":"a\"b"}`.
     */
    private static String buildErrorJson(int code, String message) {
        return "{\"error_code\":" + code + ",\"error_message\":" + JSONObject.quote(String.valueOf(message)) + "}";
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Expects at least one image and uploads only the first one's compressed file, under the "app"
     * target. On success the upload is wrapped as the `data` of a `BaseFiled` and serialized with
     * Gson; on error the escaped error JSON goes to the same callback.
     */
    private static void uploadSingleImage(BaseActivity context, WebView callbackWebView, List<LocalMedia> images) {
        ApiFactory.uploadImage(context, new File(images.get(0).getCompressPath()), "app").subscribe(new ToastErrorListener<UploadFile>() {
            @Override
            public void onNext(UploadFile t) {
                onSuccess(t);
            }

            // Not an override; `onNext` forwards to it, so each emitted item triggers one page
            // callback.
            public void onSuccess(UploadFile uploadFile) {
                BaseFiled<UploadFile> baseFiled = new BaseFiled<>();
                baseFiled.data = uploadFile;
                callbackWebView.loadUrl("javascript:uploadImageCallback('" + new Gson().toJson(baseFiled) + "')");
            }

            @Override
            public void onError(int code, String message) {
                String error = buildErrorJson(code, message);
                callbackWebView.loadUrl("javascript:uploadImageCallback('" + escapeJsString(error) + "')");
            }
        });
    }

    /**
     * Lets the user pick up to `maxNum` images and sends them to `uploadImagesToCallback` with
     * `appname` as the upload target.
     */
    public static void pickMultiImageUpload(BaseActivity context, WebView callbackWebView, int maxNum, String appname) {
        ImagePicker.create(context)
                .setOnImageSelectCallBack(
                        images -> uploadImagesToCallback(context, appname, callbackWebView, images)
                )
                .setMaxSelectNum(maxNum)
                .openGallery2();
    }

    /**
     * Uploads all selected files in a single request. It reuses `uploadImageCallback`, so the page
     * handles single and multi results in one function.
     */
    private static void uploadImagesToCallback(BaseActivity context, String appname, WebView callbackWebView, List<LocalMedia> images) {
        ApiFactory.uploadImages(context, CommonUtils.getMediaFiles(images), appname).subscribe(new ToastErrorListener<UploadFileList>() {
            @Override
            public void onNext(UploadFileList t) {
                onSuccess(t);
            }

            public void onSuccess(UploadFileList uploadFileList) {
                BaseFiled<UploadFileList> baseFiled = new BaseFiled<>();
                baseFiled.data = uploadFileList;
                callbackWebView.loadUrl("javascript:uploadImageCallback('" + new Gson().toJson(baseFiled) + "')");
            }

            @Override
            public void onError(int code, String message) {
                String error = buildErrorJson(code, message);
                callbackWebView.loadUrl("javascript:uploadImageCallback('" + escapeJsString(error) + "')");
            }
        });
    }

    /**
     * Same picker as `pickMultiImageUpload`, but the result goes to `getBZAlbumMultiResult` as a
     * plain array of URLs instead of the wrapped upload object.
     */
    public static void pickImagesUpload(BaseActivity context, WebView callbackWebView, int maxNum, String filename) {
        ImagePicker.create(context)
                .setOnImageSelectCallBack(
                        images -> uploadAlbumMultiResult(context, filename, callbackWebView, images)
                )
                .setMaxSelectNum(maxNum)
                .openGallery2();
    }

    private static void uploadAlbumMultiResult(BaseActivity context, String filename, WebView callbackWebView, List<LocalMedia> images) {
        ApiFactory.uploadImages(context, CommonUtils.getMediaFiles(images), filename).subscribe(new ToastErrorListener<UploadFileList>() {
            @Override
            public void onNext(UploadFileList t) {
                onSuccess(t);
            }

            public void onSuccess(UploadFileList uploadFileList) {
                BaseFiled<UploadFileList> baseFiled = new BaseFiled<>();
                List<String> list = new ArrayList<>();
                // Keeps only each uploaded file's URL, in the order the server listed them, so the
                // page receives for example ["u1","u2"].
                for (UploadFile uploadFile : uploadFileList.getList()) {
                    list.add(uploadFile.getUrl());
                }
                baseFiled.data = uploadFileList;
                callbackWebView.loadUrl("javascript:getBZAlbumMultiResult('" + new Gson().toJson(list) + "')");
            }

            @Override
            public void onError(int code, String message) {
                String error = "{\"error_code\":" + code + ",\"error_message\":" + "\"" + message + "\"}";
                // On failure the page callback receives an empty string argument.
                callbackWebView.loadUrl("javascript:getBZAlbumMultiResult('')");
            }
        });
    }

    /**
     * Single-choice picker that uploads the chosen image's original path, not its compressed path,
     * to the "yunji/nowater" target.
     */
    public static void pickAndUploadNoWatermark(BaseActivity context, CustomWebView callbackWebView) {
        ImagePicker.create(context)
                .setOnImageSelectCallBack(
                        images -> WebViewHelper.uploadNoWatermark(context, callbackWebView, images)
                )
                .setSingleChoice(true)
                .openGallery2();
    }

    private static void uploadNoWatermark(BaseActivity context, CustomWebView callbackWebView, List<LocalMedia> images) {
        ApiFactory.uploadImage(context, new File(images.get(0).getPath()), "yunji/nowater")
                .compose(DialogRequest.newInstance(context))
                .subscribe(new ToastErrorListener<UploadFile>() {
                    @Override
                    public void onNext(UploadFile t) {
                        onSuccess(t);
                    }

                    public void onSuccess(UploadFile uploadFile) {
                        // Builds {"img":"","url":<uploaded url>} and passes it as an object
                        // literal rather than a quoted string. The load goes through
                        // `runJsOnUiThread`, posting it to the UI thread.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("img", "");
                            jsonObject.put("url", uploadFile.getUrl());
                            runJsOnUiThread(context, callbackWebView, "javascript:getBZAlbumResult(" + jsonObject + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * Single-choice picker whose result triggers `uploadAlbumImageAsync`.
     */
    public static void pickAndUploadAlbumImage(BaseActivity activity, CustomWebView callbackWebView) {
        ImagePicker.create(activity)
                .setOnImageSelectCallBack(
                        localMedias -> uploadAlbumImageAsync(activity, callbackWebView, localMedias)
                ).setSingleChoice(true)
                .openGallery2();
    }

    private static void uploadAlbumImageAsync(BaseActivity activity, CustomWebView callbackWebView, List<LocalMedia> localMedias) {
        // Runs the work on the RxJava io scheduler; the WebView call inside is posted back to the
        // UI thread.
        Completable.fromAction(() ->
                uploadAlbumImage(activity, callbackWebView)
        ).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Sends {"img":""} to the page's `getBZAlbumResult` via the UI thread.
     */
    private static void uploadAlbumImage(BaseActivity activity, CustomWebView callbackWebView) throws Exception {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("img", "");
            runJsOnUiThread(activity, callbackWebView, "javascript:getBZAlbumResult(" + jsonObject + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saving happens on `Schedulers.io()` so the file write stays off the main thread. The outcome
     * reaches the page through `runJsOnUiThread`.
     */
    public static void saveBitmapToAlbum(Bitmap bitmap, Activity activity, CustomWebView callbackWebView) {
        Completable.fromAction(() ->
                saveBitmapToAlbumSync(bitmap, activity, callbackWebView)
        ).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Reports to `saveBZAlbumResult` with code 1 on failure or 2 on success, plus a message. A
     * null bitmap stops early with code 1, and an empty path from `saveBitmap` means the write
     * failed.
     */
    private static void saveBitmapToAlbumSync(Bitmap bitmap, Activity activity, CustomWebView callbackWebView) throws Exception {
        ToastUtils.showToast("正在保存到相册……");
        if (bitmap == null) {
            ToastUtils.showToast("bitmap is null");
            runJsOnUiThread(activity, callbackWebView, "javascript:saveBZAlbumResult(1" + ",'" + "bitmap is null" + "')");
            return;
        }
        String imgPath = saveBitmap(bitmap, activity);
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showToast("导出失败!请确保程序有足够权限!");
            runJsOnUiThread(activity, callbackWebView, "javascript:saveBZAlbumResult(1" + ",'" + "导出失败!请确保程序有足够权限!" + "')");
        } else {
            ToastUtils.showToast("已成功导出到相册!");
            runJsOnUiThread(activity, callbackWebView, "javascript:saveBZAlbumResult(2" + ",'" + "保存成功" + "')");
        }
    }

    /**
     * WebView methods must run on the UI thread, so callers on background threads post `loadUrl`
     * through `Activity.runOnUiThread`.
     */
    public static void runJsOnUiThread(Activity activity, CustomWebView callbackWebView, String js) {
        activity.runOnUiThread(() -> loadJs(callbackWebView, js));
    }

    private static void loadJs(CustomWebView callbackWebView, String js) {
        callbackWebView.loadUrl(js);
    }

    /**
     * Writes the bitmap to Pictures under a timestamped name and then recycles it, so the caller
     * must not use the bitmap afterwards. Returns the absolute path, or "" if the write failed.
     */
    public static String saveBitmap(Bitmap bitmap, Activity context) {
        String imgFileName = generateImageFileName();
        String savedFile = saveBitmapToPictures(context, bitmap, imgFileName);
        if (null != bitmap && !bitmap.isRecycled())
            bitmap.recycle();   //回收图片所占的内存
        return savedFile;
    }

    public static String generateImageFileName() {
        // The current epoch milliseconds make each name distinct, for example 1234 gives
        // "Forum-1234.png".
        return "Forum-" + System.currentTimeMillis() + ".png";
    }

    /**
     * 保存bitmap到系统相册
     *
     * @param context  上下文
     * @param bitmap   图片实例
     * @param fileName 图片名称
     * @return 保存成功返回该文件绝对路径，否则返回空字符串
     */
    @NonNull
    public static String saveBitmapToPictures(Context context, Bitmap bitmap, String fileName) {
        //一般情况应该是 /storage/emulated/0/Pictures
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of `mkdirs` is not checked; if the folder is still missing, the save reports
        // false and the method returns "".
        if (!dir.exists()) //如果目录不存在的话
            dir.mkdirs(); //创建该目录
        File file = new File(dir, fileName);
        boolean saved = FileUtils2.saveBitmap(bitmap, file);
        // The scan broadcast makes the media scanner index the file so it appears in the gallery;
        // it is sent whether or not the save succeeded.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return saved ? file.getAbsolutePath() : "";
    }

    @NonNull
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String fileName) {
        File dir = context.getCacheDir();
        if (!dir.exists()) //如果目录不存在的话
            dir.mkdirs(); //创建该目录
        File file = new File(dir, fileName);
        boolean saved = FileUtils2.saveBitmap(bitmap, file);
        return saved ? file.getAbsolutePath() : "";
    }

    /**
     * Casts `context` to `Activity`, so callers must pass an Activity. The dialog shown here is
     * dismissed by the download or compose callbacks further down the chain.
     */
    public static void startMixing(Context context, String url, String mp3) {
        LoadingDialog mixDialog = DialogUtils.createLoadingDialog((Activity) context, "正在合成");
        mixDialog.show();
        prepareMixing(context, url, mp3, mixDialog);
    }

    /**
     * `getExternalFilesDir` returns null when external storage is unavailable; the method then
     * shows a toast and stops before any download.
     */
    public static void prepareMixing(Context context, String url, String mp3, LoadingDialog dialog) {
        File packageDir = context.getExternalFilesDir("mix");
        if (packageDir == null) {
            ToastUtils.showToast("合成失败");
            return;
        }
        if (!packageDir.exists()) {
            packageDir.mkdirs();
        }
        downloadMixSources(url, mp3, dialog, packageDir);
    }

    /**
     * Downloads the image as `img_mix.jpg` into the "mix" folder; the fixed name means each run
     * overwrites the previous file. Success moves on to the audio download, and failure shows a
     * toast and closes the dialog.
     */
    private static void downloadMixSources(String url, String mp3, LoadingDialog mixDialog, File packageDir) {
        FileDownloader.download(url, packageDir.getAbsolutePath(), "img_mix.jpg", new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                downloadAudioAndMix(file, mp3, packageDir, mixDialog);
            }

            @Override
            public void onProgress(long curLen, long totalLen) {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast("图片下载失败");
                mixDialog.dismiss();
            }
        });
    }

    /**
     * Starts only after the image is on disk, so both inputs exist before composing. The audio is
     * saved under the fixed name `mp3_mix.mp3`.
     */
    private static void downloadAudioAndMix(File img, String mp3, File packageDir, LoadingDialog mixDialog) {
        FileDownloader.download(mp3, packageDir.getAbsolutePath(), "mp3_mix.mp3", new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                mixAndSaveVideo(file, img, mixDialog);
            }

            @Override
            public void onProgress(long curLen, long totalLen) {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast("音频下载失败");
                mixDialog.dismiss();
            }
        });
    }

    private static void mixAndSaveVideo(File mp3, File img, LoadingDialog dialog) {
        // Places the output in the public Movies folder with a millisecond suffix, so repeated
        // runs create new files instead of replacing one.
        final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/孕迹胎心音" + System.currentTimeMillis() + ".mp4";
        // `VideoComposer.imageToVideo` takes the audio path first, then the image path, then the
        // output path.
        VideoComposer.imageToVideo(mp3.getAbsolutePath(),
                img.getAbsolutePath(),
                path,
                new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        super.onSuccess(message);
                        // The toast shows the full output path so the user can find the video.
                        ToastUtils.showToast("合成成功:" + path);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // A compose failure leaves the downloaded inputs in the "mix" folder; they
                        // are overwritten on the next run.
                        ToastUtils.showToast("合成失败");
                        dialog.dismiss();
                    }
                });
    }
}
