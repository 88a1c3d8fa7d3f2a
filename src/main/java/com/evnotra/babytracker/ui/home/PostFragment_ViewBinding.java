/*
 * Binds PostFragment's empty-state label on top of the list views bound by
 * BaseRefreshRecyclerFragment_ViewBinding, and on unbind clears it before the base binding clears
 * its own.
 */
package com.evnotra.babytracker.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment_ViewBinding;

/** 动态 */
public class PostFragment_ViewBinding extends BaseRefreshRecyclerFragment_ViewBinding {
  private PostFragment target;

  @UiThread
  public PostFragment_ViewBinding(PostFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    PostFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;

    super.unbind();
  }
}
