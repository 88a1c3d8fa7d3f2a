package com.evnotra.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evnotra.forum.activitys.WebViewActivity;

/**
 * 在站内网页中打开链接（WebViewActivity 的 url 与 title）
 */
public class IntentUtil {

	public static void openUrl(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
