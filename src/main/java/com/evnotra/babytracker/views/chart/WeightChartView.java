/*
 * Hosts a line chart of weight readings whose x is a day index from ChartDateConverter, or a raw
 * week number when isLightWeight is true. setDateRange fixes the x range and the label formatter.
 * setWeightData builds the main weight line, tags each entry with a Bundle holding marker text and
 * a line name, and refits the y axis to 1000 beyond the readings. setWeightEntries adds two band
 * lines standardWeightOffset above and below each reading. All three data sets are looked up again
 * by label, so repeated calls replace their values instead of stacking new sets. centerValue is
 * recomputed with the y range and is the y used by every recentering; the marker and recentering
 * react only to tagged weight entries.
 */
package com.evnotra.babytracker.views.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.babytracker.utils.BbtLevelUtils;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeightChartView extends FrameLayout {
	private LineChart chart;
	/**
	 * Starts at 5000 in init, the midpoint of the initial 4500 to 5500 y range, and is recomputed
	 * by updateYAxisRange.
	 */
	private int centerValue;//图表中间显示的高度
	/**
	 * Recomputed as a twenty-fifth of the y range; formatYLabel labels only multiples of five
	 * times this value.
	 */
	private int valueStep = 10;//每一格代表的数值大小，如10则表示每个格子表示10g
	private int minWeight = Integer.MAX_VALUE;//最小体重
	private int maxWeight = Integer.MIN_VALUE;//最大体重
	/**
	 * Band half-width: setupFilledLine draws lines this far above and below each reading.
	 */
	private static int standardWeightOffset = 200;//标准体重的范围

	public WeightChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
		chart = new LineChart(context, attrs, defStyle);
		addView(chart, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		centerValue = 5000;//设置中间显示的值
		setupChart();
	}

	private void setupChart() {
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		// Dragging is allowed without zoom. updateWeightDataSet later caps the visible x span at 8
		// units, so the user pans across the data.
		chart.setScaleEnabled(false);
		chart.getDescription().setEnabled(false);
		chart.getLegend().setEnabled(false);
		chart.getAxisRight().setEnabled(false);
		chart.setMinOffset(0f);
		chart.setExtraBottomOffset(10);
		chart.setMarker(new WeightMarkerView(getContext()));
		chart.setRenderer(new CubicFillRenderer(chart));
		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				// Band entries carry no Bundle, so selecting them does not recenter. Only entries
				// tagged as the weight line scroll to the selected x at centerValue over 250 ms.
				Bundle bundle = (Bundle) e.getData();
				if (bundle != null && ENTRY_DATA_WEIGHT_LINE.equals(bundle.getString(LINE_NAME))) {
					chart.centerViewToAnimated(h.getX(), centerValue, YAxis.AxisDependency.LEFT, 250);
				}
			}

			@Override
			public void onNothingSelected() {
			}
		});
		setupXAxis();
		setupYAxis();
	}

	/**
	 * 配置X轴
	 */
	private void setupXAxis() {
		XAxis xAxis = chart.getXAxis();
		xAxis.setDrawGridLines(true);
		xAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.c3));
		xAxis.setLabelCount(8);
		xAxis.setDrawAxisLine(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.c3));
		xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.font4));
		xAxis.setTextSize(12);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setValueFormatter(new DateAxisFormatter());
	}

	/**
	 * 配置Y轴
	 */
	@SuppressLint("RestrictedApi")
	private void setupYAxis() {
		YAxis yAxis = chart.getAxisLeft();
		yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		yAxis.setDrawLimitLinesBehindData(true);
		yAxis.setDrawGridLines(true);
		yAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.c3));
		yAxis.setDrawAxisLine(false);
		yAxis.setAxisMaximum(5500f);
		yAxis.setAxisMinimum(4500f);
		// The 25 labels match the 25 steps that updateYAxisRange divides the range into.
		yAxis.setLabelCount(25);
		yAxis.setDrawLabels(true);
		// Labels are still formatted but are painted transparent.
		yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent)); // 完全透明
		yAxis.setTextSize(10);
		yAxis.setDrawTopYLabelEntry(false);
		yAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.c3));
		yAxis.setValueFormatter(this::formatYLabel);
	}

	private String formatYLabel(float value, AxisBase axis) {
		String s = "";
		// Float remainder: only exact multiples of five steps get text. The default step of 10
		// labels every 50. For readings of 5200 to 6100, the range 4200 to 7100 gives a step of
		// 116 and labels at multiples of 580. valueStep is never zero, since its default is 10 and
		// updateYAxisRange leaves at least 2000 between the bounds, giving at least 80.
		boolean draw = value % (valueStep * 5) == 0;

		if (draw) {
			s = TextHelper.formatOneDecimal((int) value) + "kg";
		}
		return s;
	}

	/**
	 * 更新体重数据
	 * @param weightList 体重数据列表
	 */
	@SuppressLint("RestrictedApi")
	public void setWeightData(@NonNull List<Weight> weightList,long leftmostToday,boolean isLightWeight) {
		// An empty list removes only the weight line; band lines from setWeightEntries stay.
		if (weightList.isEmpty()) {
			clearWeightData();
			return;
		}

		// 排序
		List<Weight> sortedWeights = new ArrayList<>(weightList);
		// Sorts a copy, leaving the caller's list in its original order. updateXAxisRange reads
		// the first and last entries as the x extremes, so it depends on this order.
		Collections.sort(sortedWeights,BbtLevelUtils.getDateComparator());

		List<Entry> entries = new ArrayList<>();
		int minValue = Integer.MAX_VALUE;
		int maxValue = Integer.MIN_VALUE;

		for (Weight weight : sortedWeights) {
			minValue = Math.min(minValue, weight.getWeight());
			maxValue = Math.max(maxValue, weight.getWeight());

			Bundle bundle = new Bundle();
			Entry entry;
			if (isLightWeight){
				// Week mode: date_day is used directly as the x value, and the marker shows the
				// pregnancy week.
				entry = new Entry(weight.getDate_day(), weight.getWeight());
				bundle.putString(MARKER,"孕" + weight.getDate_day() + "周");
			}else {
				// Date mode: date_day is read as Unix seconds and turned into a day index. The
				// marker text comes from the span between leftmostToday and that date.
				entry = new Entry(ChartDateConverter.toDayIndex(weight.getDate_day()), weight.getWeight());
				bundle.putString(MARKER, CommonUtils.formatDaysBetween(leftmostToday,weight.getDate_day()));
			}
			// This tag is what lets the selection listener and the marker tell weight entries from
			// band entries.
			bundle.putString(LINE_NAME, ENTRY_DATA_WEIGHT_LINE);
			entry.setData(bundle);
			entries.add(entry);
		}

		updateWeightDataSet(entries, maxValue, minValue);
	}

	/**
	 * 清除数据
	 */
	@SuppressLint("RestrictedApi")
	private void clearWeightData() {
		if (chart.getData() != null) {
			// The label lookup ignores case. Both notifies are needed: the data recomputes its
			// extremes, then the chart recomputes its axes.
			LineDataSet set = (LineDataSet) chart.getData().getDataSetByLabel(WEIGHT_LINE_LABEL, true);
			if (set != null) {
				chart.getLineData().removeDataSet(set);
				chart.getData().notifyDataChanged();
				chart.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 更新体重数据
	 */
	@SuppressLint("RestrictedApi")
	private void updateWeightDataSet(List<Entry> entries, int max, int min) {
		// The y range and centerValue are refit before the data changes, so the next recentering
		// uses the new centre.
		updateYAxisRange(max, min);

		updateXAxisRange(entries);

		// An existing weight set is reused, so band sets keep their place. A new set is added to
		// existing data rather than replacing it.
		LineDataSet set = chart.getData() != null ? (LineDataSet) chart.getData().getDataSetByLabel(WEIGHT_LINE_LABEL, true) : null;
		if (set != null) {
			set.setValues(entries);
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
		} else {
			LineDataSet ds = new LineDataSet(entries, WEIGHT_LINE_LABEL);
			setupLineDataSet(ds);
			if (chart.getData() == null) {
				LineData lineData = new LineData(ds);
				chart.setData(lineData);
			} else {
				chart.getData().addDataSet(ds);
			}
			// Applied only when the set is first created: at most 8 x units, that is eight days or
			// weeks, are visible at once.
			chart.setVisibleXRangeMaximum(8f);
		}
	}

	/**
	 * 更新x轴轴数据范围
	 */
	private void updateXAxisRange(List<Entry> entries) {
		// Only widens the axis: the range set by setDateRange stays unless a reading falls outside
		// it.
		if (!entries.isEmpty()) {
			Entry e = entries.get(0);
			float f = e.getX();
			if (f < chart.getXAxis().getAxisMinimum()) {
				chart.getXAxis().setAxisMinimum(f);
			}

			e = entries.get(entries.size() - 1);
			f = e.getX();
			if (f > chart.getXAxis().getAxisMaximum()) {
				chart.getXAxis().setAxisMaximum(f);
			}
		}
	}

	/**
	 * 更新Y轴范围
	 */
	private void updateYAxisRange(int max, int min) {
		// Adds 1000 of headroom on each side. Example: readings of 5200 to 6100 give bounds of
		// 4200 and 7100, a centerValue of 5650 and a valueStep of 2900 / 25 = 116.
		int topY = max + 1000;
		chart.getAxisLeft().setAxisMaximum(topY);
		int bottomY = min - 1000;
		chart.getAxisLeft().setAxisMinimum(bottomY);

		centerValue = (topY + bottomY) / 2;
		valueStep = (topY - bottomY) / 25;
	}

	@SuppressLint("RestrictedApi")
	public void setDateRange(long leftTimeStamp,boolean isLightWeight) {
		//设置x轴的显示最小与最大值
		if (isLightWeight){
			// Week mode shows weeks 12 to 41.
			chart.getXAxis().setAxisMinimum(12);
			chart.getXAxis().setAxisMaximum(41);
		}else {
			// Date mode spans from day 0 of week 12 to day 6 of week 40, both computed by
			// CommonUtils from leftTimeStamp and then turned into day indexes.
			long minTimeStamp = CommonUtils.getTimestampOfWeek(leftTimeStamp,12,0);
			long maxTimeStamp = CommonUtils.getTimestampOfWeek(leftTimeStamp,40,6);
			chart.getXAxis().setAxisMinimum(ChartDateConverter.toDayIndex(minTimeStamp));
			chart.getXAxis().setAxisMaximum(ChartDateConverter.toDayIndex(maxTimeStamp));
		}

		chart.getXAxis().setValueFormatter(isLightWeight? new WeekAxisFormatter():new DateAxisFormatter()); // 轴标签格式
		// With no data yet, a placeholder entry at the left edge creates the weight data set and
		// refits y to 3500 to 6500, with centerValue 5000 and valueStep 120. clearValues then
		// drops the placeholder, while the explicitly set axis bounds remain.
		if (chart.isEmpty()) {
			List<Entry> list = new ArrayList<>();
			int top = 5500;
			int bottom = 4500;
			list.add(new Entry(chart.getXAxis().getAxisMinimum(), top));
			updateWeightDataSet(list, top, bottom);
			chart.clearValues();
		}
		chart.notifyDataSetChanged();
	}

	/**
	 * Keys of the Bundle that each weight entry carries: the line tag and the marker text.
	 */
	private static final String LINE_NAME = "line_name";
	private static final String MARKER = "marker";
	/**
	 * Data set labels used to find sets again; the lookups ignore case.
	 */
	private static final String WEIGHT_LINE_LABEL = "WEIGHT_LINE";
	private static final String ENTRY_DATA_WEIGHT_LINE = "ENTRY_DATA_WEIGHT_LINE";
	private static final String STANDAR_WEIGHT_LINE_LABEL = "STANDAR_WEIGHT_LINE";
	private static final String STANDAR_WEIGHT_LINE_LABEL_HEIGHT = STANDAR_WEIGHT_LINE_LABEL + "_HEIGHT";
	private static final String STANDAR_WEIGHT_LINE_LABEL_LOW = STANDAR_WEIGHT_LINE_LABEL + "_LOW";

	/**
	 * 配置体重线
	 */
	private void setupLineDataSet(LineDataSet ds) {
		ds.setCircleColor(ContextCompat.getColor(getContext(), R.color.c7));
		// the color of the inner circle
		ds.setCircleColorHole(Color.WHITE);

		//该折线是否显示value
		ds.setDrawValues(true);
		//设置折线的style
		ds.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		ds.setDrawCircleHole(true);
		ds.setDrawVerticalHighlightIndicator(true);
		ds.setDrawHorizontalHighlightIndicator(false);
		//设置虚线样式的高亮线
		ds.enableDashedHighlightLine(20, 10, 10);
		//设置折线的颜色
		ds.setColor(ContextCompat.getColor(getContext(), R.color.c7));
		//设置折线的宽度
		ds.setLineWidth(2);
		//设置小圆点的半径
		ds.setCircleRadius(3);

		//绘制折线上的值
		ds.setDrawValues(true);
		//设置折线上的值的颜色
		ds.setValueTextColor(ContextCompat.getColor(getContext(), R.color.font4));
		//设置折线上值的字体大小
		ds.setValueTextSize(12);

		ds.setDrawIcons(true);
		// Values show only on the highest and lowest points of this set.
		ds.setValueFormatter((value, entry , dataSetIndex, viewPortHandler) -> formatHighlightValue(ds, value, entry, dataSetIndex, viewPortHandler));
	}

	private static String formatHighlightValue(LineDataSet ds, float value, Entry entry , int dataSetIndex, ViewPortHandler viewPortHandler) {
		String result = "";
		// Exact float comparison against the set's current extremes. Equal readings are all
		// labelled, and a single reading counts as both. Example: readings of 5200, 6100 and 5600
		// show text on 6100 and 5200 only.
		boolean isHightValue = value == ds.getYMax();
		boolean isLowValue = value == ds.getYMin();

		if (isHightValue || isLowValue) {
			result = TextHelper.formatOneDecimal((int) value) + "kg";
		}
		return result;
	}

	/**
	 * 更新数据
	 * @param weightList
	 * @param isLightWeight
	 */
	public void setWeightEntries(List<Weight> weightList,boolean isLightWeight) {
		// 排序
		List<Weight> sortedWeights = new ArrayList<>(weightList);
		Collections.sort(sortedWeights,BbtLevelUtils.getDateComparator());

		// Entries here carry no Bundle, so their points open no marker and do not trigger
		// recentering.
		ArrayList<Entry> entries = new ArrayList<>();
		for (Weight weight : sortedWeights) {
			Entry entry;
			if (isLightWeight){
				entry = new Entry(weight.getDate_day(), weight.getWeight());
			}else {
				entry = new Entry(ChartDateConverter.toDayIndex(weight.getDate_day()), weight.getWeight());
			}
			entries.add(entry);
		}
		// Unlike setWeightData, this leaves the y range and centerValue unchanged.
		setupFilledLine(entries);
	}

	/**
	 * 绘制最小理想体重与最大理想体重
	 */
		private void setupFilledLine(ArrayList<Entry> entries) {
		List<Entry> heightEntries = new ArrayList<>();
		for (Entry entry : entries) {
			// The copy keeps x; only y is shifted by the offset.
			Entry e = entry.copy();
			e.setY(entry.getY() + standardWeightOffset);
			heightEntries.add(e);
		}
		LineDataSet heightLineDataSet = new LineDataSet(heightEntries, STANDAR_WEIGHT_LINE_LABEL_HEIGHT);
		styleStandardLine(heightLineDataSet, standardWeightOffset, true);

			List<Entry> lowEntries = new ArrayList<>();
			for (Entry entry : entries) {
				Entry e = entry.copy();
				e.setY(entry.getY() - standardWeightOffset);
				lowEntries.add(e);
			}
			LineDataSet lowLineDataSet = new LineDataSet(lowEntries, STANDAR_WEIGHT_LINE_LABEL_LOW);
			styleStandardLine(lowLineDataSet,standardWeightOffset,false);
		// With no chart data, the two bands start a new LineData, and a weight set created later
		// is added beside them.
		if (chart.getData() == null) {
			LineData lineData = new LineData(heightLineDataSet,lowLineDataSet);
			chart.setData(lineData);
		} else {
			// Each band is replaced in place when found and added otherwise, so repeated calls
			// never duplicate band sets.
			LineDataSet heightDataSet = (LineDataSet) chart.getData().getDataSetByLabel(STANDAR_WEIGHT_LINE_LABEL_HEIGHT, true);
			if (heightDataSet != null){
				heightDataSet.setValues(heightEntries);
				chart.getData().notifyDataChanged();
				chart.notifyDataSetChanged();
			}else {
				chart.getData().addDataSet(heightLineDataSet);
				chart.getData().notifyDataChanged();
				chart.notifyDataSetChanged();
				}
			LineDataSet lowDataSet = (LineDataSet) chart.getData().getDataSetByLabel(STANDAR_WEIGHT_LINE_LABEL_LOW, true);
			if (lowDataSet != null){
				lowDataSet.setValues(lowEntries);
				chart.getData().notifyDataChanged();
				chart.notifyDataSetChanged();
			}else {
				chart.getData().addDataSet(lowLineDataSet);
				chart.getData().notifyDataChanged();
				chart.notifyDataSetChanged();
			}
		}
	}

	private void styleStandardLine(LineDataSet builder, int fillOffset, boolean isMax) {
		builder.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		builder.setDrawCircles(false);
		builder.setDrawValues(false);
		builder.setDrawHighlightIndicators(false);
		builder.setColor(ContextCompat.getColor(getContext(), R.color.c8_85p));
		builder.setLineWidth(1);
		builder.setDrawFilled(true);


		builder.setFillColor(ContextCompat.getColor(getContext(), R.color.c8));
		builder.setFillFormatter(new CubicFillRenderer.EntryFillFormatter() {
			@Override
			public float getFillPosition(ILineDataSet dataSet, @Nullable Entry entry, LineDataProvider dataProvider) {
				// Each band fills back to the reading it was shifted from: the upper line at y -
				// offset and the lower line at y + offset, so together they shade the whole band.
				// Example: a reading of 5000 gives lines at 5200 and 4800, both filling to 5000. A
				// null entry fills to 0.
				return entry != null ? (isMax ? entry.getY()-  fillOffset:entry.getY()+ fillOffset) :0;
			}
		});
	}

	// 以下是图表交互相关的代码
	public void centerOnToday(boolean isAnimate) {
		// Today's date goes through the same day index as date-mode entries.
		centerOnDate(DateUtils2.today(),isAnimate);
	}

	public void centerOnDate(@Nullable DateTime date,boolean isAnimate) {
		//日期为空，或者日期不含年月日时不处理
		if (date == null || !date.hasYearMonthDay()) {
			return;
		}
		centerOnX(ChartDateConverter.toDayIndex(date),isAnimate);
	}

	@SuppressLint("RestrictedApi")
	public void centerOnX(int x,boolean isAnimate) {
		if (isAnimate) {
			// Both branches keep y at centerValue, so only the horizontal position follows x.
			chart.centerViewToAnimated(x, centerValue, YAxis.AxisDependency.LEFT, 250);
		} else {
			chart.centerViewTo(x, centerValue, YAxis.AxisDependency.LEFT);
		}
	}

	/**
	 * 点击数据点出现的弹框
	 */
	@SuppressLint("ViewConstructor")
	class WeightMarkerView extends MarkerView {
		TextView contentText;
		private boolean isWeightEntry;

		public WeightMarkerView(Context context) {
			super(context, R.layout.l_marker_txt);
			this.contentText = findViewById(R.id.tv_txt);
		}

		@SuppressLint("RestrictedApi")
		@Override
		public void refreshContent(Entry e, Highlight highlight) {
			super.refreshContent(e, highlight);
			// x is read as a day index for the fallback text, which is used when the entry has no
			// marker text.
			DateTime dt = ChartDateConverter.fromDayIndex((int) e.getX());
			Bundle bundle = (Bundle) e.getData();
			if (bundle != null && !TextUtils.isEmpty(bundle.getString(MARKER))) {
				contentText.setText(bundle.getString(MARKER) + "\n" + TextHelper.formatOneDecimal((int) e.getY()) + "kg");
			} else {
				contentText.setText(dt.getMonth() + "/" + dt.getDay() + "\n" + TextHelper.formatOneDecimal((int) e.getY()) + "kg");
			}
			// Centres the popup horizontally on the point and shifts it 5 dp on y.
			setOffset(-getMeasuredWidth() / 2, Utils.convertDpToPixel(5));
			isWeightEntry = bundle != null && ENTRY_DATA_WEIGHT_LINE.equals(bundle.getString(LINE_NAME));
		}

		@Override
		public void draw(Canvas canvas, float posX, float posY) {
			// Highlights on band lines draw nothing, since their entries carry no weight tag.
			if (isWeightEntry) {
				super.draw(canvas, posX, posY);
			}
		}
	}

	private class DateAxisFormatter implements IAxisValueFormatter {
		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			// Truncates x to a whole day index. The label has no year and no zero padding, so day
			// index 0 gives 1/1.
			DateTime dt = ChartDateConverter.fromDayIndex((int) value);
			return dt.getMonth() + "/" + dt.getDay();
		}
	}

	private class WeekAxisFormatter implements IAxisValueFormatter{

		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			// Truncates to the whole week number and appends the week suffix.
			return (int)value + "周";
		}
	}

}
