/*
 * Connects the section views of a SearchAllAdapter.OtherViewHolder to a section row and clears
 * them again. The constructor looks up the more bar, the nested list, the section title and the
 * more text by id. unbind nulls the holder reference and all four fields, and can run only once.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SearchAllAdapter$OtherViewHolder_ViewBinding implements Unbinder {
  private SearchAllAdapter.OtherViewHolder target;

  @UiThread
  public SearchAllAdapter$OtherViewHolder_ViewBinding(SearchAllAdapter.OtherViewHolder target,
      View source) {
    this.target = target;

    // Required lookups: the layout must hold ll_more as a LinearLayout, rv as a RecyclerView, and
    // tv and tv_more as TextViews.
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAllAdapter.OtherViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMore = null;
    target.rv = null;
    target.tv = null;
    target.tvMore = null;
  }
}
