/*
 * Binds HelperItemFragment's four optional views. Each lookup yields null when the inflated layout
 * lacks the id, which is why the fragment null-checks them. unbind clears the four fields and
 * throws if called twice.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HelperItemFragment_ViewBinding implements Unbinder {
  private HelperItemFragment target;

  @UiThread
  public HelperItemFragment_ViewBinding(HelperItemFragment target, View source) {
    this.target = target;

    // Optional lookups still check the type, so a view under iv_normal that is not a
    // RoundedImageView throws here.
    target.ivNormal = Utils.findOptionalViewAsType(source, R.id.iv_normal, "field 'ivNormal'", RoundedImageView.class);
    target.ivSleep = Utils.findOptionalViewAsType(source, R.id.iv_sleep, "field 'ivSleep'", RoundedImageView.class);
    target.ivNoO = Utils.findOptionalViewAsType(source, R.id.iv_no_o, "field 'ivNoO'", RoundedImageView.class);
    target.llCopy = Utils.findOptionalViewAsType(source, R.id.ll_copy, "field 'llCopy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelperItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNormal = null;
    target.ivSleep = null;
    target.ivNoO = null;
    target.llCopy = null;
  }
}
