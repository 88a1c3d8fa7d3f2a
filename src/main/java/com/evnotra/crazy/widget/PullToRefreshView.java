/*
 * Wraps one scrolling child between a header text row and a footer text row, and turns an
 * overscroll drag at either end into a refresh or load-more request. onInterceptTouchEvent watches
 * each gesture and claims it only once the drag passes the touch slop towards an end the child can
 * no longer scroll to. onTouchEvent then updates that row's text while the finger moves, and on
 * release past 60 dp it sets refreshing and calls the listener. While refreshing is true no
 * gesture is claimed, so the owner's matching complete call is what turns pulling back on.
 */
package com.evnotra.crazy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a scrolling view (its child in the layout): pulling it down at its top asks for a refresh
 * (header), pulling it up at its bottom asks for more (footer). The owner ends each with
 * onHeaderRefreshComplete / onFooterRefreshComplete. setSupply adds a note to the footer's text.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Distance from the down point, in dp, that a release must reach to start a request; at
     * density 2 this is 120 px.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private View contentView;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean headerEnabled = true;
    private boolean footerEnabled = true;
    /**
     * Set just before a listener is called and cleared only by the two complete methods; while it
     * is set, interception is skipped entirely.
     */
    private boolean refreshing;
    private String supply = "";
    private float downY;
    /**
     * 1 while the header is being pulled, -1 while the footer is, and 0 when no pull owns the
     * gesture; it is reset on each down and after each release.
     */
    private int pullDirection;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = newStateView(context);
        footerView = newStateView(context);
    }

    private TextView newStateView(Context context) {
        TextView view = new TextView(context);
        int padding = dp(12);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from the layout becomes the content whose scroll state decides when a
        // pull may start; with no child, interception never happens.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        // The header is inserted at index 0 and the footer appended after inflation, so the
        // content ends up between them.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullEnable(boolean header, boolean footer) {
        headerEnabled = header;
        footerEnabled = footer;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setSupply(String supply) {
        this.supply = supply == null ? "" : supply;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) being false means the content is at its top; with a slop
                // of 16 px, a 20 px downward drag there sets 1.
                if (dy > touchSlop && headerEnabled && !contentView.canScrollVertically(-1)) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && footerEnabled && !contentView.canScrollVertically(1)) {
                    pullDirection = -1;
                }
                // Returning true takes the rest of the gesture from the child, so later moves
                // arrive at onTouchEvent instead.
                return pullDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that were not claimed as a pull get the default layout handling.
        if (pullDirection == 0) {
            return super.onTouchEvent(ev);
        }
        // Measured from the down point recorded during interception, so the same test serves both
        // directions.
        boolean pulledEnough = Math.abs(ev.getY() - downY) >= dp(PULL_DISTANCE_DP);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pullDirection > 0) {
                    headerView.setText(pulledEnough ? "松开刷新" : "下拉刷新");
                    headerView.setVisibility(VISIBLE);
                } else {
                    footerView.setText((pulledEnough ? "松开加载更多" : "上拉加载更多") + supply);
                    footerView.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never starts a request even past the distance; without a listener, or
                // when released short, the row is simply hidden again.
                boolean start = pulledEnough && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pullDirection > 0) {
                    if (start && headerListener != null) {
                        refreshing = true;
                        headerView.setText("正在刷新...");
                        headerListener.onHeaderRefresh(this);
                    } else {
                        headerView.setVisibility(GONE);
                    }
                } else {
                    if (start && footerListener != null) {
                        refreshing = true;
                        footerView.setText("正在加载..." + supply);
                        footerListener.onFooterRefresh(this);
                    } else {
                        footerView.setVisibility(GONE);
                    }
                }
                pullDirection = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Converts dp to px with the display density and truncates; dp(12) at density 1.5 gives 18.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
