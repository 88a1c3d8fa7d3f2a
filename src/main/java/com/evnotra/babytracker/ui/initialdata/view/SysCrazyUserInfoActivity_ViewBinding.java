/*
 * Butter Knife binding for SysCrazyUserInfoActivity: it binds the checkbox field and sends
 * debounced clicks on the next button to onClick, keeping that button so unbind can remove its
 * listener.
 */
package com.evnotra.babytracker.ui.initialdata.view;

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
    SysCrazyUserInfoActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbSysData = null;

    // The button has no activity field, so this kept reference is the only way to detach its
    // listener.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
