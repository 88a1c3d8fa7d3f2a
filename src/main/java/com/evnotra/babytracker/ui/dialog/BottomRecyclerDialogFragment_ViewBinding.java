/*
 * Binds a BottomRecyclerDialogFragment to its layout by filling the rv field and routing taps on
 * iv_cancel to doClickCancel. unbind clears both, and fails if it is called a second time.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BottomRecyclerDialogFragment_ViewBinding implements Unbinder {
  private BottomRecyclerDialogFragment target;

  private View viewIvCancel;

  @UiThread
  public BottomRecyclerDialogFragment_ViewBinding(final BottomRecyclerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout has no RecyclerView with id rv.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The cancel image gets only a click method and no field, so this class is its only holder.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'doClickCancel'");
    viewIvCancel = view;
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
    BottomRecyclerDialogFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    // Removes the listener that refers to the fragment before the view reference is dropped.
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
  }
}
