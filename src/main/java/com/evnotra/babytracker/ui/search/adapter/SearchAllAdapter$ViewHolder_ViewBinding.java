/*
 * Connects the user-section fields of a SearchAllAdapter.ViewHolder to its row: ll_more is the
 * more bar and ll is the container of user rows. unbind nulls the holder reference and both
 * fields, and can run only once.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SearchAllAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAllAdapter.ViewHolder target;

  @UiThread
  public SearchAllAdapter$ViewHolder_ViewBinding(SearchAllAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both are required lookups, so the row layout must contain ll_more and ll as LinearLayouts.
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAllAdapter.ViewHolder target = this.target;
    // Throws on a repeat call because the first unbind nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMore = null;
    target.ll = null;
  }
}
