/*
 * Measures the text and the left drawable together and shifts the whole drawing right by half the
 * space left over, so both sit centred. Without a left drawable it draws as usual.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text with its left drawable, the two centred together in the view (a plain TextView puts the
 * drawable at the edge).
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The text is measured as one line.
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            canvas.save();
            // Example: 300 pixels available, text 100, drawable 24 and padding 8 give content 132
            // and a shift of 84; wider content is not shifted left.
            canvas.translate(Math.max(0, (available - contentWidth) / 2f), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
