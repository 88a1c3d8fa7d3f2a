/*
 * Binds a BirthTypeSelectFragment to its layout. It finds the picker and both buttons, casts them
 * to their types, and directs both button taps to the fragment's single onClick with the tapped
 * view. It keeps the button views so that unbind can detach their listeners later.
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

public class BirthTypeSelectFragment_ViewBinding implements Unbinder {
  private BirthTypeSelectFragment target;

  private View viewTvCancel;

  private View viewTvConfirm;

  @UiThread
  public BirthTypeSelectFragment_ViewBinding(final BirthTypeSelectFragment target, View source) {
    this.target = target;

    View view;
    // Looks up and casts the view in one step, and fails with this description if the id is
    // missing or has the wrong type.
    target.mBirthTypePicker = Utils.findRequiredViewAsType(source, R.id.birth_type_picker, "field 'mBirthTypePicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    // The tapped view is passed on so that onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same view variable is reused. The cancel view is already saved in viewTvCancel, so
    // overwriting it here is harmless.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewTvConfirm = view;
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
    BirthTypeSelectFragment target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBirthTypePicker = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;

    // Both listeners are detached so the buttons no longer refer to the fragment through the
    // anonymous listeners.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
