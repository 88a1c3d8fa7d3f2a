package com.evnotra.forum.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 网页右上角的菜单：1 分享、2 刷新、3 复制链接、4 在浏览器中打开；menuState 的第 n 位为 1 时第 n 项可用，
 * showShare 为 false 时不显示分享
 */
public class ShareMenuView {

	public interface OnMenuActionListener {
		void onMenuAction(int action);
	}

	private static final String[] ITEMS = {"分享", "刷新", "复制链接", "在浏览器中打开"};

	public static void show(View anchor, Activity activity, final OnMenuActionListener listener, boolean showShare,
			String menuState) {
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		for (int i = 0; i < ITEMS.length; i++) {
			boolean enabled = menuState != null && menuState.length() > i && menuState.charAt(i) == '1';
			if (!enabled || (i == 0 && !showShare)) {
				continue;
			}
			final int action = i + 1;
			TextView item = new TextView(activity);
			item.setPadding(32, 24, 32, 24);
			item.setText(ITEMS[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					listener.onMenuAction(action);
				}
			});
			menu.addView(item);
		}
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor, anchor.getWidth(), 0);
	}
}
