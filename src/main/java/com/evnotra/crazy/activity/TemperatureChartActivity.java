/*
 * Shows a basal body temperature chart that runs from an early start date up to today, and lets
 * the user record or edit the temperature of the day under the chart's indicator. onCreate builds
 * the views and wires the chart's pan listener, which keeps indicatedDate, the title and the
 * record panel in step with the scroll position. onResume reloads settings, registers the
 * hardware-sync receiver and rebuilds the chart through reflashChart. Input flows from
 * showTempInputDialog to saveTemperature, which converts the value to Celsius, checks its range,
 * writes it through DbUtils and redraws. The shared flag isInitFlash decides whether a refresh
 * jumps to the newest date and reruns the cycle analysis.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.HardwareDataDownloadService;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.entity.SyncableHardware;
import com.evnotra.crazy.fragments.dialog.DialogInputFragment;
import com.evnotra.crazy.fragments.dialog.OnDialogDismissListener;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.InputTextWatcher;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.views.bbtchart.BBTChartView;
import com.evnotra.crazy.views.bbtchart.ScrollListenableHorizontalScrollView;
import com.evnotra.crazy.views.bbtchart.BBTBgEntry;
import com.evnotra.crazy.views.bbtchart.BBTPoint;
import com.evnotra.crazy.views.bbtchart.ChartLine;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Desc: 基础体温记录主页面
 */
public class TemperatureChartActivity extends BaseFragmentActivity {

    /**
     * Day positions that fit in one screen width of the chart, handed to setXPointNumInOneScreen
     * in initChart.
     */
    private static final int LABELS_PER_SCREEN = 28;
    private ScrollListenableHorizontalScrollView hsvChart;
    private BBTChartView bbtChartView;
    private ImageButton ibAnalyze, ibToday;
    private RelativeLayout llRecordPanel;
    private DbUtils dbUtils;
    private CheckedTextView ctvRemind;
    private TextView tvRecord, tvTitle;
    private ImageView ivArrow;
    private PopupWindow popupEditWindow;
    /**
     * True on first display and after the user leaves for batch recording. reflashChart reads it
     * to jump to the newest day instead of nudging the scroll, and onResume reads it to rerun
     * analysCurrentPeriod before clearing it.
     */
    private boolean isInitFlash = true;
    private Button btnTitleRight;
    /**
     * todayDate is refreshed on every onResume. indicatedDate stays null until the first pan
     * callback, and while it is null the record panel ignores clicks.
     */
    private DateTime todayDate, indicatedDate = null;
    private View btnHard;
    private ImageView ivHardwareIcon;
    private View ivConflict;
    private HardwareSyncReceiver syncReceiver;
    private long lastPanTimestamp = 0; // 上一次滑动曲线时间戳。避免重复埋点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_temp_chart);

        dbUtils = DbUtils.getInstance(this);

        initUI();

        // The whole flags value must equal 12003, not just contain a bit. In that case the input
        // dialog opens at once for today, prefilled with today's stored value, or empty when the
        // stored value is 0.
        if (getIntent().getFlags() == 12003) {
            double temp = dbUtils.getTemperatureOfDay(DateUtil.toTimestamp(DateUtil.getToday()));
            showTempInputDialog(DateUtil.getToday(), temp);
        }

        // The receiver is only created here. It is registered in onResume and unregistered in
        // onPause, so sync results arrive only while the screen is in the foreground.
        syncReceiver = new HardwareSyncReceiver();

        showHarewareSyncResult();
    }

    /**
     * 显示硬件同步结果, 有记录的话
     */
    private void showHarewareSyncResult() {
        int syncResult = spfUtil.getSyncedRecord();
        // The synced-day count is only reported once the download service has stopped. Resetting
        // it to 0 afterwards keeps later calls, such as the one from HardwareSyncReceiver, from
        // showing the same toast again.
        if (!HardwareDataDownloadService.isServiceRunning()) {
            if (syncResult > 0) {
                showToast("已从智能硬件获取" + syncResult + "天体温数据");
                // 清除记录
                spfUtil.setSyncedRecord(0);
            }
        }
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(DateUtil.formatDate(DateUtil.getToday()));
        setBottomLineInvisible();
        btnTitleRight = (Button) ViewUtil.findView(this, R.id.btn_title_right);
        tvTitle = (TextView) ViewUtil.findView(this, R.id.tv_title);
        // The views looked up with the activity as an extra argument are the ids that the onClick
        // switch below handles.
        llRecordPanel = (RelativeLayout) ViewUtil.findView(this, R.id.ll_record_panel, this);
        tvRecord = (TextView) ViewUtil.findView(this, R.id.tv_record);
        ivArrow = (ImageView) ViewUtil.findView(this, R.id.iv_arrow);
        ctvRemind = (CheckedTextView) ViewUtil.findView(this, R.id.ctv_remind, this);
        ImageButton ibHori = (ImageButton) ViewUtil.findView(this, R.id.ib_horizontal, this);
        ibAnalyze = (ImageButton) ViewUtil.findView(this, R.id.ib_analyze, this);
        // The zoom animation on the analysis button starts once here and is not restarted on
        // resume.
        ibAnalyze.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_out));
        ibToday = (ImageButton) ViewUtil.findView(this, R.id.ib_today, this); // 回到今天
        btnHard = ViewUtil.findView(this, R.id.btn_hard); //硬件同步按钮
        ivHardwareIcon = (ImageView) ViewUtil.findView(this, R.id.iv_hardware_icon); // 硬件图标
        ivConflict = ViewUtil.findView(this, R.id.iv_conflict); // 同步冲突

        hsvChart = (ScrollListenableHorizontalScrollView) ViewUtil.findView(this, R.id.hsv_chart);
        bbtChartView = (BBTChartView) ViewUtil.findView(this, R.id.bbt_chartview);
        // Both views must be found before this call, because initChart links the scroll container
        // to the chart.
        initChart(hsvChart, bbtChartView);
    }

    /**
     * 初始化体温图表的参数
     *
     * @param hsvBody  图表外层的横向滚动容器
     * @param bbtChartView 体温图表
     */
    private void initChart(ScrollListenableHorizontalScrollView hsvBody, final BBTChartView bbtChartView) {
        // The chart view itself is the scroll listener, so horizontal scrolling of the container
        // is what drives the chart's pan callback below.
        hsvBody.setScrollListener(bbtChartView);

        bbtChartView.setXPointNumInOneScreen(LABELS_PER_SCREEN);
        bbtChartView.setGridWidth(1, .1f); //设置网格线的宽度
        bbtChartView.setShowGrid(true, true); //是否显示网格线
        bbtChartView.setShowXLabel(false); //不显示X轴标签
        bbtChartView.setIndicateLine(2, Color.parseColor("#FF6186"), R.drawable.btn_img_tdcircle);//设置指示线
        bbtChartView.setIdecateX(50);

        // x is the chart's day index under the indicator. point is the recorded temperature on
        // that day, or null when there is none.
        bbtChartView.setOnPanListener(new BBTChartView.onPanListener() {
            @Override
            public void onPaning(int x, BBTPoint point) {

                // 埋点: 滑动曲线，只有当 距离上次滑动时间 大于2 才会触发一次
                long cur = DateUtil.currentTimeSeconds();
                // The difference is compared against 2 in whatever unit DateUtil.currentTimeSeconds()
                // returns; a zero timestamp means no pan has been tracked yet, so the first pan
                // always fires.
                if (lastPanTimestamp == 0 || cur - lastPanTimestamp > 2) {
                    BzAgent.onEvent(TemperatureChartActivity.this, "基础体温", "查看曲线");
                    lastPanTimestamp = cur;
                }

                // The day index shares its index space with DateUtil.toDayIndex, which
                // reflashChart uses for setMinX, setMaxX and every BBTPoint.
                indicatedDate = DateUtil.dayToDate(x);
                tvTitle.setText(DateUtil.formatDate(indicatedDate));
                // The back-to-today button is hidden only when the indicator sits on todayDate,
                // which onResume sets.
                ibToday.setVisibility(todayDate.isSameDayAs(indicatedDate) ? View.GONE : View.VISIBLE);


                if (point != null) {
                    // point.y is already in the display unit, because reflashChart converts
                    // Celsius values before it builds the points.
                    tvRecord.setText(MoneyUtil.formatNumber(point.y) + ListUtils.getTemperatureUnit());
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    tvRecord.setText("点击记录");
                    ivArrow.setVisibility(View.GONE);
                }

                // 换icon
                if (point == null) {
                    bbtChartView.setIndicateIcon(R.drawable.btn_img_tdcircle);
                } else if (point.iconRes == R.drawable.bbt_icon_itcdone) {
                    bbtChartView.setIndicateIcon(R.drawable.bbt_icon_itcdone_sltday);
                } else if (point.iconRes == R.drawable.bbt_icon_itcrcm) {
                    bbtChartView.setIndicateIcon(R.drawable.bbt_icon_itcrcm_sltday);
                } else bbtChartView.setIndicateIcon(R.drawable.btn_img_tdcircle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        BzAgent.onPageStart(this, "基础体温");

        MobclickAgent.onResume(this);

        regReceiver();

        // Re-read on each resume so that a date change while the screen was paused is picked up by
        // the pan listener.
        todayDate = DateUtil.getToday();

        // 帮助按钮状态
        btnTitleRight.setBackgroundResource(spfUtil.isTempHelp() ? R.drawable.sl_common_help_point : R.drawable.sl_common_help);

        setRemindBtn();

        setHardwareBtn();

        // Called before isInitFlash is cleared, so the first resume scrolls to the newest date
        // while later resumes only nudge the scroll.
        reflashChart();

        if (isInitFlash) {
            analysCurrentPeriod();
        }

        isInitFlash = false;
    }

    private void setHardwareBtn() {
        // When the config hides hardware, the button is made INVISIBLE rather than GONE, so it
        // keeps its layout space. This method runs again after each sync broadcast, which rebuilds
        // the click listener with fresh state.
        boolean showHardware = CrazyApplication.getInstance().getCrazyConfig().isShowBBTHardware(this);
        if (!showHardware) {
            btnHard.setVisibility(View.INVISIBLE);
        } else {
            final SyncableHardware hardware = spfUtil.getDefaultHardware();
            if (hardware != null) {
                // The placeholder, error and fallback images are the same generic icon, so a
                // missing or failed hardware icon still shows something.
                ImageLoader.getInstance().load(hardware.icon).placeholder(R.drawable.common_icon_smarthardware)
                        .error(R.drawable.common_icon_smarthardware)
                        .fallback(R.drawable.common_icon_smarthardware)
                        .into(ivHardwareIcon);
            }

            if (HardwareDataDownloadService.isServiceRunning()) {
                // The icon spins for as long as a download runs. onPause stops the spin and
                // HardwareSyncReceiver stops it when a result arrives.
                startSyncAnimation();
            }

            boolean conflict = !TextUtils.isEmpty(spfUtil.getConflictTemps());
            boolean expire = false;
            if (hardware != null) {
                expire = spfUtil.isHardwareTokenFailed(hardware.id); // 是否token过期
            }

            // The badge shows when conflicting temperatures are stored or when the token of the
            // bound hardware has failed.
            if (conflict || expire) {
                ivConflict.setVisibility(View.VISIBLE);
            } else {
                ivConflict.setVisibility(View.INVISIBLE);
            }

            // conflict is copied into a final local so the anonymous listener can capture it. The
            // value is fixed at this call until setHardwareBtn runs again.
            final boolean conflictFlag = conflict;

            btnHard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BzAgent.onEvent(TemperatureChartActivity.this, "基础体温", "智能硬件");

                    // The branches are checked in priority order: a running download only shows a
                    // toast, then conflicts open the result screen, then bound hardware opens its
                    // sync page, and with nothing bound the binding list opens.
                    if (HardwareDataDownloadService.isServiceRunning()) {
                        showToast("造造正在拿数据，姐姐别急...");
                    } else if (conflictFlag) {
                        startActivity(new Intent(getContext(), SyncThermometerResultActivity.class));
                    } else if (hardware != null) {
                        Intent intent = new Intent(getContext(), SyncThermometerDataActivity.class);
                        intent.putExtra("extra_data", hardware);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getContext(), ThermometerBindListActivity.class));
                    }
                }
            });
        }
    }

    private void setRemindBtn() {
        boolean isRemind = spfUtil.isTempAlarmEnabled();
        // When enabled, the text shows the stored alarm value followed by the label. The checked
        // state is the inverse of enabled, so checked means reminders are off.
        ctvRemind.setText(isRemind ? spfUtil.getTempAlarm() + "提醒" : " 已关提醒 ");
        ctvRemind.setChecked(!spfUtil.isTempAlarmEnabled());
    }

    protected void reflashChart() {
        // Every refresh starts from an empty chart and re-adds the Y range, points, average line
        // and period background. Calling it repeatedly therefore does not stack duplicate lines.
        bbtChartView.cleanAllData();

        // Both unit settings give 0.1 degree per grid cell: (38 - 35) / 30 = 0.1 °C, and (100.4 -
        // 95) / 54 = 0.1 °F.
        if (spfUtil.isDegreesCelsius()) {
            bbtChartView.setYvalueRange(35, 38); //设置Y轴范围
            bbtChartView.setyLabels(30); //设置Y轴上格子数
        } else {
            bbtChartView.setYvalueRange(95, 100.4f); //设置Y轴范围
            bbtChartView.setyLabels(54); //设置Y轴上格子数
        }

        bbtChartView.setYUnit(ListUtils.getTemperatureUnit());
        //分析数据

        PoMenses poMenses = getAppPoMenses();

        //设置起始日期
        DateTime minDate = null;
        // The start date comes from the firstDate of the first entry in poMenses.periodInfoList,
        // and only when PeriodInfoManager reports periods.
        if (!PeriodInfoManager.getInstance().isEmpty()) {
            minDate = poMenses.periodInfoList.get(0).firstDate;
        }
        DateTime tMinDate = null;
        Temperature bbt = dbUtils.getFirstTemperature();
        if (bbt != null) {
            tMinDate = DateUtil.toDateTime(bbt.getDate());
        }

        // The earlier of the period start and the first temperature wins. With neither available,
        // the last-period date from the initial personal record is used, if it exists.
        if (minDate != null && tMinDate != null) { //基础体温和经期什么日期更早
            minDate = minDate.lt(tMinDate) ? minDate : tMinDate;
        } else if (minDate == null) {
            if (tMinDate != null) {
                minDate = tMinDate;
            } else {
                InitPersonal initPersonal = dbUtils.getInitPersonal();
                if (initPersonal != null) {
                    minDate = DateUtil.toDateTime(initPersonal.getLastday());
                }
            }
        }

        // Today minus 730 days is the latest allowed start for the chart.
        DateTime limitDate = DateUtil.getToday().minusDays(730);

        // A missing start date, or one later than the limit, is replaced by the limit, so the
        // chart reaches back at least 730 days. For example, a first record 100 days ago still
        // gives a start 730 days ago, while a record 900 days ago is kept.
        if (minDate == null || minDate.gt(limitDate)) {
            minDate = limitDate;
        }

        // The X range is expressed in day indices, the same indices that the pan listener turns
        // back into dates.
        bbtChartView.setMinX(DateUtil.toDayIndex(minDate));
        bbtChartView.setMaxX(DateUtil.toDayIndex(DateUtil.getToday()));

        // 同房记录的日期
        Set<Object> dateSet = new HashSet<>();
        List<Sex> sextList = dbUtils.getAllSex();
        for (Sex sex : sextList) {
            dateSet.add(DateUtil.toTimestamp(DateUtil.toDateTime(sex.getDate())));
        }

        // The period found for one temperature is reused while the following temperatures fall
        // inside it, and is looked up again only when a date leaves it.
        PeriodInfo tPeriod = null;
        List<Temperature> list = dbUtils.getAllTemperatures();
        ArrayList<BBTPoint> bbtPoint = new ArrayList<>();
        for (Temperature temperature : list) {
            // Entries with a zero or negative value are treated as unrecorded and get no point.
            if (temperature.getTemperature() > 0f) {
                boolean bSuggested = false;
                if (tPeriod == null || !tPeriod.contain(temperature.getDate())) {
                    tPeriod = PeriodInfoManager.getInstance().getPeriodInfo(temperature.getDate());
                }
                if (tPeriod != null) {
                    bSuggested = PoMensesUtil.checkSuggestSexDay(temperature.getDate(), tPeriod);
                }

                // An intercourse record outranks a suggested-intercourse day, and a day with
                // neither gets no icon (0).
                int resId = 0; //默认无图标
                if (dateSet.contains(DateUtil.toTimestamp(DateUtil.toDateTime(temperature.getDate())))) { //查看同房表记录
                    resId = R.drawable.bbt_icon_itcdone;
                } else if (bSuggested) {
                    resId = R.drawable.bbt_icon_itcrcm;
                }

                // Stored temperatures are in Celsius and are converted here only when the display
                // unit is Fahrenheit.
                double value = spfUtil.isDegreesCelsius() ? temperature.getTemperature() : ListUtils.celsiusToFahrenheit(temperature.getTemperature());
                bbtPoint.add(new BBTPoint(DateUtil.toDayIndex(temperature.getDate()),
                        (float) value, resId));
            }
        }

        ChartLine chartLine = new ChartLine(bbtPoint);
        bbtChartView.addLineData(chartLine);

        // The average is kept in Celsius and cached in the field while it is non-zero. Switching
        // units does not recompute it, because the value is converted only for drawing.
        if (avgTemp == 0) {
            avgTemp = PoMensesUtil.getAverageTemperature();
            LogUtil.log("test5", "avg Temp: " + avgTemp);
        }

        double drawValue = SPUtil.getDefault().isDegreesCelsius() ? avgTemp : ListUtils.celsiusToFahrenheit(avgTemp);
        bbtChartView.addHorizontalLine((float) drawValue, Color.parseColor("#F46F5A"), "高温",
                Color.parseColor("#999999"), true);
        ArrayList<BBTBgEntry> bbtBgEntries = new ArrayList<>();
        // The background is built from every period's entries, and an empty list is still passed
        // to clear the old background.
        if (poMenses != null) { //设置背景
            for (PeriodInfo info : poMenses.periodInfoList) {
                bbtBgEntries.addAll(info.toBgEntry());
            }
        }
        bbtChartView.setBgData(bbtBgEntries);

        //滚动图表
        if (isInitFlash) {
            scrollToEnd(false);
        } else {
            hsvChart.scrollBy(-1, 0); //x方向滚动-1
        }
    }

    /**
     * Average temperature in Celsius. 0 means it has not been computed yet.
     */
    private double avgTemp = 0; // 平均体温

    /**
     * 滚到图表最右端(最新的日期)
     * @param smooth ： true 代表 平滑滚动
     *               false 代表 直接跳转
     */
    private void scrollToEnd(final boolean smooth) {
        // Posted so that it runs after layout, when bbtChartView.getWidth() is the full chart
        // width. HorizontalScrollView clamps that target to the rightmost position.
        hsvChart.post(new Runnable() {
            @Override
            public void run() {
                if (smooth) hsvChart.smoothScrollTo(bbtChartView.getWidth(), 0);
                else hsvChart.scrollTo(bbtChartView.getWidth(), 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right: { // 帮助

                // Clearing the help flag makes the next onResume show the plain help icon.
                spfUtil.setTempHelp(false);
                NewHelpActivity.launchTempHelp(this, true);
                StatisticsUtil.onEvent("基础体温V2plus", "帮助", "点击进入");
                BzAgent.onEvent(this, "基础体温", "新手TIPS");

                break;
            }
            case R.id.ctv_remind: {
                Intent intent = new Intent(this, RemindActivity.class);
                intent.putExtra("is_temperature", true);
                startActivity(intent);
                StatisticsUtil.onEvent("基础体温V2plus", " 提醒", "点击进入");
                BzAgent.onEvent(this, "基础体温", "设置提醒");
                break;
            }
            case R.id.ib_today: {
                scrollToEnd(true);
                StatisticsUtil.onEvent("基础体温V2plus", "其他", "今天");
                break;
            }
            case R.id.ll_record_panel: {
                // A stored value above 0 means the day is already recorded, so the edit menu
                // opens. Otherwise the input dialog opens empty, with 0 as the existing value.
                if (indicatedDate != null) {
                    if (dbUtils.getTemperatureOfDay(DateUtil.toTimestamp(indicatedDate)) > 0) {
                        showEditMenu();

                        StatisticsUtil.onEvent("基础体温V2plus", "下拉选项", "点击");
                    } else {
                        showTempInputDialog(indicatedDate, 0);

                        StatisticsUtil.onEvent("基础体温V2plus", "点击记录", "点击弹出");
                    }
                    BzAgent.onEvent(this, "基础体温", "记录");
                }
                break;
            }
            case R.id.ib_horizontal: {
                // The landscape chart and the analysis screen both require at least one period.
                // Without one, a toast is shown and the switch breaks early.
                if (PeriodInfoManager.getInstance().isEmpty()) {
                    showToast("请先添加周期数据!");
                    break;
                }
                Intent intent = new Intent(this, BigTempChartActivity.class);
                startActivity(intent);
                StatisticsUtil.onEvent("基础体温V2plus", "横屏/导出", "点击进入");
                BzAgent.onEvent(this, "基础体温", "横屏/导出");
                break;
            }
            case R.id.ib_analyze: {
                if (PeriodInfoManager.getInstance().isEmpty()) {
                    showToast("请先添加周期数据!");
                    break;
                }
                StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "点击进入");
                BzAgent.onEvent(this, "基础体温", "智能分析");
                // 开始分析
                startActivity(new Intent(this, TemperatureAnalyser.class));
                break;
            }
            // The three popup ids exist only inside the menu built by showEditMenu, so
            // popupEditWindow is set whenever one of them is clicked.
            case R.id.tv_pop_edit: { // 编辑体温
                popupEditWindow.dismiss();

                double tempture = dbUtils.getTemperatureOfDay(DateUtil.toTimestamp(indicatedDate));
                showTempInputDialog(indicatedDate, tempture);

                StatisticsUtil.onEvent("基础体温V2plus", "下拉选项", "修改体温");
                break;
            }
            case R.id.tv_pop_change: { // 切换单位
                popupEditWindow.dismiss();

                // Only the display setting flips. Stored values stay in Celsius, and the redraw
                // converts them.
                spfUtil.setDegreesCelsius(!spfUtil.isDegreesCelsius());

                reflashChart();

                StatisticsUtil.onEvent("基础体温V2plus", "下拉选项", "切换单位");
                break;
            }
            case R.id.tv_pop_batch: { // 批量记录
                popupEditWindow.dismiss();

                // The flag makes the next onResume jump to the newest day and rerun the analysis
                // after the batch screen returns.
                isInitFlash = true; // 跳转到批量记录页面, 返回时需要刷一下界面

                Intent it = new Intent(this, TemperatureBatchRecordActivity.class);
                startActivity(it);

                StatisticsUtil.onEvent("基础体温V2plus", "下拉选项", "批量记录");
                break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BzAgent.onEvent(this, "基础体温", "返回");
    }

    /**
     * 显示编辑菜单
     */
    @SuppressLint("InflateParams")
    private void showEditMenu() {
        // A second tap while the menu is open closes it instead of building a new one.
        if (popupEditWindow != null && popupEditWindow.isShowing()) {
            popupEditWindow.dismiss();
            return;
        }

        View windowView = LayoutInflater.from(this).inflate(R.layout.popupwin_temp_index_edit, null);
        ViewUtil.findView(windowView, R.id.tv_pop_edit, this);
        ViewUtil.findView(windowView, R.id.tv_pop_batch, this);
        TextView popChange = (TextView) ViewUtil.findView(windowView, R.id.tv_pop_change, this);
        // The label names the unit the user would switch to, which is the opposite of the current
        // setting.
        popChange.setText("切换单位: " + (spfUtil.isDegreesCelsius() ? "℉" : "℃"));

        popupEditWindow = new PopupWindow(windowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The background drawable lets the outside-touch setting dismiss the popup on older
        // platform versions.
        popupEditWindow.setBackgroundDrawable(new BitmapDrawable());
        popupEditWindow.setTouchable(true);
        popupEditWindow.setOutsideTouchable(true);
        // The menu is anchored below the arrow, shifted 20dp left and 20dp down.
        popupEditWindow.showAsDropDown(ivArrow,- DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 20));

        // The arrow turns 0 to 180 degrees on open, and the dismiss listener turns it 180 to 360
        // degrees, so it ends where it started.
        ivArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_0_180));
        popupEditWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivArrow.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate_180_360));
            }
        });
    }

    /**
     * 显示输入温度界面
     * @param date 记录的日期
     * @param temperature 已有的体温(摄氏度), 没有时为0
     */
    private void showTempInputDialog(final DateTime date, final double temperature) {
        DialogInputFragment fragment = DialogInputFragment.newInstance(R.layout.food_save_temperature)
                .setTemperature(true).setTextWatcher(new InputTextWatcher())
                .setTitle(DateUtil.formatDate(date))
                .setOnValueSetListener(new OnValueSetListener() {
                    @Override
                    public void onValueSet(DialogFragment dialog, String value) {
                        // Empty input only shows a toast. Unparseable text becomes -1, which fails
                        // the range check in saveTemperature in either unit: in Fahrenheit, -1
                        // converts to about -18.3 °C.
                        if (!TextUtils.isEmpty(value)) {
                            double dtemp = ListUtils.parseDouble(value, -1);
                            saveTemperature(date, dtemp);
                        } else {
                            showToast("请填写基础体温!");
                        }
                    }
                });
        fragment.setOnDialogBacthRecord(new DialogInputFragment.DialogBatchRecord() {
            @Override
            public void onBatchRecord(DialogFragment dialog) {
                // Choosing batch record from inside the dialog marks the screen for a full refresh
                // on return, as the popup's batch item does.
                isInitFlash = true;
            }
        });
        // The prefill is shown in the display unit. An existing value of 0 means no record, which
        // leaves the field empty.
        double shownTemperature = spfUtil.isDegreesCelsius() ? temperature: ListUtils.celsiusToFahrenheit(temperature);
        fragment.setInitContent(temperature > 0 ? MoneyUtil.formatNumber(shownTemperature) : "");
        fragment.setOnDialogDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDialogDismiss(DialogFragment dialog) {
                // The chart is redrawn on every dismissal, whether or not a value was saved.
                reflashChart();
            }
        });
        ListUtils.showDialogFragment(getContext(), fragment, "TemperatureDialog");
    }

    /**
     * 更新温度
     * @param datetime 记录的日期
     * @param newTemp 输入的体温, 单位为当前设置的单位
     */
    protected void saveTemperature(DateTime datetime, double newTemp) {
        // The input is converted to Celsius before the range check and the write, so storage stays
        // in Celsius. For example, 98.6 °F becomes 37 °C and passes.
        if (!spfUtil.isDegreesCelsius()) {
            newTemp = ListUtils.fahrenheitToCelsius(newTemp);
        }
        // The Fahrenheit message uses the same bounds converted: 31 × 1.8 + 32 = 87.8, and 42 ×
        // 1.8 + 32 = 107.6.
        if (ListUtils.isInRange(newTemp, 31, 42)) {
            dbUtils.saveTemperature(DateUtil.toTimestamp(datetime), newTemp);
            reflashChart();
            // The analysis reruns after a save so that the pregnancy dialog and the tip reflect
            // the new value.
            analysCurrentPeriod(); //重新分析数据
        } else {
            if (spfUtil.isDegreesCelsius()) {
                showToast("体温必须在" + String.format("%.1f", 31f) + "℃和" + String.format("%.1f", 42f) + "℃之间!");
            } else {
                showToast("体温必须在" + String.format("%.1f", 87.8f) + "℉和" + String.format("%.1f", 107.6f) + "℉之间!");
            }
        }
    }

    private void analysCurrentPeriod() {
        // The pregnancy dialog appears only for CHANCE_OF_PREGNANT, but showBaseTips runs for
        // every result.
        PoMensesUtil.INTELLIGENT_ANALYSIS todayAnalysis = PoMensesUtil.getCurrentAnalysis();

        if (todayAnalysis == PoMensesUtil.INTELLIGENT_ANALYSIS.CHANCE_OF_PREGNANT) {
            //提示可能怀孕
            DialogUtils.showPregnancyTips(this, spfUtil, "基础体温V2plus");
        }
        showBaseTips(todayAnalysis);
    }

    public void showBaseTips(PoMensesUtil.INTELLIGENT_ANALYSIS todayAnalysis) { //在分析按钮上方弹出提示
        // An empty description shows no tip. This covers the default case and a high-temperature
        // run shorter than three days.
        final String tips = getCurrentAnalysisDes(todayAnalysis);
        if (!TextUtils.isEmpty(tips)) {
            TextView textView = new TextView(TemperatureChartActivity.this);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tips);
            textView.setBackgroundResource(todayAnalysis == PoMensesUtil.INTELLIGENT_ANALYSIS.HIGH_OF_TEMPERATURE ?
                    R.drawable.bbt_img_tipsyellow : R.drawable.bbt_img_tipspink);

            // measure(0, 0) measures the text with unspecified constraints, giving its natural
            // size before it is shown. The delayed runnable needs that size to centre the tip.
            textView.measure(0, 0);
            final int width = textView.getMeasuredWidth();
            final int height = textView.getMeasuredHeight();
            final PopupWindow popupWindow = new PopupWindow(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            // Delayed by one second so ibAnalyze has been laid out and has a screen position; x
            // centres the tip over the button and y puts its bottom edge at the button's top. A
            // screen left within that second shows no tip.
            ibAnalyze.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    int[] location = new int[2];
                    ibAnalyze.getLocationOnScreen(location);
                    popupWindow.showAtLocation(ibAnalyze, Gravity.NO_GRAVITY, location[0] - width / 2
                            + ibAnalyze.getWidth() / 2, location[1] - height);
                }
            }, 1000);
            // Logs a statistics event whenever the analysis tip is closed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StatisticsUtil.onEvent("基础体温V2plus", "其他", "关闭分析信息");
                }
            });
        }
    }

    /**
     * Maps an analysis result to the tip text, and returns an empty string for results that need
     * no tip.
     */
    public static String getCurrentAnalysisDes(PoMensesUtil.INTELLIGENT_ANALYSIS todayAnalysis) {
        String content = "";
        switch (todayAnalysis) {
            case SUGGESTIONS_OF_SEX:
                content = "建议12小时内同房";
                break;
            case COMING_OF_MENSTRUATION:
                content = "您可能姨妈来了";
                break;
            case HIGH_OF_TEMPERATURE:
                // analysisNumber comes from PoMensesUtil. A run of 5 gives the text with 5 days,
                // while 2 leaves the content empty.
                if (PoMensesUtil.analysisNumber >= 3) {
                    content = "已高温" + PoMensesUtil.analysisNumber + "天";
                }
                break;
            case CHANCE_OF_PREGNANT:
                content = "可能怀孕了";
                break;
            default:
                break;
        }
        return content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        StatisticsUtil.onEvent("基础体温V2plus", "其他", "退出");
    }

    @Override
    public void onPause() {
        super.onPause();
        BzAgent.onPageEnd(this, "基础体温");
        MobclickAgent.onPause(this);

        // Stops the spin and stops listening while paused. On the next resume, setHardwareBtn
        // restarts the spin if the service is still running.
        stopSyncAnimation();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    private void startSyncAnimation() {
        // Spins the icon around its own centre, one turn every 500 ms, repeating until
        // clearAnimation.
        final RotateAnimation animation =
                new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        ivHardwareIcon.startAnimation(animation);
    }

    private void stopSyncAnimation() {
        ivHardwareIcon.clearAnimation();
    }

    private void regReceiver() {
        // The action string must match the one HardwareDataDownloadService broadcasts, or results
        // never reach syncReceiver.
        IntentFilter intentFilter = new IntentFilter("com.evnotra.crazy.HardwareDataDownloadService.action.RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter);
    }

    class HardwareSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSyncAnimation();

            // An error code of 0 means success and reports the synced-day count. A missing extra
            // reads as -999 and falls into the failure branch, which shows the message from
            // extra_data_2.
            int errcode = intent.getIntExtra("extra_data", -999);
            if (errcode == 0) {
                showHarewareSyncResult();
            } else {
                String errmsg = intent.getStringExtra("extra_data_2");
                showToast(errmsg);
            }

            // Refreshes the spin, the conflict badge and the click target after each result,
            // because a finished sync can change all three.
            setHardwareBtn();
        }
    }
}
