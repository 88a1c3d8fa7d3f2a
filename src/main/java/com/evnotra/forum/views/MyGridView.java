package com.evnotra.forum.views;

import android.content.Context;
import android.widget.GridView;

/**
 * 能报告拉到顶部之上、拉到底部之下的 GridView
 */
public class MyGridView extends GridView {

	public interface OnOverScrollListener {
		void overScrollTop();

		void overScrollBottom();
	}

	private OnOverScrollListener overScrollListener;

	public MyGridView(Context context) {
		super(context);
	}

	public void setOverScrollListener(OnOverScrollListener listener) {
		this.overScrollListener = listener;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (overScrollListener != null && clampedY) {
			if (scrollY <= 0) {
				overScrollListener.overScrollTop();
			} else {
				overScrollListener.overScrollBottom();
			}
		}
	}
}
