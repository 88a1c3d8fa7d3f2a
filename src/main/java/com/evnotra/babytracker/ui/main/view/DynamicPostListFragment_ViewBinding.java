/*
 * Connects DynamicPostListFragment's list and swipe-refresh fields to views in the inflated
 * layout, then clears them again. The constructor looks each one up by id and fails if it is
 * missing or of the wrong type. unbind sets both to null, which is why the fragment's response
 * callbacks check rv and refresh for null.
 */
package com.evnotra.babytracker.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;

public class DynamicPostListFragment_ViewBinding implements Unbinder {
  private DynamicPostListFragment target;

  @UiThread
  public DynamicPostListFragment_ViewBinding(DynamicPostListFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'rv'", LuRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPostListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.refresh = null;
  }
}
