/*
 * Draws its own button drawable centered horizontally in a 45 by 60 dp box, with an optional small
 * red dot near that box's top-right corner. The setButtonDrawable override keeps the drawable in
 * its own field without calling super, and onDraw paints it. drawableStateChanged keeps the
 * drawable's checked and pressed state in step.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.evnotra.lib.utilandview.helper.DisplayUtils;

/**
 * 居中显示的RadioButton
 */

public class CenterRadioButton extends AppCompatRadioButton {

    private Drawable mButtonDrawable;
    private boolean showRed = false;

    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        if (mButtonDrawable != d) {
            if (mButtonDrawable != null) {
                // The old drawable is detached so it no longer invalidates or schedules frames on
                // this view.
                mButtonDrawable.setCallback(null);
                unscheduleDrawable(mButtonDrawable);
            }

            mButtonDrawable = d;

            if (d != null) {
                d.setCallback(this);
                if (d.isStateful()) {
                    // Gives a stateful drawable the current state at once, so it shows checked or
                    // pressed correctly before any state change.
                    d.setState(getDrawableState());
                }
                d.setVisible(getVisibility() == VISIBLE, false);
                // onDraw later replaces this minimum with 60 dp.
                setMinHeight(d.getIntrinsicHeight());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable buttonDrawable = mButtonDrawable;
        int height = DisplayUtils.dpToPx(60.0F);
        int width = DisplayUtils.dpToPx(45.0F);

        if (buttonDrawable != null) {
            // BOTTOM aligns the box to the bottom and CENTER_VERTICAL centers it; any other
            // gravity leaves it at the top. For example, a 100-pixel view with a 60-pixel box
            // centers at offset 20.
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;

            setMinHeight(height);

            int offset = 0;
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    offset = getHeight() - height;
                    break;

                case Gravity.CENTER_VERTICAL:
                    offset = (getHeight() - height) / 2;
                    break;
            }

            int left = (getWidth() - width) / 2;

            buttonDrawable.setBounds(left, offset, left + width, offset + height);
            buttonDrawable.draw(canvas);
        }

        if (showRed) {
            Paint paint = new Paint();//画笔
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);//抗锯齿
            paint.setDither(true);//防抖动
            paint.setStyle(Paint.Style.FILL_AND_STROKE);//实心空心，填充元素

            // The dot is 3 dp in radius, centered 5 dp inside the box's right edge and 20 dp from
            // the view's top, whatever the vertical gravity.
            canvas.drawCircle((getWidth() - width) / 2 + width - DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(20.0F), DisplayUtils.dpToPx(3.0F), paint);
        }
    }

    public void setShowRed(boolean show) {
        showRed = show;
        // Redraws so the dot appears or disappears at once.
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mButtonDrawable != null) {
            final int[] myDrawableState = getDrawableState();

            // Set the state of the Drawable
            mButtonDrawable.setState(myDrawableState);

            // The base class does not draw this drawable, so a redraw is needed for the new state
            // to show.
            invalidate();
        }

    }
}
