/*
 * Fills the two ImageView fields of CalendarGuideDialogFragment from an inflated view and sets
 * them back to null on unbind.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class CalendarGuideDialogFragment_ViewBinding implements Unbinder {
  private CalendarGuideDialogFragment target;

  @UiThread
  public CalendarGuideDialogFragment_ViewBinding(CalendarGuideDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.ivBar = Utils.findRequiredViewAsType(source, R.id.iv_bar, "field 'ivBar'", ImageView.class);
    target.ivHand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'ivHand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarGuideDialogFragment target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBar = null;
    target.ivHand = null;
  }
}
