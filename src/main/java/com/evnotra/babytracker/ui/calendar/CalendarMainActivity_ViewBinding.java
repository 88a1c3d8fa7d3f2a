/*
 * Connects CalendarMainActivity to its layout. The constructor looks up each view by id, casts it
 * to the declared type and stores it in the activity's fields. It also sends clicks on both the
 * month text and the month icon to onTvMonthClicked through debouncing listeners. unbind reverses
 * all of this once: it clears every field, detaches both listeners, and throws if called a second
 * time.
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

public class CalendarMainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CalendarMainActivity activity;
    /**
     * Both clickable views are kept only so that unbind can remove their listeners.
     */
    private View tvMonthView;
    private View ivMonthView;

    @UiThread
    public CalendarMainActivity_ViewBinding(CalendarMainActivity activity, View view) {
        this.activity = activity;
        // Each findRequired call throws, naming the field in its description text, if the layout
        // lacks the id or the view has another type.
        activity.calendar = Utils.findRequiredViewAsType(view, R.id.calendar, "field 'calendar'", CustomCalendar.class);
        activity.tvState1 = Utils.findRequiredViewAsType(view, R.id.tv_state1, "field 'tvState1'", TextView.class);
        activity.tvState2 = Utils.findRequiredViewAsType(view, R.id.tv_state2, "field 'tvState2'", TextView.class);
        activity.tvState3 = Utils.findRequiredViewAsType(view, R.id.tv_state3, "field 'tvState3'", TextView.class);
        // One lookup serves both the tvMonth field and its click binding.
        View view2 = Utils.findRequiredView(view, R.id.tv_month, "field 'tvMonth' and method 'onTvMonthClicked'");
        activity.tvMonth = Utils.castView(view2, R.id.tv_month, "field 'tvMonth'", TextView.class);
        tvMonthView = view2;
        // DebouncingOnClickListener ignores a click that comes right after another debounced
        // click, so a double tap opens one picker.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTvMonthClicked();
            }
        });
        activity.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        activity.tvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        activity.tvPeriodDay = Utils.findRequiredViewAsType(view, R.id.tv_period_day, "field 'tvPeriodDay'", TextView.class);
        activity.ivToToday = Utils.findRequiredViewAsType(view, R.id.iv_to_today, "field 'ivToToday'", ImageView.class);
        activity.ivIcon = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        activity.tabCalendar = Utils.findRequiredViewAsType(view, R.id.tab_calendar, "field 'tabCalendar'", TabLayout.class);
        activity.vpCalendar = Utils.findRequiredViewAsType(view, R.id.vp_calendar, "field 'vpCalendar'", HeightWrapViewPager.class);
        activity.llFuture = Utils.findRequiredViewAsType(view, R.id.ll_future, "field 'llFuture'", LinearLayout.class);
        activity.rlTodayTipsPop = Utils.findRequiredViewAsType(view, R.id.rl_today_tips_pop, "field 'rlTodayTipsPop'", RelativeLayout.class);
        activity.tvTodayTips = Utils.findRequiredViewAsType(view, R.id.tv_today_tips, "field 'tvTodayTips'", TextView.class);
        // iv_month has no field of its own; it is bound only to the click method.
        View view3 = Utils.findRequiredView(view, R.id.iv_month, "method 'onTvMonthClicked'");
        ivMonthView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTvMonthClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CalendarMainActivity activity = this.activity;
        // Unbinding twice is treated as an error rather than ignored.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.calendar = null;
        activity.tvState1 = null;
        activity.tvState2 = null;
        activity.tvState3 = null;
        activity.tvMonth = null;
        activity.scrollView = null;
        activity.tvDate = null;
        activity.tvPeriodDay = null;
        activity.ivToToday = null;
        activity.ivIcon = null;
        activity.tabCalendar = null;
        activity.vpCalendar = null;
        activity.llFuture = null;
        activity.rlTodayTipsPop = null;
        activity.tvTodayTips = null;

        // Removing the listeners stops these views from keeping the activity reachable after
        // unbind.
        tvMonthView.setOnClickListener(null);
        tvMonthView = null;
        ivMonthView.setOnClickListener(null);
        ivMonthView = null;
    }
}
