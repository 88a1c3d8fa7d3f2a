/*
 * Receives XG push callbacks: registration and tag results are ignored, text messages and shown
 * notifications are only logged, and a notification click decodes its custom content into a
 * CrazyPushMessage and stores it for later.
 */
package com.evnotra.babytracker.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evnotra.babytracker.utils.PreferenceStore;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGReceiver extends XGPushBaseReceiver {


	/**
	 * Empty, like the other result callbacks, so tag deletion, tag setting, registration and
	 * unregistration outcomes go unchecked.
	 */
	@Override
	public void onDeleteTagResult(Context context, int code, String tag) {
	}

	@Override
	public void onRegisterResult(Context context, int code,
                                 XGPushRegisterResult result) {
	}

	@Override
	public void onSetTagResult(Context context, int code, String tag) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		 // Pass-through text is logged but never parsed or delivered.
		 Log.i("TPush", "接收到信鸽推送消息: " + message.toString());

	}

	@Override
	public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult result) {

			Log.i("TPush", "点击信鸽推送消息: " + result.toString());

		Gson gson = new Gson();
		// Stored under the huaweiPush key, the same one the HMS receiver uses, so a later click
		// overwrites an earlier pending message from either channel.
		CrazyPushMessage msg = new Gson().fromJson(result.getCustomContent(), CrazyPushMessage.class);
		SharedPreferences pre = PreferenceStore.getMachinePrefs();
		PreferenceStore.putStringPref(pre,"huaweiPush",gson.toJson(msg));
	}

	@Override
	public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult result) {
		 Log.i("TPush","onNotifactionShowedResult --> " + result.toString());
	}

	@Override
	public void onUnregisterResult(Context context, int code) {
	}


}
