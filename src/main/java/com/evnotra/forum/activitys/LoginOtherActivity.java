/*
 * Loads a login page in a WebView. After every page finishes, it injects script that passes the
 * page body text to the PageSource bridge. PageSource tries to parse that text as JSON. The first
 * page whose body parses ends the activity with RESULT_OK and the JSON in "result"; other pages
 * are ignored, so the user can keep navigating through the login steps.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方网页登录（QQ）：打开 "url"，标题为 "title"；登录完成后服务器的页面正文是登录结果的 JSON，
 * 把它放在 "result" 中以 RESULT_OK 返回
 */
public class LoginOtherActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		webView = new WebView(this);
		setContentView(webView);
		// Script must be on both for the injected javascript: URL and for the local_obj bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PageSource(), "local_obj");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after each finished page, including pages between login steps, so
				// showSource must put up with text that is not JSON.
				view.loadUrl("javascript:window.local_obj.showSource(''+document.getElementsByTagName('body')[0].innerText+'');");
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	final class PageSource {
		@JavascriptInterface
		public void showSource(String text) {
			try {
				// Text that is not a JSON object throws here and is ignored, so only the result
				// page ends the activity.
				JSONObject json = new JSONObject(text);
				Intent intent = new Intent();
				// Stores the JSON serialised again by toString, so the page text's own whitespace
				// is not kept.
				intent.putExtra("result", json.toString());
				setResult(RESULT_OK, intent);
				finish();
			} catch (JSONException e) {
				// not the result page yet
			}
		}
	}
}
