/*
 * Binds AntenatalEditFragment's views and click handlers. Each of the three clickable text views
 * is found, cast, stored on the fragment and given a debouncing listener that calls the matching
 * handler. The edit field, picture list and scroll view are bound as fields only. unbind reverses
 * all of this and may run once.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;

public class AntenatalEditFragment_ViewBinding implements Unbinder {
  private AntenatalEditFragment target;

  /**
   * The clickable views are kept here so unbind can still detach their listeners after the
   * fragment's fields are nulled.
   */
  private View viewTvLeft;

  private View viewTvRight;

  private View viewTvTime;

  @UiThread
  public AntenatalEditFragment_ViewBinding(final AntenatalEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onTvLeftClicked'");
    target.tvLeft = butterknife.internal.Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    viewTvLeft = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap does not run a handler twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvLeftClicked();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onTvRightClicked'");
    target.tvRight = butterknife.internal.Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvRightClicked();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onTvTimeClicked'");
    target.tvTime = butterknife.internal.Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvTimeClicked();
      }
    });
    target.etSuggest = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'etSuggest'", EditText.class);
    target.rv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.sv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AntenatalEditFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvRight = null;
    target.tvTime = null;
    target.etSuggest = null;
    target.rv = null;
    target.sv = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // fragment.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
  }
}
