/*
 * Fills a DietDetailAdapter.ReViewHolder's title, image and go-button fields from a row view, and
 * clears them on unbind. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's binary name plus "_ViewBinding".
 */
package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class DietDetailAdapter$ReViewHolder_ViewBinding implements Unbinder {
  private DietDetailAdapter.ReViewHolder target;

  @UiThread
  public DietDetailAdapter$ReViewHolder_ViewBinding(DietDetailAdapter.ReViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietDetailAdapter.ReViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iv = null;
    target.tvGo = null;
  }
}
