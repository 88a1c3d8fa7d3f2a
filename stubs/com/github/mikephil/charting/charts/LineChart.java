// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A line chart: axes from the data (or the bounds set on them), a window of at most
 * setVisibleXRangeMaximum x units that can be dragged sideways, a tap selects the nearest entry.
 */
public class LineChart extends View implements LineDataProvider {
    protected LineData mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected LineChartRenderer mRenderer;
    protected MarkerView mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;

    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    private float mMinOffset = 15f, mExtraBottomOffset;
    private boolean mCustomViewPortEnabled;
    private float[] mCustomOffsets = new float[4];
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** The x value at the left edge of the content. */
    private float mViewLeftX = -Float.MAX_VALUE;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawGridBackground;
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTouchDownX, mTouchDownLeftX;
    private boolean mDragging;
    private ValueAnimator mMoveAnimator;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    // ---- data ----

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public LineData getData() { return mData; }

    @Override
    public LineData getLineData() { return mData; }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Removes the entries, keeping the data sets. */
    public void clearValues() {
        if (mData != null) mData.clearValues();
        mHighlight = null;
        invalidate();
    }

    /** Recomputes the axis ranges from the data; call after changing the data. */
    public void notifyDataSetChanged() {
        calcMinMax();
        invalidate();
    }

    protected void calcMinMax() {
        boolean empty = isEmpty();
        float xMin = empty ? 0f : mData.getXMin(), xMax = empty ? 0f : mData.getXMax();
        float yMin = empty ? 0f : mData.getYMin(), yMax = empty ? 0f : mData.getYMax();
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    // ---- settings ----

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    /** Pinch zoom is not offered by the stand-in; the flags are kept. */
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public void setMinOffset(float minOffset) { mMinOffset = minOffset; }
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mCustomOffsets = new float[] { left, top, right, bottom };
        calculateOffsets();
        invalidate();
    }

    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setVisibleXRangeMaximum(float maxXRange) { mVisibleXRangeMaximum = maxXRange; }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public void setRenderer(LineChartRenderer renderer) { mRenderer = renderer; }
    public LineChartRenderer getRenderer() { return mRenderer; }
    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }
    public void setRendererLeftYAxis(YAxisRenderer renderer) { mAxisRendererLeft = renderer; }
    public void setRendererRightYAxis(YAxisRenderer renderer) { mAxisRendererRight = renderer; }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    /**
     * Only the left axis is read here; MPAndroidChart returns the lower minimum, and for
     * getYChartMax the higher maximum, of both y axes.
     */
    @Override public float getYChartMin() { return mAxisLeft.mAxisMinimum; }
    @Override public float getYChartMax() { return mAxisLeft.mAxisMaximum; }

    // ---- the visible window ----

    private float visibleXRange() {
        return Math.min(mXAxis.mAxisRange, mVisibleXRangeMaximum);
    }

    private float clampLeftX(float x) {
        return Math.max(mXAxis.mAxisMinimum, Math.min(mXAxis.mAxisMaximum - visibleXRange(), x));
    }

    @Override
    public float getLowestVisibleX() {
        return clampLeftX(mViewLeftX);
    }

    @Override
    public float getHighestVisibleX() {
        return getLowestVisibleX() + visibleXRange();
    }

    /** Moves the window so that x is at its left edge. */
    public void moveViewToX(float xValue) {
        mViewLeftX = clampLeftX(xValue);
        invalidate();
    }

    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        // yValue and axis are ignored, so only the x window moves; MPAndroidChart also centres the
        // window on yValue.
        animateLeftXTo(xValue, duration);
    }

    /** Centers the window on x; the y axis always shows its whole range. */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        moveViewToX(xValue - visibleXRange() / 2f);
    }

    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        animateLeftXTo(xValue - visibleXRange() / 2f, duration);
    }

    private void animateLeftXTo(float target, long duration) {
        if (mMoveAnimator != null) mMoveAnimator.cancel();
        mMoveAnimator = ValueAnimator.ofFloat(getLowestVisibleX(), clampLeftX(target));
        mMoveAnimator.setDuration(duration);
        mMoveAnimator.addUpdateListener(a -> moveViewToX((Float) a.getAnimatedValue()));
        mMoveAnimator.start();
    }

    // ---- layout and drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
        notifyDataSetChanged();
    }

    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
            return;
        }
        Paint p = new Paint();
        float left = 0f, right = 0f, top = 0f, bottom = Utils.convertDpToPixel(mExtraBottomOffset);
        left += outsideLabelWidth(mAxisLeft, p);
        right += outsideLabelWidth(mAxisRight, p);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            p.setTextSize(mXAxis.getTextSize());
            float labelHeight = Utils.calcTextHeight(p, "Q") + mXAxis.getYOffset();
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) bottom += labelHeight;
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) top += labelHeight;
        }
        float min = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(left + min, top + min, right + min, bottom + min);
    }

    private float outsideLabelWidth(YAxis axis, Paint p) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        p.setTextSize(axis.getTextSize());
        String longest = axis.getValueFormatter().getFormattedValue(Math.max(Math.abs(axis.mAxisMinimum), Math.abs(axis.mAxisMaximum)), axis);
        return Utils.calcTextWidth(p, longest + "-") + axis.getXOffset();
    }

    protected void prepareValuePx() {
        float xMin = getLowestVisibleX();
        mLeftAxisTransformer.prepareMatrixValuePx(xMin, visibleXRange(), mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepareMatrixValuePx(xMin, visibleXRange(), mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        calculateOffsets();
        prepareValuePx();
        mXAxisRenderer.computeAxis(getLowestVisibleX(), getHighestVisibleX());
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);

        if (mDrawGridBackground) {
            Paint bg = new Paint();
            bg.setColor(mGridBackgroundColor);
            canvas.drawRect(mViewPortHandler.getContentRect(), bg);
        }
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) mAxisRendererLeft.renderLimitLines(canvas);
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled()) mAxisRendererRight.renderLimitLines(canvas);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (mHighlight != null) mRenderer.drawHighlighted(canvas, mHighlight);
        canvas.restoreToCount(save);

        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) mAxisRendererLeft.renderLimitLines(canvas);
        if (!mAxisRight.isDrawLimitLinesBehindDataEnabled()) mAxisRendererRight.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        // Neither the legend nor the description is drawn or given room in the offsets here;
        // MPAndroidChart draws both by default unless they are disabled.
        mRenderer.drawValues(canvas);

        if (mMarker != null && mHighlight != null) {
            Entry e = entryFor(mHighlight);
            if (e != null && mHighlight.getX() >= getLowestVisibleX() && mHighlight.getX() <= getHighestVisibleX()) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
            }
        }
    }

    private Entry entryFor(Highlight h) {
        ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        int i = set.getEntryIndex(h.getX());
        return i < 0 ? null : set.getEntryForIndex(i);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                mTouchDownLeftX = getLowestVisibleX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mTouchDownX;
                if (!mDragging && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = mDragEnabled;
                    if (mDragging && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging && mViewPortHandler.contentWidth() > 0) {
                    // Only the x window moves, and it stops when the finger lifts; MPAndroidChart
                    // also drags vertically when zoomed, and with drag deceleration on it keeps
                    // gliding after a fling.
                    moveViewToX(mTouchDownLeftX - dx / mViewPortHandler.contentWidth() * visibleXRange());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) selectAt(event.getX(), event.getY());
                mDragging = false;
                return true;
            default:
                mDragging = false;
                return true;
        }
    }

    /** Selects the highlightable entry drawn nearest to the touch point. */
    private void selectAt(float x, float y) {
        prepareValuePx();
        Highlight best = null;
        Entry bestEntry = null;
        float bestDist = Float.MAX_VALUE;
        float[] pt = new float[2];
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled() || !set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                pt[0] = e.getX();
                pt[1] = e.getY();
                // Every set is mapped with the left-axis transformer, even sets bound to the right
                // axis; MPAndroidChart maps each set with the transformer of its own axis.
                mLeftAxisTransformer.pointValuesToPixel(pt);
                float d = (float) Math.hypot(pt[0] - x, pt[1] - y);
                // There is no distance limit, so a tap anywhere selects the nearest entry;
                // MPAndroidChart ignores taps farther from every entry than its maximum highlight
                // distance.
                if (d < bestDist) {
                    bestDist = d;
                    bestEntry = e;
                    best = new Highlight(e.getX(), e.getY(), s);
                    best.setDraw(pt[0], pt[1]);
                }
            }
        }
        if (best == null || (mHighlight != null && mHighlight.getX() == best.getX() && mHighlight.getDataSetIndex() == best.getDataSetIndex())) {
            mHighlight = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mHighlight = best;
            if (mSelectionListener != null) mSelectionListener.onValueSelected(bestEntry, best);
        }
        invalidate();
    }
}
