/*
 * Binds SearchUserFragment's tvEmpty after super(target, source) has bound the base
 * refresh-recycler views. unbind works once, because a second call finds target null and throws
 * IllegalStateException. The nulled tvEmpty makes late callbacks skip the label.
 */
package com.evnotra.babytracker.ui.search.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment_ViewBinding;

public class SearchUserFragment_ViewBinding extends BaseRefreshRecyclerFragment_ViewBinding {
  private SearchUserFragment target;

  @UiThread
  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    super(target, source);

    this.target = target;

    // Binding fails unless the layout has a TextView with id tv_empty.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared before super.unbind() clears the base fields.
    target.tvEmpty = null;

    super.unbind();
  }
}
