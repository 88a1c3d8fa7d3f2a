/*
 * An ImageView whose measured height follows the width it is given and the image size set by its
 * two setters, so each cell takes the picture's proportions.
 */
package com.evnotra.forum.views.libs.dodowaterfall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流的图片：按给定的图片宽高比例决定自己的高度（宽度随列宽）
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		this.imageWidth = width;
	}

	public void setImageHeight(int height) {
		this.imageHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0 && width > 0) {
			// Integer arithmetic: width 300 with an 800×600 image gives 300 * 600 / 800 = 225.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
