/*
 * Builds an off-screen image of one fetal heart record and saves it as a PNG. The constructor
 * inflates the layout and binds its views, then works in a fixed order. It parses the record's
 * JSON list of BPM values and fills the header texts, finds the nonzero BPM range, and configures
 * the chart. Later steps read bpmValues, minBpm and maxBpm set by earlier ones. exportImage sizes,
 * measures and lays out the detached content view by hand, draws it into a bitmap, writes it to
 * the public Pictures folder and returns the file path.
 */
package com.evnotra.babytracker.ui.fetal_heart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class FetalHeartExportView {

    private Context context;
    private FetalHeart fetalHeart;

    @BindView(R.id.ll_content) LinearLayout llContent;
    @BindView(R.id.lc) BZFHLineChartView lc;
    @BindView(R.id.tv_bpm_average) TextView tvBpmAverage;
    @BindView(R.id.tv_duration) TextView tvDuration;
    @BindView(R.id.tv_title_land) TextView tvTitleLand;

    private int minBpm, maxBpm;
    private LineData lineData;
    private List<Integer> bpmValues;
    /**
     * Half of baseSpacing (50 / 2 = 25); the x axis is padded by this many units on each side.
     */
    private int xAxisOffset;
    private int dataPointCount;
    private int baseSpacing = 50;
    /**
     * Used both as the divisor for the minimum point count and as the width in dp given to each
     * data point in the exported image.
     */
    private int visibleDivisor = 2;

    public FetalHeartExportView(Context context, FetalHeart fetalHeart) {
        this.context = context;
        this.fetalHeart = fetalHeart;
        View view = View.inflate(context, R.layout.fetal_heart_exported, null);
        ButterKnife.bind(this, view);
        setupHeaderText();
        computeBpmRange();
        setupChart();
    }

    /**
     * Zero readings are skipped for the minimum, so minBpm stays 0 only when every value is 0. An
     * empty list leaves both at 0.
     */
    @SuppressLint("SetTextI18n")
    private void computeBpmRange() {
        int bpmCount = bpmValues.size();

        maxBpm = bpmCount > 0 ? bpmValues.get(0) : 0;
        minBpm = bpmCount > 0 ? bpmValues.get(0) : 0;

        for (int i = 0; i < bpmCount; i++) {
            int bpm = bpmValues.get(i);
            if (bpm > maxBpm) maxBpm = bpm;
            // Takes the first nonzero value as the starting minimum, so leading zeros do not pin
            // it at 0; for [0, 130, 120] this gives max 130 and min 120.
            if (minBpm == 0 && bpm != 0) minBpm = bpm;
            if (bpm < minBpm && bpm != 0) minBpm = bpm;
        }
    }

    private void setupChart() {
        xAxisOffset = baseSpacing / visibleDivisor;
        lc.setViewPortOffsets(0, 0, 0, 0);

        lc.setScaleXEnabled(false);
        lc.setScaleYEnabled(false);
        lc.setDragEnabled(true);
        lc.setTouchEnabled(true);

        lc.getLegend().setEnabled(false);
        lc.getDescription().setEnabled(false);

        Transformer transformer = lc.getTransformer(YAxis.AxisDependency.LEFT);
        MinuteXAxisRenderer renderer = new MinuteXAxisRenderer(lc.getViewPortHandler(), lc.getXAxis(), transformer);
        lc.setXAxisRenderer(renderer);

        // Minimum point count: screen height minus 48 dp, 30 dp and the status bar, converted to
        // dp and divided by 2. For example, 640 dp left gives 320 points. Shorter records are
        // padded up to this count, which sets the visible range and the exported width.
        int screenHeightWithoutBottomView =
            DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(48) - DisplayUtils.dpToPx(30) - DisplayUtils.getStatusBarHeight();
        int minPointCount = DisplayUtils.pxToDp(screenHeightWithoutBottomView) / visibleDivisor;
        dataPointCount = bpmValues.size();
        if (dataPointCount < minPointCount) {
            dataPointCount = minPointCount;
        }
        lc.setVisibleXRangeMaximum(dataPointCount);
        lineData = new LineData();
        lineData.setDrawValues(false);

        // The left axis must be set up before the data sets are added, because it reads minBpm and
        // maxBpm for its bounds.
        setupLeftAxis();
        setupRightAxis();
        setupXAxis();
        addDataSets();

        // Replaces the left Y renderer after the axis is configured. It draws a band from 120 to
        // 160 BPM in that colour behind the evenly spaced labels.
        Transformer transformer1 = lc.getTransformer(YAxis.AxisDependency.LEFT);
        RangeYAxisRenderer rangeRenderer = new RangeYAxisRenderer(lc.getViewPortHandler(), lc.getAxisLeft(), transformer1);
        rangeRenderer.setRangeTop(160);
        rangeRenderer.setRangeBottom(120);
        rangeRenderer.setRangeColor(0xff19bebd);
        lc.setRendererLeftYAxis(rangeRenderer);

        // Data is attached last, after all axes and renderers are in place.
        lc.setData(lineData);
    }

    private void setupXAxis() {
        // x轴
        XAxis xAxis = lc.getXAxis();
        // Subtracts 15 dp here instead of 30, so this minimum can be a little larger than the one
        // in setupChart.
        int screenHeightWithoutBottomView =
            DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(48) - DisplayUtils.dpToPx(15) - DisplayUtils.getStatusBarHeight();
        int minPointCount = DisplayUtils.pxToDp(screenHeightWithoutBottomView) / visibleDivisor;
        // For short records the axis ends at minPointCount - 25; otherwise it ends 25 units past
        // the last point. With 1200 points the axis runs from -25 to 1225.
        xAxis.setAxisMaximum(dataPointCount < minPointCount ? minPointCount - xAxisOffset : dataPointCount + xAxisOffset);
        xAxis.setAxisMinimum(-xAxisOffset);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(0xff44c8c7);
        xAxis.setGridLineWidth(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(10);
        // With the formatter below, ticks fall every 60 x units and are labelled in whole minutes;
        // for example, 120 becomes "2分钟".
        xAxis.setGranularity(60);

        xAxis.setValueFormatter((value, axis) -> (int) (value / 60) + "分钟");
        xAxis.setYOffset(11);
    }

    private void setupRightAxis() {
        // 右轴
        YAxis rightAxis = lc.getAxisRight();
        rightAxis.setDrawLabels(false);//是否绘制坐标轴上的数字标签，默认true。
        rightAxis.setDrawGridLines(false);            //是否绘制和坐标轴方向相同的网格线，默认true。
    }

    private void setupLeftAxis() {
        // 设置左轴
        YAxis leftAxis = lc.getAxisLeft();
        // Pads the BPM range by 10 but always shows at least 80 to 200. A max of 185 gives 200,
        // and a min of 75 gives 65.
        int maxValue = maxBpm + 10;
        int minValue = minBpm - 10;
        leftAxis.setAxisMaximum(maxValue < 200 ? 200 : maxValue);
        leftAxis.setAxisMinimum(minValue > 80 ? 80 : minValue);
        // Forces exactly 7 labels; RangeYAxisRenderer spaces them evenly, so 80..200 gives steps
        // of 20.
        leftAxis.setLabelCount(7, true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(0xffB0E4E0);
        leftAxis.setTextSize(10);
        leftAxis.setDrawGridLines(false);

        // With the reflective call below, this hides both the top and the bottom labels, leaving
        // only the inner values.
        leftAxis.setDrawTopYLabelEntry(false);
        // 隐藏底部label
        hideBottomYLabel(leftAxis);
        leftAxis.setXOffset(13);
    }

    @SuppressLint("SetTextI18n")
    private void setupHeaderText() {
        String bpmListJson = fetalHeart.getData();
        bpmValues = new Gson().fromJson(bpmListJson, new TypeToken<List<Integer>>(){}.getType());
        String babyName = PreferenceStore.getUsername();

        // Dateline is stored in seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic, so it cannot overflow an int.
        String dateText = DateUtils2.formatMillis(fetalHeart.getDateline() * 1000L, "yyyy/MM/dd");
        String timeText = DateUtils2.formatMillis(fetalHeart.getDateline() * 1000L, "HH:mm");
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(babyName).append(" ").append(dateText).append(" ");
        // The pregnancy-age part of the title appears only when the current phase is 0.
        if (shouldShowPregnancyWeek()) {
            titleBuilder.append(CommonUtils.formatPregnancyAge(context, fetalHeart.getDateline())).append(" ");
        }
        titleBuilder.append(timeText).append(" ").append("胎心");
        tvTitleLand.setText(titleBuilder.toString());

        int average = fetalHeart.getAverage();
        tvBpmAverage.setText(String.valueOf(average));

        // Splits the duration in seconds into minutes and remainder; 125 gives "2分5秒".
        int duration = fetalHeart.getDuration() / 60;
        int rstDuration = fetalHeart.getDuration() - duration * 60;

        tvDuration.setText("测试时长：" + duration + "分" + rstDuration + "秒");
    }

    private void addDataSets() {
        LineDataSet dataSet = createDataSet();

        // A zero reading ends the current line segment, so gaps appear as breaks instead of drops
        // to 0. Each entry's x is its index in the list. For [130, 0, 0, 140, 142] this gives
        // segments {0:130} and {3:140, 4:142}. Empty segments from consecutive zeros are
        // discarded.
        for (int i = 0; i < bpmValues.size(); i++) {
            int bpm = bpmValues.get(i);
            if (bpm == 0) {
                if (dataSet.getEntryCount() > 0) {
                    lineData.addDataSet(dataSet);
                }
                dataSet = createDataSet();
            } else {
                dataSet.addEntry(new Entry(i, bpm));
            }
        }
        if (dataSet.getEntryCount() > 0) {
            lineData.addDataSet(dataSet);
        }
    }

    @NonNull private LineDataSet createDataSet() {
        LineDataSet dataSet = new LineDataSet(null, "");
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setLineWidth(1);
        dataSet.setColor(Color.WHITE);
        dataSet.setDrawFilled(false);
        return dataSet;
    }

    private void hideBottomYLabel(YAxis leftAxis) {
        try {
            // Sets a non-public field of YAxis by reflection; if this fails, the error is only
            // printed and the bottom label stays visible.
            Field drawBottomLabelField = leftAxis.getClass().getDeclaredField("mDrawBottomYLabelEntry");
            drawBottomLabelField.setAccessible(true);
            drawBottomLabelField.set(leftAxis, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String exportImage() {
        ViewGroup.LayoutParams lp = lc.getLayoutParams();
        // Gives each data point 2 dp of chart width, plus 30 dp for the rest of the content. At
        // density 2, 1200 points give 4800 + 60 px. The height is the screen width.
        lp.width = dataPointCount * DisplayUtils.dpToPx(visibleDivisor);
        int width = lp.width + DisplayUtils.dpToPx(30);
        int height = DisplayUtils.getScreenWidth();
        llContent.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        llContent.setBackgroundColor(Color.WHITE);
        // The view is never attached to a window, so it must be measured and laid out by hand.
        // Without this its size stays 0 and the bitmap cannot be created.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
        llContent.measure(widthMeasureSpec, heightMeasureSpec);
        llContent.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(llContent.getWidth(), llContent.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        llContent.draw(canvas);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Uses the same file name on every export.
        File file = new File(folder, "fetal_heart.png");
        FileUtils2.saveBitmap(bitmap, file);
        // The bitmap is freed after saving and must not be used afterwards.
        bitmap.recycle();
        return file.getAbsolutePath();
    }
    private boolean shouldShowPregnancyWeek() {
        return CommonUtils.getCurrentPhase() == 0;
    }
}
