/*
 * Receiver that finishes the activity given to its constructor whenever any broadcast reaches it;
 * the intent's action and extras are ignored.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseActivityBrodcast extends BroadcastReceiver {
	private Activity activity;
	public CloseActivityBrodcast(Activity activity) {
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
