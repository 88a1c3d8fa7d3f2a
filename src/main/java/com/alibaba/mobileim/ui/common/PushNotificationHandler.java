package com.alibaba.mobileim.ui.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.ui.WxConversationActivity;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.SmilyCache;
import com.alibaba.mobileim.utility.Util;
import com.evnotra.forum.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 新消息到来的时候提示
 */
public class PushNotificationHandler {
	private static PushNotificationHandler notificationHandler;
	private Context context;
	/**
	 * Vibration pattern in milliseconds, alternating off and on: wait 100, buzz 250, wait 100,
	 * buzz 500.
	 */
	private static final long[] vibrateLong = { 100, 250, 100, 500 };
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	/**
	 * Debounce delay in ms: each showNotification call pushes the pending post back, so a burst of
	 * messages yields one notification 500 ms after the last one.
	 */
	private static final int NOTIFICATION_PERIOD = 500;

	private static final String TAG = PushNotificationHandler.class
			.getSimpleName();
	private static final String KEY_WW = "旺旺";
	private static final String KEY_CVS = "会话个数";
	private YWMessage message;
	private List<YWConversation> conversations;
	/**
	 * 声音提示和震动提示最小间隔时间,小于该事件就只弹出Notification
	 */
	private static final long MIN_NOTIFY_INTERVAL = 5000;
	private NotificationManager nm;
	private String showName;
	/**
	 * 用于记录最后一次震动和提示音的时间，每条消息间隔时间小于5000只提示一次
	 */
	private long mLastSondAndVibrateTime = 0;
	private AudioManager audioManager;
	private boolean isWiredHeadsetOn;
	public static final int TYPE_DEFAULT = 0;
	private Service sService;
	private YWAccountType mAccountType;

	/**
	 * Built from the application context so the singleton never holds an Activity; the constructor
	 * registers a receiver on that context.
	 */
	public static synchronized PushNotificationHandler getInstance() {
		if (notificationHandler == null) {
			notificationHandler = new PushNotificationHandler(
					YWChannel.getApplication());// 这里使用ApplicationContext
		}
		return notificationHandler;
	}

	/**
	 * Cancels and unregisters at once, but releases the player and clears the singleton on the
	 * handler thread, after any work already queued there.
	 */
	public static synchronized void recycle() {
		if (notificationHandler == null) {
			return;
		}
		synchronized (PushNotificationHandler.class) {
			if (notificationHandler != null) {
				notificationHandler.cancelNotification();
				notificationHandler.recycleImpl();
			}
		}
		WxThreadHandler.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (notificationHandler == null) {
					return;
				}

				synchronized (PushNotificationHandler.class) {
					if (notificationHandler == null) {
						return;
					}
					if (notificationHandler.mediaPlayer != null) {
						notificationHandler.mediaPlayer.release();
						notificationHandler.mediaPlayer = null;
					}
					notificationHandler.vibrator = null;
					notificationHandler = null;
				}
			}
		});
	}

	private PushNotificationHandler(Context context) {
		this.context = context;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(headSetPluginReceiver, filter);
	}

	/**
	 * The snapshot is assigned on the handler thread and the post is queued after it, so
	 * pushRunnale always sees this call's message and list. The list is copied so later changes by
	 * the caller do not alter the counts.
	 */
	public void showNotification(final YWMessage msg,
			final List<YWConversation> conversations,
			YWAccountType mAccountType) {
		WxThreadHandler.getInstance().getHandler()
				.post(new Runnable() {
					@Override
					public void run() {
						PushNotificationHandler.this.message = msg;
						PushNotificationHandler.this.conversations = new ArrayList<YWConversation>(
								conversations);
						PushNotificationHandler.this.mAccountType = mAccountType;
					}
				});
		// Removing the pending post before queuing it again is what makes the 500 ms debounce.
		removeCallback();
		WxThreadHandler.getInstance().getHandler()
				.postDelayed(pushRunnale, NOTIFICATION_PERIOD);

	}

	/**
	 * Cancels a pending push first so a queued notification cannot reappear after cancelRunnable
	 * clears the state.
	 */
	public void cancelNotification() {
		WxLog.d(TAG, "jun.li cancelNotification");
		removeCallback();
		WxThreadHandler.getInstance().getHandler()
				.post(cancelRunnable);
	}

	private Runnable pushRunnale = new Runnable() {
		@Override
		public void run() {
			// Stays silent after cancelRunnable has cleared the snapshot, or before any message
			// arrives.
			if (context == null || message == null || conversations == null) {
				return;
			}
			WxLog.d(TAG, "notification push");
			String nick = getSendNickName();
			String tip = getMessageTip(nick);

			// Holds the total unread message count under KEY_WW and the number of conversations
			// with unread messages under KEY_CVS.
			HashMap<String, Integer> unReadInfoHashMap = getUnReadCount();

			Intent intent = getIntent(unReadInfoHashMap);
			intent.putExtra("sampleCaller", "push");

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, Intent.FLAG_ACTIVITY_NEW_TASK);
			String str = getLatestStr(unReadInfoHashMap, context, tip, nick);
			// An empty string means nothing is unread, so no notification is shown.
			if (TextUtils.isEmpty(str)) {
				return;
			}
			try {
				if (audioManager == null) {
					audioManager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
				}
				if (audioManager != null) {
					audioManager.getRingerMode();
				}
			} catch (Throwable e) {
				WxLog.w(TAG, e);
			}

			// Replaces any earlier notification under the same id, and stops foreground state if a
			// service is set.
			cancelNotifyInternal();
			Notification notif = new Notification(WXAPI.getInstance()
					.getResId(mAccountType), tip, System.currentTimeMillis());
			int id = ResourceLoader.getIdByName(context, "raw", "aliwx_sent");
			notif.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
            notif.vibrate = vibrateLong;

			// Sound and vibration play at most once per 5000 ms. For example, messages at t=0 and
			// t=3000 alert only at 0, and one at t=6000 alerts again. A zero or negative gap, such
			// as a clock moved back, counts as outside the window and resets the timestamp.
			final long now = System.currentTimeMillis();
			if ((now - mLastSondAndVibrateTime <= MIN_NOTIFY_INTERVAL)
					&& (now - mLastSondAndVibrateTime > 0)) {
				/**
				 * 不在震动和声音提示，只弹出Notification
				 */
				notif.sound = null;
				notif.vibrate = null;
			} else {
				mLastSondAndVibrateTime = now;
			}
			// With a wired headset plugged in, the sound goes to the music stream, which plays
			// through the headset.
			if (isWiredHeadsetOn) {
				notif.audioStreamType = AudioManager.STREAM_MUSIC;
			}
			notif.ledARGB = Color.GREEN;
			notif.ledOffMS = 1000;
			notif.ledOnMS = 300;
			// FLAG_ONLY_ALERT_ONCE keeps updates of a still-visible notification quiet. The id
			// used here is cancelled before each notify, though.
			notif.flags = Notification.FLAG_SHOW_LIGHTS
					| Notification.FLAG_ONLY_ALERT_ONCE;
			notif.setLatestEventInfo(context, WXAPI.getInstance()
					.getAppName(mAccountType), str, contentIntent);
			if (nm == null) {
				nm = (NotificationManager) context
						.getSystemService(Service.NOTIFICATION_SERVICE);
			}
			try {
				// The string resource id R.string.aliwx_app_name serves as the fixed notification
				// id, shared by cancel and startForeground.
				nm.notify(R.string.aliwx_app_name, notif);
			} catch (RuntimeException e) {
				WxLog.w(TAG, e);
				WxLog.w(TAG, e);
			}

			if (sService != null) {
                    sService.startForeground(R.string.aliwx_app_name, notif);
			}
			WxLog.d(TAG, "show notify" + System.currentTimeMillis());
		};
	};

	private Runnable cancelRunnable = new Runnable() {
		@Override
		public void run() {
			conversations = null;
			message = null;
			mAccountType = null;
			cancelNotifyInternal();
		}
	};

	private void cancelNotifyInternal() {
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Service.NOTIFICATION_SERVICE);
		}
		WxLog.d(TAG, "jun.li cancelNotifyInternal");
		if (nm != null) {
			try {
				nm.cancel(R.string.aliwx_app_name);
			} catch (RuntimeException e) {
				WxLog.w(TAG, e);
			}
		}

		if (sService != null) {
			sService.stopForeground(true);
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void removeCallback() {
		WxThreadHandler.getInstance().getHandler()
				.removeCallbacks(pushRunnale);
	}

	/**
	 * Returns null when nothing is unread. With one unread message in total it returns the
	 * single-message tip. With one conversation it uses the "nick, N messages" form, and otherwise
	 * the "C conversations, N messages" form.
	 */
	private String getLatestStr(HashMap<String, Integer> unReadinfo,
			Context context, String tip, String nickName) {
		String str = null;
		if (context != null && unReadinfo != null) {
            if (unReadinfo.get(KEY_WW) == 0) {
                str = null;
            } else {
                int ww = 0;
                // The loop below sums both map values, so ww - cvs equals the unread total. For
                // example, 1 unread in 1 conversation gives 1 + 1 - 1 = 1.
                int cvs = unReadinfo.get(KEY_CVS);
                Collection<Integer> coll = unReadinfo.values();
                for (Integer integer : coll) {
                    ww += integer;
                }
                /*****
				 * 不仅仅有 “小明: 应答文案” 这种情况下，需要提示
				 */
                if ((ww - cvs) == 1) {
                    str = tip;
                } else if (cvs == 1) {
                    str = String.format(context.getResources().getString(
                            ResourceLoader.getIdByName(YWChannel.getApplication(), "string", "aliwx_ww_unread_noti2")), nickName,
                            unReadinfo.get(KEY_WW));
                } else {
                    str = String.format(context.getResources().getString(
                            ResourceLoader.getIdByName(YWChannel.getApplication(), "string", "aliwx_ww_unread_noti3")), cvs,
                            unReadinfo.get(KEY_WW));
                }
            }

		}
		return str;
	}

	/**
	 * Skips tribes with id 0 and P2P contacts with no user id. Only conversations with unread
	 * messages count toward KEY_CVS.
	 */
	private HashMap<String, Integer> getUnReadCount() {
		HashMap<String, Integer> unReadInfo = new HashMap<String, Integer>();
		int cvsCount = 0;
		int wwUnreadCount = 0;
		if (conversations != null) {
			for (YWConversation conversation : conversations) {
				if (conversation != null) {
					boolean isValid;
					YWConversationType type = conversation
							.getConversationType();
					if (type == YWConversationType.Tribe) {
						isValid = ((YWTribeConversationBody) conversation
								.getConversationBody()).getTribe()
								.getTribeId() != 0;
					} else if (type == YWConversationType.P2P) {
						isValid = ((YWP2PConversationBody) conversation
								.getConversationBody()).getContact().getUserId() != null;
					} else {
						isValid = true;
					}
					if (!isValid) {
						continue;
					}
					WxLog.d(TAG, "conversation unread"
							+ conversation.getUnreadCount());
					if (conversation.getUnreadCount() > 0) {
						cvsCount++;// 有未读消息才需要+1
						wwUnreadCount += conversation.getUnreadCount();
					}
				}
			}
		}
		unReadInfo.put(KEY_WW, wwUnreadCount);
		unReadInfo.put(KEY_CVS, cvsCount);
		return unReadInfo;
	}

	/**
	 * A profile callback can override the nick only with a non-empty name. Without a callback, the
	 * built-in contact's show name is used, even if it is empty.
	 */
	private String getSendNickName() {
		String nick = message.getAuthorUserName();
		IYWContactProfileCallback callback = WXAPI.getInstance()
				.getContactProfileCallback();
		if (callback != null) {
			IYWContact contact = callback.onFetchContactInfo(message
					.getAuthorUserId());
			if (contact != null) {
				if (!TextUtils.isEmpty(contact.getShowName())) {
					nick = contact.getShowName();
				}
			}
		} else {
			IYWContact contact = WXAPI.getInstance().getWXIMContact(
					message.getAuthorUserId());
			if (contact != null) {
				nick = contact.getShowName();
			}
		}
		return nick;
	}

	private String getMessageTip(String nickName) {
		String text = nickName + ": " + getNotifyContent(message, context);
		String tip = null;
		// Passes the text through SmilyCache.parseMeaning when an instance exists, otherwise uses
		// it as is.
		SmilyCache smilyCache = SmilyCache.getInstance();
		if (smilyCache != null) {
			tip = smilyCache.parseMeaning(text);
		} else {
			tip = text;
		}
		return tip;
	}

	/**
	 * 获取消息的提示内容（与消息类型有关）
	 */
    private String getNotifyContent(YWMessage msg, Context context) {
		String notifyContent = "";
		if (msg == null) {
            return notifyContent;
        }
		msg.getSubType();
		notifyContent = Util.getContent(msg, YWConversationType.P2P,context);
		return notifyContent;
	}

    /**
     * With exactly one unread conversation the tap opens that chat directly; otherwise it opens
     * the conversation list.
     */
    private Intent getIntent(HashMap<String, Integer> unReadinfo) {
		Intent intent = null;
        if (unReadinfo != null && unReadinfo.size() != 0) {
            intent = new Intent(context, WxConversationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The chat is opened by the latest message's conversation id and always marked as P2P.
            if (unReadinfo.get(KEY_CVS) == 1) {
                intent.setClass(context, WxChattingActvity.class);
                intent.putExtra("conversationId", message.getConversationId());
                intent.putExtra("conversationType",
                        YWConversationType.P2P.getValue());
                intent.putExtra(YWAccountType.class.getSimpleName(),
                        mAccountType.getValue());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.putExtra(YWAccountType.class.getSimpleName(), mAccountType.getValue());
            }
        }

		return intent;
	}

	BroadcastReceiver headSetPluginReceiver = new HeadSetPlugReceiver();

	/**
	 * ACTION_HEADSET_PLUG sends "state" as 0 when unplugged and 1 when plugged. The default 2
	 * matches neither, so the flag stays as it was.
	 */
	class HeadSetPlugReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 2) == 0) {
					isWiredHeadsetOn = false;
				} else if (intent.getIntExtra("state", 2) == 1) {
					isWiredHeadsetOn = true;
				}
			}
		}
	}

	/**
	 * Clearing the field after unregistering keeps a second call from unregistering twice.
	 */
	private void recycleImpl() {
		if (headSetPluginReceiver != null && context != null) {
			context.unregisterReceiver(headSetPluginReceiver);
			headSetPluginReceiver = null;
		}
	}
}
