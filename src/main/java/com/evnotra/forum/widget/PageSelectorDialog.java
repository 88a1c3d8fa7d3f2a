/*
 * Extends DialogPage with a page range and two click hooks. The title shows page/pageCount, and
 * clicks pass through DialogPage first and then to the matching listener.
 */
package com.evnotra.forum.widget;

import android.content.Context;
import android.view.View;

import com.evnotra.forum.R;

/**
 * 页码选择框：输入页码的对话框（DialogPage），显示“当前页/总页数”，确认与取消各交给一个监听
 */
public class PageSelectorDialog extends DialogPage {

	private final int pageCount;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public PageSelectorDialog(Context context, int page, int pageCount) {
		super(context, R.style.Theme_SelectSearchSource2, page + "/" + pageCount);
		this.page = page;
		this.pageCount = pageCount;
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	/** 输入的页码，限在 1 到总页数之间 */
	public int getPage() {
		// For example page 0 gives 1 and page 12 of 10 gives 10; with pageCount 0 the result is 1.
		return Math.max(1, Math.min(page, pageCount));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Any view other than tv_config counts as cancel.
		View.OnClickListener listener = view.getId() == R.id.tv_config ? confirmListener : cancelListener;
		if (listener != null) {
			listener.onClick(view);
		}
	}
}
