/*
 * Butter Knife binding for RecordRecommendFragment. It binds tvTime and wires iv_close to
 * onViewClicked and tv_share to onTvShareClicked with debounced listeners. unbind clears all of
 * these and may run only once. It has no binding superclass, so it implements Unbinder directly.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class RecordRecommendFragment_ViewBinding implements Unbinder {
  private RecordRecommendFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View ivCloseView;

  private View tvShareView;

  @UiThread
  public RecordRecommendFragment_ViewBinding(final RecordRecommendFragment target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view argument, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onTvShareClicked'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordRecommendFragment target = this.target;
    // A second unbind throws instead of acting on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;

    // Detaching the listeners drops the views' references to the fragment.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
