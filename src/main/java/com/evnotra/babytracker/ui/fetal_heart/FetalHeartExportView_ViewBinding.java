/*
 * Binds FetalHeartExportView's five view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor looks up each field's view by resource id and
 * required type. The quoted field name is used in the error when a view is missing or has the
 * wrong type. unbind clears the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.evnotra.babytracker.ui.fetal_heart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class FetalHeartExportView_ViewBinding implements Unbinder {

  private FetalHeartExportView target;

  @UiThread
  public FetalHeartExportView_ViewBinding(FetalHeartExportView target, View source) {
    this.target = target;

    // Each lookup must succeed; a missing id or wrong view class fails here instead of leaving a
    // null field.
    target.lc = Utils.findRequiredViewAsType(source, R.id.lc, "field 'lc'", BZFHLineChartView.class);
    target.tvBpmAverage = Utils.findRequiredViewAsType(source, R.id.tv_bpm_average, "field 'tvBpmAverage'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvTitleLand = Utils.findRequiredViewAsType(source, R.id.tv_title_land, "field 'tvTitleLand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FetalHeartExportView target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lc = null;
    target.tvBpmAverage = null;
    target.tvDuration = null;
    target.llContent = null;
    target.tvTitleLand = null;
  }
}
