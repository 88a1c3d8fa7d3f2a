/*
 * Connects PlayListPagerView's recyclerView field to the R.id.lrv_1 view found in the given source
 * view, failing if that view is missing or of another type. unbind clears both the field and the
 * held target, so a second unbind throws IllegalStateException.
 */
package com.evnotra.babytracker.views.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class PlayListPagerView_ViewBinding implements Unbinder {
  private PlayListPagerView target;

  @UiThread
  public PlayListPagerView_ViewBinding(PlayListPagerView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListPagerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
