/*
 * Shows the user's recorded periods in two tabs chosen by a radio group: a bar chart of cycle
 * lengths with a detail card for the selected cycle, and a calendar of bleeding ranges that can be
 * dragged to edit. Both tabs are rebuilt from PeriodInfoManager's list on resume and after every
 * server request. Creating, editing or deleting a range sets isEditMode, which swaps the title bar
 * and shows save or delete. Save and delete build a JSON array of changed dates and PUT it to the
 * server; only on success are the matching Calendar rows written locally and the manager
 * refreshed. At creation the server's abnormal-range limits are also fetched and stored in
 * preferences.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AnimationEndListener;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.CalendarDayItem;
import com.evnotra.crazy.views.DateRange;
import com.evnotra.crazy.views.PeriodManagerItemViewHelper;
import com.evnotra.crazy.views.PeroidManageView;
import com.evnotra.crazy.views.luckbarchartview.BarData;
import com.evnotra.crazy.views.luckbarchartview.LuckBarChart;
import com.evnotra.crazy.views.luckbarchartview.LuckBarChartView;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeriodManagerNewActivity extends BaseFragmentActivity
        implements PeriodManagerItemViewHelper.OnButtonClickListener, PeroidManageView.onCellClickListener {

    /**
     * Highest bar value; longer cycles are clamped to this in period2BarData while their label
     * keeps the true count. The axis maximum is set 5 higher so the unit label at 60 fits.
     */
    private static final int BAR_CHART_MAX_Y_VALUE = 55;
    /**
     * Bleeding-day length given to the calendar when no InitPersonal record exists.
     */
    private static final int DEFAULT_BLOODDAYS_LEN = 5;
    /**
     * Request code for the list screen; its result carries a PeriodInfo under "extra_data" that
     * opens editing.
     */
    private static final int REQUEST_CODE_FOR_PERIOD_EDIT = 2233;
    /**
     * Milliseconds before the guide text appears and starts its slide animation.
     */
    private static final long START_ANIM_DELAY = 1000;
    /**
     * Dysmenorrhea marker drawn on bars; loaded once in initBarChartView and reused for every bar
     * and every reload.
     */
    private Bitmap tjBitmap = null;
    private View llExport, lPeriodItem;
    private LuckBarChartView luckBarChartView;
    private PeriodManagerItemViewHelper helper;

    /**
     * Year of the previous bar while the chart is built. loadChartPageData seeds it with the first
     * shown period's year, so period2BarData adds a year label only where the year changes and
     * never on the first bar.
     */
    private int lastPeriodYear = 0;
    private View tvLessPeriod;

    private View slReport;
    private View llCal;
    private TextView tvUseGuide;
    /**
     * The guide animation plays only on the first tab switch; setTitleBarAndBtns replays it
     * separately each time edit mode starts.
     */
    private boolean hasAnimationPlayed = false;
    private RadioGroup rgSelect;
    /**
     * True from onInsert, onEdit or doEditPeriod until save, cancel, delete or back. While it is
     * set, onResume does not reset the calendar ranges, so an in-progress drag survives a pause.
     */
    private boolean isEditMode = false;
    private View rlEditTitleBar;
    private View rlNormalTitle;
    private View btnSave;
    private View btnDel;
    private DbUtils dbUtils;
    private PeroidManageView peroidManageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_period_manager_new);

        // Must be set before initUI, because initPeriodManageView reads InitPersonal through it.
        dbUtils = DbUtils.getInstance(getApplicationContext());
        initUI();
        // Asynchronous; its callback calls helper.refreshRingChart, and helper is first created in
        // loadChartPageData during onResume.
        loadExceptionSetting();
    }

    @Override
    public void initUI() {
        setTopBar();
        setBackBtnToIndexStyle();

        ViewUtil.findView(this, R.id.btn_back, this);
        ViewUtil.findView(this, R.id.btn_tips, this);

        lPeriodItem = ViewUtil.findView(this, R.id.l_period_item);
        luckBarChartView = (LuckBarChartView) ViewUtil.findView(this, R.id.bcv_1);
        initBarChartView();

        tvLessPeriod = ViewUtil.findView(this, R.id.tv_less_period);

        llExport = ViewUtil.findView(this, R.id.ll_export);

        slReport = ViewUtil.findView(this, R.id.rl_report);
        llCal = ViewUtil.findView(this, R.id.ll_cal);
        tvUseGuide = (TextView) ViewUtil.findView(this, R.id.tv_use_guide);
        rgSelect = (RadioGroup) ViewUtil.findView(this, R.id.rg_select);
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two tab containers are mutually exclusive: any id other than rb_report shows
                // the calendar.
                slReport.setVisibility(checkedId == R.id.rb_report ? View.VISIBLE : View.GONE);
                llCal.setVisibility(checkedId == R.id.rb_report ? View.GONE : View.VISIBLE);
                if (!hasAnimationPlayed) {
                    startUseGuideAnima();
                    hasAnimationPlayed = true;
                }
                StatisticsUtil.onEvent("经期管理", "经期管理", checkedId == R.id.rb_report ? "经期报表Tab" : "经期日历Tab");
            }
        });
        // rb_cal is also registered for clicks, so tapping it scrolls the calendar to its end in
        // onClick, in addition to the checked-change handling above.
        ViewUtil.findView(this, R.id.rb_cal, this);

        peroidManageView = (PeroidManageView) ViewUtil.findView(this, R.id.peroidManageView1);
        initPeriodManageView();

        ViewUtil.findView(this, R.id.btn_cancel, this);
        btnSave = ViewUtil.findView(this, R.id.btn_save, this);
        btnDel = ViewUtil.findView(this, R.id.btn_del, this);
        rlEditTitleBar = ViewUtil.findView(this, R.id.rl_edit_title_bar);
        rlNormalTitle = ViewUtil.findView(this, R.id.rl_title);
    }

    private void bzBuryPoint(String page) {
        // Null or empty page names are not reported.
        if (!TextUtils.isEmpty(page)) {
            BzAgent.onEvent(this, "经期管理", page);
        }
    }

    private void initBarChartView() {
        LuckBarChart barChart = luckBarChartView.getBarChart();
        barChart.setSelectAble(true);
        barChart.setyMax(BAR_CHART_MAX_Y_VALUE + 5);
        barChart.setFixLength(26);
        barChart.setBarSpace(18);
        barChart.setBarWidth(32);
        barChart.setAxisColor(Color.parseColor("#DCDCDC"));
        barChart.setXLabelTextSize(10);
        barChart.setYlabelTextSize(10);
        barChart.setShowYAxis(true);
        // Labels sit at 15 through 55; the last label at 60 is the unit text and matches the axis
        // maximum of 55 + 5.
        barChart.addYAxisLabel(15, "15");
        barChart.addYAxisLabel(25, "25");
        barChart.addYAxisLabel(35, "35");
        barChart.addYAxisLabel(45, "45");
        barChart.addYAxisLabel(55, "55");
        barChart.addYAxisLabel(60, "天");
        barChart.setShowAvgLine(true);

        luckBarChartView.setOnItemClickListener(new LuckBarChart.OnItemClickListener() {

            @Override
            public void onItemClick(BarData barData) {
                // Each bar's data is the PeriodInfoEx set in period2BarData, so the cast holds;
                // tapping a bar rebinds the detail card to that cycle.
                PeriodInfo periodInfo = (PeriodInfo) barData.getData();
                helper.bindInfo(periodInfo, false);
            }
        });

        tjBitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.mens_icon_dysmenorrhea,
                getTheme())).getBitmap();
    }

    private void startUseGuideAnima() {
        // Each call posts a new delayed runnable that shows the guide text, plays the slide
        // animation and hides the text again when the animation ends.
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_sile_up_down);
        animation.setAnimationListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                tvUseGuide.setVisibility(View.GONE);
            }
        });
        tvUseGuide.postDelayed(new Runnable() {

            @Override
            public void run() {
                tvUseGuide.setVisibility(View.VISIBLE);
                tvUseGuide.startAnimation(animation);
            }
        }, START_ANIM_DELAY);
    }

    private void initPeriodManageView() {
        peroidManageView.setOnCellClickListener(this);
        peroidManageView.setFragmentManage(getSupportFragmentManager());
        peroidManageView.setReadOnly(false);
        // Starts with the default and is overridden by the user's stored days whenever an
        // InitPersonal record exists.
        int len = DEFAULT_BLOODDAYS_LEN;

        InitPersonal initPersonal = dbUtils.getInitPersonal();
        if (initPersonal != null) {
            len = initPersonal.getDays();
        }
        peroidManageView.setDefaultBloodDaysLen(len);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BzAgent.onPageStart(this, "经期管理");
        MobclickAgent.onResume(this);
        // The chart is rebuilt on every resume, but the calendar only outside edit mode, to keep
        // the range being dragged.
        resumeChartPage();
        if (!isEditMode) {
            resumePeriodCalPage();
        }
    }

    private void resumePeriodCalPage() {
        // Each period becomes a range from its first day to optBloodEndDate; the list replaces all
        // ranges the calendar held, including unsaved drags.
        List<DateRange> rangeList = new ArrayList<>();
        for (PeriodInfo periodInfo : PeriodInfoManager.getInstance().getPeriodInfoList()) {
            DateTime last = periodInfo.optBloodEndDate();
            rangeList.add(new DateRange(periodInfo.firstDate, last));
        }

        peroidManageView.setRangeList(rangeList);
    }

    private void resumeChartPage() {
        loadChartPageData();
        // The hint stays visible until at least three periods exist, for example two periods leave
        // it shown. INVISIBLE keeps its space, so the layout does not shift.
        boolean showTip = PeriodInfoManager.getInstance().getPeriodInfoList().size() >= 3;
        tvLessPeriod.setVisibility(showTip ? View.INVISIBLE : View.VISIBLE);
    }

    private void loadChartPageData() {
        List<BarData> barDataList = new ArrayList<>();
        ArrayList<PeriodInfoEx> periodInfoExList = PeriodInfoManager.getInstance().getPeriodInfoList();

        // Only the last 12 periods are charted. With 15 periods, start is 3 and indices 3 to 14
        // become bars at positions 0 to 11.
        int start = 0;
        lastPeriodYear = 0;
        if (periodInfoExList.size() > 12) {
            start = periodInfoExList.size() - 12;
        }
        for (int i = start, len = periodInfoExList.size(); i < len; i++) {
            PeriodInfoEx periodInfoEx = periodInfoExList.get(i);
            // Seeding the year here means the first bar shows no year label, and only later bars
            // in a new year do.
            if (i == start) {
                lastPeriodYear = periodInfoEx.firstDate.getYear();
            }
            barDataList.add(period2BarData(periodInfoEx, i - start));
        }
        luckBarChartView.setDataList(barDataList);
        // Selects the newest bar; in the 15-period example this is 15 - 1 - 3 = 11.
        int targetIndex = periodInfoExList.size() - 1 - start;
        luckBarChartView.getBarChart().setSelectedxValue(targetIndex);
        luckBarChartView.panTo(periodInfoExList.size(), true);

        // The detail card shows the newest period. A new helper is built on every reload, so its
        // click listener is set again each time.
        PeriodInfoEx info = ListUtils.get(periodInfoExList, periodInfoExList.size() - 1);
        helper = new PeriodManagerItemViewHelper(lPeriodItem);
        helper.bindInfo(info, false);
        helper.setOnButtonClickListener(this);

    }

    private BarData period2BarData(PeriodInfoEx periodInfoEx, int position) {
        // Example: a 60-day cycle draws at height 55 but is labelled "60天".
        int value = periodInfoEx.periodDays;
        if (periodInfoEx.periodDays > BAR_CHART_MAX_Y_VALUE) {
            value = BAR_CHART_MAX_Y_VALUE;
        }
        BarData data = new BarData(value, position);
        // Month and day without zero padding, for example "3/7".
        data.setXLabel(periodInfoEx.firstDate.getMonth() + "/" + periodInfoEx.firstDate.getDay());
        int currentYear = periodInfoEx.firstDate.getYear();
        if (lastPeriodYear != currentYear) {
            data.setYearLabelColor(Color.parseColor("#333333"));
            data.setYearLineColor(Color.parseColor("#999999"));
            data.setYearLabel(String.valueOf(currentYear));
            lastPeriodYear = currentYear;
        }

        data.setValueLabel(periodInfoEx.periodDays + "天");
        data.setXLabelColor(Color.parseColor("#666666"));
        data.setValueLabelColor(Color.parseColor("#333333"));
        data.setBarColor(Color.parseColor("#333333"));

        data.setData(periodInfoEx);

        if (hasDysmenorrheaThisPeriod(periodInfoEx)) {
            data.setIcon(tjBitmap, false);
        }

        return data;
    }

    private boolean hasDysmenorrheaThisPeriod(PeriodInfoEx periodInfoEx) {
        // Both ends are converted to the timestamps used by the local database; any dysmenorrhea
        // record between them puts the marker on the bar.
        int start = DateUtil.toTimestamp(periodInfoEx.firstDate);
        int end = DateUtil.toTimestamp(periodInfoEx.endDate);
        return !dbUtils.getDysmenorrheaList(start, end).isEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                bzBuryPoint("返回");
                finish();
                break;
            case R.id.btn_del:
                // Deletes the range currently being edited, after confirmation in onDel.
                onDel(peroidManageView.getEditedRange());
                break;
            case R.id.btn_save:
                doSave();
                break;
            case R.id.btn_cancel:
                // Cancel leaves edit mode, clears the edit range and reloads the saved ranges,
                // discarding the drag.
                isEditMode = false;
                setTitleBarAndBtns(false);
                peroidManageView.setEditRange(null);
                resumePeriodCalPage();
                break;
            case R.id.rb_cal:
                // Posted so the scroll runs after the tab switch has made the calendar visible and
                // laid out.
                peroidManageView.post(new Runnable() {
                    @Override
                    public void run() {
                        peroidManageView.scrollToEnd();
                    }
                });
                break;
            case R.id.btn_tips:
                bzBuryPoint("帮助");
                startActivity(new Intent(this, PeroidManagerHelpActivity.class));
                break;
            default:
                break;
        }
    }

    private void doSave() {
        StatisticsUtil.onEvent("经期管理", "经期日历", "保存");
        DateRange newRange = peroidManageView.getEditedRange();
        DateRange oldRange = peroidManageView.getOldRange();
        // An unchanged start and length only ends edit mode; no request is sent.
        if (isSameRange(newRange, oldRange)) {
            isEditMode = false;
            setTitleBarAndBtns(false);
            peroidManageView.setEditRange(null);
        } else {
            // The old period is ongoing when the start is kept and its old end lies after today;
            // its old dates are then not added to the request. Example: old range 1st to 8th with
            // today the 5th and new range 1st to 6th sends only the new start, because the new end
            // is also after today.
            boolean isThisMonth = false;
            if (oldRange != null && newRange.getStart().isSameDayAs(oldRange.getStart())
                    && oldRange.getEnd().gt(DateUtil.getToday())) {
                isThisMonth = true;
            }
            JSONArray jsonArray = new JSONArray();
            try {
                // The old range's first two entries come from toJsonArray(true); the null check
                // builds the array once and it is built again for use.
                if (!isThisMonth && oldRange != null && oldRange.toJsonArray(true) != null) {
                    JSONArray jsonOldArray = oldRange.toJsonArray(true);
                    jsonArray.put(jsonOldArray.get(0));
                    jsonArray.put(jsonOldArray.get(1));
                }

                if (newRange != null && newRange.toJsonArray(false) != null) {
                    JSONArray jsonNewArray = newRange.toJsonArray(false);
                    jsonArray.put(jsonNewArray.get(0));
                    // The new end is sent only when it is not after today, so a future end is left
                    // open.
                    if (!newRange.getEnd().gt(DateUtil.getToday())) {
                        jsonArray.put(jsonNewArray.get(1));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Nothing is sent when no date was collected, but edit mode still ends below.
            if (jsonArray.length() > 0) {
                final ArrayList<com.evnotra.crazy.db.Calendar> calendars = new ArrayList<com.evnotra.crazy.db.Calendar>();
                // Old start and end rows are reset only if they still hold their start or end
                // marker, so rows that now mean something else are not cleared.
                if (oldRange != null) {
                    com.evnotra.crazy.db.Calendar oldCalendar = dbUtils.getCalendar(
                            DateUtil.toTimestamp(oldRange.getStart()));
                    // status 1: period start, 2: period end, 0: none
                    if (oldCalendar.getStatus() == 1) {
                        oldCalendar.setStatus(0);
                        calendars.add(oldCalendar);
                    }
                    oldCalendar = dbUtils.getCalendar(
                            DateUtil.toTimestamp(oldRange.getEnd()));
                    if (oldCalendar.getStatus() == 2) {
                        oldCalendar.setStatus(0);
                        calendars.add(oldCalendar);
                    }
                }

                com.evnotra.crazy.db.Calendar newCalendar = dbUtils.getCalendar(DateUtil.toTimestamp(newRange.getStart()));
                newCalendar.setStatus(1);
                calendars.add(newCalendar);
                // The end marker is written under the same rule as the JSON end entry: only when
                // the end is on or before today.
                if (newRange.getEnd().lteq(DateUtil.getToday())) {
                    newCalendar = dbUtils.getCalendar(DateUtil.toTimestamp(newRange.getEnd()));
                    newCalendar.setStatus(2);
                    calendars.add(newCalendar);
                }

                // The rows are saved only after the server accepts the update; see submitTask.
                submitTask(jsonArray.toString(), calendars);
            }

            // Edit mode ends at once without waiting for the request; the views are reloaded in
            // submitTask's onFinally.
            isEditMode = false;
            setTitleBarAndBtns(false);
            peroidManageView.setEditRange(null);
        }
    }

    private boolean isSameRange(DateRange newRange, DateRange oldRange) {
        // Same start day and same length; if either range is null the result is false, so doSave
        // takes the update path.
        return newRange != null && oldRange != null &&
                newRange.getStart().isSameDayAs(oldRange.getStart()) &&
                newRange.getLength() == oldRange.getLength();
    }

    public void doGoToList(View v) {
        bzBuryPoint("报表-查看全部");
        // The result is handled in onActivityResult, which opens the returned period for editing.
        startActivityForResult(new Intent(this, PeriodListActivity.class), REQUEST_CODE_FOR_PERIOD_EDIT);
        StatisticsUtil.onEvent("经期管理", "经期报表", "查看全部");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_PERIOD_EDIT) {
            // The list screen returns the period to edit under "extra_data"; a missing extra is
            // ignored.
            PeriodInfo info = (PeriodInfo) data.getSerializableExtra("extra_data");
            if (info != null) {
                doEditPeriod(info);
            }
        }
    }

    public void doAddPeriod(View v) {
        // Switches to the calendar tab first; the scroll is posted so it runs after the tab change
        // has been laid out.
        rgSelect.check(R.id.rb_cal);
        bzBuryPoint("报表-记录");
        StatisticsUtil.onEvent("经期管理", "经期报表", "记录周期");
        peroidManageView.post(new Runnable() {

            @Override
            public void run() {
                peroidManageView.scrollToEnd();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        BzAgent.onPageEnd(this, "经期管理");
        MobclickAgent.onPause(this);
    }

    private boolean isPeriodCalPageShowing() {
        return rgSelect.getCheckedRadioButtonId() == R.id.rb_cal;
    }

    @Override
    public void onInsert(CalendarDayItem item) {
        // Inserting a new range shows save but hides delete, since there is no stored period to
        // remove yet.
        isEditMode = true;
        setTitleBarAndBtns(true);
        bzBuryPoint("日历-创建");
    }

    @Override
    public void onEdit(CalendarDayItem item) {
        isEditMode = true;
        // Passing false keeps the delete button visible, because an existing range is being
        // edited.
        setTitleBarAndBtns(false);
        StatisticsUtil.onEvent("经期管理", "经期日历", "编辑");
        bzBuryPoint("日历-编辑");
    }

    private void setTitleBarAndBtns(boolean isInsert) {
        // The title bar and save button follow isEditMode, while delete follows only the isInsert
        // argument.
        rlEditTitleBar.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        rlNormalTitle.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        btnSave.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        btnDel.setVisibility(isInsert ? View.GONE : View.VISIBLE);
        if (isEditMode) {
            // In edit mode the guide text switches to the drag hint and its animation is replayed
            // on every entry into edit mode.
            tvUseGuide.setText("拖动选择起止日期");
            tvUseGuide.setTextColor(Color.parseColor("#333333"));
            startUseGuideAnima();
        }
    }

    @Override
    public void onDel(final DateRange range) {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTitle("删除本经期")
                .setMessage("确定删除本经期吗?")
                .setLeftButtonText("取消")
                .setLeftTextColorRes(R.color.text_gary)
                .setRightButtonText("删除")
                .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {

                    @Override
                    public void onButtonClick(CommonDialogFragment dialog, boolean isLeftButton) {
                        // Only the right button deletes; the left button just closes the dialog.
                        if (!isLeftButton) {
                            setTitleBarAndBtns(false);
                            PeriodInfo info = getPeriodWithRange(range);
                            // Periods are matched by start day only; if none matches, nothing is
                            // deleted or reported.
                            if (info != null) {
                                doDelRecord(info);
                                StatisticsUtil.onEvent("经期管理", "经期日历", "删除");
                                bzBuryPoint("日历-删除");
                            }
                        }
                    }
                });
        ListUtils.showDialogFragment(getSupportFragmentManager(), dialogFragment, "DEL_dialog");
    }

    private PeriodInfo getPeriodWithRange(DateRange range) {
        // Returns the first period whose first day equals the range start, or null when none does.
        for (PeriodInfo info : PeriodInfoManager.getInstance().getPeriodInfoList()) {
            if (info.firstDate.isSameDayAs(range.getStart())) {
                return info;
            }
        }
        return null;
    }

    private void doDelRecord(PeriodInfo info) {
        // Without a network the delete stops here with a message and the current edit state is
        // left as it is.
        if (!NetworkUtil.isNetworkAvailable(application)) {
            DialogUtils.showMessageDialog(getSupportFragmentManager(), "信息提示", "删除月经周期需要连接网络，请检查您的网络连接后重试");
            return;
        }

        JSONArray jsonArray = info.toJinQiJsonArray(true);
        DateTime ovlDate = info.getOvlDate();
        // When the period has an ovulation date, an entry clearing its ovulate flag is sent with
        // the delete.
        if (ovlDate != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("date", DateUtil.formatDate(ovlDate));
                object.put("ovulate", 0);
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray != null) {
            final ArrayList<com.evnotra.crazy.db.Calendar> calendars = new ArrayList<com.evnotra.crazy.db.Calendar>();

            // The first day and the day bloodDays after it are reset to status 0; the ovulation
            // row read from ovalute has its flag cleared.
            com.evnotra.crazy.db.Calendar newCalendar = dbUtils.getCalendar(
                    DateUtil.toTimestamp(info.firstDate));
            newCalendar.setStatus(0);
            calendars.add(newCalendar);

            newCalendar = dbUtils.getCalendar(
                    DateUtil.toTimestamp(info.firstDate.plusDays(info.bloodDays)));
            newCalendar.setStatus(0);
            calendars.add(newCalendar);

            if (info.ovalute != null) {
                newCalendar = dbUtils.getCalendar(
                        DateUtil.toTimestamp(info.ovalute));
                newCalendar.setOvulate(0);
                calendars.add(newCalendar);
            }

            // The rows are written locally only when the server accepts the request.
            submitTask(jsonArray.toString(), calendars);
        }

        isEditMode = false;
        setTitleBarAndBtns(false);
        peroidManageView.setEditRange(null);
    }

    private void submitTask(final String params, final List<com.evnotra.crazy.db.Calendar> calendars) {
        RequestTask task = new RequestTask(null);
        task.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // The whole JSON array is sent as one string in a single "params" field.
                ArrayMap<String, String> paramMap = new ArrayMap<String, String>(1);
                paramMap.put("params", params);
                return HttpClient.getInstance(getContext()).doPut(ApiUrls.PERIOD_UPDATE, paramMap);
            }

            @Override
            public void onSuccess(String result) {
                // The local rows are saved before the manager refreshes its period list from them.
                dbUtils.saveCalendars(calendars);
                PeriodInfoManager.getInstance().refresh();
            }

            @Override
            public void onFinally() {
                // Runs after success or failure, so both tabs show the stored data and any unsaved
                // drag is dropped.
                resumeChartPage();
                resumePeriodCalPage();
                super.onFinally();
            }
        });
    }

    private void loadExceptionSetting() {
        RequestTask task = new RequestTask(null);
        task.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getContext()).doGet(ApiUrls.PERIOD_EXCEPTION_SETTING, null);
            }

            @Override
            public void onSuccess(String result) {
                // Missing keys read as 0 through optInt; all four limits are stored and then the
                // detail card's ring chart is redrawn.
                String data = JsonUtils.getData(result);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int minPeriod = jsonObject.optInt("period_min");
                        int maxPeriod = jsonObject.optInt("period_max");
                        int minBloodDays = jsonObject.optInt("days_min");
                        int maxBloodDays = jsonObject.optInt("days_max");

                        spfUtil.setCustomPeriodMax(maxPeriod);
                        spfUtil.setCustomPeriodMin(minPeriod);
                        spfUtil.setBloodMaxDays(maxBloodDays);
                        spfUtil.setBloodMinDays(minBloodDays);
                        helper.refreshRingChart();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                // Error code -9998 is consumed here with no default handling; other codes take the
                // base handling.
                if (errorCode == -9998) {
                    return true;
                }
                return super.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back works like cancel and stays on the screen.
        if (isEditMode) {
            isEditMode = false;
            setTitleBarAndBtns(false);
            peroidManageView.setEditRange(null);
            resumePeriodCalPage();
        } else {
            super.onBackPressed();
            BzAgent.onEvent(this, "经期管理", "返回");
        }
    }

    @Override
    public void onButtonClick(PeriodInfo info, boolean isEdit) {
        if (isEdit) {
            bzBuryPoint("报表-编辑");
            doEditPeriod(info);
        } else {
            bzBuryPoint("报表-导出");
            // The file name is the period's first date in the YYYYMMDD pattern followed by a fixed
            // suffix; ".jpg" is added when saving.
            doExportPeriod(info.firstDate.format("YYYYMMDD") + "Mcard_crazy");
        }
    }

    private void doExportPeriod(String name) {
        showToast("正在导出... ...");
        // The report is scrolled to the top before the cached snapshot of the export area is
        // built.
        slReport.scrollTo(0, 0);
        llExport.setDrawingCacheEnabled(true);
        llExport.buildDrawingCache();

        // The drawing cache bitmap is recycled inside constructExportBitmap; destroyDrawingCache
        // below then drops the cache itself.
        Bitmap finalBitmap = constructExportBitmap(llExport.getDrawingCache());

        String savedPath = AvatarUtil.saveBitmapToAlbum(this, finalBitmap, name + ".jpg");

        llExport.destroyDrawingCache();
        // The composed image is freed once written; an empty saved path is reported as a failed
        // export.
        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
        }

        showToast(TextUtils.isEmpty(savedPath) ? "导出失败!" : "导出成功!");
    }

    /**
     * Stacks the header image above the snapshot on a screen-wide canvas. The snapshot is
     * recycled, so it cannot be used after this call; the header is the cached resource bitmap and
     * is left for later exports.
     */
    private Bitmap constructExportBitmap(Bitmap sourceBitmap) {
        Bitmap top = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.mens_img_exportpictitle, getTheme())).getBitmap();
        int windowWidth = DensityUtil.getScreenWidth(this);
        // Height is header plus snapshot; width is the screen width, so a wider snapshot is
        // clipped at the right edge.
        int windowHeight = top.getHeight() + sourceBitmap.getHeight();
        // RGB_565 has no alpha, so the canvas is filled white first to give a solid background.
        Bitmap targetBitmap = Bitmap.createBitmap(windowWidth, windowHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawColor(Color.WHITE);
        // The header is centred horizontally; the snapshot is drawn unscaled directly below it.
        canvas.drawBitmap(top, (targetBitmap.getWidth() - top.getWidth()) / 2, 0, null);
        canvas.drawBitmap(sourceBitmap, 0, top.getHeight(), null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // The bottom 48 dp of the image are painted white, covering that strip of the snapshot.
        canvas.drawRect(0, targetBitmap.getHeight() - DensityUtil.dip2px(this, 48.0F)
                , targetBitmap.getWidth()
                , targetBitmap.getHeight()
                , paint);

        sourceBitmap.recycle();

        return targetBitmap;
    }

    private void doEditPeriod(final PeriodInfo info) {
        // Switching to the calendar tab and setting edit mode before the edit range keeps onResume
        // from replacing that range.
        rgSelect.check(R.id.rb_cal);
        isEditMode = true;
        setTitleBarAndBtns(false);
        StatisticsUtil.onEvent("经期管理", "经期日历", "编辑");
        // The edit range runs from the first day to the day bloodDays later.
        final DateRange range = new DateRange(info.firstDate, info.firstDate.plusDays(info.bloodDays));
        peroidManageView.setEditRange(range);
        // Posted so the scroll to the period runs after the tab switch has laid out the calendar.
        peroidManageView.post(new Runnable() {
            @Override
            public void run() {
                peroidManageView.scrollTo(info.firstDate);
            }
        });
    }

}
