/*
 * A ListView that asks its listener for more rows. The constructor adds a clickable Footer and
 * registers the list as its own scroll listener. A footer click and the scroll coming to rest with
 * the last row in view both go through loadMore. loadMore calls onLoadMore only while loading is
 * enabled, a listener is set and the footer is visible, so setPullLoadEnable(false) turns off both
 * paths.
 */
package com.evnotra.forum.views.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可加载更多的列表：滑到底部或点击底部时回调 onLoadMore；footer 可显示或隐藏
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 列表底部的“加载更多” */
	public static class Footer extends TextView {
		Footer(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setPadding(0, 24, 0, 24);
			setText("查看更多");
		}

		public void show() {
			setVisibility(VISIBLE);
		}

		public void hide() {
			setVisibility(GONE);
		}
	}

	public Footer footer;
	private IXListViewListener listener;
	private boolean pullLoadEnable;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new Footer(context);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	private void loadMore() {
		// All three conditions must hold, so hiding the footer by itself also stops loading even
		// while it is enabled.
		if (pullLoadEnable && listener != null && footer.getVisibility() == VISIBLE) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so with 20 rows the count is 21 and loading starts once
		// position 20, the footer, is in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
