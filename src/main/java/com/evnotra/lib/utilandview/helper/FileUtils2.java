/*
 * Static helpers for files on disk: deleting, sizing, copying assets, saving bitmaps and crash
 * logs, reading raw resources and asking the media scanner to index a path. Most methods that read
 * or write catch their own I/O failures and print them. They then return a fallback such as false,
 * an empty string, 0 or null rather than throwing. The size helpers recurse through directories
 * and report megabytes, and formatFileSize turns a byte count into readable text.
 */
package com.evnotra.lib.utilandview.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class FileUtils2 {
    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // File.delete returns false when the path is missing or is a directory that still has
        // entries.
        return new File(filePath).delete();
    }

    /**
     * 获取文件后缀名
     */
    @NonNull
    public static String getFileExtension(@Nullable String filePath) {
        // Takes the text after the last dot: a/b.tar.gz gives gz. With no dot, lastIndexOf is -1,
        // so the whole path comes back.
        return !TextUtils.isEmpty(filePath) ? filePath.substring(filePath.lastIndexOf(".") + 1) : "";
    }

    /**
     * 扫描并通知系统刷新媒体文件
     */
    public static void scanMediaFile(Context context, File file) {
        // The scan runs asynchronously; the callback only logs the scanned path and the content
        // URI it received.
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }

            @Override
            public void onMediaScannerConnected() {
            }
        });
    }

    /**
     * 扫描并通知系统刷新媒体文件
     */
    public static void scanMediaFile(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }

            @Override
            public void onMediaScannerConnected() {
            }
        });

    }

    /**
     * 删除指定目录下的文件,不会删除该文件夹
     */
    public static void deleteRecursively(@Nullable File folder) {
        // 如果dir不是一个目录，则直接结束删除操作。
        if (folder == null || !folder.isDirectory()) return;
        // 获取指定目录下的文件列表
        File[] files = folder.listFiles();

        // Only direct children are removed, and the folder itself is kept. A child directory that
        // still has entries fails to delete and stays. A null listing deletes nothing.
        if (files != null) {
            for (File file : files) {
                deleteFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * 删除指定目录下的文件
     */
    public static void deleteRecursively(String folderPath) {
        File folder = new File(folderPath);
        deleteRecursively(folder);
    }

    public static String TAG = "com.evnotra.lib.utilandview.a.e";

    /**
     * 保存图片到文件
     */
    public static boolean saveBitmap(Bitmap bitmap, File outputFile) {
        boolean saveSuccessful = false;
        FileOutputStream fos = null;
        if (outputFile != null && bitmap != null) {
            // Missing parent directories are created before the stream is opened.
            outputFile.getParentFile().mkdirs();
            try {
                fos = new FileOutputStream(outputFile);
                String imageName = outputFile.getName().toLowerCase(Locale.US);
                // The format comes from the lowercased name suffix, so .JPG and .jpg both give
                // JPEG, written at quality 100.
                if (imageName.endsWith(".jpeg") || imageName.endsWith(".jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else if (imageName.endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }

                fos.flush();
                saveSuccessful = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return saveSuccessful;
    }

    /**
     * 读取raw下的文件
     */
    public static String readRawResource(@NonNull Context ctx, int rawResId) {
        Resources resources = ctx.getResources();
        InputStream is = resources.openRawResource(rawResId);
        return readStreamToString(is);
    }

    /**
     * 读取一个输入流里面的信息返回String
     */
    public static String readStreamToString(InputStream inputStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        byte[] b = new byte[1024 * 4];
        int len = 0;
        try {
            // Copies in 4 KB chunks until read returns -1, then toString decodes the bytes with
            // the platform default charset. A read error returns an empty string instead of the
            // partial data.
            while ((len = bis.read(b)) > 0) {
                baos.write(b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReadStream", "读取文件流失败");
            return "";
        }

        return baos.toString();
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long filesize) {
        float rate = (float) 1024.0;
        String formatString = "%d B";
        float value = filesize;
        // Thresholds are binary: 1536 gives 1.50 KB and 3145728 gives 3.00 MB.
        if (value >= 1024 * 1024 * 1024) {
            formatString = "%.2f GB";
            value = value / (rate * rate * rate);
        } else if (value >= 1024 * 1024) {
            formatString = "%.2f MB";
            value = value / (rate * rate);
        } else if (value >= 1024) {
            formatString = "%.2f KB";
            value = value / rate;
        } else {
            // Below 1024 the long itself is passed because %d does not accept a float, so 512
            // gives 512 B.
            return String.format(Locale.CHINESE, formatString, filesize);
        }
        return String.format(Locale.CHINESE, formatString, value);
    }

    /**
     * 取得指定文件/文件夹的大小，单位为mb
     *
     * @param dirPath is a dir
     */
    public static double getSizeInMb(File dirPath) {
        double sizeTmp = 0;
        if (dirPath.exists()) {
            // Directories add up their children recursively, and a file contributes its length
            // divided by 1048576, so 524288 bytes give 0.5. A missing path is logged and counts as
            // 0.
            if (dirPath.isDirectory()) {
                File[] fs = dirPath.listFiles();
                if (fs != null) {
                    for (File f : fs) {
                        sizeTmp += getSizeInMb(f);
                    }
                }
            } else {
                sizeTmp = (double) dirPath.length() / 1024 / 1024;
            }
            return sizeTmp;
        } else {
            Log.e("计算文件大小", "文件或者文件夹不存在，请检查路径是否正确！");
            return 0;
        }

    }

    /**
     * 获取一堆文件，入文件夹，文件的总大小
     */
    public static double getTotalSizeMb(@NonNull List<File> files) {
        double result = 0;
        for (File file : files) {
            result += getSizeInMb(file);
        }
        return result;
    }

    public static void copyAssetToFile(@NonNull Context context, @NonNull String assetFileName, @NonNull String dstFileName) {
        try {
            InputStream myInput = context.getAssets().open(assetFileName);
            FileOutputStream myOutput = new FileOutputStream(new File(dstFileName));
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) myOutput.write(buffer, 0, length);
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存CrashLog
     */
    @Nullable
    public static File saveCrashLog(@NonNull Context context, @NonNull String crashLog, @NonNull String filename) {
        try {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // exception that follows is caught and null is returned.
            File folder = context.getExternalFilesDir("Crash");
            Log.i("CrashHandler", folder.toString());
            if (!folder.exists()) {
                folder.mkdir();
            }

            FileOutputStream fos = new FileOutputStream(new File(folder, filename));
            fos.write(crashLog.getBytes());
            fos.close();
            // Returns the Crash folder, not the file just written.
            return folder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
