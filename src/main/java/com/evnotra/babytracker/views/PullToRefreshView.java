/*
 * Lays its children out vertically and watches drags on the first child, the content.
 * onInterceptTouchEvent records where a touch went down and takes over the gesture once it moves
 * beyond the touch slop, down while the content is at its top or up while it is at its end, each
 * only if that side is enabled and not already refreshing. onTouchEvent measures the whole drag on
 * release and starts the matching refresh, which stays busy until the caller reports it complete.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Wraps a list: pulling down at its top asks the header listener to refresh, pulling up at its end
 * asks the footer listener for more; each side can be switched off, and the caller says when the
 * refresh is done.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean headerEnabled = true;
    private boolean footerEnabled = true;
    /**
     * Set when a refresh is handed to its listener and cleared by the complete calls; while set,
     * that side is neither intercepted nor started again.
     */
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private final int touchSlop;
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.footerListener = listener;
    }

    /** Which pulls refresh: down at the top (header), up at the end (footer). */
    public void setRefreshEnabled(boolean header, boolean footer) {
        this.headerEnabled = header;
        this.footerEnabled = footer;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
    }

    public void onRefreshComplete() {
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onTouchEvent reads downY on release too, so the drag is measured from the first
                // touch, not from where interception began.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is a pull down; e.g. with a slop of 16 px, a 20 px downward drag at
                // the top is taken over.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && headerEnabled && !headerRefreshing && atTop()) {
                    return true;
                }
                if (-dy > touchSlop && footerEnabled && !footerRefreshing && atEnd()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            // A header pull is checked first; a release within the slop starts nothing, and a
            // missing listener leaves no busy flag.
            if (dy > touchSlop && headerEnabled && !headerRefreshing && headerListener != null) {
                headerRefreshing = true;
                headerListener.onHeaderRefresh(this);
            } else if (-dy > touchSlop && footerEnabled && !footerRefreshing && footerListener != null) {
                footerRefreshing = true;
                footerListener.onFooterRefresh(this);
            }
        }
        // Returning true keeps the rest of the gesture here, including the ACTION_UP that decides
        // the refresh.
        return true;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean atTop() {
        View child = content();
        // No content counts as being at the top.
        return child == null || !child.canScrollVertically(-1);
    }

    private boolean atEnd() {
        View child = content();
        if (child instanceof AbsListView) {
            AbsListView list = (AbsListView) child;
            // A list must show its last item and be unable to scroll further down.
            return list.getLastVisiblePosition() >= list.getCount() - 1 && !list.canScrollVertically(1);
        }
        return child == null || !child.canScrollVertically(1);
    }
}
