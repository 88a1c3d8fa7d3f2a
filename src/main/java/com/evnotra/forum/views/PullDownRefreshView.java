/*
 * A vertical layout wrapping a ScrollOverListView with a tappable footer row. It acts as the
 * list's scroll-over listener. Scrolling past the end or tapping the footer calls
 * PullDownListener.onLoadMore. A touch-up while the static ScrollOverListView.pullRefreshRequested
 * flag is set calls onRefresh. Callers report through onLoadResult whether more data exists, and
 * must call finishLoading or finishRefreshing. Those post to the handler, which clears loadingMore
 * and resets the footer. The nested handler and footer listener read and write the same hasMore,
 * loadingMore and ending fields.
 */
package com.evnotra.forum.views;

import android.widget.AbsListView;
import android.os.Message;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;

public class PullDownRefreshView extends LinearLayout implements ScrollOverListView.OnScrollOverListener {

	protected ScrollOverListView listView;
	protected RelativeLayout footerLayout;
	protected TextView footerText;
	protected ProgressBar loadingBar;

	/**
	 * Starts false, so nothing loads until onLoadResult(true, ...) or showLoadMore sets it.
	 */
	protected boolean hasMore;
	/**
	 * Set when onLoadMore fires and cleared only by handler messages 3 or 5, so repeated
	 * scroll-overs or taps cannot fire a second load meanwhile.
	 */
	protected boolean loadingMore;
	protected float lastTouchY;
	protected boolean dragged;
	/**
	 * Selects the footer text: "加载完毕" when true, "上拉加载更多" when false. While true, footer taps do
	 * nothing.
	 */
	protected boolean ending = false;

	protected PullDownListener listener;

	public interface PullDownListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public PullDownRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullDownRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Created with the no-argument Handler constructor, so messages run on the thread that built
	 * the view. The finish methods can be called from elsewhere and the footer update still runs
	 * there.
	 */
	private Handler handler = new PullDownRefreshHandler(this);

	public void finishRefreshing() {
		handler.sendEmptyMessage(5);
	}

	protected void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		footerLayout = (RelativeLayout) inflater.inflate(R.layout.forum_ovulation_pulldown_footer, null);
		footerText = (TextView) footerLayout.findViewById(R.id.pulldown_footer_text);
		loadingBar = (ProgressBar) footerLayout.findViewById(R.id.pulldown_footer_loading);
		loadingBar.setVisibility(View.GONE);
		footerLayout.setOnClickListener(new FooterClickListener(this));
		listView = new ScrollOverListView(context);
		listView.setOnScrollOverListener(this);

		// Colour 0 is fully transparent.
		listView.setCacheColorHint(0);
		addView(listView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// A default listener keeps listener non-null before setOnPullDownListener; it ends each
		// refresh or load immediately.
		this.listener = new DefaultPullDownListener(this);
		listView.addFooterView(footerLayout);
	}

	/**
	 * True means more data exists: it scrolls via setBottomPosition(position) and stores hasMore
	 * true. False refreshes the footer text instead. Neither branch clears loadingMore, so
	 * finishLoading is still required.
	 */
	public void onLoadResult(boolean result, int position) {
		if (!result) {
			updateFooterText();
			loadingBar.setVisibility(View.GONE);
		} else {
			listView.setBottomPosition(position);
			loadingBar.setVisibility(View.GONE);
		}
		hasMore = result;
	}

	/*** 滑动到最下面时的触发函数 */
	@Override
	public boolean onScrollOver(int deltaY) {
		if (!hasMore || loadingMore)
			return false;

		// isAtBottom really checks whether the data rows overflow the screen. If all 5 rows are
		// visible it returns false, so ending becomes true and the footer reads "加载完毕".
		if (isAtBottom()) {
			loadingMore = true;
			footerText.setText("上拉加载更多");
			loadingBar.setVisibility(View.GONE);
			listener.onLoadMore();
			return true;
		} else {
			ending = true;
			updateFooterText();
			return false;
		}
	}

	@Override
	public boolean onTouchDown(MotionEvent ev) {
		dragged = false;
		lastTouchY = ev.getRawY();
		return false;
	}

	@Override
	public boolean onTouchUp(MotionEvent event) {
		if (ScrollOverListView.pullRefreshRequested) {
			// The flag is static and so shared by every ScrollOverListView. It is reset before
			// onRefresh so one pull gives one refresh.
			ScrollOverListView.pullRefreshRequested = false;
			ending = false;
			listener.onRefresh();
		}
		return false;
	}

	@Override
	public boolean shouldInterceptScroll(MotionEvent ev, int direction) {
		// Compares the raw Y distance from the touch-down point. Down at 400 and now at 430 gives
		// 30 and true; at 460 it gives 60 and false, unless dragged is set.
		return dragged || (int) Math.abs(ev.getRawY() - lastTouchY) < 50;
	}

	protected boolean isAtBottom() {
		int pos = listView.getFirstVisiblePosition();
		// Example: first visible 0, last visible 10, one footer gives 10 on screen. With a count
		// of 21 there are 20 data rows, and 10 < 20.
		int screenItems = listView.getLastVisiblePosition() - listView.getFooterViewsCount() - pos + 1;
		return screenItems < (listView.getCount() - listView.getFooterViewsCount());
	}

	public void disableScroll() {
		listView.scrollEnabled = false;
	}

	public void enableScroll() {
		listView.scrollEnabled = true;
	}

	public void showLoadMore() {
		footerLayout.setVisibility(VISIBLE);
		footerText.setVisibility(VISIBLE);
		loadingBar.setVisibility(View.GONE);
		// Sets hasMore true and moves the list via setBottomPosition(1).
		onLoadResult(true, 1);
	}

	public void finishLoading() {
		handler.sendEmptyMessage(3);
	}

	public boolean isEnding() {
		return ending;
	}

	public ListView getListView() {
		return listView;
	}

	public void updateFooterText() {
		String text = ending ? "加载完毕" : "上拉加载更多";
		footerText.setText(text);
	}

	public void setEnding(boolean ending) {
		this.ending = ending;
	}

	public void setOnPullDownListener(PullDownListener listener) {
		this.listener = listener;
	}

	/** 3：加载更多结束；5：刷新结束 */
	static class PullDownRefreshHandler extends Handler {
		private final PullDownRefreshView view;

		PullDownRefreshHandler(PullDownRefreshView view) {
			this.view = view;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages 3 and 5 get identical handling, so ending a refresh also releases a pending
			// load-more guard.
			if (msg.what == 3 || msg.what == 5) {
				view.loadingMore = false;
				view.loadingBar.setVisibility(View.GONE);
				view.updateFooterText();
			}
		}
	}

	/** 点击底部：加载更多 */
	static class FooterClickListener implements View.OnClickListener {
		private final PullDownRefreshView view;

		FooterClickListener(PullDownRefreshView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			if (!view.hasMore || view.loadingMore || view.ending) {
				return;
			}
			view.loadingMore = true;
			// Unlike the scroll-over path, a tap shows the spinner and "加载中…" until the handler
			// resets the footer.
			view.footerText.setText("加载中…");
			view.loadingBar.setVisibility(View.VISIBLE);
			view.listener.onLoadMore();
		}
	}

	/** 没有设置监听时：刷新与加载更多立即结束 */
	static class DefaultPullDownListener implements PullDownListener {
		private final PullDownRefreshView view;

		DefaultPullDownListener(PullDownRefreshView view) {
			this.view = view;
		}

		@Override
		public void onRefresh() {
			view.finishRefreshing();
		}

		@Override
		public void onLoadMore() {
			view.finishLoading();
		}
	}
}
