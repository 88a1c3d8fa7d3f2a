/*
 * Binds ErrorInfoFragment's text view and scroll container as fields. It routes clicks on the back
 * and share views to one onViewClicked handler and passes the clicked view, so the handler can
 * switch on its id. unbind reverses this and may be called only once.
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

public class ErrorInfoFragment_ViewBinding implements Unbinder {
  private ErrorInfoFragment target;

  /**
   * Held only so unbind can detach the listeners; neither view is stored on the fragment.
   */
  private View viewBack;

  private View viewShare;

  /**
   * @param target Target class for view binding.
   * @param source View on which to perform binding operations.
   */
  @UiThread
  public ErrorInfoFragment_ViewBinding(final ErrorInfoFragment target, View source) {
    this.target = target;

    target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'tvErrorInfo'", TextView.class);
    View view;
    target.sv = Utils.findRequiredView(source, R.id.sv, "field 'sv'");
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through because one handler serves both buttons.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    viewShare = view;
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
    ErrorInfoFragment target = this.target;
    // Throws on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvErrorInfo = null;
    target.sv = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
