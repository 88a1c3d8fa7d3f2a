// Stand-in for FloatBackground (com.dean.library, not served): a view that draws floating items and moves them
// while floating is on. a(item) = addFloatView, a() = startFloat, b() = endFloat (the callers' names).
package com.dean.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FloatBackground extends View {
    private final List<a> items = new ArrayList<>();
    private boolean floating;
    private long startTime;

    public FloatBackground(Context context) {
        super(context);
    }

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(a item) {
        items.add(item);
        invalidate();
    }

    public void a() {
        if (floating) return;
        floating = true;
        startTime = System.currentTimeMillis();
        postInvalidateOnAnimation();
    }

    public void b() {
        floating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long t = floating ? System.currentTimeMillis() - startTime : 0;
        for (a item : items) {
            item.width = getWidth();
            item.height = getHeight();
            if (floating) item.time = t;
            item.a(canvas);
        }
        if (floating) postInvalidateOnAnimation();
    }
}
