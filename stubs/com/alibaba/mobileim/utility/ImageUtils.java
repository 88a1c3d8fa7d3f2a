// Stand-in for the OpenIM SDK's ImageUtils (called members only): bitmap shapes and photo orientation.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class ImageUtils {

    public static Bitmap toGrayscale(Bitmap src) {
        if (src == null) {
            return null;
        }
        Bitmap gray = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(gray).drawBitmap(src, 0, 0, paint);
        return gray;
    }

    /** The bitmap scaled to size x size with rounded corners of the given radius. */
    public static Bitmap getRoundBitmap(Bitmap src, int size, int roundPixels) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, size, size);
        canvas.drawRoundRect(rect, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(src, size, size, true), 0, 0, paint);
        return out;
    }

    /** Rounded corners of a tenth of the size. */
    public static Bitmap getRoundBitmap(Bitmap src, int size) {
        return getRoundBitmap(src, size, size / 10);
    }

    /** The bitmap cut to a circle of the given radius, inside a square with padding on each side. */
    public static Bitmap getCircleBitmap(Bitmap src, int radius, int padding) {
        if (src == null || radius <= 0) {
            return null;
        }
        int side = 2 * (radius + padding);
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(side / 2f, side / 2f, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(src, 2 * radius, 2 * radius, true), padding, padding, paint);
        return out;
    }

    public static Bitmap getCircleBitmap(Bitmap src, int radius) {
        return getCircleBitmap(src, radius, 0);
    }

    /** The rotation in degrees of a photo, from its file's Exif data or from the media store. */
    public static int getOrientation(String path, Context context, Uri uri) {
        if (path != null) {
            try {
                int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (o == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                } else if (o == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                } else if (o == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            } catch (IOException e) {
                // unreadable file: taken as upright
            }
            return 0;
        }
        if (uri != null && context != null) {
            Cursor c = context.getContentResolver().query(uri,
                    new String[] {MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return c.getInt(0);
                    }
                } finally {
                    c.close();
                }
            }
        }
        return 0;
    }
}
