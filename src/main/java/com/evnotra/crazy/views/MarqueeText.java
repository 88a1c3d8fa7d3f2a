/*
 * A TextView that always reports itself focused and does nothing on focus changes, so the
 * focus-dependent marquee keeps running. Any caller that checks isFocused on it gets true, even
 * while another view holds focus.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 任何UI组件只要使用了这个对象都会自带跑马灯效果 
 * TextView里面有一个滚动的代码.只要是使用这个TextView组件
 * 判断是否得到了焦点,通过isFocused()这个方法返回是否.
 * 修改成ture,这个TextView就一直拥有焦点
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * 原本对应方法的作用是当组件失去焦点的时候关闭滚动的代码,没有焦点所以它就失去了作用
	 * @param focused
	 * @param direction
	 * @param previouslyFocusedRect
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {

	}

}
