/*
 * Looks up the tip text and the list view of PrenatalPastFragment's layout by ID and stores them
 * in its ViewHolder. unbind clears both fields and drops the target.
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

public class PrenatalPastFragment$ViewHolder_ViewBinding<T extends PrenatalPastFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PrenatalPastFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A cleared binding has a null target, so calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTip = null;
    target.lv = null;

    this.target = null;
  }
}
