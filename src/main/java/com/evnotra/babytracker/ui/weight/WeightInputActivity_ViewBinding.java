/*
 * Wires a WeightInputActivity to its layout. The constructor fetches each required view from
 * source, fills the activity's four text-view fields, and attaches debounced click listeners that
 * forward to its handler methods. Each clickable view is also held here, because unbind clears the
 * activity fields first and still has to remove these listeners.
 */
package com.evnotra.babytracker.ui.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class WeightInputActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    private WeightInputActivity target;

    /**
     * These are kept only for unbind. tv_back, btn_save and tv_change have no activity field and
     * are reachable only through these references.
     */
    private View viewTvDate;
    private View viewTvWeight;
    private View viewTvBack;
    private View viewBtnSave;
    private View viewTvChange;

    @UiThread
    public WeightInputActivity_ViewBinding(WeightInputActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onTvDateClicked'");
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        viewTvDate = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable task posted to the
        // main thread runs, so a fast double tap calls onTvDateClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvDateClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weight, "field 'tvWeight' and method 'showWeightInputDailog'");
        target.tvWeight = Utils.castView(view, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        viewTvWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showWeightInputDailog();
            }
        });
        // This view has no click handler, so it is read straight into the field and no reference
        // is kept here.
        target.tvInitWeightInfo = Utils.findRequiredViewAsType(source, R.id.tv_init_weight_info, "field 'tvInitWeightInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onTvBackClicked'");
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSaveClicked'");
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSaveClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change, "method 'onTvChangeClicked'");
        viewTvChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvChangeClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightInputActivity target = this.target;
        // Guards against a second unbind, which would otherwise fail on the null view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDate = null;
        target.tvWeight = null;
        target.tvInitWeightInfo = null;

        // Removing the listeners releases the anonymous listeners, which capture the activity.
        viewTvDate.setOnClickListener(null);
        viewTvDate = null;
        viewTvWeight.setOnClickListener(null);
        viewTvWeight = null;
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewTvChange.setOnClickListener(null);
        viewTvChange = null;
    }
}
