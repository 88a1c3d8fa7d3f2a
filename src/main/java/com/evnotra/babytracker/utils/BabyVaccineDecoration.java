/*
 * Spaces the items of a vertical RecyclerView. Each item gets mSpace below it, and the item at
 * adapter position 0 also gets mSpace above it, so the gap before the first item matches the gaps
 * between items.
 */
package com.evnotra.babytracker.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BabyVaccineDecoration extends RecyclerView.ItemDecoration {

  private int mSpace;

  public BabyVaccineDecoration(int space) {
    this.mSpace = space;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    outRect.bottom = mSpace;
    if (parent.getChildAdapterPosition(view) == 0) {
      outRect.top = mSpace;
    }
  }
}
