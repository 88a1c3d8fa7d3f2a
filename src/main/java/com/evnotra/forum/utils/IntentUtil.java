package com.evnotra.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evnotra.forum.activitys.WebViewActivity;
import com.evnotra.forum.store.StoreWebUtil;

/**
 * 在站内网页中打开链接（WebViewActivity 的 url 与 title）；商城链接打开 StoreActivity
 */
public class IntentUtil {

	public static void openUrl(Context context, String title, String url) {
		// 商城等链接与帖子中的链接一样交给 StoreWebUtil（StoreActivity）
		if (context instanceof Activity && StoreWebUtil.getInstance((Activity) context).operateUrlLoading(url)) {
			return;
		}
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
