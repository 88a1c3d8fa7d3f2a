/*
 * Connects an AskAdapter.ViewHolder's four view fields to the child views of one row and later
 * releases them. The constructor looks up each view by id inside the row and casts it to the
 * field's type. unbind drops the holder reference and clears all four fields, and it can succeed
 * only once per binding.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class AskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AskAdapter.ViewHolder target;

  @UiThread
  public AskAdapter$ViewHolder_ViewBinding(AskAdapter.ViewHolder target, View source) {
    this.target = target;

    // These are required lookups, so the row layout must contain tv_title, tv_des and tv_doctor as
    // TextViews and iv_avatar as an ImageView; the quoted field name is only used to describe a
    // failed lookup.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDes = null;
    target.tvDoctor = null;
    target.ivAvatar = null;
  }
}
