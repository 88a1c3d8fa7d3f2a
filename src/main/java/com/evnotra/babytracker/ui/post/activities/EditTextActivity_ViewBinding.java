/*
 * Wires the edit screen. It finds the title, right-hand button and edit box, and routes clicks on
 * the right-hand button and the back view to onViewClicked. DebouncingOnClickListener is used for
 * both clicks, which suppresses closely repeated taps. unbind clears the activity's fields, then
 * detaches both listeners through the view references held here.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class EditTextActivity_ViewBinding implements Unbinder {
  private EditTextActivity target;

  private View rightView;

  private View backView;

  @UiThread
  public EditTextActivity_ViewBinding(final EditTextActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The right-hand view is both a field and a click source, so it is found once and cast, then
    // kept in rightView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.editEditText = Utils.findRequiredViewAsType(source, R.id.edit_edit_text, "field 'editEditText'", EditText.class);
    // tv_back is bound only for its click; onViewClicked closes the screen through finish, which
    // asks about saving first.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextActivity target = this.target;
    // target is nulled on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.editEditText = null;

    // The listeners are removed through the stored references because tvRight is already null and
    // the back view was never stored on the activity.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
