// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.components;

/** A vertical axis, on the left or right of the chart. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    protected boolean mDrawTopYLabelEntry = true;
    protected boolean mDrawBottomYLabelEntry = true;
    protected boolean mDrawZeroLine;
    /** Free space above and below the data, as a share of the range, where no bound is set. */
    protected float mSpacePercent = 0.1f;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }
    public YAxisLabelPosition getLabelPosition() { return mPosition; }
    public void setDrawTopYLabelEntry(boolean enabled) { mDrawTopYLabelEntry = enabled; }
    public boolean isDrawTopYLabelEntryEnabled() { return mDrawTopYLabelEntry; }
    public boolean isDrawBottomYLabelEntryEnabled() { return mDrawBottomYLabelEntry; }
    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }

    @Override
    public void calculate(float dataMin, float dataMax) {
        // The padding is a share of the raw data range, so when every value is 5 the axis runs
        // 4..6; the library widens an empty range first and then pads it, which gives 3.8..6.2.
        float space = Math.abs(dataMax - dataMin) * mSpacePercent;
        super.calculate(mCustomAxisMin ? dataMin : dataMin - space, mCustomAxisMax ? dataMax : dataMax + space);
    }
}
