/*
 * Connects MyTrackerActivity's annotated fields and click methods to views found in a source view.
 * The constructor looks up each required id, stores it in the target's field, and wires ib_open to
 * openTabPlane and btn_floder to floderPlane. unbind clears those fields and listeners and may run
 * only once.
 */
package com.evnotra.babytracker.ui.mytracker.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class MyTrackerActivity_ViewBinding implements Unbinder {
  private MyTrackerActivity target;

  private View viewBtnFloder;

  private View viewIbOpen;

  @UiThread
  public MyTrackerActivity_ViewBinding(final MyTrackerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the view
    // has another type.
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTablayout'", TabLayout.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.mGvTabs = Utils.findRequiredViewAsType(source, R.id.gv_tabs, "field 'mGvTabs'", GridView.class);
    target.mRlFloder = Utils.findRequiredViewAsType(source, R.id.rl_floder, "field 'mRlFloder'", RelativeLayout.class);
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_open, "method 'openTabPlane'");
    // The view is kept so unbind can remove its listener later.
    viewIbOpen = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // handled the previous one, so a fast double tap runs openTabPlane once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTabPlane();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_floder, "method 'floderPlane'");
    viewBtnFloder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.floderPlane();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTrackerActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTablayout = null;
    target.mVpContent = null;
    target.mGvTabs = null;
    target.mRlFloder = null;
    target.llRefresh = null;
    target.mTvTitle = null;

    // Removing the listeners drops their references to the activity.
    viewIbOpen.setOnClickListener(null);
    viewIbOpen = null;
    viewBtnFloder.setOnClickListener(null);
    viewBtnFloder = null;
  }
}
