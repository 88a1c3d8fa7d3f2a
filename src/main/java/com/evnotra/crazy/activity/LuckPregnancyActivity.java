/*
 * Shows a scrollable bar chart of daily pregnancy-chance levels around today, plus a card that
 * suggests the next intercourse time. onCreate builds the views and then starts two independent
 * loads. A plain thread builds one BarData per day from PeriodInfoManager and the sex days
 * recorded in the database. An AsyncTask asks PoMensesUtil for the sex-plan map. Each load shows
 * its own progress dialog and touches views only on the UI thread; the plan's suggestLevel is kept
 * in sexPlanType so the help button can open the matching help tab.
 */
package com.evnotra.crazy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.entity.DaySexPlans;
import com.evnotra.crazy.entity.SexPlan;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.luckbarchartview.BarData;
import com.evnotra.crazy.views.luckbarchartview.LuckBarChart;
import com.evnotra.crazy.views.luckbarchartview.LuckBarChartView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LuckPregnancyActivity extends BaseFragmentActivity {
    private LuckBarChartView luckBarChartView;
    /**
     * Holds the date keys (DateUtil.formatDateKey) of days that have a recorded Sex entry inside
     * the chart range. The loader thread fills it and reads it back there to pick each bar's icon.
     */
    private HashSet<String> sexSet = new HashSet<>(28);
    private TextView tvDistr;
    private TextView tvSexDatetime;
    /**
     * Records the source of the current suggestion. The values 2, 3 and 4 pick the temperature,
     * test-strip and ultrasound labels in getDistr and the matching tab in the help screen. Any
     * other value, including the default 1, means menstrual cycle.
     */
    private int sexPlanType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_luck_pregnancy_new);
        setTopBar();
        setTopBarTitle("好孕率");
        initUI();
        loadChartData();
        loadSexPlan();
    }

    @Override
    public void initUI() {
        setTopBarTitle("好孕周期");
        setTopBar();
        setBackBtnToIndexStyle();

        final TextView tvDate = (TextView) ViewUtil.findView(this, R.id.tv_date);
        final TextView tvPregnRate = (TextView) ViewUtil.findView(this, R.id.tv_pregn_rate);
        final TextView tvMensesDate = (TextView) ViewUtil.findView(this, R.id.tv_menss_date);
        final TextView tvPregnNum = (TextView) ViewUtil.findView(this, R.id.tv_pregn_num);
        final TextView tvHaveSex = (TextView) ViewUtil.findView(this, R.id.tv_have_sex);

        this.tvDistr = (TextView) ViewUtil.findView(this, R.id.tv_distr);
        this.tvSexDatetime = (TextView) ViewUtil.findView(this, R.id.tv_sex_datetime);
        ViewUtil.findView(this, R.id.ib_help, this);

        this.luckBarChartView = (LuckBarChartView) ViewUtil.findView(this, R.id.chart_view);
        // Caps the y axis of the chart at 50.
        this.luckBarChartView.getBarChart().setyMax(50);
        this.luckBarChartView.getBarChart().setXLabelSecTextSize(10);
        this.luckBarChartView.getBarChart().setXLabelTextSize(14);

        // Each pan reports the bar that is now selected. Its extra is the DayInfo built in
        // loadChartData, so the header texts follow the chart. A bar without an extra leaves the
        // texts unchanged.
        this.luckBarChartView.setOnPanListener(new LuckBarChart.OnPanListener() {
            @Override
            public void onPan(BarData barData) {
                if (barData != null && barData.getExtra() != null) {
                    DayInfo info = (DayInfo) barData.getExtra();
                    tvDate.setText(DateUtil.formatDate(DateUtil.toDateTime(info.date)));
                    tvPregnRate.setText("好孕率 " + info.rate);
                    tvMensesDate.setText("周期第" + info.cycleDay + "天 " + info.cycleName);
                    tvPregnNum.setText(info.countText);
                    // Only recommended days carry a tip, so on any other day this row is hidden.
                    tvHaveSex.setVisibility(TextUtils.isEmpty(info.tip) ? View.GONE : View.VISIBLE);
                    tvHaveSex.setText(info.tip);
                }
            }
        });

        // Touches on the drag strip are forwarded to the chart, so dragging there pans the chart
        // as if the finger were on it.
        ViewUtil.findView(this, R.id.ll_drag).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return luckBarChartView.onTouchEvent(event);
            }
        });
    }

    /**
     * Builds 28 + 2 × countOfSide bars on a worker thread and hands them to the chart. The 28 core
     * days start on Sunday of the previous week, because date4j numbers Sunday as 1, so going back
     * weekDay + 6 days always lands there. countOfSide extra days pad each end so the first and
     * last core days can sit in the middle of the screen.
     */
    private void loadChartData() {
        final DefineProgressDialog progressDialog = DialogUtils.createProgressDialog(getContext(), null);
        DialogUtils.showDialog(progressDialog);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<BarData> barList = new ArrayList<>();
                final DateTime todayDateTime = DateUtil.getToday();

                // Example: 7 bars per screen gives countOfSide 3, so there are 34 bars and indices
                // 3 to 30 form the core window.
                int countOfSide = (luckBarChartView.getBarCountPerScreen() - 1) / 2;
                // Example: on a Wednesday (weekDay 4) this goes back 10 days, which reaches last
                // week's Sunday, and then countOfSide days more for the padding.
                DateTime datetime = todayDateTime.minusDays(todayDateTime.getWeekDay() + 6 + countOfSide);

                // One query covers the whole span, from the first bar's day to 28 + 2 ×
                // countOfSide days later, so the loop below needs no further database reads.
                List<Sex> sexList = DbUtils.getInstance(getContext()).getSexList(DateUtil.toTimestamp(datetime), DateUtil.toTimestamp(datetime.plusDays(28 + countOfSide * 2)));
                for (final Sex sex : sexList) {
                    sexSet.add(DateUtil.formatDateKey((long) sex.getDate()));
                }

                // Each icon is decoded once and shared by every bar that shows it.
                final Bitmap defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bbt_icon_itcrcm, null);
                final Bitmap doneIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bbt_icon_itcdone, null);
                int todayIndex = 0;
                final int toIndex = countOfSide + 28 + countOfSide;
                // datetime advances one day per bar, so bar i is the i-th day after the start
                // date.
                for (int i = 0; i < toIndex; i++, datetime = datetime.plusDays(1)) {
                    final DateTime date = datetime;

                    int intDate = DateUtil.toTimestamp(date);
                    int dayLevel = PeriodInfoManager.getInstance().getDayLevel(intDate);

                    BarData barData = new BarData(dayLevel, i);

                    // bars outside the current cycle window are drawn faded
                    if (i < countOfSide || i >= countOfSide + 28) {
                        barData.setBackgroundColor(Color.parseColor("#3DFF8CA9"));
                        barData.setBorderColor(Color.parseColor("#3DFFB3C4"));
                    }

                    // Level 1 is shown as below one percent rather than as a number. countText
                    // below follows the same rule.
                    barData.setRateText(dayLevel == 1 ? "<1%" : ListUtils.formatDecimal(0, dayLevel));

                    // Today's bar gets a fixed top label and no weekday label, and its index is
                    // kept for the first pan. In the Wednesday example with countOfSide 3 that
                    // index is 3 + 7 + 3 = 13.
                    if (date.isSameDayAs(todayDateTime)) {
                        barData.setTopLabel("今天");
                        LogUtil.log("test4", "today: " + i);
                        todayIndex = i;
                    } else {
                        barData.setTopLabel(DateUtil.formatMonthDay(date));
                        barData.setBottomLabel("周" + DateUtil.getWeekDay(date));
                    }

                    // A day with a record shows the done icon even if it was also recommended. A
                    // recommended day without a record gets the default icon, and every other day
                    // gets no icon.
                    boolean isSexDay = PeriodInfoManager.getInstance().isSexDay(intDate);
                    if (sexSet.contains(DateUtil.formatDateKey(date))) {
                        barData.setIcon(doneIcon);
                    } else if (isSexDay) {
                        barData.setIcon(defaultIcon);
                    }

                    DayInfo dayInfo = new DayInfo();
                    dayInfo.date = intDate;
                    dayInfo.rate = PoMensesUtil.getLevelLabel(dayLevel);
                    dayInfo.countText = dayLevel == 1 ? "<1" : dayLevel + "";
                    dayInfo.cycleDay = PeriodInfoManager.getInstance().getCycleDay(intDate);
                    dayInfo.cycleName = PeriodInfoManager.getInstance().getProStage(intDate).getName();
                    // Only recommended days get a tip, which the pan listener uses to show or hide
                    // its row.
                    if (isSexDay) {
                        dayInfo.tip = date.isSameDayAs(todayDateTime) ? "推荐今天同房" : "推荐当天同房";
                    }
                    barData.setExtra(dayInfo);
                    barList.add(barData);
                }

                // Copied into a final local because the anonymous Runnable can capture only
                // effectively final values.
                final int finalTodayIndex = todayIndex;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog(progressDialog);
                        // The list is set before panTo so that the today index exists in the
                        // chart.
                        LuckPregnancyActivity.this.luckBarChartView.setDataList(barList);
                        LuckPregnancyActivity.this.luckBarChartView.panTo(finalTodayIndex, false);
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the sex-plan map in the background. It then shows either the next suggested time with
     * its source, or, when every plan lies in the past, the date after which an early-pregnancy
     * test is suggested.
     */
    private void loadSexPlan() {
        new AsyncTask<Void, Void, TreeMap<String, DaySexPlans>>() {
            private DefineProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = DialogUtils.createProgressDialog(getContext(), null);
                DialogUtils.showDialog(progressDialog);
                super.onPreExecute();
            }

            @Override
            protected TreeMap<String, DaySexPlans> doInBackground(Void... params) {
                TreeMap<String, DaySexPlans> sexPlanMap = PoMensesUtil.getSexPlans(CrazyApplication.getInstance().getPoMenses(),
                        DbUtils.getInstance(getContext()));
                return sexPlanMap;
            }

            @Override
            protected void onPostExecute(TreeMap<String, DaySexPlans> sexPlanMap) {
                showResult(sexPlanMap);
            }

            @Override
            protected void onCancelled() {
                DialogUtils.dismissDialog(progressDialog);
            }

            protected void showResult(TreeMap<String, DaySexPlans> sexPlanMap) {
                DialogUtils.dismissDialog(progressDialog);
                // The task can finish after the user has left the screen. The dialog is dismissed
                // first so it never stays open, and the view updates are then skipped.
                if (getContext() == null || isFinishing()) return;

                SexPlan nextSexPlan = getNextSexPlan(sexPlanMap, DateUtil.getToday());
                if (nextSexPlan != null) {
                    sexPlanType = nextSexPlan.suggestLevel;

                    CharSequence distr = getDistr(nextSexPlan.suggestLevel);
                    tvDistr.setText(distr);

                    String dateTimeStr = getSexPlanDateTimeStr(nextSexPlan);
                    tvSexDatetime.setText(dateTimeStr);
                } else if (!sexPlanMap.isEmpty()) {
                    String endDateKey = sexPlanMap.lastKey();
                    if (DateTime.isParseable(endDateKey)) {
                        DateTime endDate = new DateTime(endDateKey);
                        setZZY(endDate.plusDays(10));
                    }
                }
            }

        }.execute();
    }

    /**
     * Returns the best plan of the first day whose key sorts strictly after yesterday's key,
     * meaning today or later. This holds as long as the map keys use the same DateUtil.formatDate
     * form and sort in date order. Returns null when no such day exists.
     */
    private SexPlan getNextSexPlan(TreeMap<String, DaySexPlans> sexPlanMap, DateTime today) {
        DateTime now = today.minusDays(1);
        String qianKey = DateUtil.formatDate(now);
        Map.Entry<String, DaySexPlans> entry = sexPlanMap.higherEntry(qianKey);
        if (entry != null) {
            DaySexPlans daySexPlans = entry.getValue();
            SexPlan bestPlan = daySexPlans.getBestPlan();
            return bestPlan;
        }
        return null;
    }

    /**
     * Switches the card to the pregnancy-test hint. The source line is hidden, and the date is
     * drawn at 24sp followed by the instruction at 14sp.
     */
    private void setZZY(DateTime date) {
        tvDistr.setVisibility(View.GONE);

        String dateStr = DateUtil.formatDate(date) + "后";
        int fontColor = Color.parseColor("#FF668C");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(MoneyUtil.buildSpannable(dateStr,
                new Object[]{new ForegroundColorSpan(fontColor),
                new AbsoluteSizeSpan(DensityUtil.sp2px(this, 24.0F))}));

        builder.append(MoneyUtil.buildSpannable("测早早孕试纸",
                new Object[]{new ForegroundColorSpan(Color.parseColor("#666666")),
                new AbsoluteSizeSpan(DensityUtil.sp2px(this, 14.0F))}));

        tvSexDatetime.setText(builder);

        // The new parameters replace whatever the layout file set for this view, leaving only
        // wrap_content size and vertical centring in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        tvSexDatetime.setLayoutParams(params);
    }

    /**
     * Days 0, 1 and 2 ahead get relative labels; a past date or one further ahead falls through to
     * the formatted date. Unless the plan is date-only, its time is appended with a "before"
     * suffix. Example: a plan one day ahead becomes the tomorrow label, its time and the suffix.
     */
    private String getSexPlanDateTimeStr(SexPlan sexPlan) {
        DateTime dateTime = DateUtil.toDateTime(sexPlan.getPlanTimestamp());
        String datetimeStr = "";
        switch (DateUtil.getToday().numDaysFrom(dateTime)) {
            case 0:
                datetimeStr = "今天";
                break;
            case 1:
                datetimeStr = "明天";
                break;
            case 2:
                datetimeStr = "后天";
                break;
            default:
                datetimeStr = DateUtil.formatDate(dateTime);
        }
        if (!sexPlan.isOnlyDatePart) {
            datetimeStr += " " + DateUtil.formatTime(dateTime) + "前";
        }
        return datetimeStr;
    }

    /**
     * Builds three coloured segments: a grey prefix, the coloured source label and a grey suffix.
     * The type values match sexPlanType and the help tabs.
     */
    private CharSequence getDistr(int type) {
        String distrLabel = "月经周期";
        int distrLabelColor = Color.parseColor("#FF738A");
        switch (type) {
            case 2:
                distrLabel = "基础体温";
                distrLabelColor = Color.parseColor("#69E069");
                break;
            case 3:
                distrLabel = "排卵试纸";
                distrLabelColor = Color.parseColor("#4DC4FF");
                break;
            case 4:
                distrLabel = "B超侧排";
                distrLabelColor = Color.parseColor("#CB89D9");
                break;
            default:
                distrLabel = "月经周期";
                distrLabelColor = Color.parseColor("#FF738A");
                break;
        }
        int prefixSuffixColor = Color.parseColor("#666666");
        return MoneyUtil.buildColoredText(new int[]{prefixSuffixColor, distrLabelColor, prefixSuffixColor},
                new String[]{"根据 ", distrLabel, " ,推荐下次同房时间"});
    }

    @Override
    public void onClick(View v) {
        // Opens the help screen on the tab for the last loaded suggestion source, or on the first
        // tab if none was loaded.
        switch (v.getId()) {
            case R.id.ib_help:
                LuckPregnancyHelpActivity.launch(getContext(), sexPlanType);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        BzAgent.trackEvent(this, "今日好孕");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the detail for one bar, kept as the BarData extra and shown by the pan listener. date
     * is the same int timestamp used for the PeriodInfoManager lookups.
     */
    static class DayInfo {
        int date;
        String rate; //好孕率
        String countText;
        int cycleDay; //周期第X天
        String cycleName;
        String tip; //显示提示
    }
}
