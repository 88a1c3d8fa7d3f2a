/*
 * Binds the list screen's ViewHolder fields tvTip and lv to required views under a source view.
 * unbind() nulls both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.evnotra.crazy.prenatalchart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class PrenatalChartFragment$ViewHolder_ViewBinding<T extends PrenatalChartFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PrenatalChartFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTip = null;
    target.lv = null;

    this.target = null;
  }
}
