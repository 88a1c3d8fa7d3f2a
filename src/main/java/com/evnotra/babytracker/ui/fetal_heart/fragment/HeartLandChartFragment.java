/*
 * Shows one saved fetal heart record as a rotated, landscape-style line chart, with share and save
 * actions for an exported image of it. onViewCreated runs a fixed order: setLandSpace rotates the
 * container, initData reads the record from the activity intent and fills the labels, analysisData
 * finds the value range, and initChart configures the axes and builds the data sets. The fields
 * data, max, min, baseX and sets are filled by earlier steps and read by later ones, so the order
 * matters. Sharing and saving each export a fresh image through FetalHeartExportView.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.fetal_heart.BZFHLineChartView;
import com.evnotra.babytracker.ui.fetal_heart.FetalHeartExportView;
import com.evnotra.babytracker.ui.fetal_heart.MinuteXAxisRenderer;
import com.evnotra.babytracker.ui.fetal_heart.RangeYAxisRenderer;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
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

public class HeartLandChartFragment extends BaseFragment {


    /**
     * Horizontal dp given to each sample; the visible x range is the available dp divided by this.
     */
    int pointSpace = 2;
    /**
     * Blank lead-in in dp before the first sample, turned into sample units as baseX.
     */
    int dataMargin = 50;
    /**
     * dataMargin / pointSpace, so 50 / 2 = 25 samples. It is set at the start of initChart and
     * must be set before initX reads it.
     */
    int baseX;
    @BindView(R.id.tv_bpm_average)
    TextView tvBpmAverage;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.lc)
    BZFHLineChartView lc;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_land)
    TextView tvTitleLand;

    List<Integer> data;
    FetalHeart fetalHeart;
    LineData sets;

    /**
     * Largest sample, and smallest non-zero sample, set by analysisData and used by initLeft to
     * widen the y axis.
     */
    private int max;
    private int min;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_heart_land_chart;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initData must run before analysisData, which needs data, and before initChart, which
        // needs max, min and data.size().
        super.onViewCreated(view, savedInstanceState);
        setLandSpace(ll);
        tvTitle.setText("胎心记录");
        initData();
        analysisData();
        initChart();
    }

    @SuppressLint("SetTextI18n")
    private void analysisData() {
        int size = data.size();
        max = data.get(0);
        min = data.get(0);
        for (int i = 0; i < size; i++) {
            int number = data.get(i);
            if (number > max) {
                max = number;
            }
            if (min == 0 && number != 0) {
                min = number;
            }
            if (number < min && number != 0) {
                min = number;
            }
        }
    }

    private void initChart() {
        // baseX must be ready before initX puts the axis minimum at -baseX.
        baseX = dataMargin / pointSpace;
        lc.setViewPortOffsets(0f, 0f, 0f, 0f);
        lc.setScaleXEnabled(false);
        lc.setScaleYEnabled(false);
        // Scaling is off and dragging is on, so a long record is scrolled sideways at a fixed
        // pointSpace per sample.
        lc.setDragEnabled(true);
        lc.setTouchEnabled(true);
        lc.getLegend().setEnabled(false);
        lc.getDescription().setEnabled(false);

        sets = new LineData();
        sets.setDrawValues(false);
        initLeft();
        initRight();
        initX();
        addData2Chart();

        Transformer leftTransformer = lc.getTransformer(YAxis.AxisDependency.LEFT);
        MinuteXAxisRenderer minuteXAxisRenderer = new MinuteXAxisRenderer(
                lc.getViewPortHandler(), lc.getXAxis(), leftTransformer);
        lc.setXAxisRenderer(minuteXAxisRenderer);

        // The height left after 48dp, 15dp and the status bar. In the rotated layout this height
        // becomes the chart's width.
        int i = (DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(48f) - DisplayUtils.dpToPx(15f) -
                DisplayUtils.getStatusBarHeight());
        // Caps how many samples are visible so each one gets pointSpace dp. For 600dp available,
        // 300 samples fit.
        lc.setVisibleXRangeMaximum(DisplayUtils.pxToDp(i) / pointSpace);

        Transformer leftTransformer2 = lc.getTransformer(YAxis.AxisDependency.LEFT);
        RangeYAxisRenderer rangeYAxisRenderer = new RangeYAxisRenderer(
                lc.getViewPortHandler(), lc.getAxisLeft(), leftTransformer2);
        // Shades the band between 120 and 160 on the left axis in the given colour.
        rangeYAxisRenderer.setRangeTop(160f);
        rangeYAxisRenderer.setRangeBottom(120f);
        rangeYAxisRenderer.setRangeColor(0xff19bebd);
        lc.setRendererLeftYAxis(rangeYAxisRenderer);

        lc.setData(sets);
    }

    private void initX() {
        XAxis xAxis = lc.getXAxis();
        int i = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(48f) - DisplayUtils.dpToPx(15f) -
                DisplayUtils.getStatusBarHeight();
        // Number of samples that fit on screen. It shadows the min field and is not the heart-rate
        // minimum.
        int min = DisplayUtils.pxToDp(i) / pointSpace;
        float axisMax = data.size() + baseX;
        // Short records are stretched to fill the screen. With 300 fitting and 200 samples, 225 <
        // 300 gives a maximum of 275, so -25..275 spans exactly 300. Longer records end baseX past
        // the last sample.
        xAxis.setAxisMaximum(axisMax < min ? min - baseX : axisMax);
        xAxis.setAxisMinimum(-baseX);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(0xff44c8c7);
        xAxis.setGridLineWidth(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(10);
        // Ticks fall every 60 x units, and the formatter divides by 60. Each index is shown as one
        // second, so 120 is labelled 2 minutes.
        xAxis.setGranularity(60f);
        xAxis.setValueFormatter((value, axis) -> ((int) (value / 60f)) + "分钟");
        xAxis.setYOffset(11);
    }

    private void initRight() {
        YAxis rightAxis = lc.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
    }

    private void initLeft() {
        YAxis leftAxis = lc.getAxisLeft();
        // The axis covers at least 80..200 and grows by a 10 margin past the data. max 150 and min
        // 110 give 200 and 80, while max 195 gives a top of 205.
        int axisMax = max + 10;
        int axisMin = min - 10;
        leftAxis.setAxisMaximum(axisMax < 200 ? 200 : axisMax);
        leftAxis.setAxisMinimum(axisMin > 80 ? 80 : axisMin);
        // With the count forced, seven labels are spread evenly across the range whatever the
        // range is.
        leftAxis.setLabelCount(7, true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(0xffb0e4e0);
        leftAxis.setTextSize(10);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawTopYLabelEntry(false);
        setBottomEnable(leftAxis);
        leftAxis.setXOffset(13);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Reads the "heart" extra that launch puts on the intent. Without it, fetalHeart is null
        // and getData fails.
        Intent intent = context.getIntent();
        fetalHeart = (FetalHeart) intent.getSerializableExtra("heart");
        String jsonStr = fetalHeart.getData();
        // The record stores its samples as a JSON array of integers.
        data = new Gson().fromJson(jsonStr, new TypeToken<List<Integer>>() {
        }.getType());

        String username = PreferenceStore.getUsername();
        // getDateline is in seconds, so it is multiplied by 1000L into milliseconds, as a long to
        // avoid int overflow.
        String date = DateUtils2.formatMillis(fetalHeart.getDateline() * 1000L, "yyyy/MM/dd");
        String time = DateUtils2.formatMillis(fetalHeart.getDateline() * 1000L, "HH:mm");
        StringBuilder titleStr = new StringBuilder();
        titleStr
                .append(username)
                .append(" ")
                .append(date)
                .append(" ");
        // The pregnancy age is added to the title only when the current phase is 0.
        if (isPregnence()) {
            titleStr
                    .append(CommonUtils.formatPregnancyAge(getContext(), fetalHeart.getDateline()))
                    .append(" ");
        }
        titleStr
                .append(time)
                .append(" ")
                .append("胎心");
        tvTitleLand.setText(titleStr.toString());

        int average = fetalHeart.getAverage();
        tvBpmAverage.setText(String.valueOf(average));

        // Splits the duration in seconds, so 125 gives 2 minutes and 5 seconds.
        int minute = fetalHeart.getDuration() / 60;
        int second = fetalHeart.getDuration() - (minute * 60);
        tvDuration.setText("测试时长：" + minute + "分" + second + "秒");
    }

    private void addData2Chart() {
        // Each run of non-zero samples becomes its own data set, so the line breaks across zero
        // gaps instead of dropping to zero. [130, 0, 0, 140, 141] gives sets {(0,130)} and
        // {(3,140),(4,141)}. The x value stays the original index, so times stay right.
        LineDataSet set = getLineDataSet();
        for (int i = 0; i < data.size(); i++) {
            int data1 = data.get(i);
            if (data1 != 0) {
                set.addEntry(new Entry(i, data1));
            } else {
                // When zeros follow each other, the fresh set is still empty and is skipped.
                if (set.getEntryCount() > 0) {
                    sets.addDataSet(set);
                }
                set = getLineDataSet();
            }
        }
        // Adds the last run, which no zero follows.
        if (set.getEntryCount() > 0) {
            sets.addDataSet(set);
        }
    }

    @NonNull
    private LineDataSet getLineDataSet() {
        // Every segment gets the same look, a thin white line with no circles, values or fill, so
        // the segments read as one trace.
        LineDataSet set = new LineDataSet(null, "");
        set.setHighlightEnabled(false);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setLineWidth(1f);
        set.setColor(Color.WHITE);
        set.setDrawFilled(false);
        return set;
    }

    /**
     * 通过反射关闭底部label的绘制
     *
     * @param leftAxis left axis
     */
    private void setBottomEnable(YAxis leftAxis) {
        // The axis has no public setter used here for the bottom label flag, so the private field
        // is written directly. A missing field or blocked access only prints the stack trace, and
        // the bottom label is still drawn.
        try {
            Field fieldTen = leftAxis.getClass().getDeclaredField("mDrawBottomYLabelEntry");
            fieldTen.setAccessible(true);
            try {
                fieldTen.set(leftAxis, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLandSpace(View view) {
        // Lays the view out with its width set to the available height and its height set to the
        // screen width, then rotates it 90 degrees.
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        int h = heightPixels - DisplayUtils.dpToPx(48f) - DisplayUtils.getStatusBarHeight();
        ViewGroup.LayoutParams lp =
                new LinearLayout.LayoutParams((h), widthPixels);
        view.setLayoutParams(lp);
        // 旋转90度后平移半个长度差，使其横向居中显示
        view.setRotation(90);
        // Rotation turns about the centre, so the view is shifted by half the size difference. For
        // a width of 1080 and h of 1800, Y becomes 360 and X becomes -360, which lines the rotated
        // box up with the screen.
        view.setY((h - widthPixels) / 2);
        view.setX((widthPixels - h) / 2);
    }

    public static void launch(Context context, FetalHeart fetalHeart) {
        Intent extras = new Intent();
        // The key must match the one initData reads.
        extras.putExtra("heart", fetalHeart);

        CommonActivity.launch(context, HeartLandChartFragment.class, extras);
    }

    @OnClick({R.id.tv_share, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Each label in the bottom dialog picks a platform for doShare. The last entry
                    // exports the image and hands it to a general share. The dialog is dismissed
                    // after any choice, even an unmatched one.
                    BBSBottomActionDialogFragment.showActionDialog7(activity.getSupportFragmentManager(),
                            (dialog, view1, item) -> {
                                switch (item.label) {
                                    case "微信好友":
                                        doShare(Wechat.NAME);
                                        break;
                                    case "朋友圈":
                                        doShare(WechatMoments.NAME);
                                        break;
                                    case "QQ好友":
                                        doShare(QQ.NAME);
                                        break;
                                    case "QQ空间":
                                        doShare(QZone.NAME);
                                        break;
                                    case "新浪微博":
                                        doShare(SinaWeibo.NAME);
                                        break;
                                    case "更多":
                                        String path = new FetalHeartExportView(context, fetalHeart).exportImage();
                                        ShareUtils.shareContent(activity, new File(path),
                                                "", "孕迹暖暖");
                                        break;
                                }
                                dialog.dismiss();
                            });
                }

                break;
            case R.id.tv_save:
                // A success toast is shown only for a non-empty export path. An empty path shows
                // no message.
                String path = new FetalHeartExportView(context, fetalHeart).exportImage();
                if (!TextUtils.isEmpty(path)) {
                    ToastUtils.showToast("保存成功");
                }
                break;
        }
    }

    private void doShare(String platform) {
        // Each share exports a new image, and only the image path is passed. The text arguments
        // are empty.
        String path = new FetalHeartExportView(context, fetalHeart).exportImage();

        ShareUtils.shareToPlatformFull(context, platform,
                "", "", "", "", path,
                "");
    }

    private boolean isPregnence() {
        return CommonUtils.getCurrentPhase() == 0;
    }
}
