/*
 * Connects BabyInfoFragment to its inflated layout. The constructor looks up the list and
 * empty-text views and routes clicks on tv_right to onTvRightClicked; unbind later drops those
 * references. Each lookup throws an exception naming the field or method if its id is missing from
 * the layout.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class BabyInfoFragment_ViewBinding implements Unbinder {
  private BabyInfoFragment target;

  private View tvRight;

  @UiThread
  public BabyInfoFragment_ViewBinding(final BabyInfoFragment target, View source) {
    this.target = target;

    target.lrv1 = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", LRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onTvRightClicked'");
    tvRight = view;
    // DebouncingOnClickListener ignores repeated taps that arrive together, so a burst of taps
    // opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvRightClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoFragment target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv1 = null;
    target.tvEmpty = null;

    // Removing the listener drops its reference to the fragment, so the button no longer reaches
    // it.
    tvRight.setOnClickListener(null);
    tvRight = null;
  }
}
