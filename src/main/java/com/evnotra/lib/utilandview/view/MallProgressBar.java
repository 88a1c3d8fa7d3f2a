/*
 * Draws a horizontal bar: a background drawable stretched over the view and a progress drawable
 * whose width is progress / max of the view width. The setters only store state, and only
 * setProgress triggers a redraw, so drawables and max should be set before progress or the first
 * draw.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MallProgressBar extends View {
    private long max;
    private long progress;
    private Drawable backgroundDrawable;
    private Drawable progressDrawable;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 218 x 18 pixels is the size used when the parent allows it; an exact spec or a smaller
        // at-most limit overrides it.
        int viewWidth=resolveSizeAndState(218, widthMeasureSpec, 0);
        int viewHeight=resolveSizeAndState(18, heightMeasureSpec, 0);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width=this.getWidth();
        int height=this.getHeight();
        // Both drawables must be set before the first draw, since they are used without a null
        // check.
        backgroundDrawable.setBounds(0,0,width,height);
        backgroundDrawable.draw(canvas);
        // Width 200, progress 30 and max 120 give 200 * 0.25 = 50 pixels; max 0 yields 0 instead
        // of dividing by zero.
        int progressWidth=max==0?0:(int)(width*(((double) progress)/max));
        progressDrawable.setBounds(0,0,progressWidth,height);
        progressDrawable.draw(canvas);
    }

    public void setProgress(long progress){
        // Redraws only on change; postInvalidate lets callers on other threads update the bar.
        if (this.progress!=progress){
            this.progress=progress;
            postInvalidate();
        }
    }

    public void setProgressBarBg(Drawable drawable){
        this.backgroundDrawable=drawable;

    }

    public void setProgressBarDrawable(Drawable drawable){
        this.progressDrawable=drawable;
    }

    public void setMax(long max){
        this.max=max;
    }

    public MallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
