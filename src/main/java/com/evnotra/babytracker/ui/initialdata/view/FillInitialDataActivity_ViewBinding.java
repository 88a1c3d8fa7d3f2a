/*
 * Butter Knife binding for FillInitialDataActivity. The constructor looks up each required view in
 * the source tree, assigns the bound fields and sends clicks on five views to the activity's
 * onClick. It keeps those five views so that unbind can detach their listeners and clear every
 * bound field; unbind works only once.
 */
package com.evnotra.babytracker.ui.initialdata.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class FillInitialDataActivity_ViewBinding implements Unbinder {
  private FillInitialDataActivity target;

  private View inputHeightView;

  private View inputWeightView;

  private View timePickerView;

  private View dateOfChildbirthView;

  private View submitDataView;

  @UiThread
  public FillInitialDataActivity_ViewBinding(final FillInitialDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_input_height, "field 'mTvInputHeight' and method 'onClick'");
    target.mTvInputHeight = Utils.castView(view, R.id.tv_input_height, "field 'mTvInputHeight'", TextView.class);
    inputHeightView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_weight, "field 'mTvInputWeight' and method 'onClick'");
    target.mTvInputWeight = Utils.castView(view, R.id.tv_input_weight, "field 'mTvInputWeight'", TextView.class);
    inputWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_picker, "field 'mTvTimePicker' and method 'onClick'");
    target.mTvTimePicker = Utils.castView(view, R.id.tv_time_picker, "field 'mTvTimePicker'", TextView.class);
    timePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_left is bound only as a field, so it gets no click listener and no kept view reference.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_date_of_childbirth, "field 'mTvDateOfChildbirth' and method 'onClick'");
    target.mTvDateOfChildbirth = Utils.castView(view, R.id.tv_date_of_childbirth, "field 'mTvDateOfChildbirth'", TextView.class);
    dateOfChildbirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button is bound only for clicks; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btn_submit_data, "method 'onClick'");
    submitDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FillInitialDataActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInputHeight = null;
    target.mTvInputWeight = null;
    target.mTvTimePicker = null;
    target.mTvLeft = null;
    target.mTvDateOfChildbirth = null;

    // Removing the listeners means these views no longer reach the activity through the anonymous
    // listeners.
    inputHeightView.setOnClickListener(null);
    inputHeightView = null;
    inputWeightView.setOnClickListener(null);
    inputWeightView = null;
    timePickerView.setOnClickListener(null);
    timePickerView = null;
    dateOfChildbirthView.setOnClickListener(null);
    dateOfChildbirthView = null;
    submitDataView.setOnClickListener(null);
    submitDataView = null;
  }
}
