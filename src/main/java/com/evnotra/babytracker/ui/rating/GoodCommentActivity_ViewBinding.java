/*
 * Wires GoodCommentActivity's views and click handler for ButterKnife. The constructor looks up
 * the title, pager and page indicator by id and routes clicks on the comment button to
 * onViewClicked. unbind reverses this by clearing the fields and the listener, and it may be
 * called only once.
 */
package com.evnotra.babytracker.ui.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CirclePageIndicator;

public class GoodCommentActivity_ViewBinding implements Unbinder {
  private GoodCommentActivity target;

  private View goCommentButton;

  @UiThread
  public GoodCommentActivity_ViewBinding(final GoodCommentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or its view has another
    // type, so a layout change fails at bind time rather than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vpComment = Utils.findRequiredViewAsType(source, R.id.vp_comment, "field 'vpComment'", ViewPager.class);
    target.cpiVp = Utils.findRequiredViewAsType(source, R.id.cpi_vp, "field 'cpiVp'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.btn_go_comment, "method 'onViewClicked'");
    goCommentButton = view;
    // The debouncing listener filters out rapid repeated clicks, so one tap leads to one
    // navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodCommentActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and the auto-scroll task's null check on the
    // pager stops it from this point.
    target.tvTitle = null;
    target.vpComment = null;
    target.cpiVp = null;

    goCommentButton.setOnClickListener(null);
    goCommentButton = null;
  }
}
