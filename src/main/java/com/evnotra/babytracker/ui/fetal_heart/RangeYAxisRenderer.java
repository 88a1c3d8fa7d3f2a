/*
 * Y-axis renderer that places exactly labelCount entries evenly from the axis minimum to its
 * maximum. After drawing grid lines it paints a coloured horizontal band between rangeTop and
 * rangeBottom. computeAxisValues fills mEntries, which the inherited label drawing and
 * getTransformedPositions read. renderGridLines draws the grid and the zero line as the parent
 * does, then calls drawRangeBand. The band bounds and colour come from the setters and default to
 * 0, so they must be set before the chart draws.
 */
package com.evnotra.babytracker.ui.fetal_heart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RangeYAxisRenderer extends YAxisRenderer {
    private float rangeTop, rangeBottom;
    private int rangeColor;

    public RangeYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[] {};
            mAxis.mCenteredEntries = new float[] {};
            mAxis.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / (double) (labelCount - 1);

        mAxis.mEntryCount = labelCount;

        // force label count
        if (mAxis.mEntries.length < labelCount) {
            // Ensure stops contains at least numStops elements.
            mAxis.mEntries = new float[labelCount];
        }

        // Starts at min itself instead of a rounded value, so labels are not snapped to round
        // numbers.
        double v = min;
        for (int i = 0; i < labelCount; i++) {
            if (v == 0.0) {
                // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                v = 0.0;
            }

            mAxis.mEntries[i] = (float) v;

            v += rawInterval;
        }
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!mYAxis.isEnabled())
            return;

        if (mYAxis.isDrawGridLinesEnabled()) {

            // Clips to the grid area and restores afterwards, so grid lines cannot paint outside
            // the content rectangle.
            int clipRestoreCount = c.save();
            c.clipRect(getGridClippingRect());

            float[] positions = getTransformedPositions();

            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());

            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();

            // draw the grid
            for (int i = 0; i < positions.length; i += 2) {

                // Each x/y pair in positions becomes one horizontal line; the path is reset so
                // lines do not accumulate.
                c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                gridLinePath.reset();
            }

            c.restoreToCount(clipRestoreCount);
        }

        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }

        // The band is drawn after the grid and zero line, on the same canvas, whenever the axis is
        // enabled, even if grid lines are turned off.
        drawRangeBand(c);
        // Y轴线间距不变，直接在父类基础上绘制轴间距上的区间颜色
    }

    private void drawRangeBand(Canvas c) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(rangeColor);

        // Pixels per axis unit: content height divided by the axis span. For example, 240 px over
        // 80..200 gives 2 px per BPM.
        float unitPixel = Math.abs(mViewPortHandler.contentBottom() - mViewPortHandler.contentTop()) / Math.abs((mAxis.mAxisMaximum - mAxis.mAxisMinimum));
        // 过滤最大最小值
        float topPixel = this.rangeTop > mAxis.mAxisMaximum ? mAxis.mAxisMaximum : this.rangeTop;
        float bottomPixel =  this.rangeBottom < mAxis.mAxisMinimum ? mAxis.mAxisMinimum:this.rangeBottom;

        // Measured from the canvas top, not contentTop; the export chart sets all viewport offsets
        // to 0, so the two coincide. With top 160, bottom 120 and axis 80..200 at 2 px per unit,
        // the band spans y 80 to 160.
        float top = Math.abs(mAxis.mAxisMaximum - topPixel) * unitPixel;
        float bottom = Math.abs(topPixel - bottomPixel) * unitPixel;
        c.drawRect(0, top, (mViewPortHandler.contentRight() - mViewPortHandler.contentLeft()), top + bottom, paint);
    }

    public void setRangeTop(float rangeTop) {
        this.rangeTop = rangeTop;
    }

    public void setRangeBottom(float rangeBottom) {
        this.rangeBottom = rangeBottom;
    }

    public void setRangeColor(int rangeColor) {
        this.rangeColor = rangeColor;
    }
}
