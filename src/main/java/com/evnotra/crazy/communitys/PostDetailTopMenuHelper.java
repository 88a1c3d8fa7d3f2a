/*
 * Shows a small popup list of post actions pinned near the top-right of the screen. showMenu
 * builds the entries from the activity type, lists them through an adapter that inflates one text
 * row each, and reports a tapped entry to the caller's listener before closing the popup.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PostDetailTopMenuHelper {
	
	/**
	 * Callers act on id. Id 4 is used both for the reverse-order entry and for the in-order entry.
	 */
	public static class MenuItem2 {
		public int id;
		public String text;
	}
	
	private static class MenuAdapter extends AbsListAdapter<MenuItem2> {

		public MenuAdapter(Context context, List<MenuItem2> listData) {
			super(context, listData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused, and only its text is reset.
				convertView = layoutInflater.inflate(R.layout.layout_text, parent, false);
			}
			MenuItem2 item = listData.get(position);
			((TextView) convertView.findViewById(R.id.text_name)).setText(item.text);
			return convertView;
		}
		
	}
	
	public interface OnMenuItemClick {
		void onMenuItemClick(MenuItem2 item);
	}

	/**
	 * activeType decides which ordering entry, if any, appears in the menu.
	 */
	public static void showMenu(Activity activity, View parent, int activeType, final OnMenuItemClick onItemClickListener) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.layout_listview, null);
		ListView list_v = (ListView) view.findViewById(R.id.listview);
		final MenuAdapter adapter = new MenuAdapter(activity, createMenuItems(activeType));
		list_v.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow();
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setWidth(DensityUtil.dip2px(activity, 180));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		int margin = DensityUtil.dip2px(activity, 4);
		// Anchored at the top-right, inset 4dp horizontally and 4dp plus the status bar height
		// vertically, so it sits below the status bar.
		popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, margin, margin + DensityUtil.getStatusBarHeight());
		list_v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// With a null listener, taps do nothing and the popup stays open.
				if (onItemClickListener != null) {
					onItemClickListener.onMenuItemClick(adapter.getItem(position));
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * The order is always ids 1, 2, 3, then 4 if present, then 5. Type 1 adds the reverse-order
	 * entry, type 5 adds the in-order entry, and any other type leaves out id 4, giving four
	 * entries instead of five.
	 */
	private static List<MenuItem2> createMenuItems(int type) {
		List<MenuItem2> list = new ArrayList<MenuItem2>();
		MenuItem2 item = new MenuItem2();
		
		item.id = 1;
		item.text = "分享";
		list.add(item);
		
		item = new MenuItem2();
		item.id = 2;
		item.text = "收藏";
		list.add(item);
		
		item = new MenuItem2();
		item.id = 3;
		item.text = "楼层直达";
		list.add(item);
		
		if (1 == type) {
			item = new MenuItem2();
			item.id = 4;
			item.text = "倒序浏览";
			list.add(item);
		} else if (5 == type) {
			item = new MenuItem2();
			item.id = 4;
			item.text = "顺序浏览";
			list.add(item);
		}
		
		item = new MenuItem2();
		item.id = 5;
		item.text = "复制帖子链接";
		list.add(item);
		
		return list;
	}
}
