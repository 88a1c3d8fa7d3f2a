/*
 * Adds SearchTopicFragment's tvEmpty to the base refresh-recycler bindings made by super(target,
 * source). unbind may run once: target is nulled, so a repeat throws IllegalStateException. The
 * null tvEmpty tells late result callbacks to skip the label.
 */
package com.evnotra.babytracker.ui.search.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment_ViewBinding;

public class SearchTopicFragment_ViewBinding extends BaseRefreshRecyclerFragment_ViewBinding {
  private SearchTopicFragment target;

  @UiThread
  public SearchTopicFragment_ViewBinding(SearchTopicFragment target, View source) {
    super(target, source);

    this.target = target;

    // The layout must contain a TextView with id tv_empty, or binding fails.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This field is cleared first, then super.unbind() clears the base fields.
    target.tvEmpty = null;

    super.unbind();
  }
}
