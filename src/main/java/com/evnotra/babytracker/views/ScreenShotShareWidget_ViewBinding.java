/*
 * Binds the widget's fields to views in its inflated layout and wires the thumbnail card and the
 * cancel button to doClickSmall and doCancel. Both click listeners are ButterKnife debouncing
 * listeners. unbind() can be called only once: it clears the fields and listeners and then throws
 * if called again.
 */
package com.evnotra.babytracker.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class ScreenShotShareWidget_ViewBinding implements Unbinder {
  private ScreenShotShareWidget target;

  private View smallClickView;
  private View cancelView;

  @UiThread
  public ScreenShotShareWidget_ViewBinding(final ScreenShotShareWidget target, View source) {
    this.target = target;

    target.ivBig = Utils.findRequiredViewAsType(source, R.id.iv_big, "field 'ivBig'", ImageView.class);
    target.llShareBox = Utils.findRequiredViewAsType(source, R.id.ll_share_box, "field 'llShareBox'", LinearLayout.class);
    target.llBig = Utils.findRequiredViewAsType(source, R.id.ll_big, "field 'llBig'", LinearLayout.class);
    target.ivSmall = Utils.findRequiredViewAsType(source, R.id.iv_small, "field 'ivSmall'", ImageView.class);
    View view;
    // The same view fills the llSmall field and gets the thumbnail click handler.
    view = Utils.findRequiredView(source, R.id.ll_small, "field 'llSmall' and method 'doClickSmall'");
    target.llSmall = Utils.castView(view, R.id.ll_small, "field 'llSmall'", CardView.class);
    smallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickSmall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'doCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenShotShareWidget target = this.target;
    // The target is cleared first, so a second unbind() fails here instead of touching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBig = null;
    target.llShareBox = null;
    target.llBig = null;
    target.ivSmall = null;
    target.llSmall = null;

    // The views are kept in fields only so their listeners can be removed here.
    smallClickView.setOnClickListener(null);
    smallClickView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
