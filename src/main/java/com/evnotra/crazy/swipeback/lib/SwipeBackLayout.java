/*
 * Inserts itself between the window's decor view and the activity content, then tracks one
 * horizontal drag at a time. A down within mEdgeSize of the left edge arms it, and moving right
 * past the touch slop starts it. Each move shifts the content and reports the dragged fraction to
 * listeners. On release the content animates either fully off to the right, after which the
 * activity finishes with no transition, or back to 0.
 */
package com.evnotra.crazy.swipeback.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content; a drag that starts within the edge size of the left side moves the
 * content with the finger, and letting go past the threshold finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int EDGE_LEFT = 1;
    /**
     * Fraction of the layout width the content must be dragged for a release to close the screen;
     * for a 1080 px wide layout that is 324 px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeSize;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mEdgeTouched;
    private boolean mDragging;
    private boolean mOverThreshold;
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 20 dp in pixels, so 60 px at density 3; setEdgeSize replaces it with a raw pixel value.
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Must run after the activity's content is set. The decor view's first child is taken as the
     * content and moved into this layout, and this layout is added to the decor in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There is no content to move until attachToActivity has run.
        if (!mEnable || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Every down resets the drag, and only a down within mEdgeSize of the left side
                // can start one.
                mEdgeTouched = mDownX <= mEdgeSize;
                mDragging = false;
                if (mEdgeTouched) {
                    for (SwipeListener l : mListeners) {
                        l.onEdgeTouch(EDGE_LEFT);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only rightward movement past the slop counts; leftward or vertical movement
                // leaves the children in charge.
                if (mEdgeTouched && ev.getX() - mDownX > mTouchSlop) {
                    mDragging = true;
                    mOverThreshold = false;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the children and routes it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the edge down; claiming the down keeps the following moves
        // coming here so the slop check can run again.
        if (mEnable && mEdgeTouched && !mDragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - mDownX > mTouchSlop) {
                mDragging = true;
                mOverThreshold = false;
            }
        }
        // Events outside a drag get the default FrameLayout handling.
        if (!mEnable || !mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Offset from the down point, never negative, so dragging back past the start pins
                // the content at 0.
                float dx = Math.max(0, ev.getX() - mDownX);
                mContentView.setTranslationX(dx);
                // Fraction of the layout width, capped at 1; dx 540 on a width of 1080 gives 0.5.
                mScrollPercent = getWidth() == 0 ? 0 : Math.min(1f, dx / getWidth());
                for (SwipeListener l : mListeners) {
                    l.onScrollStateChange(STATE_DRAGGING, mScrollPercent);
                }
                // Reported once per drag, on the first move that reaches the threshold;
                // mOverThreshold was reset when the drag began.
                if (!mOverThreshold && mScrollPercent >= SCROLL_THRESHOLD) {
                    mOverThreshold = true;
                    for (SwipeListener l : mListeners) {
                        l.onScrollOverThreshold();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A cancel always snaps back, and so does an up below the threshold, even if the
                // threshold was crossed earlier in the drag.
                final boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && mScrollPercent >= SCROLL_THRESHOLD;
                mContentView.animate().translationX(close ? getWidth() : 0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        for (SwipeListener l : mListeners) {
                            l.onScrollStateChange(STATE_IDLE, close ? 1f : 0f);
                        }
                        // finish is not requested again for an activity already finishing; the
                        // zero transition avoids a second slide after the content has left the
                        // screen.
                        if (close && !mActivity.isFinishing()) {
                            mActivity.finish();
                            mActivity.overridePendingTransition(0, 0);
                        }
                    }
                }).start();
                // Reset right away, before the animation ends, so the next drag starts from 0.
                mScrollPercent = 0;
                break;
            default:
                break;
        }
        // The whole drag is consumed here.
        return true;
    }
}
