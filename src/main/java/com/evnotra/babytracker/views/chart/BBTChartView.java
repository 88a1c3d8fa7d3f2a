/*
 * Wraps a LineChart that plots temperature readings against a day index from ChartDateConverter.
 * The y axis is fixed at 3500–3800 and has a dashed limit line at BBT.HEIGHT_LINE_VALUE. setRange
 * bounds the x axis and, on an empty chart, creates the data object with a placeholder point.
 * setData then sorts the readings into entries and either swaps the values of the existing data
 * set or builds a new styled one. The viewport is dragged by the user, centered on a tapped point,
 * or centered on a date through moveToDate.
 */
package com.evnotra.babytracker.views.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 体温图：
 * 自身处理拖动视窗（前提是已经调用过setData）<p/>
 * <li>高温警示线</li>
 * <li>点击到点后，自动移动视窗中心</li>
 */
public class BBTChartView extends FrameLayout {

    /**
     * Created in code with the view's own attributes and added to fill this layout.
     */
    private LineChart chart;
    /**
     * Day-index bounds of the x axis, written by setRange; until then they hold the extreme int
     * values.
     */
    private int minX = Integer.MAX_VALUE;
    private int maxX = -Integer.MAX_VALUE;
    /**
     * Passed as the y coordinate whenever the view is centered, and 3650 is midway between the
     * axis minimum 3500 and maximum 3800.
     */
    private int dayCount;

    public BBTChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        chart = new LineChart(context, attrs, defStyleAttr);
        addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dayCount = 3650;
        initChart();
    }

    private void initChart() {
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        // 禁用缩放
        chart.setScaleEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.getAxisRight().setEnabled(false);

        // Removes the chart's default padding; the extra 10 at the bottom leaves room for the date
        // labels.
        chart.setMinOffset(0);
        chart.setExtraBottomOffset(10);

        // handle marker:
        MarkerView mv = new BBTMarkerView(getContext());
        chart.setMarker(mv);

        // Centers the tapped point's x over 250 ms, keeping the vertical center at dayCount.
        OnChartValueSelectedListener listener = new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 点击了就把这个放中心
                chart.centerViewToAnimated(h.getX(), dayCount, YAxis.AxisDependency.LEFT, 250);
            }

            @Override
            public void onNothingSelected() {
            }
        };
        chart.setOnChartValueSelectedListener(listener);

        initXAxis();
        initYAxis();
        initLimitLine();
    }

    private void initXAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.c3));
        xAxis.setLabelCount(16);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.c3));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.font4));
        xAxis.setTextSize(12);
        xAxis.setAvoidFirstLastClipping(true);// 避免首末标签被切
        // Dates appear only under whole day indexes, so labels at fractional x positions stay
        // blank.
        xAxis.setValueFormatter((value, axis1) -> formatXLabel(value, axis1));
    }

    private static String formatXLabel(float value, AxisBase axis1) {
        int dayIndex = (int) value;
        // e.g. a value of 12.0 gets a month/day label, while 12.5 gives an empty string.
        boolean isWholeDay = value == dayIndex;

        String text = "";
        if (isWholeDay) {
            DateTime date = ChartDateConverter.fromDayIndex(dayIndex);
            text = date.getMonth() + "/" + date.getDay();
        }
        return text;
    }

    private void initYAxis() {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.c3));
        leftAxis.setDrawAxisLine(false);// 自身轴线
        // The range is fixed, so the y axis does not rescale to the data.
        leftAxis.setAxisMaximum(3800);
        leftAxis.setAxisMinimum(3500);
        leftAxis.setLabelCount(30);// 标签数量
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.font4));
        leftAxis.setTextSize(10);
        leftAxis.setDrawTopYLabelEntry(false);// 避免顶部的被切
        leftAxis.setValueFormatter((value, axis) -> formatYLabel(value, axis)); // 标签格式化
    }

    private static String formatYLabel(float value, AxisBase axis) {
        String text = "";
        // Only multiples of 50 get a label, e.g. 3550 is labeled and 3560 is blank, so most of the
        // 30 grid lines have no text.
        boolean isValueToUse = value % 50 == 0;
        if (isValueToUse) {
            text = TextHelper.formatFixed2((int) value) + "℃";
        }
        return text;
    }

    private void initLimitLine() {
        LimitLine ll = new LimitLine(BBT.HEIGHT_LINE_VALUE);
        // Dashes are 20 long with gaps of 10 and a phase of 10, the same pattern as the highlight
        // line.
        ll.enableDashedLine(20, 10, 10);
        ll.setLineColor(ContextCompat.getColor(getContext(), R.color.c1));
        ll.setTextColor(ContextCompat.getColor(getContext(), R.color.c1));
        ll.setLabel("高温");
        ll.setTextSize(14);
        chart.getAxisLeft().addLimitLine(ll);
    }

    public void setData(@NonNull List<BBT> data, long myBirthday) {
        // An empty list clears any points already shown and leaves the axes as they are.
        if (data.isEmpty()) {
            if (chart.getData() != null) chart.clearValues();
            return;
        }
        // The caller's list is copied before sorting, so its order is not changed.
        ArrayList<BBT> sortBBT = new ArrayList<>(data);
        Collections.sort(sortBBT, BBT.getAscComparator());
        ArrayList<Entry> values = new ArrayList<>();

        for (BBT item : sortBBT) {
            Drawable img = null;
            // Readings below the limit line carry an icon, which is drawn because the data set has
            // drawIcons enabled.
            if (item.getBbt() < BBT.HEIGHT_LINE_VALUE) {
                img = ContextCompat.getDrawable(getContext(), R.drawable.new_msg_point);
            }
            Entry entry = new Entry(ChartDateConverter.toDayIndex(item.getDate_day()), (float) (item.getBbt()), img);
            // The text attached here is what the marker shows in place of the date.
            entry.setData(CommonUtils.formatDaysBetween(myBirthday, item.getDate_day()));
            values.add(entry);
        }

        setOrReplaceData(values);
    }

    /**
     * Reuses the first data set when one exists, swapping its values and notifying both the data
     * and the chart. Otherwise it builds a new styled set and caps the visible x range.
     */
    private void setOrReplaceData(List<Entry> values) {
        // set data
        if (chart.getData() != null &&
            chart.getData().getDataSetCount() > 0) {

            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(values);

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            LineDataSet set = new LineDataSet(values, "Temp");
            setupLineDataSet(set);

            // create a data object with the datasets
            LineData data = new LineData(set);
            // set data
            chart.setData(data);

            // 限制横轴的可视窗长
            chart.setVisibleXRangeMaximum(8 * 1);
        }
    }

    /**
     * 设置横轴的最小、最大范围，不能越界
     */
    public void setRange(@NonNull DateTime from, @NonNull DateTime to) {
        // Both bounds are written into the axis, so dragging cannot go outside the range.
        minX = ChartDateConverter.toDayIndex(from);
        maxX = ChartDateConverter.toDayIndex(to);
        chart.getXAxis().setAxisMinimum(minX);// 不可左越界
        chart.getXAxis().setAxisMaximum(maxX);

        // 第一次只有空数据
        if (chart.isEmpty()) {
            int dayIndex = ChartDateConverter.toDayIndex(from);
            setOrReplaceData(Collections.singletonList(new Entry(dayIndex, 3800f)));
            chart.clearValues();
        }
    }

    /**
     * 供外部控制显示位置，比如跳转到今天
     *
     * @param fast 是否以动画滚动
     */
    public void moveToToday(boolean fast) {
        moveToDate(DateUtils2.today(), fast);
    }

    /**
     * @see #moveToToday(boolean)
     */
    public void moveToDate(@Nullable DateTime date, boolean animated) {
        // Dates without a full year, month and day are ignored, as is null.
        if (date == null || !date.hasYearMonthDay()) return;

        if (animated) {
            // Centers the date's day index with the y center at dayCount, animated over 250 ms or
            // applied at once.
            chart.centerViewToAnimated(ChartDateConverter.toDayIndex(date), dayCount, YAxis.AxisDependency.LEFT, 250);
        } else {
            chart.centerViewTo(ChartDateConverter.toDayIndex(date), dayCount, YAxis.AxisDependency.LEFT);
        }
    }

    /**
     * @param dataSet {@link LineDataSet}
     */
    private void setupLineDataSet(LineDataSet dataSet) {
        dataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.c1));
                dataSet.setCircleColorHole(Color.WHITE);
        dataSet.setDrawValues(true);
        // Draws the line as a horizontal Bezier curve through the points, with hollow circles and
        // a dashed vertical highlight only.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                dataSet.setDrawCircleHole(true);
                dataSet.setDrawVerticalHighlightIndicator(true);
                dataSet.setDrawHorizontalHighlightIndicator(false);
                dataSet.enableDashedHighlightLine(20, 10, 10);
        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.c1));
        dataSet.setLineWidth(2);
        dataSet.setCircleRadius(3);
        dataSet.setDrawValues(true);
        dataSet.setDrawIcons(true);

        dataSet.setValueTextSize(12);
        dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.font4));
        // Only the data set's highest and lowest values get text; every point equal to either one
        // is labeled, so ties show more than two labels.
        dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
                    // 只显示最高和最低的值
                    String text = "";
                    float yMax = dataSet.getYMax();
                    float yMin = dataSet.getYMin();
                    boolean isValueToUse = value == yMax || value == yMin;
                    if (isValueToUse) {
                        text = TextHelper.formatFixed2((int) value) + "℃";
                    }
                    return text;
                }
        );
    }

    /**
     * Shows the popup above a highlighted point, with either the entry's attached text or its
     * month/day, followed by the temperature.
     */
    class BBTMarkerView extends MarkerView {
        TextView contentText;

        public BBTMarkerView(Context context) {
            super(context, R.layout.l_marker_txt_bbt);
            contentText = (TextView) findViewById(R.id.tv_txt);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            super.refreshContent(e, highlight);
            DateTime date = ChartDateConverter.fromDayIndex((int) e.getX());
            // The attached text is used when it is present and non-empty; otherwise the date
            // derived from the entry's x is shown.
            if (e.getData() != null && !TextUtils.isEmpty(e.getData().toString())) {
                String face = e.getData().toString() + "\n" + TextHelper.formatFixed2((int) e.getY()) + "℃";
                contentText.setText(face);
            } else {
                contentText.setText(date.getMonth() + "/" + date.getDay() + "\n" + TextHelper.formatFixed2((int) e.getY()) + "℃");
            }
            // A horizontal offset of minus half the marker width centers it on the point, and the
            // positive 5dp y offset moves it below the point.
            setOffset(-getMeasuredWidth() / 2, Utils.convertDpToPixel(5));// 位置在点上
        }
    }
}
