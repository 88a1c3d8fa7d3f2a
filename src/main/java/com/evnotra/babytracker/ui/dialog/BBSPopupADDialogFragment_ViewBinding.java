/*
 * Connects a BBSPopupADDialogFragment to its inflated layout: it looks up the required iv_1 view,
 * stores it in the fragment's iv1 field, and sends taps on it to onImgClick. unbind reverses this
 * and may be called only once.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BBSPopupADDialogFragment_ViewBinding implements Unbinder {
  private BBSPopupADDialogFragment target;

  private View viewIv1;

  @UiThread
  public BBSPopupADDialogFragment_ViewBinding(final BBSPopupADDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that quotes this description if the layout has no iv_1,
    // so binding never leaves iv1 null.
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'iv1' and method 'onImgClick'");
    target.iv1 = Utils.castView(view, R.id.iv_1, "field 'iv1'", ImageView.class);
    // The view is kept here so that unbind can detach the click listener after the fragment's
    // field has been cleared.
    viewIv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSPopupADDialogFragment target = this.target;
    // A second unbind call fails here instead of acting on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv1 = null;

    // The listener is removed so the view no longer holds the anonymous listener, which refers to
    // the fragment.
    viewIv1.setOnClickListener(null);
    viewIv1 = null;
  }
}
