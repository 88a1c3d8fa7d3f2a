/*
 * Binds the fragment's views to its fields and routes clicks on the share and save views to its
 * onClick. The constructor runs when the fragment's view is bound, and unbind must be called once,
 * when that view goes away. unbind clears every field and listener.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ui.fetal_heart.BZFHLineChartView;

public class HeartLandChartFragment_ViewBinding implements Unbinder {
  private HeartLandChartFragment target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields are cleared.
   */
  private View shareView;

  private View saveView;

  @UiThread
  public HeartLandChartFragment_ViewBinding(final HeartLandChartFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    // A debouncing listener drops a click that comes too soon after an earlier one, so a double
    // tap does not export or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleLand = Utils.findRequiredViewAsType(source, R.id.tv_title_land, "field 'tvTitleLand'", TextView.class);
    target.lc = Utils.findRequiredViewAsType(source, R.id.lc, "field 'lc'", BZFHLineChartView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvBpmAverage = Utils.findRequiredViewAsType(source, R.id.tv_bpm_average, "field 'tvBpmAverage'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartLandChartFragment target = this.target;
    // A second call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShare = null;
    target.tvSave = null;
    target.tvTitle = null;
    target.tvTitleLand = null;
    target.lc = null;
    target.ll = null;
    target.tvBpmAverage = null;
    target.tvDuration = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
