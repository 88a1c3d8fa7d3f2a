/*
 * Butterknife binding for PeriodSelectFragment: it binds tvLogin and sends clicks on the pregnancy
 * and baby options to onViewClicked through debouncing listeners. Both clickable views are kept so
 * that unbind can remove their listeners. unbind then clears the field, and a second call throws.
 */
package com.evnotra.babytracker.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PeriodSelectFragment_ViewBinding implements Unbinder {
  private PeriodSelectFragment target;

  private View viewTvPregnancy;

  private View viewTvBaby;

  @UiThread
  public PeriodSelectFragment_ViewBinding(final PeriodSelectFragment target, View source) {
    this.target = target;

    View view;
    // tvLogin is only bound as a field and gets no click listener.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pregnancy, "method 'onViewClicked'");
    viewTvPregnancy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baby, "method 'onViewClicked'");
    viewTvBaby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeriodSelectFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;

    viewTvPregnancy.setOnClickListener(null);
    viewTvPregnancy = null;
    viewTvBaby.setOnClickListener(null);
    viewTvBaby = null;
  }
}
