/*
 * Loads the given url into the WebView at construction and then reports each load to the handler.
 * It sends message 1 when a page finishes without error and message 0 for every error, and shows
 * the refresh image only while a page loads.
 */
package com.evnotra.forum.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * 商城网页：在 WebView 内打开链接；加载时显示刷新图标，加载完成向 handler 发 1，出错发 0（显示无网络提示）。
 * TASK_SITIATION 为 true 表示正在重试
 */
public class WebViewCrazyClient extends WebViewClient {

	/**
	 * Static, so shared by all instances; every finished page sets it back to false.
	 */
	public static boolean TASK_SITIATION = false;

	private final ImageView refreshImage;
	private final Handler handler;
	private boolean failed;

	public WebViewCrazyClient(Activity activity, WebView webView, String url, ImageView refreshImage, Handler handler,
			String emptyText) {
		this.refreshImage = refreshImage;
		this.handler = handler;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(this);
		webView.loadUrl(url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Cleared per page so an earlier error does not suppress message 1.
		failed = false;
		if (refreshImage != null) {
			refreshImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (refreshImage != null) {
			refreshImage.setVisibility(View.GONE);
		}
		TASK_SITIATION = false;
		if (!failed) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		failed = true;
		// Sent on each error, so one page may send 0 more than once.
		handler.sendEmptyMessage(0);
	}
}
