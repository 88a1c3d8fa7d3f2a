/*
 * Tracks the finger's vertical movement itself in onTouchEvent. While the list cannot scroll
 * further up, it changes the header image's layout height instead of letting the list scroll.
 * Until setZoomImage is called, every event goes straight to ListView. On release or cancel an
 * animator brings the height back to its resting value.
 */
package com.evnotra.lib.utilandview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list with a picture in its header: pulling the list down at its top stretches the picture
 * (half the drag), and letting go shrinks it back to its height.
 */
public class PullZooInListView extends ListView {

    private ImageView zoomImage;
    private int zoomImageHeight;
    /**
     * -1 marks that no gesture is being tracked.
     */
    private float lastY = -1;

    public PullZooInListView(Context context) {
        super(context);
    }

    public PullZooInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullZooInListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoomImage(ImageView imageView, int height) {
        zoomImage = imageView;
        zoomImageHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomImage != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move without a preceding down, e.g. when the down went elsewhere, starts
                    // tracking here.
                    if (lastY < 0) {
                        lastY = ev.getY();
                    }
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    ViewGroup.LayoutParams params = zoomImage.getLayoutParams();
                    // At the top means the first row is shown and nothing is left to scroll up.
                    boolean atTop = getFirstVisiblePosition() == 0 && !canScrollVertically(-1);
                    // Pushing up while stretched also passes, so the picture shrinks before the
                    // list scrolls.
                    if (atTop && (dy > 0 || params.height > zoomImageHeight)) {
                        // Half the drag is applied: height 300 and a 40 pixel pull give 320, and a
                        // 100 pixel push from 320 gives max(300, 270) = 300.
                        params.height = Math.max(zoomImageHeight, (int) (params.height + dy / 2));
                        zoomImage.setLayoutParams(params);
                        if (params.height > zoomImageHeight) {
                            // Consumed while stretched, so the list does not scroll as well.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    shrinkBack();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void shrinkBack() {
        final ViewGroup.LayoutParams params = zoomImage.getLayoutParams();
        if (params.height <= zoomImageHeight) {
            return;
        }
        // Runs for 200 ms from the current height down to the resting height, updating the same
        // params object.
        ValueAnimator animator = ValueAnimator.ofInt(params.height, zoomImageHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                zoomImage.setLayoutParams(params);
            }
        });
        animator.start();
    }
}
