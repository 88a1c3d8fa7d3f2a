/*
 * Connects BabyVaccineActivity's fields and click handler to views in its layout. The constructor
 * looks up tv_title and rv_content and assigns them to the activity. It then routes clicks on
 * tv_back and rl_vaccine to target.onClick through debouncing listeners. unbind reverses all of
 * that and may be called only once.
 */
package com.evnotra.babytracker.ui.babyvaccine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BabyVaccineActivity_ViewBinding implements Unbinder {
    private BabyVaccineActivity target;

    /**
     * Kept so unbind can remove the click listeners from the same views.
     */
    private View backView;
    private View vaccineView;

    @UiThread
    public BabyVaccineActivity_ViewBinding(BabyVaccineActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_vaccine, "method 'onClick'");
        vaccineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyVaccineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call hits the null check above.
        this.target = null;

        target.tvTitle = null;
        target.rvContent = null;

        // Removing the listeners drops the anonymous classes' references to the activity, which
        // would otherwise outlive unbinding.
        backView.setOnClickListener(null);
        backView = null;
        vaccineView.setOnClickListener(null);
        vaccineView = null;
    }
}
