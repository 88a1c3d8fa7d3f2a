package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

/**
 * Binding for DietSearchItemAdapter.ViewHolder. Its IDs must exist in item_diet_search_item.
 */
public class DietSearchItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DietSearchItemAdapter.ViewHolder target;

  @UiThread
  public DietSearchItemAdapter$ViewHolder_ViewBinding(DietSearchItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
  }

  /**
   * Can run only once: it throws if the bindings are already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DietSearchItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.btnDelete = null;
  }
}
