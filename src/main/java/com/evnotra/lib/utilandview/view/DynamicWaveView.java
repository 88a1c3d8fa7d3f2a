/*
 * Animates two filled sine waves that rise from the bottom of the view like water at a set level.
 * onSizeChanged samples one sine period across the width. Each onDraw rotates that table by a
 * per-wave phase into firstWave and secondWave, builds closed paths from them, draws the
 * translucent wave under the opaque one, and schedules the next frame 30 ms later, so drawing
 * keeps looping. setWavePrecent sets the level that both waves share.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class DynamicWaveView extends View {
    /**
     * Holds one sample per pixel column and is filled once per size change; the two wave arrays
     * are rotated copies of it with the same length.
     */
    private float[] sineValues;
    private float[] firstWave;
    private float[] secondWave;
    /**
     * Index into sineValues where each wave's copy starts; it stays below viewWidth and advances
     * every frame.
     */
    private int firstWavePhase;
    private int secondWavePhase;
    private int viewHeight;
    private int viewWidth;
    private DrawFilter drawFilter;
    private final static int waveColor = Color.parseColor("#FF7559");
    private final static int translucentWaveColor = Color.parseColor("#80FF7559");
    private Path firstPath;
    private Path secondPath;
    private Paint paint;
    /**
     * Pixels that the wave centre line sits above the bottom edge; setWavePrecent writes it.
     */
    private int waterOffset;
    /**
     * 波浪每帧移动的像素数
     */
    private int firstWaveStep = 3;
    /**
     * The second wave moves 7 samples per frame against the first wave's 3, so the two crests
     * drift apart and the layers look independent.
     */
    private int secondWaveStep = 7;


    public DynamicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        firstPath = new Path();
        secondPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        buildPaths();
        paint.setColor(translucentWaveColor);
        canvas.drawPath(firstPath, paint);
        paint.setColor(waveColor);
        canvas.drawPath(secondPath, paint);
        // Queues the next frame in 30 ms, about 33 frames a second; each frame calls shiftWaves
        // once, so the phases advance only while drawing continues.
        postInvalidateDelayed(30);
    }

    private void buildPaths() {
        firstPath.rewind();
        secondPath.rewind();
        // Both paths start at the bottom-left corner, add one vertex per column along the wave,
        // then drop to the bottom edge and close, so the default fill style paints everything
        // below the crest.
        firstPath.moveTo(0,viewHeight);
        secondPath.moveTo(0,viewHeight);
        shiftWaves();
        for (int i = 0; i < viewWidth; i++) {
            // Canvas y grows downward, so subtracting the sample and the offset lifts the point;
            // at 0% the offset of 20 puts a trough of -20 exactly on the bottom edge.
            firstPath.lineTo(i,viewHeight-firstWave[i]-waterOffset);
            secondPath.lineTo(i,viewHeight-secondWave[i]-waterOffset);
        }
        firstPath.lineTo(viewWidth-1,viewHeight);
        firstPath.close();
        secondPath.lineTo(viewWidth-1,viewHeight);
        secondPath.close();
    }



    private void shiftWaves() {
        // Rotates the table left by the phase: with width 100 and phase 30, samples 30..99 fill
        // indices 0..69 and samples 0..29 fill 70..99, so wave[k] equals sineValues[(k + phase) %
        // width].
        int firstToEnd = sineValues.length - firstWavePhase;
        System.arraycopy(sineValues, firstWavePhase, firstWave, 0, firstToEnd);
        System.arraycopy(sineValues, 0, firstWave, firstToEnd, firstWavePhase);
        firstWavePhase += firstWaveStep;
        // Resetting to 0 keeps the phase below the array length, so both arraycopy lengths stay in
        // range.
        if (firstWavePhase >= viewWidth) {
            firstWavePhase = 0;
        }
        int secondToEnd = sineValues.length - secondWavePhase;
        System.arraycopy(sineValues, secondWavePhase, secondWave, 0, secondToEnd);
        System.arraycopy(sineValues, 0, secondWave, secondToEnd, secondWavePhase);
        secondWavePhase += secondWaveStep;
        if (secondWavePhase >= viewWidth) {
            secondWavePhase = 0;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight=h;
        viewWidth=w;
        Log.d("test", "totalHeight:" + h);
        // Arrays are replaced and phases reset on each resize because their length must match the
        // new width.
        sineValues = new float[viewWidth];
        firstWave = new float[viewWidth];
        secondWave = new float[viewWidth];
        firstWavePhase = 0;
        secondWavePhase = 0;
        int waveLength=40;
        // One full sine period spans the width, and the amplitude is waveLength / 2 = 20 pixels,
        // so samples run from -20 to 20.
        final float frequency=(float) (2*Math.PI/sineValues.length);
        for (int i = 0; i < viewWidth; i++) {
            sineValues[i] = (float) (0 + waveLength / 2.0 * Math.sin(frequency * i));
        }
    }

    public void setWavePrecent(int precent){
        final int precentValue;
        if (precent>100){
            precentValue=100;
        }else if (precent<0){
            precentValue=0;
        }else{
            precentValue=precent;
        }
        // The clamped value is applied through the UI thread's message queue, and the running
        // frame loop picks it up on its next draw.
        post(new Runnable() {
            @Override
            public void run() {
                // Maps 0..100 to 20..viewHeight; with height 420 and 50%, (400 * 50 / 100) + 20 =
                // 220.
                waterOffset = (int) ((viewHeight - 20.0f) * precentValue/100.0f)+20;
            }
        });
    }
}
