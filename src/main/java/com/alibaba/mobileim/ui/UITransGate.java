/*
 * Opens a URL in a web page by trying intents in order. First comes the action and flags set
 * through setAction and setFlag, which are static and shared by all callers. Next is a fixed
 * web-view action with FLAG_ACTIVITY_CLEAR_TOP. Last is a plain ACTION_VIEW on the parsed URL.
 */
package com.alibaba.mobileim.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

public class UITransGate {

	private static String sAction;

	private static int sFlag;

	public static void setAction(String action) {
		sAction = action;
	}

	public static void setFlag(int flag) {
		sFlag = flag;
	}

	/**
	 * Returns true on every path that does not throw; only ActivityNotFoundException from the
	 * first two attempts is caught and logged.
	 */
	public static boolean ToWebview(Context context, String url) {
		if (!TextUtils.isEmpty(sAction)) {
			try {
				Intent intent = new Intent(sAction);
				intent.setFlags(sFlag);
				intent.putExtra("url", url);
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				WxLog.w("ToWebview", e);
			}
		}

		try {
			Intent intent = new Intent("COM_TAOBAO_TAE_SDK_TRADE_WEB_VIEW_ACTION");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("url", url);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WxLog.w("ToWebview", e);
			Uri uri = Uri.parse(url);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);

		}
		return true;

	}
}
