/*
 * Wires a HeartRecordFragment to its inflated layout. The constructor looks up each view by id,
 * stores most of them in the fragment's fields and attaches click listeners. unbind undoes both.
 * Five views, two of which the fragment never stores, send their clicks to the fragment's single
 * onViewClick handler, so that handler receives the clicked view and must tell the sources apart.
 * Construction belongs on the UI thread, and unbind may run only once.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class HeartRecordFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value marks the binding as
   * already released.
   */
  private HeartRecordFragment target;

  /**
   * These five references exist so unbind can remove the click listeners; the setting and call
   * views are reachable through nothing else.
   */
  private View titleView;
  private View heartView;
  private View timeView;
  private View settingView;
  private View callView;

  @UiThread
  public HeartRecordFragment_ViewBinding(final HeartRecordFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field and method from this description, if the layout
    // lacks tv_title. A layout edit that drops the id therefore fails here rather than later as a
    // null field.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    titleView = view;
    // The debouncing listener drops a click that follows too closely on an earlier one, so a rapid
    // double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'ivHeart'", ImageView.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_heart, "field 'tvHeart' and method 'onViewClick'");
    target.tvHeart = Utils.castView(view, R.id.tv_heart, "field 'tvHeart'", TextView.class);
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvHeartCountBeforeStart = Utils.findRequiredViewAsType(source, R.id.tv_heart_count_before_start, "field 'tvHeartCountBeforeStart'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.clLegend = Utils.findRequiredViewAsType(source, R.id.cl_legend, "field 'clLegend'", ConstraintLayout.class);
    target.tvLegendTip = Utils.findRequiredViewAsType(source, R.id.tv_legend_tip, "field 'tvLegendTip'", TextView.class);
    target.ivLegend = Utils.findRequiredViewAsType(source, R.id.iv_legend, "field 'ivLegend'", ImageView.class);
    // Only a click handler is bound here; the fragment keeps no field for this view, so
    // settingView is its sole reference.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onViewClick'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartRecordFragment target = this.target;
    // A second unbind finds target already null and fails fast instead of clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivHeart = null;
    target.ivSign = null;
    target.tvHeart = null;
    target.tvHeartCountBeforeStart = null;
    target.tvDes = null;
    target.tvTime = null;
    target.clLegend = null;
    target.tvLegendTip = null;
    target.ivLegend = null;

    // Each anonymous listener captures the fragment, so the listeners are detached before the
    // references are dropped; otherwise any view that outlives the binding would keep the fragment
    // reachable.
    titleView.setOnClickListener(null);
    titleView = null;
    heartView.setOnClickListener(null);
    heartView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
