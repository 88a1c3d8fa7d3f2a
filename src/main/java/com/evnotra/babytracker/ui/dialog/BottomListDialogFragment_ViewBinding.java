/*
 * Binds a BottomListDialogFragment to its layout by filling tvTitle and lvItemBox and routing taps
 * on btn_cancel to doClickCancel. The cancel button has no field in the fragment, so only its view
 * is kept here, for unbind.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BottomListDialogFragment_ViewBinding implements Unbinder {
  private BottomListDialogFragment target;

  private View viewBtnCancel;

  @UiThread
  public BottomListDialogFragment_ViewBinding(final BottomListDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvItemBox = Utils.findRequiredViewAsType(source, R.id.lv_item_box, "field 'lvItemBox'", ListView.class);
    // Only a click method is bound for btn_cancel. No field is assigned, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'doClickCancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomListDialogFragment target = this.target;
    // Fails if unbind already ran. Clearing target before the fields are reset makes the one-time
    // rule hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvItemBox = null;

    // Removes the listener that refers to the fragment, then drops the view.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
