/*
 * Connects a DtAdapter.ViewHolder's title and description fields to the matching TextViews of a
 * row and clears them again. The constructor does the lookups by id, and unbind nulls the holder
 * reference and both fields.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class DtAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DtAdapter.ViewHolder target;

  @UiThread
  public DtAdapter$ViewHolder_ViewBinding(DtAdapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookups: the row layout must hold tv_title and tv_des as TextViews.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DtAdapter.ViewHolder target = this.target;
    // The holder reference is nulled on the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDes = null;
  }
}
