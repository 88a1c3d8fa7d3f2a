/*
 * Butter Knife view binding for DialogBottomPickerFragment. It finds the five required views and
 * assigns them to the fragment's fields. It also routes clicks on tv_left and tv_right to
 * onTvLeftClicked and onTvRightClicked. Those two views are kept so that unbind, called from
 * onDestroyView, can remove their click listeners as well as null the fields.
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

public class DialogBottomPickerFragment_ViewBinding implements Unbinder {
  private DialogBottomPickerFragment target;

  private View leftView;
  private View rightView;

  @UiThread
  public DialogBottomPickerFragment_ViewBinding(final DialogBottomPickerFragment target, View source) {
    this.target = target;

    View view;
    // The view is found once and used both for the field and as the click source; the description
    // names both bindings for the error message.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onTvLeftClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    leftView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvLeftClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onTvRightClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvRightClicked();
      }
    });
    target.pickerLeft = Utils.findRequiredViewAsType(source, R.id.picker_left, "field 'pickerLeft'", NumberPicker.class);
    target.pickerRight = Utils.findRequiredViewAsType(source, R.id.picker_right, "field 'pickerRight'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBottomPickerFragment target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.pickerLeft = null;
    target.pickerRight = null;

    // The anonymous listeners capture target, so they are removed here so the views no longer hold
    // the fragment.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
