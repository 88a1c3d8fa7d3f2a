package com.evnotra.crazy.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.PregnancyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.DateRange;
import com.evnotra.crazy.views.bbtchart.BBTChartView;
import com.evnotra.crazy.views.bbtchart.BBTPoint;
import com.evnotra.crazy.views.bbtchart.ChartLine;
import com.evnotra.crazy.views.bbtchart.ScrollListenableHorizontalScrollView;
import com.evnotra.crazy.views.weightchart.WeightChartView;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

public class BigWeightChartActivity extends BaseFragmentActivity {
    @SuppressWarnings("unused")
    public static final String tag = "BigTempChartActivity";
    /**
     * A count of days, compared with the gap between the end of the previous pregnancy stage and
     * the current window's last day.
     */
    private static final int THREE_MONTH = 90;
    /**
     * Week counts, multiplied by 7 where used: the early stage covers days 0 to 84 from the stage
     * start, and the middle stage covers days up to 196.
     */
    private static final int PREGNANCY_EARLY_THREHOLD = 12; //周
    private static final int PREGNANCY_MIDDLE_THREHOLD = 28; //周
    private static final int LABELS_PER_SCREEN = 40;
    /**
     * BMI bounds, used both for the non-pregnant reference lines and to classify pre-pregnancy BMI
     * in getStanderIncreaseWeight.
     */
    private static final float BMI_HEIGHT = 23.9f;
    private static final float BMI_LOW = 18.5f;
    private static final int LABELS_IN_Y = 25;

    /**
     * Values stored in currentRangeType; its initial 0 matches none of them until the first
     * refresh sets one.
     */
    private static final int RANGE_TYPE_NORMAL = 1;
    private static final int RANGE_TYPE_PREGANCY_EARLY = 2;
    private static final int RANGE_TYPE_PREGANCY_MIDDLE = 3;
    private static final int RANGE_TYPE_PREGNANCY_LATER = 4;

    private DbUtils dbUtils;
    private PoMenses poMenses;
    private ArrayList<PeriodInfo> periodInfoList;
    private Button btnPrev;
    private Button btnNext;
    private TextView tvPeroid;

    private WeightChartView weightChartView;
    private ScrollListenableHorizontalScrollView hsvChart;
    private int currentPeriodIndex = 0;
    private boolean isInitFlash = true;
    /**
     * Day index of the window's last day; 0 means not set yet, and reflashChart then replaces it
     * with today's index.
     */
    private int currentRangeLastDay = 0;
    private int currentRangeFirstDay = 0;
    private int currentRangeType = 0;
    /**
     * Re-read from PoMensesUtil on every chart refresh and read by addPregnWeightStanderLine, so
     * it must be assigned before that call.
     */
    private DateTime lastPregnFirstDate;
    /**
     * Filled lazily by getPregnancy; while no pregnancy is found it stays null and each call
     * queries again.
     */
    private Pregnancy cachedPregnancy;
    /**
     * Windows keyed by their first day index; only the first window stored for a key is kept, and
     * the next button uses it to restore that window's last day.
     */
    private SparseArray<CacheRange> cacheRanges = new SparseArray<CacheRange>();
    /**
     * Seconds value of the last export, used to ignore taps that come within 2 seconds of it.
     */
    private long lastExportTimestamp = 0;

    @Override
    protected boolean isGestureBackEnable() {
        return false;
    }

    /**
     * Bounds and type of a window that has already been shown, stored so forward navigation can
     * return to the same last day.
     */
    public static class CacheRange{
        public CacheRange(int firstDay, int lastDay, int rangeType) {
            super();
            this.firstDay = firstDay;
            this.lastDay = lastDay;
            this.rangeType = rangeType;
        }
        public int firstDay;
        public int lastDay;
        public int rangeType;
    }

    /**
     * Copies the period list when app data exists and points currentPeriodIndex at its last entry;
     * with no data the list stays empty. The chart itself is drawn in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_weight);
        dbUtils = DbUtils.getInstance(getApplicationContext());
        poMenses = getAppPoMenses();

        periodInfoList = new ArrayList<PeriodInfo>();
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
        weightChartView = ViewUtil.findView(this, R.id.weight_chartview);

        initChart(hsvChart, weightChartView);
    }

    /**
     * Links the scroll view to the chart so scroll events reach it, and sets the grid, label
     * counts and a 40-point screen width.
     */
    private void initChart(ScrollListenableHorizontalScrollView hsv, WeightChartView weightChartView) {
        hsv.setScrollListener(weightChartView);
        weightChartView.setGridWidth(1.0f, 0.1f);
        weightChartView.setShowGrid(true, true);
        weightChartView.setShowIndicateLine(false);
        weightChartView.setXLabelSize(7);
        weightChartView.setXPointNumInOneScreen(LABELS_PER_SCREEN);
        weightChartView.setyLabels(LABELS_IN_Y);
        weightChartView.setXLabelFormater(new BBTChartView.ValueFormater() {
            @Override
            public String format(int x) {
                // x values are day indexes; the label shows only the day of the month followed by
                // the "日" suffix.
                DateTime date = DateUtil.dayToDate(x);
                String text = date.getDay() + "日";
                return text;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Redraws on every resume while keeping the current window bounds, so the data is reloaded
        // from the database each time.
        reflashUI();
    }

    private void reflashUI() {
        reflashChart();
    }

    private void setBtnsVisiblity(){
        btnNext.setVisibility(currentPeriodIndex==periodInfoList.size()-1?View.INVISIBLE:View.VISIBLE);
        btnPrev.setVisibility(currentPeriodIndex==0?View.INVISIBLE:View.VISIBLE);
    }

    private void reflashChart() {
        // Old lines and data are cleared first, so lines from the previous window do not remain on
        // the chart.
        weightChartView.cleanAllData();
        weightChartView.setYUnit(ListUtils.getWeightUnit());

        DateTime firstCalendarDate = getChartStartDate();
        // First refresh: the window ends today.
        if(currentRangeLastDay == 0){
            currentRangeLastDay = DateUtil.toDayIndex(DateUtil.getToday());
        }
        DateTime lastDate = DateUtil.dayToDate(currentRangeLastDay);
        // Non-null only when lastDate lies inside a pregnancy stage range; the stage type then
        // depends on how far lastDate is from the stage start.
        DateRange range = getCurrentRange(lastDate);
        LogUtil.log("range:last="+DateUtil.format("yyyy-MM-dd HH:mm:ss", DateUtil.toTimestamp(lastDate)));
        if(range != null){
            // 存在怀孕期间
            int pregnancyDays = range.getStartDate().numDaysFrom(lastDate);
            LogUtil.log("range:prgnancyStart="+DateUtil.format("yyyy-MM-dd HH:mm:ss", DateUtil.toTimestamp(range.getStartDate())));
            LogUtil.log("range:pregnancyDays = "+pregnancyDays);
            // Example: if the stage started 100 days before lastDate, 100 is above 84 and at most
            // 196, so the middle type is used and the window starts at the stage start index plus
            // 85.
            if(pregnancyDays <= PREGNANCY_EARLY_THREHOLD * 7){
                currentRangeFirstDay = DateUtil.toDayIndex(range.getStartDate());
                currentRangeType = RANGE_TYPE_PREGANCY_EARLY;
            }else if(pregnancyDays <= PREGNANCY_MIDDLE_THREHOLD * 7){
                currentRangeFirstDay = DateUtil.toDayIndex(range.getStartDate()) + PREGNANCY_EARLY_THREHOLD * 7 + 1;
                currentRangeType = RANGE_TYPE_PREGANCY_MIDDLE;
            }else{
                currentRangeFirstDay = DateUtil.toDayIndex(range.getStartDate()) + PREGNANCY_MIDDLE_THREHOLD * 7 + 1;
                currentRangeType = RANGE_TYPE_PREGNANCY_LATER;
            }
        }else{
            // Not in a pregnancy: look for the latest stage that ended before lastDate, so a
            // normal window can begin where it ended.
            DateRange preRange = getPrePregnancyRange(lastDate);
            if (preRange == null) {
                // 最开始的三个月情况
                int firstDay = DateUtil.toDayIndex(lastDate.minus(0, 3, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay));
                currentRangeFirstDay = (firstDay <= DateUtil.toDayIndex(firstCalendarDate) ? DateUtil.toDayIndex(firstCalendarDate)
                        : firstDay);
                currentRangeType = RANGE_TYPE_NORMAL;
            } else {
                int preRangeEndDay = DateUtil.toDayIndex(preRange.getEndDate());
                // A gap of 90 days or more gives a plain three-month window; a shorter gap makes
                // this window start the day after the previous stage ended.
                if (currentRangeLastDay - preRangeEndDay >= THREE_MONTH) {
                    // 超过三个月的话，仅显示三个月的时间，当然如果最早日期>firstDay，则以一天为开始
                    int firstDay = DateUtil.toDayIndex(lastDate.minus(0, 3, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay));
                    currentRangeFirstDay = (firstDay <= DateUtil.toDayIndex(firstCalendarDate) ? DateUtil.toDayIndex(firstCalendarDate)
                            : firstDay);
                    currentRangeType = RANGE_TYPE_NORMAL;
                } else {
                    // 在三个月内，直接与上一阶段首位相接
                    currentRangeFirstDay = preRangeEndDay + 1;
                    currentRangeType = RANGE_TYPE_NORMAL;
                }
            }
        } 

        // One day of margin before the first point, kept at zero or above.
        weightChartView.setMinX(currentRangeFirstDay - 1 > 0 ? currentRangeFirstDay - 1 : 0);
        weightChartView.setMaxX(currentRangeLastDay);

        // 设置按钮
        boolean isPregnancy = currentRangeType == RANGE_TYPE_PREGANCY_EARLY || currentRangeType==RANGE_TYPE_PREGANCY_MIDDLE || currentRangeType==RANGE_TYPE_PREGNANCY_LATER;
        // Pregnancy windows centre the default y range on the pre-pregnancy weight, not the fixed
        // default.
        loadWeightDataAndSetYRange(currentRangeFirstDay, currentRangeLastDay, isPregnancy);

        // Next is hidden once the window reaches today, and Prev once it starts at the chart start
        // date.
        if (currentRangeLastDay == DateUtil.toDayIndex(DateUtil.getToday()))
            btnNext.setVisibility(View.INVISIBLE);
        else
            btnNext.setVisibility(View.VISIBLE);

        if (currentRangeFirstDay == DateUtil.toDayIndex(firstCalendarDate))
            btnPrev.setVisibility(View.INVISIBLE);
        else
            btnPrev.setVisibility(View.VISIBLE);

        // 设置显示日期和按钮显示时间
        String startStr = DateUtil.format("yyyy.MM.dd", DateUtil.toTimestamp(DateUtil.dayToDate(currentRangeFirstDay)));
        // The date caption is used for normal windows; pregnancy windows show stage-relative
        // week/day text instead.
        String endStr = DateUtil.format("yyyy.MM.dd", DateUtil.toTimestamp(DateUtil.dayToDate(currentRangeLastDay)));
        String preStr = "";
        String nextStr = "";
        String periodStr = ""; 
        // The pregnancy types are only assigned in the branch where range is non-null, so the
        // getPregnancyWeekStr calls below receive a range. Button labels name the neighbouring
        // window: three months back or forward, or the adjacent pregnancy stage.
        switch (currentRangeType) {
        case RANGE_TYPE_NORMAL:
            preStr = "往前三个月";  
            nextStr = "往后三个月";
            periodStr = startStr + "-" + endStr;
            break;
        case RANGE_TYPE_PREGANCY_EARLY:
            preStr = "往前三个月";
            nextStr = "孕中期";
            periodStr =  "孕早期："+getPregnancyWeekStr(currentRangeFirstDay, range)+"-"+getPregnancyWeekStr(currentRangeLastDay, range);
            break;
        case RANGE_TYPE_PREGANCY_MIDDLE:
            preStr = "孕早期";
            nextStr = "孕晚期";
            periodStr = "孕中期：" +getPregnancyWeekStr(currentRangeFirstDay, range)+"-"+getPregnancyWeekStr(currentRangeLastDay, range);
            break;
        case RANGE_TYPE_PREGNANCY_LATER:
            preStr = "孕中期";
            nextStr = "往后三个月";
            periodStr = "孕晚期：" + getPregnancyWeekStr(currentRangeFirstDay, range)+"-"+getPregnancyWeekStr(currentRangeLastDay, range);
            break;
        default:
            break; 
        } 

        
        btnNext.setText(nextStr);
        btnPrev.setText(preStr);
        tvPeroid.setText(periodStr);
        
        CacheRange cacheRange = new CacheRange(currentRangeFirstDay, currentRangeLastDay, currentRangeType);
        // put is skipped when the key exists, so a first day keeps the bounds from the first time
        // that window was shown.
        if(cacheRanges.indexOfKey(cacheRange.firstDay)<0){
            cacheRanges.put(cacheRange.firstDay, cacheRange);
        }

        // The reference curve needs a current pregnancy start date; this is separate from the
        // stage range found above, and with no current pregnancy no lines are added.
        lastPregnFirstDate = PoMensesUtil.getPregnancyStartDate();
        boolean isPregn = lastPregnFirstDate != null;
        if(isPregnancy){
            if(isPregn){
                // 添加体重标准线
                addPregnWeightStanderLine(currentRangeType);
            }
        }else if (currentRangeType == RANGE_TYPE_NORMAL) {
            // 非孕期添加体重指标线
            float height = getHeight();
            // Weight at a BMI bound is BMI times height squared. For example, at 1.60 m: 23.9 ×
            // 2.56 ≈ 61.2 kg and 18.5 × 2.56 ≈ 47.4 kg, converted to pounds when that unit is set.
            // A height of 0 gives 0 for both.
            float boundBigWeight = BMI_HEIGHT * height * height;
            weightChartView.setOverWeightY(spfUtil.isKgUnit() ? boundBigWeight : (float) ListUtils.kgToLb(boundBigWeight));

            float boundSmallWeight = BMI_LOW * height * height;
            weightChartView.setThinWeightY(spfUtil.isKgUnit() ? boundSmallWeight : (float) ListUtils.kgToLb(boundSmallWeight));
        }
    }

    /**
     * Builds two lines, the standard gain curve plus 2 kg and minus 2 kg, sampled once a week from
     * the pregnancy start. Only weeks belonging to the given stage are kept.
     */
    private void addPregnWeightStanderLine(int rageType) {
        int fetustype = getPregnancyType();
        float height = getHeight();
        if(height <= 0)
            return;
        // Returns without drawing when there is no start date or when the stored fetus value is
        // above 1.
        if(lastPregnFirstDate == null || fetustype > 1)
            return;
        int firstDay = lastPregnFirstDate.numDaysFrom(DateUtil.getToday());
        // Rounds days-since-start up to a whole week and adds one more week. For example, 45 days
        // gives (6 + 1) × 7 = 49, then 56, so samples run at days 0, 7, …, 56.
        int lastDay = firstDay%7>0?((firstDay/7 + 1)*7):firstDay;
        lastDay += 7;

        double initWeight = getInitWeight();

        double bmi = calBmiInKg(initWeight, height);

        ArrayList<BBTPoint> minBBTPoints = new ArrayList<BBTPoint>();
        ArrayList<BBTPoint> maxBBTPoints = new ArrayList<BBTPoint>();
        // Samples past today's week are never produced, so the lines stop a week beyond today.
        for(int i=0; i<=lastDay; i+= 7){
            boolean isValid = false;
            switch (rageType) {
            case RANGE_TYPE_PREGANCY_EARLY:
                isValid = i<=PREGNANCY_EARLY_THREHOLD*7;
                break;
            case RANGE_TYPE_PREGANCY_MIDDLE:
                // The middle stage starts at day 84 (i > 77), which repeats the early stage's last
                // sample so adjacent stage lines meet; the later stage likewise starts at 196.
                isValid = i>(PREGNANCY_EARLY_THREHOLD-1)*7 && i<=PREGNANCY_MIDDLE_THREHOLD*7;
                break;
            default:
                isValid = i>(PREGNANCY_MIDDLE_THREHOLD-1)*7;
                break;
            }
            if(!isValid)
                continue;
            // A fetus value of 0 is passed as the single-pregnancy flag, which selects the lower
            // total-gain target.
            double standerIncreaseWeight = getStanderIncreaseWeight(bmi, i, fetustype==0);
            double weight = initWeight+standerIncreaseWeight;
            DateTime keyDate = lastPregnFirstDate.plusDays(i);
            if(rageType == RANGE_TYPE_PREGNANCY_LATER){
            	LogUtil.log("hor-"+DateUtil.format("yyyy-MM-dd HH:mm:ss", DateUtil.toTimestamp(keyDate))+"-i="+i);
            }
            int day = DateUtil.toDayIndex(keyDate);
            // The 2 kg band is applied in kilograms before any pound conversion.
            double weightMin = spfUtil.isKgUnit() ? (weight-2) : ListUtils.kgToLb(weight-2);
            minBBTPoints.add(new BBTPoint(day, (float) weightMin));
            double weightMax = spfUtil.isKgUnit() ? (weight+2) : ListUtils.kgToLb(weight+2);
            maxBBTPoints.add(new BBTPoint(day, (float) weightMax));
        }

        ChartLine maxChartLine = new ChartLine(maxBBTPoints);
        maxChartLine.showDots = false;
        maxChartLine.strokeWidth = 1;
        maxChartLine.color = Color.parseColor("#DCEDC8");
        weightChartView.setLineMax(maxChartLine);

        ChartLine minChartLine = new ChartLine(minBBTPoints);
        minChartLine.showDots = false;
        minChartLine.strokeWidth = 1;
        minChartLine.color = Color.parseColor("#DCEDC8");
        weightChartView.setLineMin(minChartLine);

    }

    /**
     * Returns the expected gain in kg for the given day. There is none before week 2. Up to week
     * 12 the gain grows linearly at averWeekLess per week past week 2. From week 12 to 40 it rises
     * linearly from averWeekRemedy to averWeekOver, and after that it stays at averWeekOver.
     */
    private double getStanderIncreaseWeight(double bmi, int days, boolean onePregnancy) {
        // 按孕前BMI分段：2周前不增加，2-12周按周线性增加，12-40周线性增加到上限

        int weeks = days / 7;
        // BMI times ten, truncated, so the class tests compare against roughly 239 and 185.
        int midBMI = (int) (bmi*10);
        double averWeekLess;
        double averWeekRemedy;
        double averWeekOver;
        if(weeks < 2){
            // 整整两个星期之前没有变化
            return ListUtils.round(1, 0.0);
        }
        // The early slope reaches averWeekRemedy at week 12 (0.1 × 10 = 1 here), so the two pieces
        // meet.
        if (midBMI > BMI_HEIGHT * 10) {
            // 超重
            averWeekLess = 0.1;
            averWeekRemedy = 1;
            averWeekOver = onePregnancy ? 7.5 : 13.5;
            if(weeks < 12){
                // 早孕期
                return ListUtils.round(1, averWeekLess * (days / (double) 7 - 2) );
            } else if (weeks < 40) {
                // Example for the normal class, single pregnancy, day 140: (12.5 − 2) / 28 × (20 −
                // 12) + 2 = 5.0 kg.
                return  ListUtils.round(1, (averWeekOver-averWeekRemedy) / (double) (40-12) * (days / (double) 7 - 12) + averWeekRemedy);
            } else {
                return ListUtils.round(1, averWeekOver);
            }
        } else if (midBMI < BMI_LOW * 10) {
            // 偏瘦
            averWeekLess = 0.2;
            averWeekRemedy = 2.0;
            averWeekOver = onePregnancy ? 18.0 : 24.0;
            if(weeks < 12){
                // 早孕期
                return ListUtils.round(1, averWeekLess * (days / (double) 7 - 2) );
            } else if (weeks < 40) {
                return  ListUtils.round(1, (averWeekOver-averWeekRemedy) / (double) (40-12) * (days / (double) 7 - 12) + averWeekRemedy);
            } else {
                return ListUtils.round(1, averWeekOver);
            }
        } else {
            // 正常
            averWeekLess = 0.2;
            averWeekRemedy = 2.0;
            averWeekOver = onePregnancy ? 12.5 : 18.5;
            if(weeks < 12){
                // 早孕期
                return ListUtils.round(1, averWeekLess * (days / (double) 7 - 2) );
            } else if (weeks < 40) {
                return  ListUtils.round(1, (averWeekOver-averWeekRemedy) / (double) (40-12) * (days / (double) 7 - 12) + averWeekRemedy);
            } else {
                return ListUtils.round(1, averWeekOver);
            }
        }

    }

    /**
     * Weight in kg divided by height in metres squared, passed through ListUtils.round; for
     * example, 56 / 2.56 = 21.875 before rounding. Callers must pass a positive height.
     */
    private double calBmiInKg(double weight, float height) {
        return ListUtils.round(1, weight / (height * height));
    }

    /**
     * Prefers the stored pre-pregnancy weight. If none is stored, it averages the weights recorded
     * around the last period start. A positive result is written back, so later calls read the
     * stored value.
     */
    private double getInitWeight() {
        double initWeight = 0.0;
        Pregnancy pregnancy = getPregnancy();
        if(pregnancy != null)
            initWeight = pregnancy.getWeigth_before();
        if(initWeight == 0){
            initWeight = calInitWeight();
            initWeight = ListUtils.round(1, initWeight);
            if(initWeight > 0){
                saveInitWeight(initWeight);
            }
        }
        return initWeight;
    }

    private void saveInitWeight(double initWeight) {
        // When no pregnancy record exists, a new one is created and dated by PregnancyUtil before
        // saving.
        Pregnancy pregnancy = optPregnancy();
        pregnancy.setWeigth_before(initWeight);
        dbUtils.savePregnancy(pregnancy);
    }

    private Pregnancy optPregnancy() {
        Pregnancy pregnancy = getPregnancy();
        if(pregnancy == null){
            pregnancy = new Pregnancy();
            pregnancy.setDate(PregnancyUtil.getPregnancyDate(getContext()));
        }
        return pregnancy;
    }

    /**
     * Averages the positive weights from calendar rows in the 30 days up to poMenses.first_day;
     * for example, 55.0 and 56.0 give 55.5. It returns 0 when first_day cannot be parsed or no
     * weight was recorded.
     */
    private double calInitWeight( ){
        double initWeight = 0.0;
        double weightSum = 0.0;
        double weightSize = 0.0;
        DateTime firstMenseBefore = null;
        PoMenses poMenses = getAppPoMenses();
        // Without a parseable first day no query is made and the result stays 0.
        if(poMenses != null && DateTime.isParseable(poMenses.first_day)){
           firstMenseBefore = new DateTime(poMenses.first_day);
        }
        if(firstMenseBefore != null){
            DateTime startDate = firstMenseBefore.minusDays(30);
            DateTime endDate = firstMenseBefore;
            ArrayList<Calendar> calendars = dbUtils.queryCalendars(DateUtil.toTimestamp(startDate), DateUtil.toTimestamp(endDate));
            for(Calendar cal : calendars){
                if(cal.getWeight() > 0 ){
                    weightSize++;
                    weightSum += cal.getWeight();
                }
            }
        }
        if(weightSum != 0 && weightSize != 0){
            initWeight = weightSum/weightSize;
        }
        return initWeight;
    }

    /**
     * Returns 0, treated as a single pregnancy, when no pregnancy record exists.
     */
    private int getPregnancyType() {
        Pregnancy pregnancy = getPregnancy();
        int type = 0;
        if(pregnancy != null){
            type = pregnancy.getFetus();
        }
        return type;
    }

    private Pregnancy getPregnancy() {
        if(cachedPregnancy == null) {
            cachedPregnancy = PregnancyUtil.getCurrentPregnancy();
        }
        
        return cachedPregnancy;
    }

    private String getPregnancyWeekStr(int day, DateRange range) {
        DateTime lastPregnFirstDate = range.getStartDate();
        int daysFrom = lastPregnFirstDate.numDaysFrom(DateUtil.dayToDate(day));
        // Splits the days since the stage start into weeks and days: 100 days gives week 14, day
        // 2.
        return "孕" + daysFrom/7 + "周" + daysFrom%7 + "天";
    }

    /**
     * Returns the first stage range whose start and end timestamps contain the date, both ends
     * inclusive, or null when none does or the list is empty.
     */
    private DateRange getCurrentRange(DateTime date) {
        List<DateRange> list = PoMensesUtil.getPregnancyStageRanges();
        if(list == null || list.size() == 0)
            return null;
        long curr = DateUtil.toTimestamp(date);
        for(DateRange range : list){
            long start = DateUtil.toTimestamp(range.getStartDate());
            long end = DateUtil.toTimestamp(range.getEndDate());
            boolean isInRange = curr >= start && curr <= end;
            if(isInRange)
                return range;
        }
        return null;
    }

    /**
     * Among the ranges that end strictly before the date, keeps the one with the latest end, or
     * null when there is none.
     */
    private DateRange getPrePregnancyRange(DateTime date) {
        DateRange preDrange = null;
        List<DateRange> list = PoMensesUtil.getPregnancyStageRanges();
        if(list == null || list.size() == 0)
            return preDrange;
        long curr = DateUtil.toTimestamp(date);
        for(DateRange range : list){
            long end = DateUtil.toTimestamp(range.getEndDate());
            if(end < curr){
                if(preDrange == null || end > DateUtil.toTimestamp(preDrange.getEndDate()))
                    preDrange = range;
            }
        }
        return preDrange;
    }

    private int getCurrentFirstDay(DateTime firstCalendarDate, int currentRangeLastDay2) {
        DateTime lastDate = DateUtil.dayToDate(currentRangeLastDay2);
        int firstDay = DateUtil.toDayIndex(lastDate.minus(0, 3, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay));

        return (firstDay <= DateUtil.toDayIndex(firstCalendarDate)
                ? DateUtil.toDayIndex(firstCalendarDate) : firstDay);
    }

    private int getCurrentLastDay(int currentRangeFirstDay) {
        DateTime firstDate = DateUtil.dayToDate(currentRangeFirstDay);
        int lastDay = DateUtil.toDayIndex(firstDate.plus(0, 3, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay));

        return lastDay > DateUtil.toDayIndex(DateUtil.getToday()) ? DateUtil.toDayIndex(DateUtil.getToday()) : lastDay;
    }

    /**
     * Uses the earlier of the first period start and the date from dbUtils.getLastDayIndex,
     * falling back to the stored InitPersonal day when neither exists.
     */
    private DateTime getChartStartDate() {
        PoMenses poMenses = getAppPoMenses();

        DateTime availTime = null;

        if (!PeriodInfoManager.getInstance().isEmpty()) {
            // Assumes poMenses is non-null whenever PeriodInfoManager reports data.
            availTime = poMenses.periodInfoList.get(0).firstDate;
        }

        DateTime availTime2 = null;
        int firstIntDay = dbUtils.getLastDayIndex();

        if (firstIntDay > 0) {
            availTime2 = DateUtil.toDateTime(firstIntDay);
        }

        // no "period record", but has "temperature record"
        if (availTime == null && availTime2 != null) {
            availTime = availTime2;
        } else // no "period record", no "temperature record" both
        if (availTime == null) {
            InitPersonal init = dbUtils.getInitPersonal();
            if (init != null) {
                availTime = DateUtil.toDateTime(init.getLastday());
            }
        } else // both has period record and has "temperature record"
        if (availTime2 != null) {
            // 取较早的日期
            if (!availTime.lt(availTime2))
                availTime = availTime2;
        }

        // 至少从两年前开始
        DateTime aYearBefore = DateUtil.getToday().minusDays(730);
        // The result is never later than 730 days before today, so at least about two years are
        // always reachable.
        if (availTime == null || availTime.gt(aYearBefore))
            availTime = aYearBefore;

        return availTime;
    }

    private float getHeight() {
        float height = 0;
        InitPersonal initPersonal = dbUtils.getInitPersonal();
        if (null != initPersonal) {
            // The stored value is divided by 100, so 160 becomes 1.6, the metre value the BMI
            // formulas use; it is 0 when no personal record exists.
            height = (float) (initPersonal.getHeight() / 100.0);
        }
        return height;
    }

    /**
     * Reads every calendar row and keeps those whose day index lies in [firstDay, lastDay]
     * inclusive. Only positive weights become points, converted to the display unit. The max and
     * min stay in kg for the y range.
     */
    private void loadWeightDataAndSetYRange(int firstDay, int lastDay, boolean isPregnancy) {
        ArrayList<BBTPoint> points = new ArrayList<BBTPoint>();
        ArrayList<Calendar> calendars = dbUtils.getCalendars(false);
        double maxWeight = 0.0;
        double minWeight = 0.0;

        for (Calendar cal : calendars) {
            if (DateUtil.toDayIndex(cal.getDate()) < firstDay || DateUtil.toDayIndex(cal.getDate()) > lastDay)
                continue;

            if (cal.getWeight() > 0) {
                maxWeight = maxWeight > cal.getWeight() ? maxWeight : cal.getWeight();
                // 0.0 works as an "unset" marker, because only positive weights reach this point.
                if(minWeight == 0.0)
                    minWeight = cal.getWeight();
                else
                    minWeight = (minWeight < cal.getWeight()) ? minWeight : cal.getWeight();
                double weight = spfUtil.isKgUnit() ? cal.getWeight() : ListUtils.kgToLb(cal.getWeight());
                points.add(new BBTPoint(DateUtil.toDayIndex(cal.getDate()),
                        (float) ListUtils.round(1, weight)));
            }
        }

        // The y range is set before the line is added; with no weights in the window, both
        // extremes are 0 and the default range applies.
        setYvalueRange(maxWeight, minWeight, isPregnancy);
        weightChartView.addLineData(new ChartLine(points));
    }

    /**
     * Computes bounds in kg, converting them to pounds at the end if needed. The default is 50 ±
     * 5, or the pre-pregnancy weight ± 5 in pregnancy windows.
     */
    private void setYvalueRange(double maxWeight, double minWeight, boolean isPregnancy) {
        int midWeight = 50;
        int length = 10;
        int distance = length/2;
        if(isPregnancy){
            double initWeight = getInitWeight();
            midWeight = initWeight>0?(int)initWeight:midWeight;
        }

        float valueDistance = 5f;
        float yMin = midWeight-distance;
        float yMax = midWeight+distance;
        int weightMax = 0;
        int weightMin = 0;
        if(maxWeight != 0 && minWeight != 0){
            weightMax = (int) Math.ceil(maxWeight);
            weightMin = (int) Math.floor(minWeight);
            int distanceCurve = weightMax - weightMin;
            // Example of a narrow spread: 52.3–55.8 becomes 52–56, with a spread of 4 and a centre
            // of 54, giving 49–59. A spread of 10 or more is widened to multiples of 5: 48.2–61.7
            // gives 45–65.
            if(distanceCurve < length){
                int center = (weightMin+weightMax)/2;
                yMin = center - distance;
                yMax = center + distance;
            }else{
                yMin = (int) (Math.floor(weightMin/valueDistance)*5);
                yMax = (int) (Math.ceil(weightMax/valueDistance)*5);
            }
        }
        weightChartView.setYvalueRange(spfUtil.isKgUnit() ? yMin : (float) ListUtils.kgToLb(yMin),
                spfUtil.isKgUnit() ? yMax : (float) ListUtils.kgToLb(yMax));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_prev:
                // Prev makes the window end the day before the current one started; the refresh
                // then derives its first day.
                currentRangeLastDay = currentRangeFirstDay -1;
                
                reflashUI();
                break;
            case R.id.btn_next:
                // Next starts right after the current window. If a window starting there is
                // cached, its last day is restored before the refresh recomputes the bounds from
                // it.
                currentRangeFirstDay = currentRangeLastDay +1;

                if(cacheRanges.indexOfKey(currentRangeFirstDay)>0){
                    CacheRange cacheRange = cacheRanges.get(currentRangeFirstDay);
                    currentRangeLastDay = cacheRange.lastDay;
                }
                
                reflashUI();
                break;
            case R.id.btn_export:
                exportChart();
                break;
            default:
                break;
        }
    }
    

    // 导出图表
    private void exportChart() {
        // Time is in whole seconds, so taps less than 2 seconds after the previous export are
        // ignored.
        long curTimestamp = DateUtil.currentTimeSeconds();
        // 防止重复点击
        if (lastExportTimestamp != 0 && (curTimestamp - lastExportTimestamp) < 2) {
            return;
        }

        lastExportTimestamp = curTimestamp;

        Bitmap hsvBitmap = weightChartView.exportChart();
        
        // The export is the chart image with the title image above it and the current period
        // caption below.
        Bitmap titlebitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.weight_img_hrztitle)).getBitmap();
        String str = saveImgToAlbum(createBitmap(hsvBitmap, titlebitmap, tvPeroid.getText().toString()));
        // An empty path from the album save is treated as failure and recorded as a statistics
        // event.
        if (TextUtils.isEmpty(str)) {
        	StatisticsUtil.onEvent("基础体温V2plus", "横屏/导出", "导出失败(知道了)");
            showToast("导出失败!请确保程序有足够权限!");
        } else {
        	showToast("已成功导出到相册!");
        }
    }

    private Bitmap createBitmap(Bitmap hsvBmp, Bitmap titleBmp, String str) {
        // The width fits the wider of the title and the chart; the height is the full screen
        // height.
        int w = titleBmp.getWidth();
        
        w = Math.max(w, hsvBmp.getWidth());
        int h = DensityUtil.getScreenHeight(this);

        Bitmap bitmap;
        // 准备画笔
        Paint paint = new Paint();
        float textSize = DensityUtil.sp2px(this, 10);
        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#666666"));
        paint.setAntiAlias(true);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // hrzWeightTitle
        int paddingTop = DensityUtil.dip2px(this, 15);
        // The title is centred with top padding, and the chart is drawn left-aligned one more
        // padding below it.
        canvas.drawBitmap(titleBmp, (w - titleBmp.getWidth()) / 2.0f, paddingTop, paint);
        canvas.drawBitmap(hsvBmp, 0, paddingTop * 2 + titleBmp.getHeight(), paint);
        hsvBmp.recycle();

        // 画日期范围文字
        float measureText = paint.measureText(str);
        int margin = DensityUtil.dip2px(this, 10);
        // The caption baseline sits below the chart with a margin, offset by the text size so the
        // text does not overlap the chart.
        canvas.drawText(str, (w - measureText) / 2.0f,
                (titleBmp.getHeight() + margin + paddingTop + hsvBmp.getHeight() + paddingTop) + textSize, paint);

        return bitmap;
    }

    // 保存图片到相册
    private String saveImgToAlbum(Bitmap bmp) {
        // 保存图片
        String imgFilePath = AvatarUtil.saveBitmapToAlbum(this, bmp, getImgName());
        // 回收原图
        if (null != bmp && !bmp.isRecycled()) {
            // The composed bitmap is recycled after saving and must not be used after this method
            // returns.
            bmp.recycle();
        }
        // Returns the saved path; exportChart reads an empty value as failure.
        return imgFilePath;
    }

    public String getImgName() {
        StringBuilder sb = new StringBuilder();
        sb.append("Crazy-");
        // The file name uses the window's first-day timestamp, or today when no window is set, so
        // exporting the same window again produces the same name.
        DateTime firstData = currentRangeFirstDay==0?DateUtil.getToday():DateUtil.dayToDate(currentRangeFirstDay);
        sb.append(DateUtil.toTimestamp(firstData)).append(".png");
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records an exit statistics event each time the activity is destroyed.
        StatisticsUtil.onEvent("基础体温V2plus", "横屏/导出", "退出");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume.
        MobclickAgent.onPause(this);
    }
}
