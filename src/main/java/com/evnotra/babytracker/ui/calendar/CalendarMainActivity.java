/*
 * Shows a month calendar with a tabbed pager below it, and keeps the screen in step with the
 * calendar's selected day. Each date change updates the month header, the date and cycle-day
 * texts, the first tab's relative-day label, the pager's selected time and the today-tips bubble.
 * onCreate builds the pager before the calendar, so the calendar listener always finds the
 * adapter, and sets the legend texts last. The selected day is stored as currentTimestamp in epoch
 * seconds and is shared by the listener, showTodayBubble and notifyPoints. Results from started
 * activities are passed on to every fragment.
 */
package com.evnotra.babytracker.ui.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerBottom;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.views.HeightWrapViewPager;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.necer.calendar.CustomCalendar;
import com.necer.entity.NDate;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 日历
 */
public class CalendarMainActivity extends BaseActivity {
    /**
     * Values for the ACTION extra. onCreate reads it, initPager compares it only with
     * ACTION_ANTENATAL_TAB, and the value is then handed to the pager adapter.
     */
    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_SLEEP = 1;//睡眠
    public static final int ACTION_MORNING_SICKNESS = 2;//早孕症状
    public static final int ACTION_EMOTION = 3;//情绪
    public static final int ACTION_WEIGHT = 4;//体重
    public static final int ACTION_POST = 5;
    public static final int ACTION_ANTENATAL_TAB = 6;
    public static final String ACTION = "action";
    @BindView(R.id.calendar)
    CustomCalendar calendar;
    @BindView(R.id.tv_state1)
    TextView tvState1;
    @BindView(R.id.tv_state2)
    TextView tvState2;
    @BindView(R.id.tv_state3)
    TextView tvState3;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_period_day)
    TextView tvPeriodDay;
    @BindView(R.id.iv_to_today)
    ImageView ivToToday;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tab_calendar)
    TabLayout tabCalendar;
    @BindView(R.id.vp_calendar)
    HeightWrapViewPager vpCalendar;
    @BindView(R.id.ll_future)
    LinearLayout llFuture;
    @BindView(R.id.rl_today_tips_pop)
    RelativeLayout rlTodayTipsPop;
    @BindView(R.id.tv_today_tips)
    TextView tvTodayTips;

    /**
     * Created in initPager, and the calendar listener pushes each selected timestamp into it, so
     * it must exist before initCalendar runs.
     */
    private CalendarPagerAdapter calendarPagerAdapter;

    /**
     * Read once in onCreate; onNewIntent does not read it again, so a new ACTION extra has no
     * effect on a running screen.
     */
    private int action;
    /**
     * Selected day as epoch seconds cast to int. It stays 0 until the first calendar callback, so
     * showTodayBubble and notifyPoints see 0 before then.
     */
    private int currentTimestamp;

    /**
     * Pending tips text, with todayTipsCount as its count. Both are kept so that setDate can show
     * the tips again whenever today is selected, until the today icon is tapped.
     */
    private String todayTips;
    private int todayTipsCount;

    /**
     * Created in initCalendar and set as the calendar's painter; notifyPoints and forceRefresh
     * call into it.
     */
    private com.necer.calendar.a customPainter;

    public static void launch(Context context) {
        launch(context, ACTION_DEFAULT);
    }

    public static void launch(Context context, int action) {
        Intent intent = new Intent(context, CalendarMainActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ACTION, action);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_calendar_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra(ACTION, ACTION_DEFAULT);
        // Lets the scroll content stretch to the viewport height when it is shorter than the
        // screen.
        scrollView.setFillViewport(true);

        // The pager comes first because the calendar listener calls
        // calendarPagerAdapter.setSelectTime and renames tab 0.
        initPager();
        initCalendar();
        initState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only reloads data and repaints; the action extra of the new intent is not read.
        forceRefresh();
    }

    private void initState() {
        // Phase 0 shows the three pregnancy-stage legend labels, and any other phase shows the
        // menstrual, ovulation and safe-period labels.
        if (CommonUtils.getCurrentPhase() == 0) {
            setState(tvState1, "孕早期", R.color.calendar_state_early, R.drawable.calendar_block_state_early);
            setState(tvState2, "孕中期", R.color.calendar_purple, R.drawable.calendar_block_purple);
            setState(tvState3, "孕晚期", R.color.calendar_yellow, R.drawable.calendar_block_yellow);
        } else {
            setState(tvState1, "月经期", R.color.calendar_state_blood, R.drawable.calendar_block_state_blood);
            setState(tvState2, "排卵期", R.color.calendar_state_ovalte, R.drawable.calendar_block_state_ovalte);
            setState(tvState3, "安全期", R.color.calendar_state_safe, R.drawable.calendar_block_state_safe);
        }
    }

    @SuppressWarnings("deprecation")
    private void setState(TextView tv, String s, int textColorId, int drawableLeftId) {
        tv.setText(s);
        tv.setTextColor(getResources().getColor(textColorId));
        // Relative start-side drawable, so the colour block sits before the text in both LTR and
        // RTL layouts.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeftId, 0, 0, 0);
    }

    private void initCalendar() {
        customPainter = new com.necer.calendar.a(this, calendar);
        // The initial margin depends on the calendar reporting state 101; the second listener
        // callback later switches it on isMonthFirst.
        calendar.setLineMargin(calendar.getState() == 101 ? DisplayUtils.dpToPx(15.0F) : 0,
                calendar.getState() == 101 ? DisplayUtils.dpToPx(15.0F) : 0);
        calendar.setPainter(customPainter);

        calendar.setOnCalendarChangedListener(new com.necer.a.a() {
            @SuppressLint("SetTextI18n")
            @Override
            public void a(NDate nDate, boolean isClick) {
                tvMonth.setText(nDate.localDate.getMonthOfYear() + "月");
                setDate(nDate);

                TabLayout.Tab tab = tabCalendar.getTabAt(0);
                if (tab != null) {
                    // Both dates are LocalDates at midnight, so getDatePoor works in whole days;
                    // the call also switches between the pager and the future-date panel.
                    tab.setText(getDatePoor(LocalDate.now().toDate(), nDate.localDate.toDate(), isClick));
                }

                currentTimestamp = (int) (nDate.localDate.toDate().getTime() / 1000);
                calendarPagerAdapter.setSelectTime(currentTimestamp);
                // Shows tips that arrived while another day was selected once the selection
                // returns to today. The check reads the text view, so clearing it on tap keeps the
                // bubble hidden.
                if (!TextUtils.isEmpty(tvTodayTips.getText()) && DateUtils2.isSameDay(currentTimestamp, (int) (System.currentTimeMillis() / 1000))) {
                    rlTodayTipsPop.setVisibility(View.VISIBLE);
                }

                // The tab text may have changed width, so the tabs are resized to it again.
                reflex(tabCalendar);
            }

            @Override
            public void a(boolean isMonthFirst) {
                calendar.setLineMargin(isMonthFirst ? DisplayUtils.dpToPx(15.0F) : 0,
                        isMonthFirst ? DisplayUtils.dpToPx(15.0F) : 0);
            }
        });
    }

    private void initPager() {
        calendarPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager(), action);
        vpCalendar.setAdapter(calendarPagerAdapter);
        tabCalendar.setupWithViewPager(vpCalendar);
        reflex(tabCalendar);
        // ACTION_ANTENATAL_TAB opens the second page, which is the tab renamed below.
        if (action == ACTION_ANTENATAL_TAB) {
            vpCalendar.setCurrentItem(1, true);
        }

        TabLayout.Tab tab = tabCalendar.getTabAt(1);
        if (tab != null) {
            // Phases other than 0 to 3 keep the title the adapter gives tab 1.
            switch (CommonUtils.getCurrentPhase()) {
                case 0:
                case 1:
                    tab.setText("产检");
                    break;
                case 2:
                case 3:
                    tab.setText("排卵监测");
                    break;
            }
        }
    }

    /**
     * 判断日期，设置日期
     */
    private void setDate(NDate nDate) {
        long timestamp = nDate.localDate.toDate().getTime() / 1000;
        // If a period covers the day, its pregnancy-age text wins; otherwise the cycle day is
        // used.
        Period period = PeriodManager.getInstance().getPeriodAt(timestamp);

        if (period != null) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(nDate.localDate.toString("yyyy年MM月dd日"));

            String pregnancyAgeTextForPeriod = CommonUtils.getPregnancyAgeTextForPeriod(period, nDate.localDate.toDate().getTime() / 1000);
            tvPeriodDay.setText(pregnancyAgeTextForPeriod);

        } else {
            int cycleDay = PeriodManager.getInstance().getCycleDay((int) timestamp);
            // A cycle day of 0 means there is nothing to show, so the date itself goes into
            // tvPeriodDay and tvDate is hidden.
            if (cycleDay == 0) {
                tvDate.setVisibility(View.GONE);
                tvPeriodDay.setText(nDate.localDate.toString("yyyy年MM月dd日"));
            } else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(nDate.localDate.toString("yyyy年MM月dd日"));
                tvPeriodDay.setText("周期第" + cycleDay + "天");
            }
        }
        if (LocalDate.now().compareTo(nDate.localDate) == 0) {
            ivToToday.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            // Shows the stored tips again; it returns at once if there are none.
            showTodayBubble(todayTips, todayTipsCount);
            ivIcon.setOnClickListener(v -> {
                TodayTipsActivity.launchActivityForResult(this, 4, todayTipsCount);
                EventTracker.trackEvent("weeks", "孕迹团子");
                hideTodayBubble();
                // Clearing both fields and the text view stops later visits to today, and the
                // listener, from reopening the bubble.
                todayTips = "";
                todayTipsCount = 0;
                tvTodayTips.setText(todayTips);
            });
        } else {
            hideTodayBubble();
            ivToToday.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);

            // The back-to-today icon follows the day type of the real current day, not of the
            // selected day; a type not listed keeps the previous image.
            switch (CycleCalculator.getInstance().getDayType(System.currentTimeMillis() / 1000)) {
                case 0:
                    ivToToday.setImageResource(R.drawable.rl_hdjt_cg_hs);
                    break;
                case 1:
                    ivToToday.setImageResource(R.drawable.rl_hdjt_zq_fs);
                    break;
                case 2:
                    ivToToday.setImageResource(R.drawable.rl_hdjt_zq_zs);
                    break;
                case 3:
                    ivToToday.setImageResource(R.drawable.rl_hdjt_wq_hs);
                    break;
                case 5:
                    ivToToday.setImageResource(R.drawable.rl_hdjt_zq_yjq);
                    break;
                case 6:
                    ivToToday.setImageResource(R.drawable.rl_hdjt_zq_plq);
                    break;
                case 7:
                    ivToToday.setImageResource(R.drawable.rl_hdjt_wq_aqq);
                    break;
            }

            ivToToday.setOnClickListener(v -> {
                calendar.toToday();
                EventTracker.trackEvent("weeks", "返回今天");
            });
        }
    }

    @OnClick({R.id.tv_month, R.id.iv_month})
    public void onTvMonthClicked() {
        // The picker opens at the selected day. The chosen parts are joined with "-" and no zero
        // padding before being passed to jumpDate.
        DialogDatePickerBottom.showBottomListDialog(this, currentTimestamp).setOnCallbackListener((year, month, day) -> {
            calendar.jumpDate(year + "-" + month + "-" + day);
        });

        EventTracker.trackEvent("cal", "跳月份");
    }

    private String getDatePoor(Date source, Date target, boolean isClick) {
        // Division truncates toward zero. For example, a target three days ahead gives 259200000 /
        // 86400000 = 3 and returns "3天后", while five days back gives -5 and returns "5天前".
        long diff = target.getTime() - source.getTime();
        int day = (int) (diff / (24 * 60 * 60 * 1000));

        // Any future day hides the pager and shows llFuture; today and past days do the reverse.
        // Only clicked days further away than tomorrow or yesterday are tracked.
        if (day == 1) {
            llFuture.setVisibility(View.VISIBLE);
            vpCalendar.setVisibility(View.GONE);
            return "明天";
        } else if (day > 1) {
            if (isClick) {
                EventTracker.trackEvent("cal", "选择未来日期");
            }
            llFuture.setVisibility(View.VISIBLE);
            vpCalendar.setVisibility(View.GONE);
            return day + "天后";
        } else if (day == 0) {
            llFuture.setVisibility(View.GONE);
            vpCalendar.setVisibility(View.VISIBLE);
            return "今天";
        } else if (day == -1) {
            if (isClick) {
                EventTracker.trackEvent("cal", "选择过去日期");
            }
            llFuture.setVisibility(View.GONE);
            vpCalendar.setVisibility(View.VISIBLE);
            return "昨天";
        } else {
            llFuture.setVisibility(View.GONE);
            vpCalendar.setVisibility(View.VISIBLE);
            day = Math.abs(day);
            return day + "天前";
        }
    }

    /**
     * Runs after layout through post, so the tab views exist and can be measured.
     */
    private void reflex(final TabLayout tabLayout) {
        //让每个tab的宽度与其文字宽度一致
        tabLayout.post(() -> {
            try {
                //拿到tabLayout的mTabStrip属性
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);

                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    // Padding is removed so the tab width equals the text width measured below.
                    tabView.setPadding(0, 0, 0, 0);

                    //测量mTextView的宽度
                    mTextView.measure(0, 0);
                    int width = 0;
                    width = mTextView.getMeasuredWidth();

                    //设置tab的外边距
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    // A fixed 54dp on each side spaces the text-width tabs apart.
                    params.leftMargin = DisplayUtils.dpToPx(54.0F);
                    params.rightMargin = DisplayUtils.dpToPx(54.0F);
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }

    public void showTodayBubble(String tips, int count) {
        // Empty or null tips leave the stored tips and the bubble as they are.
        if (TextUtils.isEmpty(tips)) return;
        this.todayTips = tips;
        this.todayTipsCount = count;
        tvTodayTips.setText(tips);
        // The tips are stored either way, but the bubble appears only while today is selected;
        // otherwise the listener or setDate shows it later.
        if (DateUtils2.isSameDay(currentTimestamp, (int) (System.currentTimeMillis() / 1000))) {
            rlTodayTipsPop.setVisibility(View.VISIBLE);
        }
    }

    public void notifyPoints() {
        customPainter.a(currentTimestamp);
    }

    public void forceRefresh() {
        // The reload runs before the painter call, so the painter is called after the data has
        // been refreshed.
        PeriodManager.getInstance().getMenses(true);
        customPainter.a();
    }

    private void hideTodayBubble() {
        rlTodayTipsPop.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The null check guards against getFragments returning null. Every result goes to every
        // fragment, whatever the request code, so each fragment must filter by its own code.
        if (fragments != null) {
            for (Fragment f : fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
