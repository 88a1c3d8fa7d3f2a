/*
 * Wires the four view fields of RecommendDoctorAdapter.ViewHolder to views in a row by id, and
 * clears them on unbind. The constructor looks up each view by id and expected type, assigning as
 * it goes. unbind can run once per binding, because it nulls target and a second call throws
 * IllegalStateException.
 */
package com.evnotra.crazy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class RecommendDoctorAdapter$ViewHolder_ViewBinding<T extends RecommendDoctorAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendDoctorAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, if the id is missing or the
    // view is of another type.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cb_checked, "field 'cbChecked'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.cbChecked = null;
    target.tvName = null;
    target.tvDes = null;

    // Nulling target is what makes a repeated unbind fail instead of silently clearing again.
    this.target = null;
  }
}
