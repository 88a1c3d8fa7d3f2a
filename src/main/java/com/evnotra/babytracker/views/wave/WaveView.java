/*
 * Draws a sine line two periods long across the view's width, around its vertical middle. With run
 * set, the amplitude is a third of the height, and each frame advances the phase by 0.3 radians
 * and schedules the next 40 ms later, so the wave moves until run is cleared; without run a flat
 * line is drawn once.
 */
package com.evnotra.babytracker.views.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The moving wave under the record button: it runs while a recording is made or played back and
 * lies flat otherwise.
 */
public class WaveView extends View {

    private static final long FRAME_MS = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean run;
    private float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(0xFFF9B907);
    }

    public void setRun(boolean run) {
        this.run = run;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        float amplitude = run ? getHeight() / 3f : 0f;
        path.reset();
        path.moveTo(0, mid);
        // Points every 4 px; max(1, w) avoids dividing by zero on an unmeasured view.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, (float) (mid + amplitude * Math.sin(2 * Math.PI * x / Math.max(1, w) * 2 + phase)));
        }
        canvas.drawPath(path, paint);
        if (run) {
            phase += 0.3f;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
