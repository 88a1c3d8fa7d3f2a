/*
 * Finds the title and list views for the choice screen and stores them in the activity. It also
 * routes taps on the back view to the activity's no-argument onViewClicked through a debouncing
 * listener. unbind clears both fields, then detaches the listener through the stored back view.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SortRadioActivity_ViewBinding implements Unbinder {
  private SortRadioActivity target;

  private View backView;

  @UiThread
  public SortRadioActivity_ViewBinding(final SortRadioActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.choosegroup_listview, "field 'lv'", ListView.class);
    View view;
    // The back view is bound only for its click and has no field, so backView is the only
    // reference unbind can use to remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SortRadioActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
