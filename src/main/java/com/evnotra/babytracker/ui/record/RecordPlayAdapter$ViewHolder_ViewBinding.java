/*
 * Binds the six views of one list row to the holder's fields and later clears them. The
 * constructor looks up each view by id inside the row's root view and casts it to the field's
 * type. unbind drops the stored holder reference before nulling the fields, so a second unbind
 * throws instead of running again.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class RecordPlayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordPlayAdapter.ViewHolder target;

  @UiThread
  public RecordPlayAdapter$ViewHolder_ViewBinding(RecordPlayAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout change fails here at bind time rather than later as a null field.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPlayAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.ivPlay = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.ivMore = null;
    target.ll = null;
  }
}
