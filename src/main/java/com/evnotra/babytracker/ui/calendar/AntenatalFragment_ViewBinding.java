/*
 * Connects the views of the layout to the fields of an AntenatalFragment and wires their clicks.
 * The constructor looks up each view by id in the given root and stores it in the fragment's
 * field. It gives eleven views a debouncing listener: tv_bbt calls onTvBbtClicked and the rest
 * call onClick, and those views are also kept here. unbind reverses this and may be called only
 * once per binding.
 */
package com.evnotra.babytracker.ui.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class AntenatalFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private AntenatalFragment target;

    /**
     * Views that received listeners, kept only so unbind can detach them; views that are only
     * fields are released through the target instead.
     */
    private View viewTvBbt;
    private View viewTvHcgMonitor;
    private View viewRlBbt;
    private View viewRlLhtest;
    private View viewRlBctest;
    private View viewRlHcgMonitor;
    private View viewLlAntenatal;
    private View viewLlMomVital;
    private View viewLlBabyVital;
    private View viewRlReport;
    private View viewTvChecklist;

    @UiThread
    public AntenatalFragment_ViewBinding(final AntenatalFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, with the
        // description string in the message. A layout change that drops or retypes one of these
        // views therefore fails at bind time rather than later.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
        // tv_bbt is both a field and a click source, so it is found once, cast for the field and
        // kept for unbinding; tv_HCG_monitor below follows the same pattern but forwards to
        // onClick.
        view = Utils.findRequiredView(source, R.id.tv_bbt, "field 'tvBbt' and method 'onTvBbtClicked'");
        target.tvBbt = Utils.castView(view, R.id.tv_bbt, "field 'tvBbt'", TextView.class);
        viewTvBbt = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap does not open a screen or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvBbtClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_HCG_monitor, "field 'tvHCGMonitor' and method 'onClick'");
        target.tvHCGMonitor = Utils.castView(view, R.id.tv_HCG_monitor, "field 'tvHCGMonitor'", TextView.class);
        viewTvHcgMonitor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMomVital = Utils.findRequiredViewAsType(source, R.id.tv_mom_vital, "field 'tvMomVital'", TextView.class);
        target.tvBabyVital = Utils.findRequiredViewAsType(source, R.id.tv_baby_vital, "field 'tvBabyVital'", TextView.class);
        target.llWeekData = Utils.findRequiredViewAsType(source, R.id.ll_week_data, "field 'llWeekData'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.rlMoreData = Utils.findRequiredViewAsType(source, R.id.rl_more_data, "field 'rlMoreData'", RelativeLayout.class);
        // These ids are click sources only: no fragment field holds them, and each forwards the
        // clicked view to onClick, whose switch chooses the action from its id.
        view = Utils.findRequiredView(source, R.id.rl_bbt, "method 'onClick'");
        viewRlBbt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_lhtest, "method 'onClick'");
        viewRlLhtest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bctest, "method 'onClick'");
        viewRlBctest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_HCG_monitor, "method 'onClick'");
        viewRlHcgMonitor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_antenatal, "method 'onClick'");
        viewLlAntenatal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mom_vital, "method 'onClick'");
        viewLlMomVital = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_baby_vital, "method 'onClick'");
        viewLlBabyVital = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_report, "method 'onClick'");
        viewRlReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_checklist, "method 'onClick'");
        viewTvChecklist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AntenatalFragment target = this.target;
        // A second unbind finds target null and throws instead of failing on the already cleared
        // view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the destroyed view tree be released even while the fragment
        // instance lives on.
        target.llRoot = null;
        target.llTest = null;
        target.tvBbt = null;
        target.tvHCGMonitor = null;
        target.tvMomVital = null;
        target.tvBabyVital = null;
        target.llWeekData = null;
        target.llContent = null;
        target.rlMoreData = null;

        // Each listener captures the fragment, so removing it breaks the link from the views back
        // to the fragment.
        viewTvBbt.setOnClickListener(null);
        viewTvBbt = null;
        viewTvHcgMonitor.setOnClickListener(null);
        viewTvHcgMonitor = null;
        viewRlBbt.setOnClickListener(null);
        viewRlBbt = null;
        viewRlLhtest.setOnClickListener(null);
        viewRlLhtest = null;
        viewRlBctest.setOnClickListener(null);
        viewRlBctest = null;
        viewRlHcgMonitor.setOnClickListener(null);
        viewRlHcgMonitor = null;
        viewLlAntenatal.setOnClickListener(null);
        viewLlAntenatal = null;
        viewLlMomVital.setOnClickListener(null);
        viewLlMomVital = null;
        viewLlBabyVital.setOnClickListener(null);
        viewLlBabyVital = null;
        viewRlReport.setOnClickListener(null);
        viewRlReport = null;
        viewTvChecklist.setOnClickListener(null);
        viewTvChecklist = null;
    }
}
