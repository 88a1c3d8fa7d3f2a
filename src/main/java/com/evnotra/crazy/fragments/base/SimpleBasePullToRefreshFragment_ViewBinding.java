/*
 * Binds the layout view R.id.pdv into the fragment's pullDownView field; the lookup fails if the
 * view is missing or has another type. unbind nulls that field and drops the target. A second
 * unbind throws IllegalStateException, because the target is already null.
 */
package com.evnotra.crazy.fragments.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.OvulationPullDownView;

public class SimpleBasePullToRefreshFragment_ViewBinding<T extends SimpleBasePullToRefreshFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SimpleBasePullToRefreshFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.pullDownView = Utils.findRequiredViewAsType(source, R.id.pdv, "field 'pullDownView'", OvulationPullDownView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullDownView = null;

    this.target = null;
  }
}
