/*
 * Binds DailyTipsActivity's title, tab layout, post list and refresh layout fields to views in its
 * layout, and routes taps on the back, plan overview, ask-expert and publish views to the
 * activity's onClick. The constructor runs on the UI thread and does every lookup and listener
 * wiring at once. unbind reverses each step and can run only once, after which the activity's view
 * fields read null.
 */
package com.evnotra.babytracker.ui.dailytips.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;

public class DailyTipsActivity_ViewBinding implements Unbinder {

    private DailyTipsActivity target;

    private View viewBack;
    private View viewPlanConver;
    private View viewAskDoc;
    private View viewPublishingDynamics;

    @UiThread
    public DailyTipsActivity_ViewBinding(DailyTipsActivity target, View source) {
        this.target = target;

        // A missing id or wrong view type throws with the quoted field name, so a layout change
        // shows up at bind time rather than as a later null.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTabContent = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabContent'", TabLayout.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", LuRecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refresh'", SwipeRefreshLayout.class);

        // The four clickable views are kept in fields only so unbind can detach their listeners.
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        // Each debounced listener forwards to the single onClick, which tells the views apart by
        // id, so a quick double tap opens one page instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_plan_conver, "method 'onClick'");
        viewPlanConver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ask_doc, "method 'onClick'");
        viewAskDoc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_publishing_dynamics, "method 'onClick'");
        viewPublishingDynamics = view;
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
        DailyTipsActivity target = this.target;
        // Clearing target marks the binding as done; a second unbind throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // DailyTipsActivity checks refresh, mRlContent and mTabContent for null to ignore
        // callbacks that arrive after this runs.
        target.mTvTitle = null;
        target.mTabContent = null;
        target.mRlContent = null;
        target.refresh = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPlanConver.setOnClickListener(null);
        viewPlanConver = null;
        viewAskDoc.setOnClickListener(null);
        viewAskDoc = null;
        viewPublishingDynamics.setOnClickListener(null);
        viewPublishingDynamics = null;
    }
}
