/*
 * Binds TestSensorFragment's number text view and routes debounced clicks on tv_get_step to its
 * no-argument onViewClicked. unbind clears the field, detaches the listener and rejects a second
 * call.
 */
package com.evnotra.babytracker.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class TestSensorFragment_ViewBinding implements Unbinder {
  private TestSensorFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewGetStep;

  /**
   * @param target Target class for view binding.
   * @param source View on which to perform binding operations.
   */
  @UiThread
  public TestSensorFragment_ViewBinding(final TestSensorFragment target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_step, "method 'onViewClicked'");
    viewGetStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed, to match the handler's empty parameter list.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSensorFragment target = this.target;
    // Throws when an earlier unbind has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;

    viewGetStep.setOnClickListener(null);
    viewGetStep = null;
  }
}
