/*
 * Binds WeeklyChangeActivity's views and clicks. The constructor finds four typed views in the
 * source hierarchy and assigns them to the activity's fields. It then attaches a debouncing click
 * listener to four more views, and all of them forward to the one onClick(View) method. Those
 * clickable views are also kept in this object's fields so that unbind can detach their listeners
 * later. Construct it once per inflated layout and unbind it once afterwards, because a second
 * unbind throws.
 */
package com.evnotra.babytracker.ui.weeklychange.view;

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

public class WeeklyChangeActivity_ViewBinding implements Unbinder {
  private WeeklyChangeActivity target;

  private View viewIvBack;

  private View viewLlAskDoc;

  private View viewLlPublishingDynamics;

  private View viewBtnPlanConver;

  @UiThread
  public WeeklyChangeActivity_ViewBinding(final WeeklyChangeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. A missing id or a view of the wrong type fails here instead of
    // leaving a null field, and the quoted description is used only in that failure message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTabContent = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabContent'", TabLayout.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", LuRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners pass the clicked view, so onClick must tell the four sources apart by
        // the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ask_doc, "method 'onClick'");
    viewLlAskDoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publishing_dynamics, "method 'onClick'");
    viewLlPublishingDynamics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_plan_conver, "method 'onClick'");
    viewBtnPlanConver = view;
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
    // Nulling target before anything else makes any later unbind hit the null check and throw.
    // Clearing the listeners releases the anonymous classes that capture the activity.
    WeeklyChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTabContent = null;
    target.mRlContent = null;
    target.refresh = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlAskDoc.setOnClickListener(null);
    viewLlAskDoc = null;
    viewLlPublishingDynamics.setOnClickListener(null);
    viewLlPublishingDynamics = null;
    viewBtnPlanConver.setOnClickListener(null);
    viewBtnPlanConver = null;
  }
}
