// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): a RecyclerView with pull-to-refresh, header and
// footer views and a load-more footer.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Pulling down at the top (further than 80dp) calls the refresh listener; scrolling to the last item calls the
 * load-more listener once, until refreshComplete or setNoMore. The footer shows the loading or no-more hint.
 */
public class LRecyclerView extends RecyclerView {
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    /** Set by refreshComplete when the list holds less than a page: nothing more to load. */
    private boolean mLessThanPage;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private final TextView mFooter;
    private String mLoadingHint = "正在加载...", mNoMoreHint = "没有更多了", mNoNetWorkHint = "网络不给力，点击重试";
    private float mDownY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooter.setText(mLoadingHint);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
        updateFooter();
    }

    private void updateFooter() {
        if (mWrapAdapter == null) return;
        boolean show = mLoadMoreEnabled && mLoadMoreListener != null && !mLessThanPage;
        mWrapAdapter.setLoadMoreFooter(show ? mFooter : null);
        mFooter.setText(mNoMore ? mNoMoreHint : mLoadingHint);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) mLoadingData = false;
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        updateFooter();
    }

    /** Only the plain footer is drawn; the style of its progress indicator is not used. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * noNetWork is stored but never shown by this stub; the library shows that hint in its footer
     * after a network error.
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mNoNetWorkHint = noNetWork;
        updateFooter();
    }

    /** Colour resources of the indicator, the hint text and the footer's background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // indicatorColor is ignored, since this stub draws no progress indicator; the library
        // tints its loading indicator with it.
        mFooter.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        updateFooter();
    }

    /** Starts a refresh as if the user had pulled. */
    public void refresh() {
        if (mRefreshing || mRefreshListener == null) return;
        mRefreshing = true;
        mRefreshListener.onRefresh();
    }

    /**
     * Ends the running refresh or load. pageSize is the size of a full page: a list with fewer items
     * than that after a refresh has nothing more to load.
     */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            mNoMore = false;
        }
        mLoadingData = false;
        mLessThanPage = mWrapAdapter != null && mWrapAdapter.getInnerAdapter().getItemCount() < pageSize;
        updateFooter();
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Pull-to-refresh here only measures the drag when the finger lifts, counting from a
        // touch-down at the top, and nothing follows the finger; the library shows a refresh
        // header that tracks the pull and stays in its refreshing state until refreshComplete.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = canScrollVertically(-1) ? -1 : e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = mDownY < 0 ? 0 : e.getY() - mDownY;
                mDownY = -1;
                if (mPullRefreshEnabled && !canScrollVertically(-1)
                        && pulled > 80 * getResources().getDisplayMetrics().density && !mLoadingData) {
                    refresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled || mLoadingData
                || mRefreshing || mNoMore || mLessThanPage || getLayoutManager() == null || getAdapter() == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) last = Math.max(last, p);
        }
        if (lm.getChildCount() > 0 && last >= getAdapter().getItemCount() - 1) {
            mLoadingData = true;
            mFooter.setText(mLoadingHint);
            mLoadMoreListener.onLoadMore();
        }
    }
}
