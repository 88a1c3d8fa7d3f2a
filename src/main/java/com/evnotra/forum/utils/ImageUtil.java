package com.evnotra.forum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：圆角、保存到文件
 */
public class ImageUtil {

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Drawable getRoundedCornerBitmap(Drawable drawable, float roundPx, Context context) {
		Bitmap bitmap = ImagePicUtils.drawableToBitmap(drawable);
		return new BitmapDrawable(context.getResources(), getRoundedCornerBitmap(bitmap, roundPx));
	}

	/** Writes the picture as JPEG of that quality to filePath. */
	public static void saveImage(Context context, String filePath, Bitmap bitmap, int quality) throws IOException {
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/** A copy of the picture at srcPath, made smaller, in dir; null when it can't be read. */
	public static Uri saveImage(Context context, String srcPath, String dir) {
		if (srcPath == null) {
			return null;
		}
		String name = CameraUtils.getPhotoFileName();
		if (!CameraUtils.compressionToPic(srcPath, dir, name)) {
			return null;
		}
		return Uri.fromFile(new File(dir, name));
	}
}
