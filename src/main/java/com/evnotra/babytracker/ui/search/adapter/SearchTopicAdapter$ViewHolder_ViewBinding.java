/*
 * Connects a SearchTopicAdapter.ViewHolder's text field and container to a row and clears them
 * again. The constructor looks up tv and ll by id, and unbind nulls the holder reference and both
 * fields.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SearchTopicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchTopicAdapter.ViewHolder target;

  @UiThread
  public SearchTopicAdapter$ViewHolder_ViewBinding(SearchTopicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups: the layout must contain tv as a TextView and ll as a LinearLayout.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTopicAdapter.ViewHolder target = this.target;
    // A repeat unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.ll = null;
  }
}
