/*
 * Fills a DietDetailAdapter.ViewHolder's title, subtitle and content views from a node row, and
 * nulls them on unbind. ButterKnife.bind in the holder constructor looks this class up by name.
 */
package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class DietDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DietDetailAdapter.ViewHolder target;

  @UiThread
  public DietDetailAdapter$ViewHolder_ViewBinding(DietDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view is not a TextView, so the inflated
    // layout must hold all three ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietDetailAdapter.ViewHolder target = this.target;
    // unbind works once per binding; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvContent = null;
  }
}
