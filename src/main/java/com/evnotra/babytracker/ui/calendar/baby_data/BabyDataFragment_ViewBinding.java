/*
 * Wires BabyDataFragment to its layout. It assigns the six TextView fields from the inflated view
 * and routes clicks on five row containers to onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat taps. It keeps references to those rows so
 * unbind can detach their listeners and null every reference, and a second unbind throws.
 */
package com.evnotra.babytracker.ui.calendar.baby_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BabyDataFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private BabyDataFragment target;

    /**
     * Row views are kept only so unbind can remove their click listeners.
     */
    private View timeView;
    private View heartRateView;
    private View biparietalDiameterView;
    private View femurView;
    private View crownRumpView;

    /**
     * Each lookup fails with an exception naming the field or method if the id is missing from
     * source or has the wrong type.
     */
    @UiThread
    public BabyDataFragment_ViewBinding(final BabyDataFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvFetusHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_fetus_heart_rate, "field 'tvFetusHeartRate'", TextView.class);
        target.tvBiparietalDiameter = Utils.findRequiredViewAsType(source, R.id.tv_fetus_biparietal_diameter, "field 'tvBiparietalDiameter'", TextView.class);
        target.tvFemur = Utils.findRequiredViewAsType(source, R.id.tv_femur, "field 'tvFemur'", TextView.class);
        target.tvCrownRump = Utils.findRequiredViewAsType(source, R.id.tv_crown_rump, "field 'tvCrownRump'", TextView.class);
        // All five rows share one handler, which tells them apart by view id.
        timeView = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
        timeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        heartRateView = Utils.findRequiredView(source, R.id.ll_fetus_heart_rate, "method 'onViewClicked'");
        heartRateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        biparietalDiameterView = Utils.findRequiredView(source, R.id.ll_fetus_biparietal_diameter, "method 'onViewClicked'");
        biparietalDiameterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        femurView = Utils.findRequiredView(source, R.id.ll_femur, "method 'onViewClicked'");
        femurView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        crownRumpView = Utils.findRequiredView(source, R.id.ll_crown_rump, "method 'onViewClicked'");
        crownRumpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Must be called once. It clears the fragment's view fields and this binding's row references.
     */
    @Override
    @CallSuper
    public void unbind() {
        BabyDataFragment target = this.target;
        // A second call finds target already null and throws instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;
        target.tvFetusHeartRate = null;
        target.tvBiparietalDiameter = null;
        target.tvFemur = null;
        target.tvCrownRump = null;

        // Detaching the listeners ensures a late tap cannot call into the unbound fragment.
        timeView.setOnClickListener(null);
        timeView = null;
        heartRateView.setOnClickListener(null);
        heartRateView = null;
        biparietalDiameterView.setOnClickListener(null);
        biparietalDiameterView = null;
        femurView.setOnClickListener(null);
        femurView = null;
        crownRumpView.setOnClickListener(null);
        crownRumpView = null;
    }
}
