/*
 * Binds SearchSayBabyFragment's tvEmpty on top of the base refresh-recycler bindings, which
 * super(target, source) sets up first. unbind works once; a second call throws
 * IllegalStateException. Nulling tvEmpty lets the fragment's late callbacks skip the label.
 */
package com.evnotra.babytracker.ui.search.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment_ViewBinding;

public class SearchSayBabyFragment_ViewBinding extends BaseRefreshRecyclerFragment_ViewBinding {
  private SearchSayBabyFragment target;

  @UiThread
  public SearchSayBabyFragment_ViewBinding(SearchSayBabyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Binding fails if the layout has no TextView with id tv_empty.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchSayBabyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Subclass field is cleared before super.unbind() clears the base fields, mirroring the binding
    // order.
    target.tvEmpty = null;

    super.unbind();
  }
}
