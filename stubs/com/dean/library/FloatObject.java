// Stand-in for FloatBackground (com.dean.library, not served): one item that floats gently around its place.
package com.dean.library;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class FloatObject {
    private final float posX, posY;
    private final float phase = (float) (Math.random() * Math.PI * 2);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int width, height;
    long time;

    /** posX, posY: the item's place as a share of the view's width and height. */
    public FloatObject(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** Draws the item at its current place. */
    public void drawFloatItem(Canvas canvas) {
        float range = Math.min(width, height) * 0.05f;
        double t = time / 1000.0 + phase;
        float x = posX * width + (float) (range * Math.sin(t));
        float y = posY * height + (float) (range * Math.cos(t * 0.8));
        drawFloatObject(canvas, x, y, paint);
    }

    public abstract void drawFloatObject(Canvas canvas, float x, float y, Paint paint);
}
