/*
 * Hides the soft keyboard after moving focus to one view, using a second view only for its window
 * token. The keyboard is left alone when the input method service is unavailable.
 */
package com.evnotra.forum.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 收起软键盘：focus 取得焦点，软键盘从 tokenView 所在的窗口收起
 */
public class ActivityUtils {

	public static void hideSoftInput(View focus, View tokenView, Context context) {
		focus.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
		}
	}
}
