// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each line data set: fill, line, circles, icons, values and the highlight lines. */
public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected final LineDataProvider mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
    }

    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        // Always the left axis transformer; MPAndroidChart takes the data set's own axis
        // dependency, so sets on the right axis map differently there.
        Transformer trans = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
        mXBounds.set(mChart, dataSet);
        Path path = buildPath(dataSet);
        boolean cubic = dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER || dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER;
        if (dataSet.isDrawFilledEnabled() && dataSet.getEntryCount() > 1) {
            Path fill = new Path(path);
            if (cubic) {
                drawCubicFill(c, dataSet, fill, trans, mXBounds);
            } else {
                drawLinearFill(c, dataSet, fill, trans, mXBounds);
            }
        }
        if (dataSet.getLineWidth() > 0f && dataSet.getEntryCount() > 1) {
            trans.pathValueToPixel(path);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            // One colour for the whole line; MPAndroidChart colours each segment from the data
            // set's colour list when it holds more than one.
            mRenderPaint.setColor(dataSet.getColor());
            mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
            c.drawPath(path, mRenderPaint);
        }
        drawCircles(c, dataSet, trans);
    }

    /** The line through the entries in view, in value space. */
    private Path buildPath(ILineDataSet dataSet) {
        Path path = new Path();
        Entry prev = dataSet.getEntryForIndex(mXBounds.min);
        path.moveTo(prev.getX(), prev.getY());
        for (int i = mXBounds.min + 1; i <= mXBounds.max; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            switch (dataSet.getMode()) {
                case STEPPED:
                    path.lineTo(e.getX(), prev.getY());
                    path.lineTo(e.getX(), e.getY());
                    break;
                // CUBIC_BEZIER gets the same midpoint curve as HORIZONTAL_BEZIER, with the cubic
                // intensity ignored; MPAndroidChart bends CUBIC_BEZIER lines by that intensity.
                case CUBIC_BEZIER:
                case HORIZONTAL_BEZIER:
                    float midX = prev.getX() + (e.getX() - prev.getX()) / 2f;
                    path.cubicTo(midX, prev.getY(), midX, e.getY(), e.getX(), e.getY());
                    break;
                default:
                    path.lineTo(e.getX(), e.getY());
            }
            prev = e;
        }
        return path;
    }

    /** Closes the cubic line down to the fill position and fills it. */
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        drawLinearFill(c, dataSet, spline, trans, bounds);
    }

    private void drawLinearFill(Canvas c, ILineDataSet dataSet, Path line, Transformer trans, XBounds bounds) {
        float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        line.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), fillMin);
        line.lineTo(dataSet.getEntryForIndex(bounds.min).getX(), fillMin);
        line.close();
        trans.pathValueToPixel(line);
        Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            drawFilledPath(c, line, drawable);
        } else {
            drawFilledPath(c, line, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        int color = (fillAlpha << 24) | (fillColor & 0xffffff);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(color);
        c.drawPath(filledPath, mRenderPaint);
    }

    private void drawCircles(Canvas c, ILineDataSet dataSet, Transformer trans) {
        float[] pt = new float[2];
        for (int i = mXBounds.min; i <= mXBounds.max; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            pt[0] = e.getX();
            pt[1] = e.getY();
            trans.pointValuesToPixel(pt);
            if (!mViewPortHandler.isInBoundsX(pt[0])) continue;
            if (dataSet.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(dataSet.getCircleColor());
                c.drawCircle(pt[0], pt[1], dataSet.getCircleRadius(), mRenderPaint);
                if (dataSet.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(dataSet.getCircleHoleColor());
                    // The hole is fixed at half the circle radius, where MPAndroidChart uses the
                    // data set's circle hole radius.
                    c.drawCircle(pt[0], pt[1], dataSet.getCircleRadius() / 2f, mRenderPaint);
                }
            }
            Drawable icon = e.getIcon();
            if (icon != null && dataSet.isDrawIconsEnabled()) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) Utils.convertDpToPixel(6f);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : w;
                icon.setBounds((int) pt[0] - w / 2, (int) pt[1] - h / 2, (int) pt[0] + w / 2, (int) pt[1] + h / 2);
                icon.draw(c);
            }
        }
    }

    /** The formatted value above each entry in view. */
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        Transformer trans = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
        float[] pt = new float[2];
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            mXBounds.set(mChart, set);
            // Text sits circle radius plus 4 dp above the point; MPAndroidChart offsets by 1.75
            // times the circle radius, halved when circles are off, and skips values when too many
            // entries are in view.
            float above = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + Utils.convertDpToPixel(4f);
            for (int i = mXBounds.min; i <= mXBounds.max; i++) {
                Entry e = set.getEntryForIndex(i);
                pt[0] = e.getX();
                pt[1] = e.getY();
                trans.pointValuesToPixel(pt);
                if (!mViewPortHandler.isInBoundsX(pt[0])) continue;
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                if (text != null && !text.isEmpty()) c.drawText(text, pt[0], pt[1] - above, mValuePaint);
            }
        }
    }

    /** Lines through the selected entry; also records where the entry was drawn. */
    public void drawHighlighted(Canvas c, Highlight h) {
        LineData data = mChart.getLineData();
        if (data == null || h == null) return;
        ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) return;
        float[] pt = { h.getX(), h.getY() };
        mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pointValuesToPixel(pt);
        h.setDraw(pt[0], pt[1]);
        mHighlightPaint.setColor(set.getHighLightColor());
        // Fixed 0.5 dp width; MPAndroidChart takes the data set's highlight line width.
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            Path p = new Path();
            p.moveTo(pt[0], mViewPortHandler.contentTop());
            p.lineTo(pt[0], mViewPortHandler.contentBottom());
            c.drawPath(p, mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            Path p = new Path();
            p.moveTo(mViewPortHandler.contentLeft(), pt[1]);
            p.lineTo(mViewPortHandler.contentRight(), pt[1]);
            c.drawPath(p, mHighlightPaint);
        }
    }
}
