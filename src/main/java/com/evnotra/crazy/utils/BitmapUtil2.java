package com.evnotra.crazy.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;

import java.io.File;

/**
 * 图片文件
 */
public class BitmapUtil2 {

    /** 上传前压缩到的最大边长 */
    private static final int UPLOAD_MAX_SIDE = 1280;
    private static final int UPLOAD_QUALITY = 80;

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** 压缩后存为dir下的jpg文件，失败时返回原文件 */
    public static File compressToFile(Context context, String imagePath, String dir) {
        File source = new File(imagePath);
        Bitmap bitmap = ImageUtils.decodeSampled(imagePath, UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE, UPLOAD_QUALITY);
        if (bitmap == null) {
            return source;
        }
        File target = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        boolean saved = FileUtils2.saveBitmap(bitmap, target);
        bitmap.recycle();
        return saved ? target : source;
    }
}
