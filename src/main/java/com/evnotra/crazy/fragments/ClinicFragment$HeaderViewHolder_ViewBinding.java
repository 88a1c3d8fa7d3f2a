/*
 * Fills the header holder's twenty view fields with views found by id under the header view: six
 * images, six titles, two descriptions and six row layouts. unbind clears the same twenty fields.
 * The constructor is the only place these fields are set, and unbind reverses it exactly once,
 * after which the holder keeps no reference into the view tree.
 */
package com.evnotra.crazy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class ClinicFragment$HeaderViewHolder_ViewBinding<T extends ClinicFragment.HeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClinicFragment$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so construction fails here if the header layout lacks one of these
    // ids or holds a view of another type under it, instead of leaving a null field. The quoted
    // field name is what the failure message reports.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvDes1 = Utils.findRequiredViewAsType(source, R.id.tv_des_1, "field 'tvDes1'", TextView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvDes2 = Utils.findRequiredViewAsType(source, R.id.tv_des_2, "field 'tvDes2'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv_5, "field 'iv5'", ImageView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'tvTitle5'", TextView.class);
    target.iv6 = Utils.findRequiredViewAsType(source, R.id.iv_6, "field 'iv6'", ImageView.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_title_6, "field 'tvTitle6'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll4'", LinearLayout.class);
    target.ll5 = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'll5'", LinearLayout.class);
    target.ll6 = Utils.findRequiredViewAsType(source, R.id.ll_6, "field 'll6'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binding has a null target, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv1 = null;
    target.tvTitle1 = null;
    target.tvDes1 = null;
    target.iv2 = null;
    target.tvTitle2 = null;
    target.tvDes2 = null;
    target.iv3 = null;
    target.tvTitle3 = null;
    target.iv4 = null;
    target.tvTitle4 = null;
    target.iv5 = null;
    target.tvTitle5 = null;
    target.iv6 = null;
    target.tvTitle6 = null;
    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.ll5 = null;
    target.ll6 = null;

    // Clearing target as the last step is what the check above relies on to detect a repeated
    // unbind.
    this.target = null;
  }
}
