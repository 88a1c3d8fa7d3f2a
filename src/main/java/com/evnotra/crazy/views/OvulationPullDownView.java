/*
 * Wraps a ListView built in code with a text header and footer, each inside a frame.
 * dispatchTouchEvent watches pulls; it sees every touch before the list but never consumes one, so
 * the list still scrolls while the header tracks the drag. Load-more starts from a footer tap or
 * from the scroll watcher, both through startLoadMore. Its flags (loading, ending, refreshing,
 * fetchMoreEnabled) decide whether onMore is called. The owner resets them again with
 * notifyDidMore, refreshComplete and setEnding.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-down-to-refresh at its top and load-more at its bottom (by the footer, or by
 * itself when she scrolls to the last rows, see setAutoLoadAtButtom). The owner answers
 * onRefresh/onMore and reports back with refreshComplete/notifyDidMore.
 */
public class OvulationPullDownView extends LinearLayout {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    private static final int PULL_DISTANCE_DP = 60;

    private final ListView listView;
    private final TextView headerText;
    private final TextView footerText;
    private OnPullDownListener listener;
    private AbsListView.OnScrollListener onScrollListener;

    private boolean headerEnabled = true;
    private boolean fetchMoreEnabled;
    private boolean autoLoadAtBottom;
    /**
     * How many rows before the last still count as the end; set through enableFetchMore.
     */
    private int bottomPosition = 1;
    private boolean refreshing;
    private boolean loading;
    private boolean ending;
    private boolean scrolling;

    /**
     * -1 while no pull is tracked; otherwise the y where the drag began with the list at its top.
     */
    private float downY = -1;
    private boolean pulledEnough;

    public OvulationPullDownView(Context context) {
        this(context, null);
    }

    public OvulationPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(12);

        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        headerText.setPadding(0, padding, 0, padding);
        headerText.setVisibility(GONE);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        final AbsListView.OnScrollListener footWatcher = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only a scroll she makes, not a layout pass, reaches the foot
                if (autoLoadAtBottom && scrolling && visibleItemCount > 0 && visibleItemCount < totalItemCount
                        && firstVisibleItem + visibleItemCount >= totalItemCount - bottomPosition) {
                    startLoadMore();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        };
        // a listener an owner sets on the list is told after the pull view's own, which sees the foot
        listView = new ListView(context) {
            @Override
            public void setOnScrollListener(OnScrollListener l) {
                // Only footWatcher reaches the real list; any other listener is stored, replacing
                // the last one, and footWatcher forwards to it.
                if (l == footWatcher) {
                    super.setOnScrollListener(l);
                } else {
                    onScrollListener = l;
                }
            }
        };
        // A hint of 0 is transparent, so the background behind the list shows while it scrolls.
        listView.setCacheColorHint(0);
        // each in a frame: a list lays out a gone header or footer at its full height, a frame
        // around it at none
        listView.addHeaderView(framed(context, headerText), null, false);
        listView.addFooterView(framed(context, footerText), null, false);
        listView.setOnScrollListener(footWatcher);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Gives the footer its first text, which nothing else sets until a state change.
        updateFooterText();
    }

    private static View framed(Context context, TextView text) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return frame;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Shows the refreshing header and asks the owner for fresh data.
     */
    public void refreshView() {
        refreshing = true;
        // A refresh lifts the end mark so that loading more works again; refreshing blocks
        // startLoadMore until refreshComplete.
        ending = false;
        headerText.setText("正在刷新...");
        headerText.setVisibility(VISIBLE);
        updateFooterText();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        // Leaves loading and the footer untouched; only notifyDidMore resets those.
        headerText.setVisibility(GONE);
    }

    public void notifyDidMore() {
        loading = false;
        // Replaces the loading text with the tap-to-load or finished text.
        updateFooterText();
    }

    public void setAutoLoadAtButtom(boolean autoLoadAtButtom) {
        this.autoLoadAtBottom = autoLoadAtButtom;
        // Turns load-more on whatever the flag, keeping the current bottomPosition.
        this.fetchMoreEnabled = true;
    }

    /**
     * Load-more on or off; the end counts as reached when the last visible row is within
     * bottomPosition rows of the last one.
     */
    public void enableFetchMore(boolean enable, int bottomPosition) {
        this.fetchMoreEnabled = enable;
        this.bottomPosition = bottomPosition;
    }

    public void setEnding(boolean ending) {
        this.ending = ending;
        updateFooterText();
    }

    public void setFooterTextView() {
        updateFooterText();
    }

    public void setShowHeader() {
        // Allows pulls again but does not show the header until one is made.
        headerEnabled = true;
    }

    public void setHideHeader() {
        headerEnabled = false;
        headerText.setVisibility(GONE);
    }

    public void setShowFooter() {
        // Toggles the text inside the frame; a gone text leaves its frame at no height.
        footerText.setVisibility(VISIBLE);
    }

    public void setHideFooter() {
        footerText.setVisibility(GONE);
    }

    private void startLoadMore() {
        // A footer tap and the scroll watcher share this guard, so a request is ignored while a
        // load runs, after the end, during a refresh, or with load-more off.
        if (!fetchMoreEnabled || loading || ending || refreshing) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onMore();
        }
    }

    private void updateFooterText() {
        footerText.setText(ending ? "加载完成" : "点击加载更多");
    }

    private boolean isListAtTop() {
        if (listView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // Position 0 is the header frame. The list is at its top when that first child is not
        // scrolled above the top padding, or when there are no children.
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a refresh runs, no pull is tracked and the header keeps its refreshing text.
        if (headerEnabled && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch that starts with the list scrolled down is not a pull yet.
                    downY = isListAtTop() ? ev.getY() : -1;
                    pulledEnough = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Starts tracking mid-gesture once scrolling brings the list to its top,
                    // measuring from that point.
                    if (downY < 0 && isListAtTop()) {
                        downY = ev.getY();
                    }
                    if (downY >= 0) {
                        float dy = ev.getY() - downY;
                        if (dy > 0) {
                            // With a density of 2 the threshold is 120 pixels: a 130-pixel drag
                            // shows the release text, and a 100-pixel drag shows the pull text.
                            pulledEnough = dy >= dp(PULL_DISTANCE_DP);
                            headerText.setText(pulledEnough ? "松开刷新" : "下拉刷新");
                            headerText.setVisibility(VISIBLE);
                        } else {
                            headerText.setVisibility(GONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a lifted finger past the threshold refreshes; a cancelled gesture just
                    // hides the header.
                    if (downY >= 0 && pulledEnough && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshView();
                    } else if (!refreshing) {
                        headerText.setVisibility(GONE);
                    }
                    downY = -1;
                    pulledEnough = false;
                    break;
                default:
                    break;
            }
        }
        // Always passes the event on, so the children handle it as usual.
        return super.dispatchTouchEvent(ev);
    }

    private int dp(int value) {
        // Truncates to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
