/*
 * Decodes a QR code from an image file on the calling thread. The file is first read at a
 * power-of-two downscale so that neither side exceeds 1024 px. Its pixels are then passed to
 * ZXing's QR reader with the TRY_HARDER and UTF-8 hints. Exactly one callback fires: success with
 * the bitmap and text, or failure for an empty path, an unreadable image, or any decoding
 * exception.
 */
package com.evnotra.babytracker.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the QR code in a picture file (ZXing), scaled down to at most 1024 px a side first.
 */
public class QrCodeDecoder {

    private static final int MAX_SIDE = 1024;

    public static void decode(String path, QrCodeDecodeCallback callback) {
        // An empty path skips loading altogether and fails through the same branch as an
        // unreadable file.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : load(path);
        if (bitmap == null) {
            callback.onDecodeFailed();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The whole ARGB pixel array of the downscaled bitmap, which ZXing turns into luminance.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER tells ZXing to search longer, at some cost in speed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            // The success callback gets the downscaled bitmap, not a full-size copy.
            callback.onDecodeSuccess(bitmap, result.getText());
        } catch (Exception e) {
            callback.onDecodeFailed();
        }
    }

    private static Bitmap load(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until both sides fit. For a 3000×2000 image, 2 gives 1500×1000,
        // which is still too wide, and 4 gives 750×500, so 4 is used.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
