/*
 * Calls LoginHelper.animateSlide on the given view when the user drags the RecyclerView in a new
 * vertical direction. onScrollStateChanged stores the latest scroll state, and onScrolled acts
 * only while that state is dragging, so flings and settling are ignored. Moves of 4 px or less are
 * skipped.
 */
package com.evnotra.babytracker.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerAnimationHelper extends RecyclerView.OnScrollListener {

  private int scrollDirection;
  private int state;

  private View view;

  public RecyclerAnimationHelper(View view) {
    this.view = view;
  }

  @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    state = newState;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    if (Math.abs(dy) <= 4) return;

    switch (state) {
      case RecyclerView.SCROLL_STATE_DRAGGING:
        // The code is 2 when dy is positive and 1 otherwise. scrollDirection starts at 0, so the
        // first qualifying drag always animates, and later calls animate only when the direction
        // flips.
        int newScrollDirection = dy > 0 ? 2 : 1;
        if (newScrollDirection != scrollDirection) {
          scrollDirection = newScrollDirection;
          LoginHelper.animateSlide(view, scrollDirection);
        }
        break;
    }
  }
}
