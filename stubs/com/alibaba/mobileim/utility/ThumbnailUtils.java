// Stand-in for the OpenIM SDK's ThumbnailUtils (called members only): the pictures of chat bubbles.
// A bubble picture has its long side at most MAX_SIDE px; a picture longer than MAX_RATIO times its
// width (or height) is cut in the middle to that ratio first.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThumbnailUtils {

    private static final int MAX_SIDE = 240;
    private static final int MAX_RATIO = 3;

    /** {width, height} of the bubble picture, then {width, height} of the middle cut of the source. */
    public static int[] getResizedDimension(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[] {0, 0, 0, 0};
        }
        int cropW = Math.min(width, height * MAX_RATIO);
        int cropH = Math.min(height, width * MAX_RATIO);
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(cropW, cropH));
        return new int[] {Math.max(1, Math.round(cropW * scale)), Math.max(1, Math.round(cropH * scale)), cropW, cropH};
    }

    /** The middle cropW x cropH of the source scaled to dstW x dstH; the source itself when nothing changes. */
    public static Bitmap getCropAndScaledBitmap(Bitmap src, int dstW, int dstH, int cropW, int cropH,
            boolean recycleSource) {
        if (src == null) {
            return null;
        }
        if (dstW == src.getWidth() && dstH == src.getHeight() && cropW == src.getWidth() && cropH == src.getHeight()) {
            return src;
        }
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - cropW) / 2, (src.getHeight() - cropH) / 2, cropW, cropH);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, dstW, dstH, true);
        if (recycleSource && src != scaled) {
            src.recycle();
        }
        return scaled;
    }

    public static void setImageViewSize(Bitmap bitmap, ImageView imageView) {
        int[] size = getResizedDimension(bitmap.getWidth(), bitmap.getHeight());
        if (imageView.getLayoutParams() != null && size[0] > 0) {
            imageView.getLayoutParams().width = size[0];
            imageView.getLayoutParams().height = size[1];
        }
    }

    /** "GIF", "PNG" or "JPG" by the data's first bytes, else "". */
    public static String getType(byte[] data) {
        if (data == null || data.length < 4) {
            return "";
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return "GIF";
        }
        if ((data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "PNG";
        }
        if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "JPG";
        }
        return "";
    }

    /** The picture of the file fitted into maxW x maxH, kept as Constants.rootPath/saveName. */
    public static Bitmap getImageThumbnail(File file, int maxW, int maxH, String saveName, boolean recycle) {
        Bitmap bitmap = decodeFitted(file.getAbsolutePath(), maxW, maxH);
        if (bitmap != null) {
            save(bitmap, new File(Constants.rootPath, saveName).getAbsolutePath());
        }
        return bitmap;
    }

    /** The picture at path fitted into maxW x maxH and turned by orientation degrees, kept at savePath. */
    public static Bitmap compressFileAndRotateToBitmapThumb(String path, int maxW, int maxH, int orientation,
            String savePath) {
        Bitmap bitmap = rotate(decodeFitted(path, maxW, maxH), orientation);
        if (bitmap != null) {
            save(bitmap, savePath);
        }
        return bitmap;
    }

    /** The picture of an album uri fitted into maxW x maxH and turned, kept as Constants.rootPath/fileName. */
    public static Bitmap getImageThumbnailFromAlbum(Context context, Uri uri, int maxW, int maxH, String fileName,
            int orientation) {
        File copy = new File(Constants.rootPath, fileName + "_src");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            copy.getParentFile().mkdirs();
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
        Bitmap bitmap = compressFileAndRotateToBitmapThumb(copy.getAbsolutePath(), maxW, maxH, orientation,
                new File(Constants.rootPath, fileName).getAbsolutePath());
        copy.delete();
        return bitmap;
    }

    private static Bitmap decodeFitted(String path, int maxW, int maxH) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (maxW > 0 && maxH > 0 && (bounds.outWidth / (sample * 2) >= maxW || bounds.outHeight / (sample * 2) >= maxH)) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private static void save(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            // not kept: the picture is still shown
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // closing failed: nothing more to do
            }
        }
    }
}
