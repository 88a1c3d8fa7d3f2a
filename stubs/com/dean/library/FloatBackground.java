// Stand-in for FloatBackground (com.dean.library, not served): a view that draws floating items and moves them
// while floating is on.
package com.dean.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FloatBackground extends View {
    private final List<FloatObject> items = new ArrayList<>();
    private boolean floating;
    private long startTime;

    public FloatBackground(Context context) {
        super(context);
    }

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFloatView(FloatObject item) {
        items.add(item);
        invalidate();
    }

    public void startFloat() {
        if (floating) return;
        floating = true;
        startTime = System.currentTimeMillis();
        postInvalidateOnAnimation();
    }

    public void endFloat() {
        floating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long t = floating ? System.currentTimeMillis() - startTime : 0;
        for (FloatObject item : items) {
            item.width = getWidth();
            item.height = getHeight();
            if (floating) item.time = t;
            item.drawFloatItem(canvas);
        }
        if (floating) postInvalidateOnAnimation();
    }
}
