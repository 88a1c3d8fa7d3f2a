// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Base of the data renderers: the paints' owner and the range of entries in view. */
public abstract class BarLineScatterCandleBubbleRenderer {
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    /** Indexes of the first and last entry of a data set that fall in the visible x range (plus one beyond each side). */
    public class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            int n = dataSet.getEntryCount();
            float low = chart.getLowestVisibleX(), high = chart.getHighestVisibleX();
            int first = 0, last = n - 1;
            while (first < n - 1 && dataSet.getEntryForIndex(first + 1).getX() < low) first++;
            while (last > 0 && dataSet.getEntryForIndex(last - 1).getX() > high) last--;
            min = Math.max(0, first);
            max = Math.max(min, last);
            // No animation phase here: MPAndroidChart scales range by the animator's phaseX so
            // lines grow in, and its isInBoundsX tests that phase rather than the visible x range.
            range = max - min;
        }
    }

    protected boolean isInBoundsX(Entry e, ILineDataSet set, LineDataProvider chart) {
        return e.getX() >= chart.getLowestVisibleX() && e.getX() <= chart.getHighestVisibleX();
    }
}
