/*
 * Extends ScrollView to report over-scrolls past the top edge to a listener, passing whether the
 * vertical scroll was clamped.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottom;
    public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BottomScrollView(Context context) {
		super(context);
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only positive scrollY reports, so a clamped value means the content hit its bottom
        // limit.
        if (scrollY > 0 && onScrollToBottom != null) {
            onScrollToBottom.onScrollBottomListener(clampedY);
        }
	}

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottom = listener;
    }

    public interface OnScrollToBottomListener{
        void onScrollBottomListener(boolean isBottom);
    }
}
