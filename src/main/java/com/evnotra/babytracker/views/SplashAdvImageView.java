/*
 * Shows a splash image scaled to fill this view along one axis, choosing the axis from the image
 * and view sizes. Setting a bitmap or any measure pass calls applyBitmap. That method scales a
 * copy of splashImg off the main thread through adjustBitmap, then sets the result on the main
 * thread. The previous scaled bitmap, kept in lastBitmap, is recycled once it has been replaced.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnotra.lib.utilandview.helper.ImageUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;

/**
 * 用于显示广告图，宽度必须和高度自适应，根据图片的高度或宽度进行填充
 * 1. 普通的图片（大小规则、长宽比例正常的）
 * 2. 长图（宽度未知、超长的图片）
 */
public class SplashAdvImageView extends AppCompatImageView {

	private Bitmap splashImg; // 广告图
	private Bitmap lastBitmap; // 上次存在的图片

	public SplashAdvImageView(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.CENTER);
	}

	public SplashAdvImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.CENTER);
	}

	public SplashAdvImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setScaleType(ImageView.ScaleType.CENTER);
	}

	public void setSplashAdvBitmap(Bitmap bitmap) {
		this.splashImg = bitmap;
		applyBitmap();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		applyBitmap();
	}

	/**
	 * 在设置了广告图的bitmap后或高宽改变的情况下，会重新匹配和变换
	 */
	private void applyBitmap() {
		// Until the view has a measured size there is nothing to scale to; the later onMeasure
		// call retries.
		if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) { // 高度和宽度都必须大于0
			return;
		}
		// Each call starts a new scaling job on the computation scheduler. An OutOfMemoryError or
		// a null result only completes the Maybe without emitting, so the current image stays on
		// screen.
		Maybe.create((MaybeOnSubscribe<Bitmap>) e -> {
			Bitmap bitmap = null;
			try {
				bitmap = adjustBitmap(splashImg);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			}
			if (bitmap != null) {
				e.onSuccess(bitmap);
			}
			e.onComplete();
		}).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe((Consumer<Bitmap>) bitmap -> {
						setImageBitmap(bitmap);
						// The old bitmap is recycled only after the new one is set and only if it
						// is a different instance, so the drawable being shown is never recycled.
						if (lastBitmap != null && !lastBitmap.isRecycled() && lastBitmap != bitmap) {
							lastBitmap.recycle();
						}
						lastBitmap = bitmap;
				});
	}

	/**
	 * 变换图片
	 *
	 * @param bitmap 用户设置的图片
	 * @return 返回处理后的bitmap
	 */
	protected Bitmap adjustBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		int measuredHeight = getMeasuredHeight();
		int measuredWidth = getMeasuredWidth();
		// Scaling to height makes the image at least as wide as the view. Otherwise it is scaled
		// to width, so either way the view is filled in both directions.
		boolean adjustByHeight = isAdjustByHeight(bitmap.getWidth(), bitmap.getHeight(), measuredWidth, measuredHeight);
		if (adjustByHeight) { // 按照高度缩放
			bitmap = ImageUtils.scaleToHeight(bitmap, getMeasuredHeight(), false);
		} else { // 按照宽度缩放
			bitmap = ImageUtils.scaleToWidth(bitmap, getMeasuredWidth(), false);
		}
		return bitmap;
	}

	/**
	 * 判断是根据高度还是宽度来进行缩放
	 * 算法：
	 * 1. 首先用高度缩放比，判断宽度是否能填充满
	 * 2. 否则为宽度方式
	 *
	 * @param bitmapWidth  bitmap 宽度
	 * @param bitmapHeight bitmap 高度
	 * @param layoutWidth  layout 宽度
	 * @param layoutHeight layout 高度
	 * @return true 表示用高度填充
	 */
	private boolean isAdjustByHeight(int bitmapWidth, int bitmapHeight, int layoutWidth, int layoutHeight) {
		// For example, a 1000x2000 image in a 1080x1920 view gives a ratio of 0.96 and a width of
		// 960. Since 960 is less than 1080, it is scaled by width.
		float heightRatio = layoutHeight / (float) bitmapHeight;
		int adjustedWidth = (int) (bitmapWidth * heightRatio);
		return adjustedWidth >= layoutWidth;
	}
}
