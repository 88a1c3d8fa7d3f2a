/*
 * Binds the views of ModifyInitSettingActivity by id into its fields and wires five value views to
 * its doClick methods through debounced listeners. The constructor looks up each view from the
 * source view and fails when a required id is missing or of the wrong type. The five clickable
 * views are kept so unbind can remove their listeners. unbind nulls every bound field, detaches
 * the listeners and clears target, and a second call throws.
 */
package com.evnotra.crazy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class ModifyInitSettingActivity_ViewBinding<T extends ModifyInitSettingActivity> implements
        Unbinder {
    /**
     * Set to null by unbind; a non-null value means the bindings are active.
     */
    protected T target;
    /**
     * Clickable views are kept only so unbind can clear their listeners.
     */
    private View looperDaysView;
    private View minLooperDaysView;
    private View maxLooperDaysView;
    private View jqDaysView;
    private View htDaysView;

    @UiThread
    public ModifyInitSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted strings are used only in the error message when the view is missing or not of
        // the given type.
        target.btnTitleRight =
                Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
        target.cbRow = Utils.findRequiredViewAsType(source, R.id.cbRow, "field 'cbRow'", Switch.class);
        View view;
        // A view that has both a field and a click method is looked up once and then cast, so one
        // lookup serves both; the message names both uses.
        view = Utils.findRequiredView(source, R.id.tv_looper_days, "field 'tvLooperDays' and method 'doClickLooperDays'");
        target.tvLooperDays = Utils.castView(view, R.id.tv_looper_days, "field 'tvLooperDays'", TextView.class);
        looperDaysView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, then calls the activity's method with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClickLooperDays(view);
            }
        });
        // The row containers get no click listener; the activity only changes their visibility.
        target.trLooper = Utils.findRequiredViewAsType(source, R.id.tr_looper, "field 'trLooper'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_min_looper_days,
                "field 'tvMinLooperDays' and method 'doClickMinLooperDays'");
        target.tvMinLooperDays = Utils.castView(view, R.id.tv_min_looper_days, "field 'tvMinLooperDays'",
                TextView.class);
        minLooperDaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClickMinLooperDays(view);
            }
        });
        target.trMinLooper =
                Utils.findRequiredViewAsType(source, R.id.tr_min_looper, "field 'trMinLooper'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_max_looper_days,
                "field 'tvMaxLooperDays' and method 'doClickMaxLooperDays'");
        target.tvMaxLooperDays = Utils.castView(view, R.id.tv_max_looper_days, "field 'tvMaxLooperDays'",
                TextView.class);
        maxLooperDaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClickMaxLooperDays(view);
            }
        });
        target.trMaxLooper =
                Utils.findRequiredViewAsType(source, R.id.tr_max_looper, "field 'trMaxLooper'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_jq_days, "field 'tvJqdays' and method 'doClickJqDays'");
        target.tvJqdays = Utils.castView(view, R.id.tv_jq_days, "field 'tvJqdays'", TextView.class);
        jqDaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClickJqDays(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ht_days, "field 'tvHTdays' and method 'doClickHtDays'");
        target.tvHTdays = Utils.castView(view, R.id.tv_ht_days, "field 'tvHTdays'", TextView.class);
        htDaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClickHtDays(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnTitleRight = null;
        target.cbRow = null;
        target.tvLooperDays = null;
        target.trLooper = null;
        target.tvMinLooperDays = null;
        target.trMinLooper = null;
        target.tvMaxLooperDays = null;
        target.trMaxLooper = null;
        target.tvJqdays = null;
        target.tvHTdays = null;

        // Removing the listeners drops the views' references to the anonymous classes, which hold
        // target.
        looperDaysView.setOnClickListener(null);
        looperDaysView = null;
        minLooperDaysView.setOnClickListener(null);
        minLooperDaysView = null;
        maxLooperDaysView.setOnClickListener(null);
        maxLooperDaysView = null;
        jqDaysView.setOnClickListener(null);
        jqDaysView = null;
        htDaysView.setOnClickListener(null);
        htDaysView = null;

        this.target = null;
    }
}
