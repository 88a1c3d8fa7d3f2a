/*
 * Gives each TabHost tab an empty View, so the tab widget only tracks which tab is selected.
 */
package com.evnotra.forum.fragments;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 选项卡的空内容：选项卡只记录当前选中项，内容由 fragment 显示在 realtabcontent 中
 */
public class DummyTabContent implements TabHost.TabContentFactory {

	private final Context context;

	public DummyTabContent(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		// A fresh empty view for every tag; minimum width and height 0 keep it from taking space.
		View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
