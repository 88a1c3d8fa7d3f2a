/*
 * Wires the three child views of a MonthNaviView into its fields and forwards their clicks to the
 * target's month methods, then undoes all of that in unbind. The constructor looks each view up by
 * id, fails at once if one is absent or has the wrong type, and stores each view both on the
 * target and in a local field. unbind needs those local fields to detach the listeners, and it may
 * run only once per binding.
 */
package com.evnotra.babytracker.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class MonthNaviView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MonthNaviView target;

    /**
     * Kept separately so unbind can still reach each view and remove its listener after the
     * target's fields are nulled.
     */
    private View prevButtonView;
    private View dateView;
    private View nextButtonView;

    @UiThread
    public MonthNaviView_ViewBinding(final MonthNaviView target, View view) {
        this.target = target;

        // findRequiredView throws if the id is not in the layout; the description string is used
        // in that error message.
        View prevView = Utils.findRequiredView(view, R.id.ib_prev, "field 'ibPrev' and method 'prevMonth'");
        target.ibPrev = Utils.castView(prevView, R.id.ib_prev, "field 'ibPrev'", AppCompatImageButton.class);
        prevButtonView = prevView;
        // Clicks go through the library's debouncing listener, so rapid repeated taps do not call
        // prevMonth several times.
        prevView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.prevMonth();
            }
        });

        View dateTextView = Utils.findRequiredView(view, R.id.tv_date, "field 'tvDate' and method 'currentMonth'");
        target.tvDate = Utils.castView(dateTextView, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
        dateView = dateTextView;
        dateTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.currentMonth();
            }
        });

        View nextView = Utils.findRequiredView(view, R.id.ib_next, "field 'ibNext' and method 'nextMonth'");
        target.ibNext = Utils.castView(nextView, R.id.ib_next, "field 'ibNext'", AppCompatImageButton.class);
        nextButtonView = nextView;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextMonth();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the field be cleared first while the target's view fields are still
        // reachable; a second call finds null and throws.
        MonthNaviView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ibPrev = null;
        target.tvDate = null;
        target.ibNext = null;

        // Removing the listeners stops the views from keeping the target reachable through the
        // anonymous click handlers.
        prevButtonView.setOnClickListener(null);
        prevButtonView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
