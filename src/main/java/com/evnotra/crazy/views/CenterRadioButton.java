/*
 * A RadioButton that draws its button image itself in a fixed 45×60 dp box, centered horizontally
 * and placed vertically by gravity, with an optional red dot near the image's top-right corner.
 * The setButtonDrawable override keeps the drawable in this class's own field without calling
 * super. drawableStateChanged passes checked and pressed state on to that drawable, and onDraw
 * draws it after the superclass content.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.evnotra.crazy.utils.DensityUtil;

/**
 * RadioButton Button图片居中
 */
public class CenterRadioButton extends RadioButton {

	public CenterRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean showRed = false;

	public CenterRadioButton(Context context) {
		super(context);
	}

	@Override
	public void setButtonDrawable(Drawable d) {
		// The old drawable is detached and its scheduled animations are cancelled. The new one
		// gets this view as callback, along with the current state and visibility.
		if (mButtonDrawable != d) {
			if (mButtonDrawable != null) {
				mButtonDrawable.setCallback(null);
				unscheduleDrawable(mButtonDrawable);
			}
			mButtonDrawable = d;
			if (d != null) {
				d.setCallback(this);
				if (d.isStateful()) {
					d.setState(getDrawableState());
				}
				d.setVisible(getVisibility() == VISIBLE, false);
				setMinHeight(d.getIntrinsicHeight());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable buttonDrawable = mButtonDrawable;
		// The fixed size ignores the drawable's intrinsic size.
		int imageHeight = DensityUtil.dip2px(getContext(), 60);
		int imageWidth = DensityUtil.dip2px(getContext(), 45);
		if (buttonDrawable != null) {
			int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			int top = 0;
			setMinHeight(imageHeight);
			// With no vertical gravity, top stays 0. Example: a 200 px high view with a 180 px
			// image (60 dp at 3×) gives top = 10.
			switch (gravity) {
			case Gravity.CENTER_VERTICAL:
				top = (getHeight() - imageHeight) / 2;
				break;
			case Gravity.BOTTOM:
				top = getHeight() - imageHeight;
				break;
			case Gravity.TOP:
				top = 0;
				break;
			}
			// Example: a 300 px wide view with a 135 px image gives left = 82.
			int left = (getWidth() - imageWidth) / 2;
			buttonDrawable.setBounds(left, top, left + imageWidth, top
					+ imageHeight);
			buttonDrawable.draw(canvas);
		}
		if (showRed) {
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Style.FILL_AND_STROKE);
			// The dot's center is 5 dp inside the image's right edge and 20 dp from the view's top
			// whatever the gravity; its radius is 3 dp.
			int x = (getWidth() - imageWidth) / 2 + imageWidth - DensityUtil.dip2px(getContext(), 5);
			int y = DensityUtil.dip2px(getContext(), 20);
			canvas.drawCircle(x, y, DensityUtil.dip2px(getContext(), 3), paint);
		}
	}

	public void setShowRed(boolean isShow) {
		showRed = isShow;
		// Forces a redraw so the dot appears or disappears at once.
		invalidate();
	}
	
	private Drawable mButtonDrawable;
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// This keeps the privately held drawable's state in step; the superclass does not hold it.
		if (mButtonDrawable != null) {
			int[] myDrawableState = getDrawableState();
			mButtonDrawable.setState(myDrawableState);
			invalidate();
		}
	}
}
