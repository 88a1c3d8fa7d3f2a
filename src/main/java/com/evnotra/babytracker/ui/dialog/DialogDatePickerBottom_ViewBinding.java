/*
 * Wires the bottom date dialog's layout to its fields: each of the four views is looked up by id
 * and cast into the matching field, and the left and right texts forward clicks to the dialog's
 * onClick. The tapped view is passed along, so onClick can tell the buttons apart by id. unbind
 * reverses all of this, and it can run only once.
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
import com.evnotra.babytracker.views.picker.DatePickerBottom;

public class DialogDatePickerBottom_ViewBinding implements Unbinder {
  private DialogDatePickerBottom target;

  private View tvLeftView;

  private View tvRightView;

  @UiThread
  public DialogDatePickerBottom_ViewBinding(final DialogDatePickerBottom target, View source) {
    this.target = target;

    // findRequired* throws if an id is absent or the view has the wrong type, so the layout must
    // contain all four ids.
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", DatePickerBottom.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so save or dismiss is not triggered
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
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
    DialogDatePickerBottom target = this.target;
    // A second unbind fails fast instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePicker = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;

    // Removing the listeners lets the views stop referencing the dialog after the view is
    // destroyed.
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
