/*
 * Runs one image pick at a time for a FragmentActivity. open, takePhoto, openGallery or pickPhotos
 * start another app; the activity forwards its onActivityResult to handleResult, which returns a
 * local file path or starts cropping. outputFile carries state from the launch to the result, so
 * only one request may be in flight, and the same helper instance must receive the result. Picked
 * images are copied into StorageUtil's image directory, so callers always get a readable local
 * path.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选择一张图片。结果在页面的onActivityResult中交给{@link #handleResult}，得到图片的本地路径。
 * 拍照与裁剪经由文件提供者 com.evnotra.crazy.fileprovider。
 */
public class ImageSelectHelper {

    /** 相册选取 */
    public static final int REQUEST_GALLERY = 3022;
    /** 拍照 */
    public static final int REQUEST_CAMERA = 3023;
    /** 裁剪 */
    public static final int REQUEST_CROP = 3024;

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless this authority is declared
     * and covers the image directory.
     */
    private static final String FILE_PROVIDER = "com.evnotra.crazy.fileprovider";

    private final FragmentActivity activity;
    /**
     * False until setCropEnabled(true); only handleResult reads it.
     */
    private boolean cropEnabled;
    /** 拍照或裁剪输出的文件 */
    private File outputFile;

    public ImageSelectHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Lets the activity route only these three codes to handleResult.
     */
    public static boolean isImageSelectRequest(int requestCode) {
        return requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA || requestCode == REQUEST_CROP;
    }

    /** 选好后裁剪成正方形(头像) */
    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    /** 让用户选拍照或相册 */
    public void open() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera; the other item opens the gallery.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            openGallery();
                        }
                    }
                }).show();
    }

    public void takePhoto() {
        // Set before launching because the camera writes straight into this file and usually
        // returns no data Uri; handleResult then falls back to this file.
        outputFile = new File(StorageUtil.getImageDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER, outputFile));
        // The camera app needs write access to the provider Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 选取图片(最多max张)。多选的相册页不在本应用中，选中的一张图片像拍照一样返回(REQUEST_CAMERA)。
     */
    public void pickPhotos(int max) {
        // With outputFile cleared, the result arrives as REQUEST_CAMERA but can only be taken from
        // the returned data Uri.
        outputFile = null;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 取出选中图片的本地路径；不是本类的请求、取消或失败时返回""。开启裁剪时先返回""，裁剪完成后返回裁剪后的图片。
     */
    public String handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || !isImageSelectRequest(requestCode)) {
            return "";
        }
        String path;
        // The crop output is read and then outputFile is cleared, so a later result cannot pick up
        // the same file.
        if (requestCode == REQUEST_CROP) {
            path = outputFile != null && outputFile.exists() ? outputFile.getAbsolutePath() : "";
            outputFile = null;
            return path;
        }
        // A data Uri, from the gallery or pickPhotos, is copied into a local file; otherwise the
        // camera's outputFile is used.
        if (data != null && data.getData() != null) {
            path = copyToFile(data.getData());
        } else {
            path = outputFile != null && outputFile.exists() ? outputFile.getAbsolutePath() : "";
        }
        // With cropping on, a camera result returns "" here while the crop app runs; the next
        // call, with REQUEST_CROP, returns the cropped file's path.
        if (cropEnabled && path.length() > 0 && startCrop(new File(path))) {
            return "";
        }
        return path;
    }

    /** 没有裁剪程序时返回false，直接用原图 */
    private boolean startCrop(File source) {
        // Replaces outputFile with the crop target; the source photo stays on disk.
        outputFile = new File(StorageUtil.getImageDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileProvider.getUriForFile(activity, FILE_PROVIDER, source), "image/*");
        intent.putExtra("crop", "true");
        // Asks for a 1:1 crop scaled to 400 by 400 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER, outputFile));
        // The crop app must be able to read the source Uri and write the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // When no app handles the crop action, outputFile is reset and the caller keeps the
        // uncropped path.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            outputFile = null;
            return false;
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
        return true;
    }

    /** 把选中的图片复制到应用的图片目录 */
    private String copyToFile(Uri uri) {
        // The timestamped name keeps successive picks from overwriting each other, except within
        // the same millisecond.
        File file = new File(StorageUtil.getImageDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // openInputStream can return null for some providers, and that case gives "".
            if (in == null) {
                return "";
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Both streams are closed; a failure while closing is only logged.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
