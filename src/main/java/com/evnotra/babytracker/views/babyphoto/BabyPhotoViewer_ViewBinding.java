/*
 * Connects BabyPhotoViewer's four view fields to views found by id and casts each to its field
 * type. It routes clicks on the action button to onViewClicked through a debouncing listener.
 * unbind nulls the fields and removes that listener, and it throws if called twice.
 */
package com.evnotra.babytracker.views.babyphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BabyPhotoViewer_ViewBinding implements Unbinder {
  private BabyPhotoViewer target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View ibActionView;

  @UiThread
  public BabyPhotoViewer_ViewBinding(final BabyPhotoViewer target, View source) {
    this.target = target;

    View view;
    target.ivDisplay = Utils.findRequiredViewAsType(source, R.id.iv_display, "field 'ivDisplay'", ImageView.class);
    target.tvImgTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'tvImgTitle'", TextView.class);
    target.rlImgs = Utils.findRequiredViewAsType(source, R.id.rl_imgs, "field 'rlImgs'", RecyclerView.class);
    // The description names both the field and the method, and it is used in the error raised if
    // the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ib_action, "field 'ibAction' and method 'onViewClicked'");
    target.ibAction = Utils.castView(view, R.id.ib_action, "field 'ibAction'", ImageButton.class);
    ibActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyPhotoViewer target = this.target;
    // The target is cleared on the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDisplay = null;
    target.tvImgTitle = null;
    target.rlImgs = null;
    target.ibAction = null;

    ibActionView.setOnClickListener(null);
    ibActionView = null;
  }
}
