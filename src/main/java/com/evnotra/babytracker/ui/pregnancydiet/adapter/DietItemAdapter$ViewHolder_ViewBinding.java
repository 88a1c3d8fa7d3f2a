/*
 * Fills a DietItemAdapter.ViewHolder's round image, two titles and four status views from a diet
 * row, and nulls all seven on unbind. ButterKnife.bind in the holder constructor finds this class
 * from the holder's binary name.
 */
package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class DietItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DietItemAdapter.ViewHolder target;

  @UiThread
  public DietItemAdapter$ViewHolder_ViewBinding(DietItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // The image must be a CircleImageView and the other six must be TextViews. A missing id or
    // another type throws at bind time, with the field name in the message.
    target.civImg = Utils.findRequiredViewAsType(source, R.id.civ_img, "field 'civImg'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.nodeStatusOne = Utils.findRequiredViewAsType(source, R.id.node_status_one, "field 'nodeStatusOne'", TextView.class);
    target.nodeStatusTwo = Utils.findRequiredViewAsType(source, R.id.node_status_two, "field 'nodeStatusTwo'", TextView.class);
    target.nodeStatusThree = Utils.findRequiredViewAsType(source, R.id.node_status_three, "field 'nodeStatusThree'", TextView.class);
    target.nodeStatusFour = Utils.findRequiredViewAsType(source, R.id.node_status_four, "field 'nodeStatusFour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietItemAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civImg = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.nodeStatusOne = null;
    target.nodeStatusTwo = null;
    target.nodeStatusThree = null;
    target.nodeStatusFour = null;
  }
}
