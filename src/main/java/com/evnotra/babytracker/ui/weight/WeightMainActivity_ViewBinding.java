/*
 * Wires a WeightMainActivity to its layout. The constructor fetches each required view from
 * source, assigns the activity's six typed fields, and gives ten views debounced click listeners
 * that forward to the activity's handlers. Two pairs of views share a handler: the height-line and
 * level texts both open the tip popup, and the title and tips icon both open the brochure. Each
 * clickable view is held in a field here so unbind can detach its listener after the activity's
 * fields are cleared. A missing id makes the constructor throw.
 */
package com.evnotra.babytracker.ui.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.BrochureView;

public class WeightMainActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value means the bindings were already released.
     */
    private WeightMainActivity target;

    /**
     * These listener-bearing views are kept only so unbind can remove their listeners; seven of
     * them have no activity field.
     */
    private View viewIbBack;
    private View viewTvHeightTempLine;
    private View viewTvBbtLevel;
    private View viewBtnPlanConver;
    private View viewTvBbtChart;
    private View viewIbRecord;
    private View viewBtnSetRemind;
    private View viewTvDaka;
    private View viewTvTitle;
    private View viewIvTitlTips;

    @UiThread
    public WeightMainActivity_ViewBinding(WeightMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. castView then checks the type, and the
        // description string names the field and method in the error.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onBtnBackClicked'");
        target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        viewIbBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClicked();
            }
        });
        // Display-only views get no listener, so they are looked up and cast in one call and not
        // kept here.
        target.tvTodayBbt = Utils.findRequiredViewAsType(source, R.id.tv_today_bbt, "field 'tvTodayBbt'", TextView.class);
        target.tvLastRecord = Utils.findRequiredViewAsType(source, R.id.tv_last_record, "field 'tvLastRecord'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_height_temp_line, "field 'tvHeightTempLine' and method 'onHeightTempLineClicked'");
        target.tvHeightTempLine = Utils.castView(view, R.id.tv_height_temp_line, "field 'tvHeightTempLine'", TextView.class);
        viewTvHeightTempLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeightTempLineClicked();
            }
        });
        // Tapping the level text runs the same handler as the height line, so the popup is
        // anchored to tvHeightTempLine rather than to this view.
        view = Utils.findRequiredView(source, R.id.tv_bbt_level, "field 'tvBbtLevel' and method 'onHeightTempLineClicked'");
        target.tvBbtLevel = Utils.castView(view, R.id.tv_bbt_level, "field 'tvBbtLevel'", TextView.class);
        viewTvBbtLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeightTempLineClicked();
            }
        });
        // The cast fails if the layout holds a view of another type at bv_jntips.
        target.bvJntips = Utils.findRequiredViewAsType(source, R.id.bv_jntips, "field 'bvJntips'", BrochureView.class);
        view = Utils.findRequiredView(source, R.id.btn_plan_conver, "method 'onBtnPlanConverClicked'");
        viewBtnPlanConver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnPlanConverClicked();
            }
        });
        // The chart link's handler is onViewClicked, which opens WeightChartActivity.
        view = Utils.findRequiredView(source, R.id.tv_bbt_chart, "method 'onViewClicked'");
        viewTvBbtChart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_record, "method 'onIbRecordClicked'");
        viewIbRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIbRecordClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_set_remind, "method 'onBtnSetRemindClicked'");
        viewBtnSetRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSetRemindClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_daka, "method 'onTvDakaClicked'");
        viewTvDaka = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvDakaClicked();
            }
        });
        // tv_title is bound only for its click here; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'openJNTips'");
        viewTvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openJNTips();
            }
        });
        // This is the second entry to openJNTips, so the title text and the tips icon behave the
        // same.
        view = Utils.findRequiredView(source, R.id.iv_titl_tips, "method 'openJNTips'");
        viewIvTitlTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openJNTips();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightMainActivity target = this.target;
        // A second unbind throws here instead of failing on the null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibBack = null;
        target.tvTodayBbt = null;
        target.tvLastRecord = null;
        target.tvHeightTempLine = null;
        target.tvBbtLevel = null;
        target.bvJntips = null;

        // Removing each listener drops its captured reference to the activity, so these views no
        // longer keep the activity alive.
        viewIbBack.setOnClickListener(null);
        viewIbBack = null;
        viewTvHeightTempLine.setOnClickListener(null);
        viewTvHeightTempLine = null;
        viewTvBbtLevel.setOnClickListener(null);
        viewTvBbtLevel = null;
        viewBtnPlanConver.setOnClickListener(null);
        viewBtnPlanConver = null;
        viewTvBbtChart.setOnClickListener(null);
        viewTvBbtChart = null;
        viewIbRecord.setOnClickListener(null);
        viewIbRecord = null;
        viewBtnSetRemind.setOnClickListener(null);
        viewBtnSetRemind = null;
        viewTvDaka.setOnClickListener(null);
        viewTvDaka = null;
        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
        viewIvTitlTips.setOnClickListener(null);
        viewIvTitlTips = null;
    }
}
