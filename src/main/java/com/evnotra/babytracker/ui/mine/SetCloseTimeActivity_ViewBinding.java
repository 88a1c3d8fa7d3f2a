/*
 * Binds SetCloseTimeActivity's three view fields and its back-button click by view id, and undoes
 * both in unbind. The constructor wraps onClick in a debouncing listener on tv_back and keeps that
 * view so unbind can detach the listener.
 */
package com.evnotra.babytracker.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SetCloseTimeActivity_ViewBinding implements Unbinder {
  private SetCloseTimeActivity target;

  private View backView;

  @UiThread
  public SetCloseTimeActivity_ViewBinding(final SetCloseTimeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has the wrong type; the quoted
    // string names the field or method in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rgSetTime = Utils.findRequiredViewAsType(source, R.id.rg_set_time, "field 'rgSetTime'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity's
    // onClick.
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
    SetCloseTimeActivity target = this.target;
    // target is nulled straight after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStatus = null;
    target.rgSetTime = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
