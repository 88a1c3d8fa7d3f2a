/*
 * Offsets list items by child position. Position 0 gets no offset. Position 1 gets a bottom offset
 * of minus 25 dp, which pulls the next item up so it overlaps. Each later item gets 10 dp on both
 * sides and space pixels below.
 */
package com.evnotra.babytracker.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnotra.lib.utilandview.helper.DisplayUtils;

public class PandectItemDecoration extends RecyclerView.ItemDecoration {

  private int space;

  public PandectItemDecoration(int space) {
    this.space = space;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {

    if (parent.getChildPosition(view) == 1) {
      outRect.bottom = - DisplayUtils.dpToPx(25.0F);
    } else if (parent.getChildPosition(view) > 1) {
      outRect.left = DisplayUtils.dpToPx(10.0F);
      outRect.right = DisplayUtils.dpToPx(10.0F);
      outRect.bottom = space;
    }
  }
}
