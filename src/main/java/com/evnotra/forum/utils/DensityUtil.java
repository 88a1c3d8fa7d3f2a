package com.evnotra.forum.utils;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * dp 与像素的换算，以及横排按钮的布局参数
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 横向排列的按钮：宽高随内容 */
	public static LinearLayout.LayoutParams createLayoutParams(Context context) {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
