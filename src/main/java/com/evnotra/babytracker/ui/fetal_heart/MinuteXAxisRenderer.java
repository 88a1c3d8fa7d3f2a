/*
 * X-axis renderer that places ticks at whole multiples of the interval, never before one
 * granularity step, and takes drawing out of the normal render passes. computeAxisValues fills
 * mAxis.mEntries, which the inherited grid and label drawing read. renderGridLines and
 * renderAxisLabels draw nothing. Grid lines and labels appear only when drawGridLines or
 * drawAxisLabels is called on this renderer.
 */
package com.evnotra.babytracker.ui.fetal_heart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MinuteXAxisRenderer extends XAxisRenderer {


    public MinuteXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        int labelCount = this.mAxis.getLabelCount();
        double range = (double) Math.abs(max - min);
        if (labelCount != 0 && !(range <= 0.0D) && !Double.isInfinite(range)) {
            double interval = range / (double) labelCount;
            if (this.mAxis.isGranularityEnabled()) {
                // With granularity enabled, the step is the granularity itself (60 in the export
                // chart) instead of range / labelCount.
                interval = (double) this.mAxis.getGranularity();
            }

            // Centred labels need one extra entry, so counting starts at 1 in that case.
            int n = this.mAxis.isCenterAxisLabelsEnabled() ? 1 : 0;
            // Rounds min up to a multiple of the interval. For min -25 and interval 60 this gives
            // 0, which the next check moves to 60, so no tick appears at or before 0.
            double first = interval == 0.0D ? 0.0D : Math.ceil((double) min / interval) * interval;
            // 首个刻度不早于一个粒度
            if (first < interval) {
                first = (double) this.mAxis.getGranularity();
            }

            if (this.mAxis.isCenterAxisLabelsEnabled()) {
                first -= interval;
            }

            // Rounds max down to a multiple of the interval; nextUp keeps that last tick from
            // being lost to rounding. For max 1225 this gives 1200, so the loop counts 20 ticks
            // from 60 to 1200.
            double last = interval == 0.0D ? 0.0D : Utils.nextUp(Math.floor((double) max / interval) * interval);
            if (interval != 0.0D) {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            this.mAxis.mEntryCount = n;
            // Reuses the existing array when it is large enough; mEntryCount tells readers how
            // many slots are valid.
            if (this.mAxis.mEntries.length < n) {
                this.mAxis.mEntries = new float[n];
            }

            for (int i = 0; i < n; ++i) {
                // Normalises -0.0 to 0.0, since -0.0 == 0.0 holds and the assignment drops the
                // sign.
                if (first == 0.0D) {
                    first = 0.0D;
                }

                this.mAxis.mEntries[i] = (float) first;
                first += interval;
            }

            // Measures the label sizes from the new entries.
            this.computeSize();
        } else {
            // A zero or infinite range, or no labels, leaves the axis with no ticks.
            this.mAxis.mEntries = new float[0];
            this.mAxis.mCenteredEntries = new float[0];
            this.mAxis.mEntryCount = 0;
        }
    }

    @Override public void renderGridLines(Canvas c) {
        // 留空，由 drawGridLines 按需绘制
    }

    @Override public void renderAxisLabels(Canvas c) {
        // 留空，由 drawAxisLabels 按需绘制
    }

    public void drawGridLines(Canvas c) {
        super.renderGridLines(c);
    }

    public void drawAxisLabels(Canvas c) {
        super.renderAxisLabels(c);
    }
}
