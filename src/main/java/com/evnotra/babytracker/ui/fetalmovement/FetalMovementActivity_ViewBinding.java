/*
 * Binds FetalMovementActivity's views and click handling in the Butter Knife binding style. The
 * constructor finds each required view in source, casts it into the activity's fields, and sends
 * clicks on nine views through debouncing listeners to the activity's single onClick. It keeps
 * references to those clickable views so that unbind can detach their listeners and null the
 * activity's fields. unbind may run only once.
 */
package com.evnotra.babytracker.ui.fetalmovement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.BrochureView;
import com.evnotra.babytracker.views.chart.FetalMovementChartView;

/**
 * Class: FetalMovementActivity_ViewBinding
 * Description:
 * 数胎动
 */

public class FetalMovementActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as released.
     */
    private FetalMovementActivity target;

    private View viewIbBack;
    private View viewIvStart;
    private View viewTvTitle;
    private View viewLlCount;
    private View viewTvDaka;
    private View viewTvStop;
    private View viewBtnDetail;
    private View viewIvRemind;
    private View viewIvTitlTips;

    @UiThread
    public FetalMovementActivity_ViewBinding(FetalMovementActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails, using the description text, when the id is missing from source,
        // so the layout must contain every id bound here.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
        target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        viewIbBack = view;
        // The debouncing listener drops rapid repeat clicks, so one quick double tap cannot, for
        // example, call restart or onMovement twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.bvJNTips = Utils.findRequiredViewAsType(source, R.id.bv_jntips, "field 'bvJNTips'", BrochureView.class);
        target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", FetalMovementChartView.class);
        target.tvFetalMoventTimes = Utils.findRequiredViewAsType(source, R.id.tv_fetal_movent_times, "field 'tvFetalMoventTimes'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onClick'");
        target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
        viewIvStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_stop, "field 'tvStop' and method 'onClick'");
        target.tvStop = Utils.castView(view, R.id.tv_stop, "field 'tvStop'", TextView.class);
        viewTvStop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_count, "field 'llCount' and method 'onClick'");
        target.llCount = Utils.castView(view, R.id.ll_count, "field 'llCount'", LinearLayout.class);
        viewLlCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);

        // tv_title has no matching field in the activity, so only its listener is set, and the
        // view is kept so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
        viewTvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_titl_tips, "method 'onClick'");
        viewIvTitlTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_detail, "method 'onClick'");
        viewBtnDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_remind, "method 'onClick'");
        viewIvRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_daka, "method 'onClick'");
        viewTvDaka = view;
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
        final FetalMovementActivity activity = this.target;
        // A second call throws instead of calling setOnClickListener on view references that are
        // already null.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        activity.ibBack = null;
        activity.bvJNTips = null;
        activity.chartView = null;
        activity.tvFetalMoventTimes = null;
        activity.tvTime = null;
        activity.ivStart = null;
        activity.tvStop = null;
        activity.llCount = null;
        activity.tvCount = null;
        // Listeners are detached before the references are dropped, because each anonymous
        // listener holds the activity through the captured target.
        viewIbBack.setOnClickListener(null);
        viewIbBack = null;
        viewIvStart.setOnClickListener(null);
        viewIvStart = null;
        viewTvStop.setOnClickListener(null);
        viewTvStop = null;
        viewLlCount.setOnClickListener(null);
        viewLlCount = null;
        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
        viewIvTitlTips.setOnClickListener(null);
        viewIvTitlTips = null;
        viewBtnDetail.setOnClickListener(null);
        viewBtnDetail = null;
        viewIvRemind.setOnClickListener(null);
        viewIvRemind = null;
        viewTvDaka.setOnClickListener(null);
        viewTvDaka = null;
    }
}
