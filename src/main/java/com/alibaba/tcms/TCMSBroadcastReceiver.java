/*
 * Handles the push service's broadcasts on Android. For the "com.alibaba.tcms.TCMSRECEIVER" action
 * it gets the message text, type string and id from XPushManager and branches on the type. Notices
 * are parsed as JSON and handled on a new thread according to their numeric type. Plain data goes
 * to the registered PushListener, URLs are opened in a viewer, and client and device id changes
 * are written to the default SharedPreferences. Channel connection results go to
 * PushChannelManager's channels, and package removed or replaced broadcasts go to its
 * AppPackageListeners. Most branches commit a tracking event carrying the message id, event id, an
 * ack flag and the "appkey" value. The protected callbacks can be overridden by a subclass to
 * change how results are delivered.
 */
package com.alibaba.tcms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.channel.AppPackageListener;
import com.alibaba.tcms.channel.PushChannel;
import com.alibaba.tcms.channel.PushChannelManager;
import com.alibaba.tcms.notice.NoticeVO;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.SDKUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class TCMSBroadcastReceiver extends BroadcastReceiver {
	
	protected static final String TAG = TCMSBroadcastReceiver.class.getSimpleName();
	
	/** 
     * 接收广播并回调用户实现push数据接收方法.
     * 
     * @param context  上下文引用
     * @param intent  接收到的广播实体
     */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action =intent.getAction();
		// If the action is null or empty, the broadcast is ignored entirely.
		if(!TextUtils.isEmpty(action)){
					// Read once per broadcast and passed to every tracking event committed below.
					final String appKey = SDKUtils.getAppMeta(context,"appkey");
					// eventId and ack are final, so each branch that uses them assigns them
					// exactly once. In the notice branch they are set inside the try, and the
					// catch returns, so both are definitely assigned before the thread captures
					// them.
					final String eventId;
					final Integer ack;
					// Shared by the branches and cleared before each use, so no "appname" entry
					// carries over from another branch.
					Properties properties = new Properties();
					if(action.equals("com.alibaba.tcms.TCMSRECEIVER")){
						String data = XPushManager.getInstance().getMessage(intent);
						String dataType = XPushManager.getInstance().getMessageType(intent);
						// The id is sent to every event as a string via msgId+"".
						final long msgId = XPushManager.getInstance().getMessageId(intent);
						// A missing type is only logged, and no branch below runs.
						if(TextUtils.isEmpty(dataType)){
							PushLog.i(TAG, "receive type is empty!");
						}else if(dataType.equals("NOTICE_TYPE")) {
							PushLog.d(TAG, "begin---NOTICE_TYPE---data:" + data);
							// 取出数据参数
							if (TextUtils.isEmpty(data)) {
								PushLog.i(TAG, "data is empty!");
								return;
							}
							
							final int type;
							String noticeData = null;
							try {
								JSONObject jsonObj = new JSONObject(data);
								
								// 取消息类型
								type = jsonObj.getInt("type");
								if (jsonObj.has("data")) {
									noticeData = jsonObj.getString("data");
								}
								
								// "ack" is optional. Both null and 0 count as unacknowledged, and
								// only a positive value such as 1 sets the flag to true.
								if (jsonObj.has("ack")) {
									ack = jsonObj.getInt("ack");
								} else {
									ack = null;
								}
								
								if (jsonObj.has("eventid")) {
									eventId = jsonObj.getString("eventid");
								} else {
									eventId = null;
								}
								
							} catch (JSONException e) {
								PushLog.e(TAG, e);
								return;
							} 
				
							properties.clear();
							properties.setProperty("appname", context.getPackageName());
							// Event "3" is committed on the receiving thread for every notice that
							// parses, whatever its type.
							EventTrackManager.getEventTrack().commitEvent("3", null, msgId+"", eventId, null, properties, (ack!=null && ack>0), appKey);
							// These final copies let the Runnable read the values. e carries ack
							// because the Runnable declares its own boolean ack, which shadows the
							// outer one.
							final String d = noticeData;
							final Integer e = ack;
							// 根据type调用对应的接口
							new Thread(new Runnable() {
								public void run() {
								    boolean ack = false;
									switch (type) {
									// Type 0 commits event "13" and then treats the "data" field
									// like a DATA_TYPE payload.
									case 0:
									    
									    ack = e!=null && e>0;
									    EventTrackManager.getEventTrack().commitEvent("13", null, msgId+"", eventId, null, null,  ack, appKey);
										processPushData(context,  d);	
										break;
									// Type 1 commits event "14" with the app name and turns "data"
									// into a notification.
									case 1:
										
							            Properties properties = new Properties();
									    properties.setProperty("appname", context.getPackageName());
									    ack = e!=null && e>0;
									    EventTrackManager.getEventTrack().commitEvent("14", null, msgId+"", eventId, null, properties, ack, appKey);
									    // If the JSON is malformed or lacks "content", the result
									    // is null and nothing is shown, though event "14" has
									    // already been sent.
									    NoticeVO n = convert2Obj(d);
										if (n != null) {
											// Values from the envelope override the parsed object.
											// ack and eventId are copied only when present, so the
											// NoticeVO keeps its own values otherwise.
											n.appId = context.getPackageName();
											n.msgId = msgId;
											if (e != null) {
												n.ack = e;
											}
											if (eventId != null) {
												n.eventId = eventId;
											}
											
											PushNotificationManager pnm = PushNotificationManager.getInstance(context);
											pnm.showNotification(n);
										}										
										break;
									// Type 9 is an echo. It commits event "15" with ack forced to
									// true and no event id, and the payload is not used.
									case 9:
									    EventTrackManager.getEventTrack().commitEvent("15", null, msgId+"", null, null, null,  true, appKey);		
										Log.i(TAG, "echo msg------");
										break;

									// Any other type, for example 5, is passed with its raw data
									// string to the CustomMessageHandler.
									default:
										Log.i(TAG, "processPush msg:" + type);
										processPushTypeMessage(context, type, d);
										break;
					                }
								}
							}).start();
						}else if (dataType.equals("DATA_TYPE")) {
							PushLog.d(TAG, "begin---DATA_TYPE---data:" + data);
							if (TextUtils.isEmpty(data)) {
								PushLog.i(TAG, "data is empty!");
								return;
							}
							// Unlike notices, this branch reads the event id and ack from intent
							// extras. A missing "xpush_ack" extra defaults to 0, which gives ack
							// false.
							eventId = intent.getStringExtra("xpush_event_id");
							ack = intent.getIntExtra("xpush_ack", 0);
							
							properties.clear();
							properties.setProperty("appname", context.getPackageName());
							// Event "4" here includes the app name. The URL branch commits the
							// same event id without properties.
							EventTrackManager.getEventTrack().commitEvent("4", null, msgId+"", eventId, null, properties, ack > 0, appKey);
							processPushData(context, data);		
						}else if(dataType.equals("URL_VIEW_TYPE")){
							PushLog.d(TAG, "begin---URL_VIEW_TYPE---data:" + data);
							if (TextUtils.isEmpty(data)) {
								PushLog.i(TAG, "data is empty!");
								return;
							}
							eventId = intent.getStringExtra("xpush_event_id");
							ack = intent.getIntExtra("xpush_ack", 0);
							EventTrackManager.getEventTrack().commitEvent("4", null, msgId+"", eventId, null, null, ack > 0, appKey);
							// data is parsed as a URI as given. FLAG_ACTIVITY_NEW_TASK is required
							// because a receiver's Context is not an Activity.
							Intent urlItent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
							urlItent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(urlItent);
						}else if(dataType.equals("XPUSH_NOTICE_CLEAR")){
							PushLog.d(TAG, "begin---XPUSH_NOTICE_CLEAR");
							String appName = intent.getStringExtra("xpush_app_name");
							// The clear applies only when "xpush_app_name" equals this package. A
							// missing name or another package's name returns before event "18" is
							// committed.
							if (!TextUtils.isEmpty(appName)) {
								if (!context.getPackageName().equals(appName)) {
									return;
								}
							} else {
								return;
							}
							eventId = intent.getStringExtra("xpush_event_id");
							ack = intent.getIntExtra("xpush_ack", 0);
							EventTrackManager.getEventTrack().commitEvent("18", null, msgId+"", eventId, null, null, ack > 0, appKey);
						}else if(dataType.equals("com.alibaba.tcms.status.DISABLE")){
							PushLog.d(TAG, "begin---com.alibaba.tcms.status.DISABLE");
							notifyServiceDisable();
						}else if(dataType.equals("com.alibaba.tcms.status.ENABLE")){
							PushLog.d(TAG, "begin---com.alibaba.tcms.status.ENABLE");
							notifyServiceEnable();
						}else if(dataType.equals("com.alibaba.tcms.channel.CONNECTIONED")){
							final String channelKey = intent.getStringExtra("push_channel_key");
							PushLog.d(TAG, "begin---com.alibaba.tcms.channel.CONNECTIONED---with channel key:" + channelKey);
							// An empty key does nothing. "ALL" notifies every registered channel,
							// and any other key notifies only its matching channel; a key with no
							// match is ignored.
							if(!TextUtils.isEmpty(channelKey)){
								Map<String,PushChannel> channels = PushChannelManager.getInstance().getChannels();
								if ("ALL".equals(channelKey)) {
									Collection<PushChannel> allChannel  = channels.values();
									if (allChannel != null && !allChannel.isEmpty()) { 
										for (PushChannel pushChannel : allChannel) {
											if (pushChannel != null) {
												pushChannel.onConnected();
											}
										}
									}
								} else {
									PushChannel pc = channels.get(channelKey);
									if (pc != null) {
										pc.onConnected();
									}
								}
							}
						}else if(dataType.equals("com.alibaba.tcms.channel.CONNECTIONFAILS")){
							final String channelKey = intent.getStringExtra("push_channel_key");
							PushLog.d(TAG, "begin---com.alibaba.tcms.channel.CONNECTIONFAILS---with channel key:" + channelKey);
							// Mirrors the connected branch but calls onConnectionFailed.
							if(!TextUtils.isEmpty(channelKey)){
								Map<String,PushChannel> channels = PushChannelManager.getInstance().getChannels();
								if ("ALL".equals(channelKey)) {
									Collection<PushChannel> allChannel  = channels.values();
									if (allChannel != null && !allChannel.isEmpty()) { 
										for (PushChannel pushChannel : allChannel) {
											if (pushChannel != null) {
												pushChannel.onConnectionFailed();
											}
										}
									}
								} else {
									PushChannel pc = channels.get(channelKey);
									if (pc != null) {
										pc.onConnectionFailed();
									}
								}
							}
						}else if(dataType.equals("com.alibaba.tcms.DEVICE_INVALID")){
							PushLog.d(TAG, "begin---com.alibaba.tcms.DEVICE_INVALID");
							// The stored device id and client id are both blanked before the
							// callback. commit() writes synchronously, so the values are cleared
							// by the time notifyDeviceIdInvalid runs.
							PersistManager.getInstance().putString(context.getApplicationContext(), "push_device_id_key_v1", "");

							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("push_client_id_key", "");
							editor.commit();
							
							notifyDeviceIdInvalid();
						}else if(dataType.equals("com.alibaba.tcms.CLIENTID_UPDATE")){
							PushLog.d(TAG, "begin---com.alibaba.tcms.CLIENTID_UPDATE---clientID:" + data);
							if (TextUtils.isEmpty(data)) {
								PushLog.i(TAG, "data is empty!");
								return;
							}
							// The new id is saved even when no listener is registered. When one
							// is, notifyClientIdUpdate writes the same key again.
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("push_client_id_key", data);
							editor.commit();
							
			                // Event "19" is always committed with ack true.
			                EventTrackManager.getEventTrack().commitEvent("19", null, msgId+"", null, null, null, true, appKey);
							notifyClientIdUpdate(context, data);
						}
					} else if (action.equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
						// The data string has the form "package:<name>", and the prefix is
						// stripped below.
						String appPackageName = intent.getDataString();
						PushLog.i(TAG, "remove app:" + appPackageName);
						if (!TextUtils.isEmpty(appPackageName)) {
							String package_name = appPackageName.replace("package:", "");
							// Only the removal path checks that the name is non-empty after
							// stripping. The replacement path passes it on unchecked.
							if (!TextUtils.isEmpty(package_name)) {
								Collection<AppPackageListener> listeners = PushChannelManager.getInstance().getAppPackageListeners();
								if (listeners != null && !listeners.isEmpty()) {
									for (AppPackageListener listener : listeners) {
										listener.onPackageRemoved(context, package_name);
									}
								}
							}
						}
					} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
						String appPackageName = intent.getDataString();
						PushLog.i(TAG, "replaced app:" + appPackageName);
						if (!TextUtils.isEmpty(appPackageName)) {
							String package_name = appPackageName.replace("package:", "");
							Collection<AppPackageListener> listeners = PushChannelManager.getInstance().getAppPackageListeners();
							if (listeners != null && !listeners.isEmpty()) {
								for (AppPackageListener listener : listeners) {
									listener.onPackageReplaced(context, package_name);
								}
							}
						}
					}
			}

	}
			
	/**
     * 将json字符串转化为NoticeVO对象.
     * @param data  待转化的json字符串
     * @return  出错时返回null；否则返回正确的NoticeVO
     */
	private NoticeVO convert2Obj(String data) {
		// "content" is required, and a missing value throws, so the result is null. Every other
		// field is optional.
		NoticeVO n = null;
		try {
			JSONObject jsonObj = new JSONObject(data);
			n = new NoticeVO();
			// 获取数据内容
			n.content =  jsonObj.getString("content");
			// 获取消息标题
			if (jsonObj.has("title")) {
				n.title = jsonObj.getString("title");
			}
		    // 获取消息通知动作
			if (jsonObj.has("action")) {
				n.action = jsonObj.getString("action");
			}
			// 获取消息通知图标
			if (jsonObj.has("icon")) {
				n.iconUrl = jsonObj.getString("icon");
			}
			// 获取消息通知时间
			if (jsonObj.has("notifyTime")) {
				n.notifyTime = jsonObj.getLong("notifyTime");
			}
			// 获取是否震动选项
			if (jsonObj.has("vibrate")) {
				// Any nonzero integer counts as true, for example 2 gives true and 0 gives false.
				// The same rule applies to "tong" below.
				n.vibrate  = (jsonObj.getInt("vibrate") != 0);
			} 
			if (jsonObj.has("tong")) {
				n.tip = (jsonObj.getInt("tong") != 0);
			} 
		} catch (JSONException e) {
			// Any JSON error discards the partly filled object rather than returning it.
			return null;
		}
		return n;
	}
	
	/**
	 * 回调请求的数据消息
	 * @param context 上下文环境
	 * @param data 接收到的数据消息
	 */
	protected void processPushData(Context context, String data) {
		Log.i(TAG, "begin---onCustomPushData---");

		// If no listener is registered, the payload is logged and dropped.
		PushListener listener = PushListenerHolder.getInstance().getPushListener();
		if ( listener != null) {
			listener.onCustomPushData(context, data);
		} else {
			Log.i(TAG, "push listener is empty. pls check!");
		}
	}
	
	/**
	 * 回调服务可用
	 */
	protected void notifyServiceEnable() {
		PushLog.d(TAG, "notifyServiceEnable------");
		final PushListener listener =PushListenerHolder.getInstance().getPushListener();
		if ( listener != null) {
			// The enabled status is reported synchronously. The client id is then fetched on a
			// separate thread.
			listener.onServiceStatus(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					TCMResult<String> result = XPushManager.getInstance().getClientId();
					// onClientIdUpdate is called only when the lookup succeeds and returns a
					// non-empty id. Failures are silent.
					if (result.isSuccess()) {
						String clientId = result.getData();
						if (!TextUtils.isEmpty(clientId)) {
							listener.onClientIdUpdate(clientId);
						}
					}
				}
			}).start();
		} else {
			PushLog.d(TAG, "notifyServiceDisable listener is empty");
		}
	}
	
	/**
	 * 回调服务不可用
	 */
	protected void notifyServiceDisable() {
		PushLog.d(TAG, "notifyServiceDisable------");
		PushListener listener = PushListenerHolder.getInstance().getPushListener();
		if ( listener != null) {
			// Unlike enable, this path does not look up the client id.
			listener.onServiceStatus(false);
			
		} else {
			PushLog.d(TAG, "notifyServiceDisable listener is empty");
		}
	}
	
	/**
	 * 回调deviceid不可用
	 */
	protected void notifyDeviceIdInvalid() {
	}
	
	/**
	 * 回调client更新
	 */
	protected void notifyClientIdUpdate(Context context, String clientId) {
		PushListener listener = PushListenerHolder.getInstance().getPushListener();
		// It does nothing without a listener or with an empty id. The preferences are opened from
		// the given context, and the id is saved before the listener is told.
		if ( listener != null && !TextUtils.isEmpty(clientId)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("push_client_id_key", clientId);
			editor.commit();
			
			listener.onClientIdUpdate(clientId);
		}

	}
	/**
	 * 回调其他类型的消息
	 */
	protected void processPushTypeMessage(Context context, int type, String data) {
		CustomMessageHandler h = MessageHandlerHolder.getInstance().getMessageHandler();
		// Without a registered handler, the message is dropped silently.
		if (h != null) {
			h.handleMessage(context, type, data);
		}
	}
}
