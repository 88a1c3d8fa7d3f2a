// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Works out an axis's tick values and draws its line, grid and labels. */
public abstract class AxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final AxisBase mAxis;
    protected final Transformer mTrans;
    protected final Paint mGridPaint;
    protected final Paint mAxisLabelPaint;
    protected final Paint mAxisLinePaint;
    protected final Paint mLimitLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Transformer getTransformer() { return mTrans; }

    /** Sets the ticks for the shown range min..max. */
    public void computeAxis(float min, float max) {
        // Takes min and max as given; MPAndroidChart first narrows them to the values in view when
        // the chart is zoomed in.
        computeAxisValues(min, max);
    }

    /** Evenly spaced ticks on round values (or exactly labelCount ticks when forced). */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[] {};
            mAxis.mCenteredEntries = new float[] {};
            mAxis.mEntryCount = 0;
            return;
        }
        double interval = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        // Round the interval to 1, 2, 5 or 10 times a power of ten.
        double[] steps = { 1, 2, 5, 10 };
        // MPAndroidChart rounds the interval to one significant digit and lifts only digits above
        // 5 to the next power of ten, so its ticks can also step by 3 or 4; this stub sets neither
        // the axis decimals nor centred entries.
        for (double s : steps) {
            if (interval <= s * magnitude) {
                interval = s * magnitude;
                break;
            }
        }
        if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) interval = mAxis.getGranularity();

        int n;
        if (mAxis.isForceLabelsEnabled()) {
            n = labelCount;
            interval = range / (labelCount - 1);
            ensureEntries(n);
            for (int i = 0; i < n; i++) mAxis.mEntries[i] = (float) (min + i * interval);
        } else {
            double first = Math.ceil(min / interval) * interval;
            double last = Utils.nextUp(Math.floor(max / interval) * interval);
            n = 0;
            for (double f = first; f <= last; f += interval) n++;
            ensureEntries(n);
            double v = first;
            for (int i = 0; i < n; i++, v += interval) mAxis.mEntries[i] = v == 0.0 ? 0f : (float) v;
        }
        mAxis.mEntryCount = n;
    }

    private void ensureEntries(int n) {
        if (mAxis.mEntries.length < n) mAxis.mEntries = new float[n];
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public abstract void renderLimitLines(Canvas c);
}
