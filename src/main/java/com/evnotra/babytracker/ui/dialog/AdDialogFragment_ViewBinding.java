/*
 * Connects AdDialogFragment to its inflated view. The constructor finds iv_content and iv_close,
 * stores the image view in the fragment's ivContent field and attaches click listeners that call
 * the fragment's two click methods. unbind reverses all of this and may run only once.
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

public class AdDialogFragment_ViewBinding implements Unbinder {
  private AdDialogFragment target;

  private View ivContentView;

  private View closeView;

  @UiThread
  public AdDialogFragment_ViewBinding(final AdDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_content, "field 'ivContent' and method 'onDialogPicClicked'");
    target.ivContent = Utils.findRequiredViewAsType(view, R.id.iv_content, "field 'ivContent'", ImageView.class);
    ivContentView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not notify twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogPicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onIvCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdDialogFragment target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing ivContent makes a later setPicUrl store the URL instead of loading into a detached
    // view.
    target.ivContent = null;

    ivContentView.setOnClickListener(null);
    ivContentView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
