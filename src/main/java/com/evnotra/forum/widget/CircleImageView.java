/*
 * Clips the image to a circle centred in the view before the normal drawing.
 */
package com.evnotra.forum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成内切圆显示
 */
public class CircleImageView extends ImageView {

	private final Path clip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		// The shorter side decides: a 100×80 view gets radius 40 centred at (50, 40).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// Restoring drops the clip again for anything drawn later.
		canvas.restore();
	}
}
