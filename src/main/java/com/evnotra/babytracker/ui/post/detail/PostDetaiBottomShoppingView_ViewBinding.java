/*
 * Connects a PostDetaiBottomShoppingView to its inflated children: the constructor fills vpContent
 * from vp_content and routes ib_close clicks to onViewClicked through a listener that filters
 * rapid repeats. unbind undoes both and may run only once.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PostDetaiBottomShoppingView_ViewBinding implements Unbinder {
  private PostDetaiBottomShoppingView target;

  private View closeView;

  @UiThread
  public PostDetaiBottomShoppingView_ViewBinding(final PostDetaiBottomShoppingView target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or, for the pager, if the view has the wrong
    // type.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    closeView = view;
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
    PostDetaiBottomShoppingView target = this.target;
    // A second unbind ends here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
