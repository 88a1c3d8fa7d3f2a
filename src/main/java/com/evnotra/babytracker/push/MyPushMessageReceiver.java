/*
 * Handles MiPush callbacks: pass-through messages are decoded from JSON into a CrazyPushMessage
 * and handed straight to PushManager, notification arrivals and clicks are only logged, and
 * command results are turned into a localized log line. A successful registration result also sets
 * the delivery window, alias and topic subscriptions, so those steps run only after the SDK
 * confirms registration.
 */
package com.evnotra.babytracker.push;

import android.content.Context;
import android.util.Log;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	/**
	 * 收到消息时调用
	 */
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		 Log.e("推送", "onReceiveMessage is called. " + message.toString());
		 Gson gson = new Gson();
		 // Unlike the HMS receiver, no check for MainActivity is made; the message is handled
		 // immediately.
		 CrazyPushMessage msg = gson.fromJson(message.getContent(), CrazyPushMessage.class);
		PushManager.handleReceivedMessage(context, msg);
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);
		Log.e("推送", "onReceiveMessage is called. " + message.toString());

	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		super.onNotificationMessageClicked(context, message);
		Log.e("推送", "onReceiveMessage is called. " + message.toString());

	}

	/**
	 * 执行一个命令时的回调
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.i("推送", message.toString());
		// Both arguments default to null when the list is null or too short, so the format calls
		// below may receive null.
		String cmdArg1 = ((message.getCommandArguments() != null
				&& message.getCommandArguments().size() > 0) ? message
				.getCommandArguments().get(0) : null);
		String cmdArg2 = ((message.getCommandArguments() != null && message
				.getCommandArguments().size() > 1) ? message
				.getCommandArguments().get(1) : null);
		String log = "";
		// Each branch matches the command name and picks a success or failure string; failures
		// carry the SDK's reason.
		if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
			if (message.getResultCode() == ErrorCode.SUCCESS)
			{
				// Limits delivery to between 06:00 and 23:50 each day.
				MiPushClient.setAcceptTime(context, 6, 0, 23, 50, null);

				log = context.getString(R.string.register_success);

				// parseInt needs the stored uid to be numeric, or it throws; only a positive uid
				// gets an alias, built as the product prefix with XM removed followed by the uid,
				// so prefix XMabc and uid 42 give abc42.
				if(Integer.parseInt(PreferenceStore.getUid())>0) MiPushClient.setAlias(context, ServerUrls.productPrefix.replaceAll("XM","") + PreferenceStore.getUid(), null);
				// Topic names also drop every XM occurrence before subscribing; each subscribe
				// result comes back through this method under the topic command branch.
				MiPushClient.subscribe(context, PushManager.TAG_ALL.replaceAll("XM",""), null);


				MiPushClient.subscribe(context, PushManager.TAG_ANDROID.replaceAll("XM",""), null);

			}
			else
				log = context.getString(R.string.register_fail);
		} 
		else if (MiPushClient.COMMAND_SET_ALIAS.equals(message.getCommand())) {
			if (message.getResultCode() == ErrorCode.SUCCESS)
				log = context.getString(R.string.set_alias_success, cmdArg1);
			else
				log = context.getString(R.string.set_alias_fail,//
						message.getReason());
		} else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(message.getCommand())) {
			if (message.getResultCode() == ErrorCode.SUCCESS)
				log = context.getString(R.string.unset_alias_success, cmdArg1);
			else
				log = context.getString(R.string.unset_alias_fail, message.getReason());
		} else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(message.getCommand())) {
			if (message.getResultCode() == ErrorCode.SUCCESS)
				log = context.getString(R.string.subscribe_topic_success, cmdArg1);
			else
				log = context.getString(R.string.subscribe_topic_fail, message.getReason());
		} else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(message.getCommand())) {
			if (message.getResultCode() == ErrorCode.SUCCESS)
				log = context.getString(R.string.unsubscribe_topic_success, cmdArg1);
			else
				log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
		} else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(message
				.getCommand())) {
			if (message.getResultCode() == ErrorCode.SUCCESS)
				log = context.getString(R.string.set_accept_time_success, cmdArg1,
						cmdArg2);
			else
				log = context.getString(R.string.set_accept_time_fail, message.getReason());
		} else {
			// Unrecognised commands log the raw reason instead of a localized string.
			log = message.getReason();
		}
		LogUtil.info("推送", log);
	}
}
