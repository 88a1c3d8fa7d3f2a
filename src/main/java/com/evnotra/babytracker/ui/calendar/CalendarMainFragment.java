/*
 * Fragment that shows a month calendar above a two-page tab pager and keeps both in step with the
 * selected date. The calendar listener set up in initCalendar is the hub: each date change updates
 * the month label, the date and cycle text, the first tab's relative-day title and the
 * today/back-to-today icons. It also stores the selection as currentTimestamp (seconds) and pushes
 * it into the pager's child pages. currentTimestamp is then read by the month picker, the today
 * bubble and notifyPoints. onViewCreated builds the pager before the calendar because the listener
 * uses calendarPagerAdapter. The host is expected to call setAction before the view is created,
 * and showTodayBubble, notifyPoints or forceRefresh only after it exists.
 */
package com.evnotra.babytracker.ui.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.evnotra.babytracker.ui.dailytips.view.DailyTipsActivity;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerBottom;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.views.HeightWrapViewPager;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.StatusBarUtils;
import com.necer.calendar.CustomCalendar;
import com.necer.calendar.a;
import com.necer.entity.NDate;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class CalendarMainFragment extends BaseFragment {

    /**
     * Bundle key under which CalendarPagerAdapter passes the action value to the TodayFragment
     * page.
     */
    public static final String ACTION = "action";
    public static final int ACTION_DEFAULT = 0;//默认
    public static final int ACTION_SLEEP = 1;
    public static final int ACTION_MORNING_SICKNESS = 2;
    public static final int ACTION_EMOTION = 3;
    public static final int ACTION_WEIGHT = 4;
    public static final int ACTION_POST = 5;
    /**
     * The only action value this class checks itself: it makes initPager open the second pager
     * page instead of the first.
     */
    public static final int ACTION_ANTENATAL_TAB = 6;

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
     * Read only in initPager, so a value set after onViewCreated has no effect on the pager.
     */
    private int action;

    private CalendarPagerAdapter calendarPagerAdapter;


    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Created in initCalendar; notifyPoints and forceRefresh dereference it, so they may only be
     * called once the view exists.
     */
    private a customPainter;

    //选中日期的时间戳（秒）
    private int currentTimestamp;

    /**
     * Cached tip text and count so setDate can show the bubble again each time today is
     * reselected; cleared when the icon is tapped.
     */
    private String todayTips;
    private int todayTipsCount;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hiding and showing a fragment does not rerun onViewCreated, so the status bar colour
            // is applied again here each time the fragment becomes visible.
            StatusBarUtils.applyStatusBarColor(context, Color.parseColor("#FFFEFB"), R.color.black, true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.applyStatusBarColor(context, Color.parseColor("#FFFEFB"), R.color.black, true);
        // The order of the three init calls matters. The calendar listener calls
        // calendarPagerAdapter.setSelectTime, so the adapter must exist before any date change can
        // be delivered.
        scrollView.setFillViewport(true);
        //viewPager设置
        initPager();
        //初始化日历
        initCalendar();
        //初始化状态图例
        initState();
    }

    private void initState() {
        // Phase 0 gets the three pregnancy-stage legend entries; every other phase value gets the
        // period, ovulation and safe-period entries.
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

    /**
     * Applies one legend entry: its label, the label colour resolved from a resource id, and a
     * drawable placed at the start side of the text.
     */
    private void setState(TextView tvState, String state, int color, int stateDrawable) {
        tvState.setText(state);
        tvState.setTextColor(getResources().getColor(color));
        tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(stateDrawable, 0, 0, 0);
    }

    private void initCalendar() {
        customPainter = new a(context, calendar);

        // The 15 dp line margin is used only when the calendar reports state 101; any other state
        // gets 0 on both sides.
        calendar.setLineMargin(calendar.getState() == 101 ? DisplayUtils.dpToPx(15) : 0, calendar.getState() == 101 ? DisplayUtils.dpToPx(15) : 0);
        calendar.setPainter(customPainter);

        calendar.setOnCalendarChangedListener(new com.necer.a.a() {

            @SuppressLint("SetTextI18n")
            @Override
            public void a(NDate date, boolean fromUser) {
                tvMonth.setText(date.localDate.getMonthOfYear() + "月");

                setDate(date);
                TabLayout.Tab tab = tabCalendar.getTabAt(0);
                if (tab != null) {
                    // Tab 0's title becomes the distance from today, e.g. "今天" or "3天后".
                    // getDatePoor also swaps the pager for the future panel as a side effect.
                    tab.setText(getDatePoor(LocalDate.now().toDate(), date.localDate.toDate(), fromUser));
                }
                // Seconds since the epoch at local midnight of the selected day; the pager pages
                // and the month picker both use this unit.
                currentTimestamp = (int) (date.localDate.toDate().getTime() / 1000);
                calendarPagerAdapter.setSelectTime(currentTimestamp);
                //当日标签特殊处理
                if (!TextUtils.isEmpty(tvTodayTips.getText()) && DateUtils2.isSameDay(currentTimestamp, (int) (System.currentTimeMillis() / 1000))) {
                    rlTodayTipsPop.setVisibility(View.VISIBLE);
                }
                // The tab title just changed length, so the tab widths are measured again.
                reflex(tabCalendar);
            }

            @Override
            public void a(boolean fromUser) {
                // Applies the same 15 dp line margin as at startup, but keyed on fromUser instead
                // of the calendar state.
                calendar.setLineMargin(fromUser ? DisplayUtils.dpToPx(15) : 0, fromUser ? DisplayUtils.dpToPx(15) : 0);
            }
        });
    }

    private void initPager() {
        // The action is captured once here and handed to the TodayFragment page through its
        // arguments.
        calendarPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), action);
        vpCalendar.setAdapter(calendarPagerAdapter);
        tabCalendar.setupWithViewPager(vpCalendar);
        // Sizes each tab to its text once the TabLayout has laid out its tabs.
        reflex(tabCalendar);
        if (action == ACTION_ANTENATAL_TAB) {
            vpCalendar.setCurrentItem(1, true);
        }

        TabLayout.Tab tab = tabCalendar.getTabAt(1);
        if (tab != null) {
            // Phases 0 and 1 keep the second tab's text as "产检"; phases 2 and 3 rename it to
            // "排卵监测". Any other phase leaves the adapter's page title in place.
            switch (CommonUtils.getCurrentPhase()) {
                case 0:
                case 1:
                    tab.setText("产检");
                    break;
                case 2:
                case 3:
                    tab.setText("排卵监测");
                    break;
                default:
                    break;
            }
        }
    }

    private void setDate(NDate date) {
        // Three cases. If a Period record exists at the selected second, show the date plus the
        // pregnancy-age text. Otherwise use the cycle day, where 0 means no cycle information. For
        // example, day 5 shows the date line and "周期第5天", while day 0 hides tvDate and shows only
        // the date.
        Period data = PeriodManager.getInstance().getPeriodAt(date.localDate.toDate().getTime() / 1000);
        if (data != null) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(date.localDate.toString("yyyy年MM月dd日"));
            String s = CommonUtils.getPregnancyAgeTextForPeriod(data, date.localDate.toDate().getTime() / 1000);
            tvPeriodDay.setText(s);

        } else {
            int day = PeriodManager.getInstance().getCycleDay((int) (date.localDate.toDate().getTime() / 1000));

            if (day == 0) {
                tvDate.setVisibility(View.GONE);
                tvPeriodDay.setText(date.localDate.toString("yyyy年MM月dd日"));
            } else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(date.localDate.toString("yyyy年MM月dd日"));
                tvPeriodDay.setText(String.valueOf("周期第" + day + "天"));
            }
        }

        // Selecting today swaps the back-to-today arrow for the tips icon. Any other day does the
        // reverse and hides the bubble.
        if (LocalDate.now().compareTo(date.localDate) == 0) {
            ivToToday.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            showTodayBubble(todayTips, todayTipsCount);
            // Reassigned on each selection of today. Tapping opens the daily tips for today's
            // pregnancy day and clears the cached tips, so the bubble stays hidden until
            // showTodayBubble is given new text.
            ivIcon.setOnClickListener(view -> {
                DailyTipsActivity.launch(context, CommonUtils.getPregnancyDays(DateUtils2.currentTimeSeconds()));
                EventTracker.trackEvent("weeks", "孕迹团子");
                hideTodayBubble();
                todayTips = "";
                todayTipsCount = 0;
                tvTodayTips.setText(todayTips);
            });
        } else {
            hideTodayBubble();
            ivToToday.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);

            //按今天所处的时期设置返回今天的图标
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
                default:
                    break;
            }

            ivToToday.setOnClickListener(view -> {
                calendar.toToday();
                EventTracker.trackEvent("weeks", "返回今天");
            });
        }
    }

    @OnClick({R.id.tv_month, R.id.iv_month})
    public void onTvMonthClicked() {
        // The picker opens at the selected day. Its callback joins year, month and day with dashes
        // and no zero padding before handing the string to jumpDate.
        DialogDatePickerBottom.showBottomListDialog(getActivity(), currentTimestamp).setOnCallbackListener((year, month, day) -> {

            calendar.jumpDate(year + "-" + month + "-" + day);
        });
        EventTracker.trackEvent("cal", "跳月份");
    }

    /**
     * endDate is today and nowDate is the selected day, both local midnights. Their millisecond
     * difference is divided by 86,400,000 and truncated toward zero; three days ahead gives
     * 259,200,000 / 86,400,000 = 3, so the result is "3天后". Any future day shows llFuture and
     * hides the pager. Only days two or more ahead and exactly yesterday are tracked as user
     * picks.
     */
    private String getDatePoor(Date endDate, Date nowDate, boolean fromUser) {

        int day = (int) ((nowDate.getTime() - endDate.getTime()) / (1000 * 60 * 60 * 24));

        if (day == 1) {
            llFuture.setVisibility(View.VISIBLE);
            vpCalendar.setVisibility(View.GONE);
            return "明天";
        } else if (day > 1) {
            //未来
            if (fromUser) {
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
            if (fromUser) {
                EventTracker.trackEvent("cal", "选择过去日期");
            }
            llFuture.setVisibility(View.GONE);
            vpCalendar.setVisibility(View.VISIBLE);
            return "昨天";
        } else {
            llFuture.setVisibility(View.GONE);
            vpCalendar.setVisibility(View.VISIBLE);
            return Math.abs(day) + "天前";
        }

    }

    /**
     * 反射方式设置tab的宽度和左右间距
     */
    private void reflex(final TabLayout mTabLayout) {
        mTabLayout.post(() -> {
            try {
                //拿到tabLayout的第一个子view，即tab容器
                LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    //拿到tabView的mTextView属性
                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);

                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    tabView.setPadding(0, 0, 0, 0);

                    // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the measured width is the
                    // text's natural width.
                    mTextView.measure(0, 0);
                    int width = mTextView.getMeasuredWidth();

                    //设置tab宽度和左右间距
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = DisplayUtils.dpToPx(54);
                    params.rightMargin = DisplayUtils.dpToPx(54);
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

    /**
     * 显示今日提示气泡
     */
    public void showTodayBubble(String todayTips, int todayTipsCount) {
        // Empty text returns early and keeps any earlier cached tips, so it does not clear the
        // bubble.
        if (TextUtils.isEmpty(todayTips)) {
            return;
        }
        this.todayTips = todayTips;
        this.todayTipsCount = todayTipsCount;
        tvTodayTips.setText(todayTips);

        // The tips are stored either way; if another day is selected, the bubble appears later,
        // when setDate sees today selected.
        if (DateUtils2.isSameDay(currentTimestamp, (int) (System.currentTimeMillis() / 1000))) {
            rlTodayTipsPop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新选中日期的日历标记
     */
    public void notifyPoints() {
        // Uses whatever date was last selected; before the first selection this is 0.
        customPainter.a(currentTimestamp);
    }

    /**
     * 强制重新加载周期数据并刷新日历
     */
    public void forceRefresh() {
        // The reload through PeriodManager runs before the painter call, so the call after it
        // works from the reloaded data.
        PeriodManager.getInstance().getMenses(true);
        customPainter.a();
    }

    /**
     * 隐藏今日标签
     */
    private void hideTodayBubble() {
        rlTodayTipsPop.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to every child page, so each child must filter by requestCode
        // itself. The null check covers a getFragments result that holds no list.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout must contain every id bound in CalendarMainFragment_ViewBinding, or binding
        // fails at creation.
        return R.layout.activity_calendar_main;
    }
}
