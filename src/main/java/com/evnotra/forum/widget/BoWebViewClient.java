/*
 * Attaches itself to a WebView with JavaScript on and keeps every link inside that WebView. It
 * tracks the page's load state in mWebStauts, so callers can check it before calling toShare,
 * which sends the page's title and address through the system share chooser.
 */
package com.evnotra.forum.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.forum.po.ShareContent;

/**
 * 站内网页：在 WebView 内打开链接、记录加载状态，加载完成后可分享当前页
 */
public class BoWebViewClient extends WebViewClient {

	/**
	 * Reset to START on each page start; ERROR stays until the next start.
	 */
	public ShareContent.WebStauts mWebStauts = ShareContent.WebStauts.START;

	private final Activity activity;
	private final WebView webView;

	public BoWebViewClient(Activity activity, WebView webView, String url) {
		this.activity = activity;
		this.webView = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(this);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true means the WebView does not hand the link to another app.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		mWebStauts = ShareContent.WebStauts.START;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// onPageFinished also arrives after an error, so an error is not overwritten by FINISH.
		if (mWebStauts != ShareContent.WebStauts.ERROR) {
			mWebStauts = ShareContent.WebStauts.FINISH;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		mWebStauts = ShareContent.WebStauts.ERROR;
	}

	/** 分享当前页的标题与地址 */
	public void toShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, webView.getTitle() + " " + webView.getUrl());
		activity.startActivity(Intent.createChooser(intent, webView.getTitle()));
	}
}
