/*
 * Posts each received page title to the default EventBus and serves the page's file inputs by
 * opening an image chooser from the Activity. The pending callback is kept in mUploadMessage
 * between openFileChooser and the Activity's result for request 2888, and the Activity reaches it
 * through getmUploadMessage and setmUploadMessage.
 */
package com.evnotra.forum.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evnotra.forum.utils.ChannelUtil;
import com.ypy.eventbus.EventBus;

/**
 * 网页的标题（经 EventBus 送给页面所在的 Activity）与网页中的选择图片：打开图片选择（请求 2888），
 * 选好后由 Activity 交回 mUploadMessage
 */
public class WebChromeCrazyClient extends WebChromeClient {

	private final Activity activity;
	private ValueCallback<Uri> mUploadMessage;
	private Uri mCapturedImageURI;

	public WebChromeCrazyClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (title != null) {
			// The title String itself is the event; null titles are not posted.
			EventBus.getDefault().post(title);
		}
	}

	/** 网页的 input type=file */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		mUploadMessage = uploadMsg;
		if (!ChannelUtil.isSdCardAvailable()) {
			// Without storage the page is answered with null at once, so its file input is not
			// left waiting.
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 2888);
	}

	/** 5.0 及以上的 input type=file */
	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// The newer Uri[] callback is wrapped so that one chosen Uri becomes a one-element
				// array and null stays null.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
			}
		}, "", "");
		// True tells the WebView that its callback will be answered.
		return true;
	}

	public ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}

	public void setmUploadMessage(ValueCallback<Uri> uploadMessage) {
		this.mUploadMessage = uploadMessage;
	}

	public Uri getmCapturedImageURI() {
		return mCapturedImageURI;
	}
}
