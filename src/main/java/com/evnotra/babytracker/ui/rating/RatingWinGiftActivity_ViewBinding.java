/*
 * Connects RatingWinGiftActivity's two step buttons to its shared onViewClicked handler for
 * ButterKnife; the handler tells the buttons apart by view id. Only click handlers are bound here,
 * because the activity looks up its other views itself. unbind removes both listeners and may run
 * only once.
 */
package com.evnotra.babytracker.ui.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class RatingWinGiftActivity_ViewBinding implements Unbinder {
  private RatingWinGiftActivity target;

  private View ratingButton;

  private View fillRatingDataButton;

  @UiThread
  public RatingWinGiftActivity_ViewBinding(final RatingWinGiftActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, so both buttons must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btn_rating, "method 'onViewClicked'");
    ratingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fill_ratingdata, "method 'onViewClicked'");
    fillRatingDataButton = view;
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
    RatingWinGiftActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ratingButton.setOnClickListener(null);
    ratingButton = null;
    fillRatingDataButton.setOnClickListener(null);
    fillRatingDataButton = null;
  }
}
