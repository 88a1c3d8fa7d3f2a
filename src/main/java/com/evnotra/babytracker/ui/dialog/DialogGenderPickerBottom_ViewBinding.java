/*
 * Binds the gender dialog's cancel, title, save and picker views into its fields by id, giving
 * cancel and save debounced click listeners that pass the tapped view to the dialog's onClick.
 * Both button views are also kept here so unbind can detach their listeners. unbind nulls the four
 * fields, clears the listeners and rejects a second call.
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
import com.evnotra.babytracker.views.picker.NumberPicker;

public class DialogGenderPickerBottom_ViewBinding implements Unbinder {
  private DialogGenderPickerBottom target;

  private View tvCancelView;

  private View tvSaveView;

  @UiThread
  public DialogGenderPickerBottom_ViewBinding(final DialogGenderPickerBottom target, View source) {
    this.target = target;

    View view;
    // The description strings name the field and method, and they appear in the exception thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // Debouncing ignores a quick second tap, so onSave and dismiss are not triggered twice by one
    // gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The picker is bound from the layout id np_int, so the layout must declare a NumberPicker
    // under that id.
    target.pickerGender = Utils.findRequiredViewAsType(source, R.id.np_int, "field 'pickerGender'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGenderPickerBottom target = this.target;
    // target is cleared first, so a repeated unbind throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.pickerGender = null;

    // Detaching the listeners drops the anonymous classes' hold on the dialog.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
