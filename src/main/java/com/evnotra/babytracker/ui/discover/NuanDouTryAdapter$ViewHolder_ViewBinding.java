/*
 * Connects NuanDouTryAdapter.ViewHolder fields to views found by id inside an item view, and
 * clears them again on unbind.
 */
package com.evnotra.babytracker.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class NuanDouTryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NuanDouTryAdapter.ViewHolder target;

  @UiThread
  public NuanDouTryAdapter$ViewHolder_ViewBinding(NuanDouTryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted field name identifies
    // which field failed.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NuanDouTryAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the target reference is dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvTitle = null;
  }
}
