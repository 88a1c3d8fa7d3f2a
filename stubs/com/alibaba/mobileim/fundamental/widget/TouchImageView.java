// Stand-in for the OpenIM SDK's TouchImageView: a picture that zooms on a double tap and tells its
// listener of taps, long presses and zooms.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    public interface OnImageTouchListener {
        void onSingleTouch();

        void onLongTouch();

        void onScaleBegin();

        void onDoubleTap();
    }

    private static final float ZOOM = 2f;

    private OnImageTouchListener listener;
    private boolean zoomed;
    private final GestureDetector detector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTouch();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongTouch();
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onScaleBegin();
                    listener.onDoubleTap();
                }
                ScaleImage();
                return true;
            }
        });
    }

    public void setOnImageTouchListener(OnImageTouchListener listener) {
        this.listener = listener;
    }

    /** True while the picture is zoomed in. */
    public boolean isZOOMMode() {
        return zoomed;
    }

    /** Zooms in, or back to the whole picture. */
    public void ScaleImage() {
        zoomed = !zoomed;
        setScaleX(zoomed ? ZOOM : 1f);
        setScaleY(zoomed ? ZOOM : 1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
