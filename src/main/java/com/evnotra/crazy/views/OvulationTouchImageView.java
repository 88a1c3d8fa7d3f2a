/*
 * Shows a bitmap that the user drags with one finger and pinch-zooms with two, all held in one
 * Matrix that onDraw applies. The first draw with a known width fits the photo to the width and
 * centres it vertically, and after that only touch events change the matrix. onTouchEvent keeps
 * the last finger position and the last finger spacing between events, so each move applies only
 * the change since the previous event. When the cover is shown, it is painted over the photo:
 * filled areas above and below the band, and a stroked frame around the band.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 排卵试纸裁剪: the picked photo, moved with one finger and zoomed with two, under a cover that
 * leaves a band open across the middle (the strip is lined up in it before the screen is cut).
 */
public class OvulationTouchImageView extends View {

    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint coverPaint = new Paint();
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showCover = true;
    /**
     * False until the first draw that knows the width fits the photo; nothing here sets it back,
     * so later size changes keep the user's matrix.
     */
    private boolean placed;
    private float lastX;
    private float lastY;
    /**
     * Finger spacing at the previous two-finger event; 0 means there is no usable base yet, so the
     * next pinch move scales nothing.
     */
    private float lastDistance;

    public OvulationTouchImageView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        coverPaint.setColor(0x99000000);
        bandPaint.setColor(Color.WHITE);
        bandPaint.setStyle(Paint.Style.STROKE);
        bandPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap nothing is drawn, not even the cover.
        if (bitmap == null) {
            return;
        }
        // Waits for a nonzero width because the scale is view width over bitmap width; e.g. a 1000
        // px wide photo in a 500 px view gets scale 0.5.
        if (!placed && getWidth() > 0) {
            // The photo first fills the width, centred.
            float scale = (float) getWidth() / bitmap.getWidth();
            matrix.setScale(scale, scale);
            matrix.postTranslate(0, (getHeight() - bitmap.getHeight() * scale) / 2f);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (showCover) {
            // The band starts 20 dp above the vertical centre and is one ninth of the view height
            // tall; e.g. height 900 px at density 2 gives top 410 and bottom 510.
            float bandTop = getHeight() / 2f - 20 * getResources().getDisplayMetrics().density;
            float bandBottom = bandTop + getHeight() / 9f;
            canvas.drawRect(0, 0, getWidth(), bandTop, coverPaint);
            canvas.drawRect(0, bandBottom, getWidth(), getHeight(), coverPaint);
            // The frame is drawn last, so its stroke lies over the edges of both cover areas.
            canvas.drawRect(0, bandTop, getWidth(), bandBottom, bandPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger's arrival sets the spacing that the first pinch move is
                // measured against.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    // A zero spacing (both fingers at one point, or no base since a finger lifted)
                    // would divide by zero or scale to nothing, so that move only records the
                    // spacing.
                    if (lastDistance > 0 && d > 0) {
                        float cx = (event.getX(0) + event.getX(1)) / 2f;
                        float cy = (event.getY(0) + event.getY(1)) / 2f;
                        // Scaling by the spacing ratio around the fingers' midpoint keeps that
                        // part of the photo under the fingers; e.g. spacing going from 100 to 120
                        // enlarges by 1.2.
                        matrix.postScale(d / lastDistance, d / lastDistance, cx, cy);
                    }
                    lastDistance = d;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on moving the photo from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                // Clearing the spacing means scaling resumes only after a new second finger sets a
                // fresh base in ACTION_POINTER_DOWN.
                lastDistance = 0;
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps getting the moves of a gesture that began on
        // it.
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
