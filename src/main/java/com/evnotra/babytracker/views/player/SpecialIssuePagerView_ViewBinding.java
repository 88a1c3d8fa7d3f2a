/*
 * Binds SpecialIssuePagerView's lrv1 to R.id.lrv_1, failing if that view is missing or is not an
 * LRecyclerView. unbind clears the field and the stored target. A second unbind throws
 * IllegalStateException.
 */
package com.evnotra.babytracker.views.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class SpecialIssuePagerView_ViewBinding implements Unbinder {
  private SpecialIssuePagerView target;

  @UiThread
  public SpecialIssuePagerView_ViewBinding(SpecialIssuePagerView target, View source) {
    this.target = target;

    target.lrv1 = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialIssuePagerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv1 = null;
  }
}
