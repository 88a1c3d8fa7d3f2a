/*
 * Adds a fixed gap between the items of a vertical list, with no space above the first item.
 */
package com.evnotra.babytracker.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A space of the given size between the items of a list. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item except the one at position 0 gets the space above it, so the gaps fall only
        // between items. A view with no adapter position (-1) gets none.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
