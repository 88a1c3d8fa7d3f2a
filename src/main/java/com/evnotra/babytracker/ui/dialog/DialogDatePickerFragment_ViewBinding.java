/*
 * Attaches the picker dialog's layout to its fields: the picker and title are looked up by id and
 * stored in the dialog, while confirm and cancel get only debounced click listeners that forward
 * to onClick. Those two views are kept here just so unbind can detach their listeners. unbind
 * clears everything once and throws if it is called again.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.DatePicker;

public class DialogDatePickerFragment_ViewBinding implements Unbinder {
  private DialogDatePickerFragment target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public DialogDatePickerFragment_ViewBinding(final DialogDatePickerFragment target,
      View source) {
    this.target = target;

    // A missing id or wrong view type throws at bind time rather than on first use.
    target.mMyDatepicker = Utils.findRequiredViewAsType(source, R.id.my_datepicker, "field 'mMyDatepicker'", DatePicker.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // Confirm and cancel have no field in the dialog; both taps reach the same onClick, which
    // switches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDatePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyDatepicker = null;
    target.mTvTitle = null;

    // Detaching listeners drops the inner classes' references to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
