/*
 * Attaches NotifyRepeatActivity's radio group and title view to its fields and routes debounced
 * clicks on the back view to onViewClicked. The back view is held here so that unbind can remove
 * its listener. Unbind clears every reference and throws if it is called a second time.
 */
package com.evnotra.babytracker.ui.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class NotifyRepeatActivity_ViewBinding implements Unbinder {
  private NotifyRepeatActivity target;

  private View viewTvBack;

  @UiThread
  public NotifyRepeatActivity_ViewBinding(final NotifyRepeatActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups fail at bind time if the id is absent or the view is of another type.
    target.rgWeeks = Utils.findRequiredViewAsType(source, R.id.rg_weeks, "field 'rgWeeks'", RadioGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyRepeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgWeeks = null;
    target.tvTitle = null;

    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
