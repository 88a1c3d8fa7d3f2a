/*
 * On every measure pass, reports the height the parent offers this image to a registered listener;
 * nothing is reported while no listener is set.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 使用方法，在activity中的布局中使用此ImageView，即可得到软键盘高度的回调
 */
public class InputMethodImageView extends AppCompatImageView {
    /**
     * Optional; null turns reporting off.
     */
    private InputMethodUIChangeListener mInputMethodUIChangeListener;

    public void setOnInputMethodUIChangeListener(InputMethodUIChangeListener inputMethodUIChangeListener) {
        mInputMethodUIChangeListener = inputMethodUIChangeListener;
    }

    public InputMethodImageView(Context context) {
        super(context);
    }

    public InputMethodImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface InputMethodUIChangeListener {
        /**
         * 回调测量得到的高度，高度为0时不回调
         */
        void onHeightChanged(int height);
    }

    /***
     * 测量时通知最新高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mInputMethodUIChangeListener != null) {
            // Reads the size from the incoming spec, not the measured height, and ignores the spec
            // mode; measuring can run several times per layout, so the same height may be reported
            // repeatedly.
            int keyboardHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (keyboardHeight != 0) {
                mInputMethodUIChangeListener.onHeightChanged(keyboardHeight);
            }
        }
    }
}
