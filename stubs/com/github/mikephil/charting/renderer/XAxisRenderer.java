// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the X axis: vertical grid lines and the labels at the ticks. */
public class XAxisRenderer extends AxisRenderer {
    protected final XAxis mXAxis;
    /** Height of the tallest label, set by computeSize. */
    protected int mLabelHeight;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        super.computeAxisValues(min, max);
        computeSize();
    }

    protected void computeSize() {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        // Measures only the label height; MPAndroidChart also measures label width and rotation.
        mLabelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
    }

    private float[] positions() {
        float[] p = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) p[i * 2] = mXAxis.mEntries[i];
        mTrans.pointValuesToPixel(p);
        return p;
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        float[] p = positions();
        for (int i = 0; i < p.length; i += 2) {
            if (!mViewPortHandler.isInBoundsX(p[i])) continue;
            c.drawLine(p[i], mViewPortHandler.contentTop(), p[i], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float y;
        switch (mXAxis.getPosition()) {
            case TOP: y = mViewPortHandler.contentTop() - mXAxis.getYOffset(); break;
            case TOP_INSIDE: y = mViewPortHandler.contentTop() + mXAxis.getYOffset() + mLabelHeight; break;
            case BOTTOM_INSIDE: y = mViewPortHandler.contentBottom() - mXAxis.getYOffset(); break;
            // BOTH_SIDED falls into this case, so labels appear only below the chart;
            // MPAndroidChart draws them at top and bottom.
            default: y = mViewPortHandler.contentBottom() + mXAxis.getYOffset() + mLabelHeight; break;
        }
        float[] p = positions();
        for (int i = 0; i < p.length; i += 2) {
            float x = p[i];
            if (!mViewPortHandler.isInBoundsX(x)) continue;
            String label = mXAxis.getFormattedLabel(i / 2);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                // Keep the first and last label inside the chart.
                float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                // Clamps every label, while MPAndroidChart shifts only the first and last one.
                x = Math.max(half, Math.min(mViewPortHandler.getChartWidth() - half, x));
            }
            c.drawText(label, x, y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) return;
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        float y = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE
                ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        // The callers put limit lines on Y axes only.
    }
}
