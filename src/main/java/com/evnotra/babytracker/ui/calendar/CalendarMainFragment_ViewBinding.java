/*
 * Binding for CalendarMainFragment. The constructor looks up each required view in the inflated
 * layout, assigns it to the fragment's field and routes clicks on both tv_month and iv_month to
 * onTvMonthClicked. unbind reverses this by nulling every field and removing the two click
 * listeners. Calls must happen in order: construct once, unbind once; a second unbind throws.
 */
package com.evnotra.babytracker.ui.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.HeightWrapViewPager;
import com.necer.calendar.CustomCalendar;

public class CalendarMainFragment_ViewBinding implements Unbinder {
    private CalendarMainFragment target;

    /**
     * The clicked views are kept separately so unbind can detach their listeners; iv_month has no
     * field in the fragment itself.
     */
    private View viewIvMonth;
    private View viewTvMonth;

    @UiThread
    public CalendarMainFragment_ViewBinding(final CalendarMainFragment target, View source) {
        this.target = target;

        View view;
        // findRequired calls throw if the id is missing or the view has the wrong type; the quoted
        // text names the field in that error.
        target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", CustomCalendar.class);
        target.tvState1 = Utils.findRequiredViewAsType(source, R.id.tv_state1, "field 'tvState1'", TextView.class);
        target.tvState2 = Utils.findRequiredViewAsType(source, R.id.tv_state2, "field 'tvState2'", TextView.class);
        target.tvState3 = Utils.findRequiredViewAsType(source, R.id.tv_state3, "field 'tvState3'", TextView.class);
        // tv_month is looked up once and serves both as the tvMonth field and as a click source,
        // hence the separate castView step.
        view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onTvMonthClicked'");
        target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
        viewTvMonth = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap does not open two month pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvMonthClicked();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvPeriodDay = Utils.findRequiredViewAsType(source, R.id.tv_period_day, "field 'tvPeriodDay'", TextView.class);
        target.ivToToday = Utils.findRequiredViewAsType(source, R.id.iv_to_today, "field 'ivToToday'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tabCalendar = Utils.findRequiredViewAsType(source, R.id.tab_calendar, "field 'tabCalendar'", TabLayout.class);
        target.vpCalendar = Utils.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vpCalendar'", HeightWrapViewPager.class);
        target.llFuture = Utils.findRequiredViewAsType(source, R.id.ll_future, "field 'llFuture'", LinearLayout.class);
        target.rlTodayTipsPop = Utils.findRequiredViewAsType(source, R.id.rl_today_tips_pop, "field 'rlTodayTipsPop'", RelativeLayout.class);
        target.tvTodayTips = Utils.findRequiredViewAsType(source, R.id.tv_today_tips, "field 'tvTodayTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_month, "method 'onTvMonthClicked'");
        viewIvMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvMonthClicked();
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        final CalendarMainFragment target = this.target;
        // target doubles as the "still bound" flag, so unbinding twice is reported instead of
        // silently repeated.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.calendar = null;
        target.tvState1 = null;
        target.tvState2 = null;
        target.tvState3 = null;
        target.tvMonth = null;
        target.scrollView = null;
        target.tvDate = null;
        target.tvPeriodDay = null;
        target.ivToToday = null;
        target.ivIcon = null;
        target.tabCalendar = null;
        target.vpCalendar = null;
        target.llFuture = null;
        target.rlTodayTipsPop = null;
        target.tvTodayTips = null;

        // Removing the listeners matters because the anonymous listeners hold the fragment through
        // target, even after the fields are nulled.
        viewTvMonth.setOnClickListener(null);
        viewTvMonth = null;
        viewIvMonth.setOnClickListener(null);
        viewIvMonth = null;

    }
}
