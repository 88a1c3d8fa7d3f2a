/*
 * Decodes image files into bitmaps sized for display. A bounds-only decode reads the raw size, and
 * calculateInSampleSize picks a subsampling factor. The file is then decoded at that reduced size,
 * and the scale helpers resize to the exact target. Intermediate bitmaps are recycled when a new
 * one replaces them. Out-of-memory errors during decodeFile's decode and decodeSampled's
 * recompression are caught and give null.
 */
package com.evnotra.lib.utilandview.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class ImageUtils {

    @Nullable
    public static Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * 解析成对应宽度的图片。
     */
    @Nullable
    public static Bitmap decodeToWidth(String path, int reqWidth) {
        // Sampling is driven by the width alone; scaling then sets the exact width and recycles
        // the decoded bitmap when a new one is made.
        Bitmap bitmap = decodeWithTarget(path, reqWidth, false);
        if (bitmap != null) {
            bitmap = scaleToWidth(bitmap, reqWidth, true);
        }
        return bitmap;
    }

    /**
     * 解析成对应高度的图片。
     */
    @Nullable
    public static Bitmap decodeToHeight(String path, int reqHeight) {
        Bitmap bitmap = decodeWithTarget(path, reqHeight, true);
        if (bitmap != null) {
            bitmap = scaleToHeight(bitmap, reqHeight, true);
        }
        return bitmap;
    }

    /**
     * 解析裁剪之后符合宽高的图片。
     */
    @Nullable
    public static Bitmap decodeCropped(String path, int reqWidth, int reqHeight) {
        // Sampling follows the width only; the height is reached afterwards by cropping.
        Bitmap bitmap = decodeWithTarget(path, reqWidth, false);
        if (bitmap != null) bitmap = scaleAndCrop(bitmap, reqWidth, reqHeight, true);
        return bitmap;
    }


    /**
     * @param quality JPEG压缩质量，100表示不压缩。
     */
    @Nullable
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight, int quality) {
        final BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);


        // Calculate inSampleSize
        op.inSampleSize = calculateInSampleSize(op, reqWidth, reqHeight);
        Log.d("test4", "op.inSampleSize: " + op.inSampleSize);

        op.inJustDecodeBounds = false;

        // pass in BitmapFactory.Options:
        Bitmap bitmap = BitmapFactory.decodeFile(path, op);
        // Any quality other than 100 re-encodes as JPEG in memory and decodes again. Transparency
        // is lost and compression artefacts appear, but the pixel size stays the same.
        if (bitmap != null && quality != 100) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                InputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据存放到ByteArrayInputStream中
                return BitmapFactory.decodeStream(isBm);// 把ByteArrayInputStream数据生成图片
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                return null;
            }
        }
        return bitmap;
    }

    /**
     * @return sample size
     */
    private static int calculateInSampleSize(BitmapFactory.Options op, int viewWidth,
                                             int viewHeight) {

        // Raw height and width of image
        final int rawHeight = op.outHeight;
        final int rawWidth = op.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size keep a factor of 1. Otherwise the starting
        // factor comes from the shorter raw side. It then grows until the sampled pixel count is
        // at most twice the requested area. For 4000x3000 into 1000x750 the start is 3000/750 = 4,
        // and 12000000/16 = 750000 is under the cap of 1500000, so 4 is returned.
        if (rawHeight > viewHeight || rawWidth > viewWidth) {

            if (rawWidth > rawHeight) { // It's w=1280,h=800
                inSampleSize = Math.round((float) rawHeight / (float) viewHeight);
            } else { // It's w=800,h=1280
                inSampleSize = Math.round((float) rawWidth / (float) viewWidth);
            }

            // Upper bound for decoded pixels: twice the requested area
            final float totalPixels = rawWidth * rawHeight;
            final float totalReqPixelsCap = viewWidth * viewHeight * 2;

            // Increase inSampleSize until the decoded pixel count is within the cap
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }

        }
        return inSampleSize;
    }

    @Nullable
    private static Bitmap decodeWithTarget(String path, int target, boolean forceHeight) {
        final BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);

        int rawWidth = op.outWidth;
        int rawHeight = op.outHeight;

        // Calculate inSampleSize
        int reqWidth = forceHeight ? rawWidth : target;
        int reqHeight = forceHeight ? target : rawHeight;
        op.inSampleSize = calculateInSampleSize(op, reqWidth, reqHeight);
        Log.d("test4", "op.inSampleSize: " + op.inSampleSize);

        op.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, op);
    }

    @Nullable
    public static Bitmap scaleToHeight(@NonNull Bitmap bitmap, int reqHeight, boolean recycle) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Width follows the aspect ratio and is truncated: 400x300 scaled to height 150 becomes
        // 200 wide.
        Bitmap destBmp = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * ((double) reqHeight / bitmapHeight)), reqHeight, true);

        // createScaledBitmap can return the same instance when the size is unchanged, so the
        // source is recycled only if a new bitmap was made.
        if (recycle && destBmp != bitmap) {
            bitmap.recycle();
        }
        return destBmp;
    }

    @Nullable
    public static Bitmap scaleToWidth(@NonNull Bitmap bitmap, int reqWidth, boolean recycle) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap destBmp = Bitmap.createScaledBitmap(bitmap, reqWidth, (int) (bitmapHeight * ((double) reqWidth / bitmapWidth)), true);

        if (recycle && destBmp != bitmap) {
            bitmap.recycle();
        }
        return destBmp;
    }

    @Nullable
    public static Bitmap scaleAndCrop(@NonNull Bitmap bitmap, int reqWidth, int reqHeight, boolean recycle) {
        int dstWidth = reqWidth, dstHeight = reqHeight;
        final Bitmap source = bitmap;

        bitmap = scaleToWidth(bitmap, dstWidth, recycle);
        if (bitmap == null) return null;

        final int cw = dstWidth;
        // The crop keeps the top-left area: 1000x2000 into 500x400 is scaled to 500x1000 and cut
        // to its top 400 rows. A scaled height already below the request is kept as is.
        final int ch = Math.min(bitmap.getHeight(), dstHeight);
        Bitmap destBmp = Bitmap.createBitmap(bitmap, 0, 0, cw, ch, null, true);

        // This recycles the intermediate bitmap; the caller's own bitmap is freed only when
        // recycle is set.
        if (bitmap != destBmp && (recycle || bitmap != source)) bitmap.recycle();

        return destBmp;
    }
}
