/*
 * Wraps bitmap decoding, scaling, cropping, rotating, colour inversion and JPEG or PNG encoding,
 * delegating much of it to ImageUtils. The upload path decodes an image with UPLOAD_MAX_SIDE as
 * its target size and saves it as a new JPEG, falling back to the original file when that fails.
 */
package com.evnotra.crazy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片的解码、缩放、裁剪与压缩；图片文件
 */
public class BitmapUtil {

    /** compress(Bitmap)的jpeg质量 */
    private static final int DEFAULT_QUALITY = 80;

    /** 上传前压缩到的最大边长 */
    private static final int UPLOAD_MAX_SIDE = 1280;
    private static final int UPLOAD_QUALITY = 80;

    public static Bitmap decodeFile(String path) {
        return ImageUtils.decodeFile(path);
    }

    /** 按约reqWidth x reqHeight采样解码 */
    public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
        return ImageUtils.decodeSampled(path, reqWidth, reqHeight, 100);
    }

    /**
     * 采样率：短边不小于minSideLength(-1为不限)，像素数不超过maxNumOfPixels(-1为不限)，取2的幂
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that keeps the pixel count within the limit, and
        // upperBound the largest that keeps both sides at least minSideLength. When they conflict,
        // lowerBound wins. Example: 4000 x 3000 with 1,000,000 pixels and no side limit gives
        // ceil(sqrt(12)) = 4.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initialSize;
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        int sampleSize = 1;
        // Rounds the chosen factor up to a power of two: a side limit of 500 on 4000 x 3000 gives
        // min(8, 6) = 6, which becomes 8.
        while (sampleSize < initialSize) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /** 按目标宽度等比解码资源图片 */
    public static Bitmap getScaledBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sampleSize = 1;
        // Doubles the factor while the halved image still reaches reqWidth and min(reqHeight,
        // outHeight): a 2000-wide image with reqWidth 480 stops at 4, giving 500 wide. A reqHeight
        // above the image height keeps the factor at 1.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= Math.min(reqHeight, options.outHeight)) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /** 缩放到目标宽度后从顶部裁剪出目标高度，recycle时回收原图 */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // A null bitmap or a non-positive size returns the input unchanged.
            return bitmap;
        }
        return ImageUtils.scaleAndCrop(bitmap, width, height, recycle);
    }

    /** 顺时针旋转90度 */
    public static Bitmap rotate(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Returns a new bitmap with width and height swapped, and the input is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 反色 */
    public static Bitmap invert(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Each colour channel becomes 255 minus itself and alpha is kept, drawn onto a new bitmap
        // so the source is untouched.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** png字节 */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** 以jpeg质量quality压缩 */
    public static Bitmap compress(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The round trip through JPEG bytes returns a new bitmap that carries the compression
        // loss, and the input is not recycled.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap compress(Bitmap bitmap) {
        return compress(bitmap, DEFAULT_QUALITY);
    }

    /** 按约reqWidth x reqHeight采样解码后以jpeg质量quality压缩 */
    public static Bitmap compressBitmap(String path, int reqWidth, int reqHeight, int quality) {
        return ImageUtils.decodeSampled(path, reqWidth, reqHeight, quality);
    }

    /** 原尺寸解码后压缩 */
    public static Bitmap compressBitmap(String path, int quality) {
        return compress(decodeFile(path), quality);
    }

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
        // A millisecond timestamp in the name keeps successive uploads from overwriting each
        // other.
        File target = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        boolean saved = FileUtils2.saveBitmap(bitmap, target);
        // The decoded bitmap is freed whether or not saving worked. A failed decode or save
        // returns the source file, so the caller always gets a file.
        bitmap.recycle();
        return saved ? target : source;
    }
}
