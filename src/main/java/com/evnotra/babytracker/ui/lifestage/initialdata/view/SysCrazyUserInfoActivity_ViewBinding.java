/*
 * Binds SysCrazyUserInfoActivity's views for Butter Knife: the constructor finds the checkbox and
 * the next-step button in the source view and forwards button clicks to the activity's onClick.
 * unbind reverses that, and a second call throws.
 */
package com.evnotra.babytracker.ui.lifestage.initialdata.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SysCrazyUserInfoActivity_ViewBinding implements Unbinder {
  private SysCrazyUserInfoActivity target;

  private View nextStepView;

  @UiThread
  public SysCrazyUserInfoActivity_ViewBinding(final SysCrazyUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mCbSysData = Utils.findRequiredViewAsType(source, R.id.cb_sys_data, "field 'mCbSysData'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onClick'");
    nextStepView = view;
    // The debouncing listener filters out rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SysCrazyUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbSysData = null;

    // Clearing the listener stops the button from holding a reference to the activity.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
