/*
 * Bridges page script to native code. getJson is marked @JavascriptInterface so a WebView can call
 * it; it parses the JSON with GsonUtils and posts the result on the default EventBus. Nothing is
 * returned to the page.
 */
package com.evnotra.forum.po;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evnotra.forum.utils.GsonUtils;
import com.ypy.eventbus.EventBus;

/**
 * 网页的 JS 接口（window.Crazy）：页面通过 getJson 交给应用分享内容与菜单设置（ShareContent），
 * 由 EventBus 送到页面所在的 Activity；isShowShareDialog 为 true 时这次是要分享
 */
public class LocalObject {

	public static boolean isShowShareDialog = false;

	private final Activity activity;
	private final WebView webView;
	private final String umengKey;

	public LocalObject(Activity activity, WebView webView, String umengKey) {
		this.activity = activity;
		this.webView = webView;
		this.umengKey = umengKey;
	}

	@JavascriptInterface
	public void getJson(String json, boolean isDeCode) {
		ShareContent content = GsonUtils.fromJson(json, ShareContent.class);
		// When GsonUtils yields null, nothing is posted, so subscribers only ever receive a
		// ShareContent instance.
		if (content != null) {
			EventBus.getDefault().post(content);
		}
	}
}
