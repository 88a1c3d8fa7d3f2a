/*
 * Rounded image view whose height is its width times a ratio, taken from the first styled
 * attribute or defaulting to 1/2.4.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.evnotra.crazy.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 固定宽高比的Image
 */

public class RatioImageView extends RoundedImageView {
    private static final float DEFAULT_RADIO = 1 / 2.4f;

    private float radio;

    public RatioImageView(Context context) {
        super(context);
        initData(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    private void initData(Context context, AttributeSet attrs) {
        radio = DEFAULT_RADIO;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            // Index 0 is the first attribute of the RatioImageView styleable; without it the
            // default ratio stays.
            radio = a.getFloat(0, DEFAULT_RADIO);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size is taken from the width spec whatever its mode; with a ratio of 0.5 and a 400
        // px width the height becomes 200 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = (int) (width * radio);

        setMeasuredDimension(width, height);
    }
}
