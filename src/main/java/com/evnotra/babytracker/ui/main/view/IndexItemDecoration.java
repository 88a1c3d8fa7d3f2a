/*
 * Adds a coloured strip of fixed height under each RecyclerView child whose id is ll_thread and
 * adds nothing under other children. getItemOffsets reserves space at the bottom of each matching
 * child, and onDraw paints the strip into that space. Both read the same drawable's intrinsic
 * height, so the gap and the strip always match.
 */
package com.evnotra.babytracker.ui.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnotra.babytracker.R;

public class IndexItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    /**
     * Reused for every child in onDraw so no Rect is allocated per frame.
     */
    private final Rect mBounds = new Rect();
    private int space;

    public IndexItemDecoration(Context context, int space) {
        this.space = space;
        // The intrinsic height is set to space, so space 2 gives a 2-pixel gap in getItemOffsets
        // and a 2-pixel strip in onDraw.
        PaintDrawable mDiviverDrawable = new PaintDrawable(ContextCompat.getColor(context, R.color.c9));
        mDiviverDrawable.setIntrinsicHeight(space);
        mDivider = mDiviverDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only ll_thread children get the bottom offset; every other child gets an empty rect.
        if (isThreadView(view)) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // save/restore keeps the clipRect below from leaking into later drawing on the shared
        // canvas.
        canvas.save();
        final int left;
        final int right;
        // With clipToPadding the strip spans only the area inside the horizontal padding and is
        // clipped to the padded box; otherwise it spans the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!isThreadView(child)) continue;
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY makes the strip follow a child that is moving in an animation.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            // The strip sits inside the reserved gap: with bounds bottom 300 and height 2 it is
            // drawn from 298 to 300.
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }


    private boolean isThreadView(View view) {
        return view.getId() == R.id.ll_thread;
    }

}
