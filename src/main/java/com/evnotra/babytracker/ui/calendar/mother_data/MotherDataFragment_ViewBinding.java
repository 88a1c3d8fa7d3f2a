/*
 * Connects MotherDataFragment to its layout. The constructor looks up each view by id, assigns it
 * to the fragment's field, and gives every clickable row a debouncing listener that forwards to
 * onViewClicked. The six row views are also kept here so unbind can detach their listeners. unbind
 * clears the fragment's fields and the listeners, and a second call throws.
 */
package com.evnotra.babytracker.ui.calendar.mother_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class MotherDataFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private MotherDataFragment target;

  /**
   * Row views are held only so that unbind can remove their click listeners.
   */
  private View viewTime;

  private View viewFundalHeight;

  private View viewWaistline;

  private View viewHeartRate;

  private View viewSystolicPressure;

  private View viewDiastolicPressure;

  /**
   * Each required lookup throws an exception naming the field when the layout lacks the id or the
   * view has the wrong type, so the layout must contain all thirteen views.
   */
  @UiThread
  public MotherDataFragment_ViewBinding(final MotherDataFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable row across lookup, cast and listener setup.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    viewTime = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens one picker. The view
    // passed on lets onViewClicked switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFundalHeight = Utils.findRequiredViewAsType(source, R.id.tv_fundal_height, "field 'tvFundalHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fundal_height, "field 'llFundalHeight' and method 'onViewClicked'");
    target.llFundalHeight = Utils.castView(view, R.id.ll_fundal_height, "field 'llFundalHeight'", LinearLayout.class);
    viewFundalHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWaistline = Utils.findRequiredViewAsType(source, R.id.tv_waistline, "field 'tvWaistline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_waistline, "field 'llWaistline' and method 'onViewClicked'");
    target.llWaistline = Utils.castView(view, R.id.ll_waistline, "field 'llWaistline'", LinearLayout.class);
    viewWaistline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'tvHeartRate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_heart_rate, "field 'llHeartRate' and method 'onViewClicked'");
    target.llHeartRate = Utils.castView(view, R.id.ll_heart_rate, "field 'llHeartRate'", LinearLayout.class);
    viewHeartRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSystolicPressure = Utils.findRequiredViewAsType(source, R.id.tv_systolic_pressure, "field 'tvSystolicPressure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_systolic_pressure, "field 'llSystolicPressure' and method 'onViewClicked'");
    target.llSystolicPressure = Utils.castView(view, R.id.ll_systolic_pressure, "field 'llSystolicPressure'", LinearLayout.class);
    viewSystolicPressure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDiastolicPressure = Utils.findRequiredViewAsType(source, R.id.tv_diastolic_pressure, "field 'tvDiastolicPressure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_diastolic_pressure, "field 'llDiastolicPressure' and method 'onViewClicked'");
    target.llDiastolicPressure = Utils.castView(view, R.id.ll_diastolic_pressure, "field 'llDiastolicPressure'", LinearLayout.class);
    viewDiastolicPressure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotherDataFragment target = this.target;
    // Guards against a second call. The reference is cleared before any other work, so every later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the view tree once the views are no
    // longer needed.
    target.tvTitle = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvFundalHeight = null;
    target.llFundalHeight = null;
    target.tvWaistline = null;
    target.llWaistline = null;
    target.tvHeartRate = null;
    target.llHeartRate = null;
    target.tvSystolicPressure = null;
    target.llSystolicPressure = null;
    target.tvDiastolicPressure = null;
    target.llDiastolicPressure = null;

    // Removing the listeners ends their reference to the fragment before the row views are
    // released.
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewFundalHeight.setOnClickListener(null);
    viewFundalHeight = null;
    viewWaistline.setOnClickListener(null);
    viewWaistline = null;
    viewHeartRate.setOnClickListener(null);
    viewHeartRate = null;
    viewSystolicPressure.setOnClickListener(null);
    viewSystolicPressure = null;
    viewDiastolicPressure.setOnClickListener(null);
    viewDiastolicPressure = null;
  }
}
