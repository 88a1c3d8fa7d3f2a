/*
 * A list that measures every item, so its full content height is shown.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 使在ScrollView里完整显示ListView的所有内容
 */
public class NoScrollListView extends ListView {
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can hold, since the top two bits store the mode,
		// lets the list grow to the sum of its item heights.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Passes a null context to ListView.
	 */
	protected NoScrollListView() {
		super(null);
	}

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
