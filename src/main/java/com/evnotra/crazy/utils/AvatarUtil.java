/*
 * Builds forum avatar URLs from user ids, uploads a new avatar and broadcasts the change, and
 * shows a local image in a view. It also saves bitmaps or asset images into a Crazy folder under
 * DCIM, scanning each saved file so gallery apps list it.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ApiClient;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.lib.utilandview.helper.FileUtils2;

import java.io.File;

/**
 * 头像地址与上传，图片存到相册
 */
public class AvatarUtil {

    /** 头像地址：uid补足9位后按 3/2/2/2 分目录，如 1 -> data/avatar/000/00/00/01_avatar_middle.jpg */
    public static String getAvatarUrl(int uid) {
        return avatarUrl(uid, "middle");
    }

    /** 小头像 */
    public static String getSmallAvatarUrl(int uid) {
        return avatarUrl(uid, "small");
    }

    /** 已是网址时原样返回，是uid时转为头像地址 */
    public static String getAvatarUrl(String uidOrUrl) {
        // Null, empty or any text containing a non-digit, such as a URL, passes through unchanged.
        // Only a pure digit string is treated as a uid.
        if (TextUtils.isEmpty(uidOrUrl) || !TextUtils.isDigitsOnly(uidOrUrl)) {
            return uidOrUrl;
        }
        return getAvatarUrl(Integer.parseInt(uidOrUrl));
    }

    private static String avatarUrl(int uid, String size) {
        // Zero-padding to nine digits fixes the split points: uid 123456789 gives
        // 123/45/67/89_avatar_middle.jpg.
        String id = String.format("%09d", uid);
        return ApiUrls.BBS_URL + "data/avatar/" + id.substring(0, 3) + "/" + id.substring(3, 5) + "/"
                + id.substring(5, 7) + "/" + id.substring(7, 9) + "_avatar_" + size + ".jpg";
    }

    /**
     * 上传头像，成功后发出头像已更换的广播(extra_data为本地图片路径)
     */
    public static void uploadAvatar(final Activity activity, final String imagePath, boolean showProgress) {
        // A progress dialog is created only when showProgress is set. Otherwise RequestTask gets
        // null.
        new RequestTask(showProgress ? DialogUtils.createProgressDialog(activity, "上传中...") : null)
                .execute(activity, new RequestCallback() {
                    @Override
                    public String requestHttp() {
                        SPUtil sp = SPUtil.getDefault();
                        // The upload sends the stored uid and access token from the default
                        // preferences.
                        return new ApiClient(activity).uploadAvatar(imagePath, String.valueOf(sp.getUid()),
                                sp.getAccessToken(), null);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Error code 0 means the upload was accepted, and the broadcast carries
                        // the local path so receivers can show the new image at once. Any other
                        // code shows the server's message as a toast.
                        if (JsonUtils.getErrorCode(response) == 0) {
                            Intent intent = new Intent(activity.getString(R.string.uploadheadsetsuced));
                            intent.putExtra("extra_data", imagePath);
                            activity.sendBroadcast(intent);
                        } else {
                            DialogUtils.showToast(activity, JsonUtils.getErrorMessage(response));
                        }
                    }
                });
    }

    /** 本地图片显示到ImageView，没有时显示默认图 */
    public static void showLocalImage(ImageView imageView, String path, int defaultRes) {
        Bitmap bitmap = TextUtils.isEmpty(path) ? null
                : BitmapUtil.getBitmap(path, imageView.getWidth() > 0 ? imageView.getWidth() : 480,
                imageView.getHeight() > 0 ? imageView.getHeight() : 480);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultRes);
        }
    }

    private static File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Crazy");
        if (!dir.exists()) {
            // Creates the folder on first use so the later file writes have a directory.
            dir.mkdirs();
        }
        return dir;
    }

    /** 图片存到相册，返回路径，失败时为"" */
    public static String saveBitmapToAlbum(Context context, Bitmap bitmap, String name) {
        File file = new File(getAlbumDir(), name);
        if (!FileUtils2.saveBitmap(bitmap, file)) {
            return "";
        }
        // Scanning adds the file to the media store so gallery apps show it.
        FileUtils2.scanMediaFile(context, file);
        return file.getAbsolutePath();
    }

    /** assets中的图片存到相册，返回路径，失败时为"" */
    public static String saveImageToAlbum(Context context, String assetName, String name) {
        File file = new File(getAlbumDir(), name);
        FileUtils2.copyAssetToFile(context, assetName, file.getAbsolutePath());
        // Success is judged only by a non-empty file being present after the copy.
        if (!file.exists() || file.length() == 0) {
            return "";
        }
        FileUtils2.scanMediaFile(context, file);
        return file.getAbsolutePath();
    }
}
