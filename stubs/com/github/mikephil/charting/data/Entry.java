// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One point of a line: x, y, an optional icon and any object the caller attaches. */
public class Entry {
    private float x;
    private float y;
    private Drawable mIcon;
    private Object mData;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        mIcon = icon;
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Drawable getIcon() { return mIcon; }
    public Object getData() { return mData; }
    public void setData(Object data) { mData = data; }

    public Entry copy() {
        Entry e = new Entry(x, y, mIcon);
        e.setData(mData);
        return e;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
