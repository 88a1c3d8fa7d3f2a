/*
 * Fills the area under a cubic line series and closes the fill path at a level that can differ
 * under the first and last visible entries, instead of at one fixed line. drawCubicFill takes the
 * spline already built in value coordinates, drops it to the fill level under the last visible
 * entry, runs back to the level under the first, closes it, maps it to pixels and paints it.
 * resolveFillPosition picks the per-entry level when the data set's formatter is an
 * EntryFillFormatter, otherwise the formatter's single line level.
 */
package com.evnotra.babytracker.views.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

/**
 * 增强MPCharts CubicLine绘制所使用的CubicFillRenderer,
 * 填充线的位置可以由 EntryFillFormatter 按Entry确定
 */
class CubicFillRenderer extends LineChartRenderer {
    CubicFillRenderer(LineChart chart) {
        super(chart, chart.getAnimator(), chart.getViewPortHandler());
    }

    /**
     * 以首尾Entry各自的填充位置闭合路径并填充
     *
     * @param c       调用Canvas
     * @param dataSet 需要绘制的数据
     */
    @Override
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans,
            BarLineScatterCandleBubbleRenderer.XBounds bounds) {

        // The last visible index is bounds.min + bounds.range, e.g. min 2 and range 5 give entry
        // 7; the path goes straight down from the spline's current end to that entry's fill level.
        Entry entryTo = dataSet.getEntryForIndex(bounds.min + bounds.range);
        float fillMin = resolveFillPosition(dataSet, entryTo);
        spline.lineTo(entryTo.getX(), fillMin);

        // Going to the last entry's level first and then to the first's makes the bottom edge run
        // back toward the spline start, which close() then joins.
        Entry entryFrom = dataSet.getEntryForIndex(bounds.min);
        fillMin = resolveFillPosition(dataSet, entryFrom);
        spline.lineTo(entryFrom.getX(), fillMin);
        spline.close();

        // 映射到屏幕坐标
        trans.pathValueToPixel(spline);

        // A fill drawable takes precedence; colour and alpha are used only when none is set.
        final Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            drawFilledPath(c, spline, drawable);
        } else {
            drawFilledPath(c, spline, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    private float resolveFillPosition(ILineDataSet dataSet, Entry entry) {
        IFillFormatter filler = dataSet.getFillFormatter();
        if (filler instanceof EntryFillFormatter) {
            return ((EntryFillFormatter) filler).getFillPosition(dataSet, entry, mChart);
        }
        return filler.getFillLinePosition(dataSet, mChart);
    }

    /**
     * drawCubicFill 过程需要使用到指定Entry参数的IFillFormat
     */
    abstract static class EntryFillFormatter implements IFillFormatter {
        /**
         * 在mChart中确定填充线的填充位置
         *
         * @param dataSet 实现 ILineDataSet 的折线图
         * @param entry   需要确定填充位置的所在Entry
         * @param chart   使用 LineDataProvider 从视图中获取y轴坐标
         * @return 绘制填充的y位置
         */
        public abstract float getFillPosition(ILineDataSet dataSet, @Nullable Entry entry, LineDataProvider chart);

        /**
         * Used through the plain IFillFormatter interface, the entry is null, so getFillPosition
         * implementations must handle a null entry.
         */
        @Override
        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
            return getFillPosition(dataSet, null, dataProvider);
        }
    }
}
