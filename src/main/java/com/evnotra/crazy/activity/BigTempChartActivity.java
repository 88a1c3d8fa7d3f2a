/*
 * Shows one menstrual period at a time as a full-screen basal body temperature chart and can save
 * it as an image to the album. The periods come from the app's PoMenses, and currentPeriodIndex
 * starts at the last of them. The prev and next buttons move the index and redraw through
 * reflashUI, which hides whichever button would step past an end. reflashChart plots the period's
 * positive temperature readings in the user's unit and sets background bands for the period.
 * exportChart stacks a title image, the chart and the period text on a white canvas and names the
 * saved file after the shown period's start date.
 */
package com.evnotra.crazy.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.bbtchart.BBTBgEntry;
import com.evnotra.crazy.views.bbtchart.BBTChartView;
import com.evnotra.crazy.views.bbtchart.BBTPoint;
import com.evnotra.crazy.views.bbtchart.ChartLine;
import com.evnotra.crazy.views.bbtchart.ScrollListenableHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

public class BigTempChartActivity extends BaseFragmentActivity {
    public static final String tag = "BigTempChartActivity";

    private Button btnPrev, btnNext;
    private TextView tvPeroid;
    private BBTChartView bbtChartView;
    private ScrollListenableHorizontalScrollView hsvChart;

    private DbUtils dbUtils;

    private PoMenses poMenses;
    private ArrayList<PeriodInfo> periodInfoList;
    /**
     * Indexes periodInfoList and is set to its last position in onCreate when PoMenses is present;
     * it is changed only by the prev and next buttons.
     */
    private int currentPeriodIndex = 0;
    /**
     * Set by reflashChart to the first date of the period on screen, and read by getImgName, which
     * falls back to today while this is null.
     */
    private DateTime lastPeriodStartDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_temperature);
        dbUtils = DbUtils.getInstance(getApplicationContext());
        poMenses = getAppPoMenses();
        periodInfoList = new ArrayList<>();
        if (poMenses != null) {
            periodInfoList.addAll(poMenses.periodInfoList);
            currentPeriodIndex = periodInfoList.size() - 1;
        }
        initUI();
    }

    @Override
    public void initUI() {
        btnPrev = ViewUtil.findView(this, R.id.btn_prev, this);
        btnNext = ViewUtil.findView(this, R.id.btn_next, this);
        tvPeroid = ViewUtil.findView(this, R.id.tv_peroid);
        ViewUtil.findView(this, R.id.btn_export, this);
        ViewUtil.findView(this, R.id.btn_back, this);
        hsvChart = ViewUtil.findView(this, R.id.hsv_chart);
        bbtChartView = ViewUtil.findView(this, R.id.bbt_chartview);
        initChart(hsvChart, bbtChartView);
    }

    private void initChart(ScrollListenableHorizontalScrollView hsvChart, BBTChartView bbtChartView) {
        hsvChart.setScrollListener(bbtChartView);
        // Each temperature range gives 0.1 per label: (38-35)/30 for Celsius and (100.4-95)/54 for
        // Fahrenheit.
        bbtChartView.setGridWidth(1f, 0.1f);
        bbtChartView.setShowGrid(true, true);
        bbtChartView.setShowIndicateLine(false);
        bbtChartView.setXLabelSize(7);
        // Shows 28 day points per screen width; longer periods scroll in hsvChart, which passes
        // its scroll to the chart.
        bbtChartView.setXPointNumInOneScreen(28);
        if (spfUtil.isDegreesCelsius()) {
            bbtChartView.setYvalueRange(35f, 38f);
            bbtChartView.setyLabels(30);
        } else {
            bbtChartView.setYvalueRange(95f, 100.4f);
            bbtChartView.setyLabels(54);
        }
        bbtChartView.setYUnit(ListUtils.getTemperatureUnit());
        // X values are day indexes from DateUtil.toDayIndex, so each label maps back to a date and
        // shows its day of month followed by 日.
        bbtChartView.setXLabelFormater(new BBTChartView.ValueFormater() {
            @Override
            public String format(int xValue) {
                return DateUtil.dayToDate(xValue).getDay() + "日";
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The chart and buttons are rebuilt on every resume, not only on create.
        reflashUI();
    }

    private void reflashUI() {
        setBtnsVisiblity();
        reflashChart();
    }

    private void setBtnsVisiblity() {
        // Next is hidden at the last index and Prev at 0, which keeps the clicks in onClick within
        // the list.
        btnNext.setVisibility(currentPeriodIndex == periodInfoList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        btnPrev.setVisibility(currentPeriodIndex == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void reflashChart() {
        // Clears the earlier period's line and background before drawing the current one.
        bbtChartView.cleanAllData();
        PeriodInfo periodInfo = ListUtils.get(periodInfoList, currentPeriodIndex);
        if (periodInfo != null) {
            DateTime firstDate = periodInfo.firstDate;
            lastPeriodStartDate = periodInfo.firstDate;
            DateTime lastDate = periodInfo.optEndDate(poMenses);

            tvPeroid.setText("周期: " + firstDate.format("YYYY.MM.DD") + "~" + lastDate.format("YYYY.MM.DD"));

            bbtChartView.setMinX(DateUtil.toDayIndex(firstDate));
            // The x range covers the period from its first day to the end date given by
            // optEndDate.
            bbtChartView.setMaxX(DateUtil.toDayIndex(lastDate));

            List<Temperature> list = dbUtils.getTemperatures(DateUtil.toTimestamp(firstDate), DateUtil.toTimestamp(lastDate));

            // 添加折线
            ArrayList<BBTPoint> bbtPoints = new ArrayList<>();
            for (Temperature temperature : list) {
                // Readings of 0 or below are left out. Drawable 0 means no icon; suggested days
                // get the marker icon. Stored values are treated as Celsius and converted when the
                // user prefers Fahrenheit.
                if (temperature.getTemperature() > 0) {
                    int drawable = PoMensesUtil.checkSuggestSexDay(temperature.getDate(), periodInfo) ?
                            R.drawable.bbt_icon_itcrcm : 0;
                    double y = spfUtil.isDegreesCelsius() ?
                            temperature.getTemperature() :
                            ListUtils.celsiusToFahrenheit(temperature.getTemperature());
                    bbtPoints.add(new BBTPoint(DateUtil.toDayIndex(temperature.getDate()),
                            (float) y,
                            drawable));
                }
            }

            ChartLine chartLine = new ChartLine(bbtPoints);
            bbtChartView.addLineData(chartLine);

            // 添加背景色
            ArrayList<BBTBgEntry> bgList = new ArrayList<>();
            // When toBgEntry returns null, an empty list is still set, so the last period's bands
            // do not remain.
            ArrayList<BBTBgEntry> entries = periodInfo.toBgEntry();
            if (entries != null) {
                bgList.addAll(entries);
            }
            bbtChartView.setBgData(bgList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_prev:
                currentPeriodIndex--;
                reflashUI();
                StatisticsUtil.onEvent("基础体温V2plus", "横屏/导出", "翻看周期");
                break;
            case R.id.btn_next:
                currentPeriodIndex++;
                reflashUI();
                StatisticsUtil.onEvent("基础体温V2plus", "横屏/导出", "翻看周期");
                break;
            case R.id.btn_export:
                exportChart();
                StatisticsUtil.onEvent("基础体温V2plus", "横屏/导出", "导出到相册");
                break;
        }
    }

    private void exportChart() {
        Bitmap chartMap = bbtChartView.exportChart();
        Bitmap topTitleMap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bbt_img_hrztitle)).getBitmap();
        // The period text shown in tvPeroid becomes the caption under the chart.
        Bitmap hrztMap = createBitmap(chartMap, topTitleMap, tvPeroid.getText().toString());

        String result = saveImgToAlbum(hrztMap);
        // An empty or null path from the album save counts as failure.
        if (TextUtils.isEmpty(result)) {
            StatisticsUtil.onEvent("基础体温V2plus", "横屏/导出", "导出失败(知道了)");
            showToast("导出失败!请确保程序有足够权限!");
        } else {
            showToast("已成功导出到相册!");
        }
    }

    private Bitmap createBitmap(Bitmap chartMap, Bitmap topMap, String bottomStr) {
        int topMapWidth = topMap.getWidth();
        // The canvas is as wide as the wider of the two images and as tall as the screen.
        int outMapWidth = Math.max(topMapWidth, chartMap.getWidth());
        int outMapHeight = DensityUtil.getScreenHeight(this);

        Paint paint = new Paint();
        float size = DensityUtil.sp2px(this, 10);
        paint.setTextSize(size);
        paint.setColor(Color.parseColor("#666666"));
        paint.setAntiAlias(true);

        Bitmap outMap = Bitmap.createBitmap(outMapWidth, outMapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outMap);
        canvas.drawColor(Color.WHITE);

        int padding = DensityUtil.dip2px(this, 15);
        // The title is centred horizontally and drawn padding pixels (15dp) below the top; the
        // chart starts at x 0, one padding below the title.
        canvas.drawBitmap(topMap, (outMapWidth - topMapWidth) / 2.0F, padding, paint);
        canvas.drawBitmap(chartMap, 0, topMap.getHeight() + padding * 2, paint);
        // Recycled after it is drawn; afterwards only its height is read.
        chartMap.recycle();

        float strWidth = paint.measureText(bottomStr);
        int between = DensityUtil.dip2px(this, 10);
        // The baseline sits below both images: chart height + title height + 10dp + 2×15dp + text
        // size. At 2 px per dp and sp, with a 100px title and a 600px chart, that is
        // 600+100+20+60+20 = 800.
        canvas.drawText(bottomStr, (outMapWidth - strWidth) / 2, chartMap.getHeight() + topMap.getHeight() + between + padding * 2 + size, paint);
        return outMap;
    }

    private String saveImgToAlbum(Bitmap bitmap) {
        // The bitmap is recycled after the save attempt, whatever the result.
        String path = AvatarUtil.saveBitmapToAlbum(this, bitmap, getImgName());
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    public String getImgName() {
        DateTime date = lastPeriodStartDate == null ? DateUtil.getToday() : lastPeriodStartDate;
        // The name comes from the shown period's start date, so exporting the same period again
        // produces the same file name.
        return "Crazy-" + DateUtil.toTimestamp(date) + ".png";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticsUtil.onEvent("基础体温V2plus", "横屏/导出", "退出");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean isGestureBackEnable() {
        // Returns false, so this screen does not allow gesture-back.
        return false;
    }
}
