/*
 * Keeps a single lazily created instance behind a synchronized getInstance, plus two URL constants
 * and a settable ShopCallback. Each setCallback call replaces the callback, so only the last one
 * registered is held.
 */
package com.evnotra.forum.shop;

import android.content.Context;

import com.evnotra.forum.http.HttpUrlParas;

/**
 * 商城：首页地址、刷新当前页的脚本，以及当前显示商城的界面（ShopCallback）
 */
public class ShopManager {

	public interface ShopCallback {
		void refresh();
	}

	/** 商城首页 */
	public static final String DEFAULT_URL = HttpUrlParas.URL_HEAD_STORE;
	/** 重新载入当前页 */
	public static final String REFRESH_URL = "javascript:window.location.reload();";

	private static ShopManager instance;

	private ShopCallback callback;

	public static synchronized ShopManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShopManager();
		}
		return instance;
	}

	public void setCallback(ShopCallback callback) {
		this.callback = callback;
	}
}
