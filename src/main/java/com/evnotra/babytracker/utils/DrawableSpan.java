/*
 * Renders a drawable inside text so it sits vertically centered against the line. getSize rewrites
 * the line's font metrics so the line is tall enough for the drawable, and draw places the
 * drawable midway between the line's top and bottom.
 */
package com.evnotra.babytracker.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片与文字垂直居中对齐
 */
public class DrawableSpan extends ImageSpan {

	public DrawableSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect bound = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = bound.bottom - bound.top;
			// Example: drawable height 40 and font height 32 give an ascent of -(20 + 8) = -28 and
			// a descent of 20 - 8 = 12, spanning the full 40 pixels and shifted up by a quarter of
			// the font height.
			int centerY = drHeight / 2;
			int fontCenterY = fontHeight / 4;
			int top = centerY + fontCenterY;
			fm.ascent = -top;
			fm.top = -top;
			int bottom = centerY - fontCenterY;
			fm.bottom = bottom;
			fm.descent = bottom;
		}
		// The width is bounds.right, so the drawable's bounds must be set, with left at 0, before
		// the span is measured.
		return bound.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		// Centers the drawable's height in the space between the line's top and bottom.
		int transY = top + (bottom - top - b.getBounds().bottom) / 2;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
