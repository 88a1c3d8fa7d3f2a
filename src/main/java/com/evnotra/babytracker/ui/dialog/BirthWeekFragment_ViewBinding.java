/*
 * Binds a BirthWeekFragment to its layout. It finds the week picker and the two text buttons and
 * sends both button taps to onClick with the tapped view. unbind clears the fragment's view fields
 * and the button listeners, and fails if it is called twice.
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

public class BirthWeekFragment_ViewBinding implements Unbinder {
  private BirthWeekFragment target;

  private View viewTvCancel;

  private View viewTvConfirm;

  @UiThread
  public BirthWeekFragment_ViewBinding(final BirthWeekFragment target, View source) {
    this.target = target;

    View view;
    // Fails with this description if birth_week_picker is missing or is not a NumberPicker.
    target.mBirthWeekPicker = Utils.findRequiredViewAsType(source, R.id.birth_week_picker, "field 'mBirthWeekPicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    // Both buttons share one handler, which tells them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view variable is reused for the confirm button. The cancel button was already saved in
    // viewTvCancel.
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
    BirthWeekFragment target = this.target;
    // A target that is already null means unbind has run before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBirthWeekPicker = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;

    // Detaching the listeners stops the buttons from keeping a reference to the fragment.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
