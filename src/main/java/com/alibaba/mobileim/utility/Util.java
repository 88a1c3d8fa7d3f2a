/*
 * Static helpers for a chat client: turning message timestamps into relative Chinese labels,
 * mapping a message subtype to a conversation-list preview, reading free storage, trimming an
 * insertion-ordered set, tagging item URLs with a self/other marker and fetching a prefix over
 * HTTP. Both time formatters find the start of the current day through getDayBeginTime, which uses
 * a fixed +8 hour offset. getSpecialItemUrl writes the marker that isSelfItemUrl later reads.
 * checkProcess and getPrefixFromServer go through the IM channel singletons. The methods share no
 * mutable state.
 */
package com.alibaba.mobileim.utility;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.gingko.presenter.config.ConfigManager;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	private static final String SDF_FORMAT = "yyyyMMdd"; // 时间格式;
	private static final String HOUR_FORMAT = "HH:mm";
	private static final String DATE_FORMAT = "MM月dd日";
	private static final String YEAR_FORMAT = "yyyy年MM月dd日";

	/**
	 * Fixed UTC+8 offset in milliseconds (8 × 3600 × 1000 = 28,800,000), so day boundaries follow
	 * that zone whatever the device time zone is.
	 */
	private static final long EIGHT_HOUR_IN_MILLIS = 1000 * 60 * 60 * 8;

	private static String ttid = null;
	public static final String TAG = Util.class.getSimpleName();

	/**
	 * Uses the device's default time zone, unlike the fixed offset in getDayBeginTime.
	 */
	private static String getShortTime(long lTime) {
		Date date = new Date(lTime);
		return new SimpleDateFormat(SDF_FORMAT, Locale.getDefault())
				.format(date);
	}

	/**
	 * 返回“今天HH:mm”、“昨天HH:mm”或“前天HH:mm”，
	 * 其他时间返回“MM-dd HH:mm”格式。
	 * 
	 * @param lTime
	 *            毫秒级别的时间
	 * @param current
	 *            当前时间戳
	 */
	public static String getFormatTimeNew(long lTime, long current) {
		String formatTimeString = "";
		SimpleDateFormat sdfHour = new SimpleDateFormat(HOUR_FORMAT,
				Locale.getDefault());
		if (lTime > 0) {
			Date date = new Date(lTime);
			String sDate = null;
			// Distance from the start of current's day back to lTime: positive for earlier days,
			// zero or negative for today, and minus one day or less for tomorrow or later.
			long gapBettwenDays = getDayBeginTime(current) - lTime;

			// 如果不是当天、昨天或前天的消息
			if (gapBettwenDays > 2 * 24 * 60 * 60 * 1000l
					|| gapBettwenDays <= -24 * 60 * 60 * 1000) {
				// Reached when lTime is before the start of the day before yesterday, or is at
				// least one full day after today's start.
				sDate = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
						.format(new Date(lTime));
				return sDate;
			}
			sDate = sdfHour.format(date);

			// Example: current is 10:00 today and lTime is 23:00 the day before yesterday, so the
			// gap is 25 hours; this fails the 24-hour test and yields "前天23:00". A gap of exactly
			// 24 hours, which is yesterday 00:00, still counts as 昨天.
			if (gapBettwenDays <= 0) {
				sDate = "今天" + sDate;
			} else if (gapBettwenDays <= 24 * 60 * 60 * 1000l) {
				sDate = "昨天" + sDate;
			} else if (gapBettwenDays <= 2 * 24 * 60 * 60 * 1000l) {
				sDate = "前天" + sDate;
			}

			formatTimeString = sDate;
		}

		// A non-positive lTime yields an empty string.
		return formatTimeString;
	}

	/**
	 * 得到一天开始时的时间
	 * 
	 * @param time
	 *            输入的时间戳
	 * @return 一天开始时候的时间戳
	 */
	private static long getDayBeginTime(long time) {
		// Shifts into UTC+8, subtracts the hour, minute and whole-second parts of the time of day,
		// then shifts back. Example: time 0 gives localTime 28,800,000, whose hour part is 8
		// hours, so the result is -28,800,000, which is midnight of that day in UTC+8.
		long localTime = time + EIGHT_HOUR_IN_MILLIS;
		return localTime
				- (localTime % (3600 * 1000 * 24) / (3600 * 1000) * (3600 * 1000))
				- ((localTime % (3600 * 1000)) / (60 * 1000) * (60 * 1000))
				- ((localTime % (60 * 1000)) / (1000) * (1000))
				- EIGHT_HOUR_IN_MILLIS;
	}

	/**
	 * 当天只返回“HH:mm”，昨天、前天返回“昨天HH:mm”、“前天HH:mm”，
	 * 其他返回XX月XX日 或者 XXXX年XX月XX日；开头的“0”会被去掉
	 * 
	 * @param lTime
	 *            传入的是毫秒级别的时间
	 * @param current
	 *            当前时间戳
	 */
	public static String getFormatTime(long lTime, long current) {
		String formatTimeString = "";
		SimpleDateFormat sdfHour = new SimpleDateFormat(HOUR_FORMAT,
				Locale.getDefault());
		SimpleDateFormat sdfDate = new SimpleDateFormat(DATE_FORMAT,
				Locale.getDefault());
		SimpleDateFormat sdfYear = new SimpleDateFormat(YEAR_FORMAT,
				Locale.getDefault());
		if (lTime > 0) {
			// The GMT calendar starts at the system clock's current time, not at the current
			// parameter.
			Calendar calendar = Calendar
					.getInstance(TimeZone.getTimeZone("GMT"));
			Date date = new Date(lTime);
			String sDate = null;
			long gapBettwenDays = getDayBeginTime(current) - lTime;

			if (gapBettwenDays > 2 * 24 * 60 * 60 * 1000l
					|| gapBettwenDays <= -24 * 60 * 60 * 1000) {
				if (calendar != null) {
					// The lenient calendar rolls day 0 of month 0 back to December 31 of the
					// previous year, keeping the time of day. current is then replaced by that
					// moment, so the year test below follows the system clock.
					calendar.set(Calendar.DAY_OF_MONTH, 0);
					calendar.set(Calendar.MONTH, 0);
					current = calendar.getTimeInMillis();
				}
				gapBettwenDays = current - lTime;
				// An lTime after that moment, which falls in this year, shows only month and day,
				// such as "05月03日"; an earlier lTime also shows the year.
				if (gapBettwenDays < 0) {
					sDate = sdfDate.format(date);
				} else {
					sDate = sdfYear.format(date);
				}
			} else {
				sDate = sdfHour.format(date);

				if (gapBettwenDays <= 0) {
					// 当天只显示时分
				} else if (gapBettwenDays <= 24 * 60 * 60 * 1000l) {
					sDate = "昨天" + sDate;
				} else if (gapBettwenDays <= 2 * 24 * 60 * 60 * 1000l) {
					sDate = "前天" + sDate;
				}

			}
			formatTimeString = sDate;
		}

		// Removes one leading zero, so "05月03日" becomes "5月03日" and "09:30" becomes "9:30"; labels
		// beginning with 昨天 or 前天, and the year form, are left unchanged.
		if (formatTimeString != null && formatTimeString.startsWith("0"))
			formatTimeString = formatTimeString.substring(1);
		return formatTimeString;
	}

	/**
	 * 获取旺旺当前在线状态的拉取时间间隔，无网络时返回Integer.MAX_VALUE
	 * 
	 * @param isChatting
	 *            是否在聊天窗口中
	 */
	public static long getWWOnlineInterval(boolean isChatting,
			ConfigManager config) {
		// Integer.MAX_VALUE stands in for no polling while there is no network. Otherwise the
		// configured seconds are turned into milliseconds, using the chat-window key when
		// isChatting is true and the message-list key when it is false.
		long diffTime = Integer.MAX_VALUE;
		if (!YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
			if (isChatting) {
				diffTime = config.getIntConfig(
						IMChannel.getAppContext(), "StatusInChattingDlgInterval") * 1000;
			} else {
				diffTime = config.getIntConfig(
						IMChannel.getAppContext(), "StatusInMsgListInterval") * 1000;
			}
		}
		return diffTime;
	}

	/**
	 * Utility method to remove excessive capacity from LinkedHashSet
	 * 
	 * @param set
	 */
	public static void removeLinkedHashSet(Set set, int maxSize) {
		// Drops the first size − maxSize elements in iteration order, which for a LinkedHashSet
		// are the earliest inserted. They are copied out first and removed in a second loop,
		// because removing while iterating would throw ConcurrentModificationException. Example:
		// 12 elements with maxSize 10 removes the first 2.
		if (set != null && set.size() > maxSize) {
			int moreSize = set.size() - maxSize;
			Object[] more = new Object[moreSize];
			int j = 0;
			for (Object entry : set) {
				if (j < moreSize) {
					more[j] = entry;
					j++;
				} else {
					break;
				}
			}
			for (Object entry : more) {
				set.remove(entry);
			}
		}
	}

	/**
	 * Picks preview text by subtype: text-like subtypes use the body summary, media and card
	 * subtypes get a bracketed placeholder, and unknown subtypes get an upgrade notice. A null
	 * message or context returns an empty string.
	 */
	public static String getContent(YWMessage message,
			YWConversationType type, Context mContext) {

		String _content = "";
		if (message == null || mContext == null) {
			return _content;
		}
		int msgType = message.getSubType();
		switch (msgType) {
		case 0:
		case -1:
		case 66:
		case 17:
			_content = message.getMessageBody().getSummary();
			break;
		case 2:
			_content = "[语音]";
			break;
		case 1:
		case 6:
		case 4:
			_content = "[图片]";
			break;
		case 8:
			_content = "[位置]";
			break;
		case 9:
			_content = "[宝贝信息]";
			break;
		case 56:
			_content = "[订单信息]";
			break;
		case 20:
			_content = "[贺卡]";
			break;
		case 65:
			// 优先显示摘要，没有摘要时显示标题
			if(message instanceof TemplateMessage){
				TemplateMessage templateMessage = (TemplateMessage) message;
				String summary = templateMessage.getSummary();
				if(TextUtils.isEmpty(summary)){
					_content = templateMessage.getTitle();
					if(!TextUtils.isEmpty(_content)){
						return _content;
					}
				}
				_content = summary;
			}
			break;
		default:
			_content = "您的软件版本较老，不支持对方发送的消息，请升级后查看该消息。";
			break;
		}

		return _content;
	}

	/**
	 * 获得手机内部整个可用空间大小
	 * 
	 * @param context
	 *            android 上下文
	 * @return 可用空间
	 */
	public static long getDataAvailable(Context context) {
		File path = Environment.getDataDirectory();
		StatFs statFs = new StatFs(path.getPath());

		// Both counts are held as long, so the product in bytes is computed in long arithmetic.
		long availableBlocks = statFs.getAvailableBlocks();
		long blockSize = statFs.getBlockSize();

		return availableBlocks * blockSize;
	}

	/**
	 * @return 返回单位M
	 */
	public static long getSDFreeSize() {
		long SDFreeSize = 0;
		if (Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState())) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Converts bytes to whole megabytes, rounding down; the result stays 0 when external
			// storage is not mounted.
			SDFreeSize = availableBlocks * blockSize / 1024 / 1024;
		}
		return SDFreeSize;
	}

	public static String getMobileNumFromString(String source) {
		// Matches an 11-digit number starting with 13, 15 or 18, optionally preceded by 86, with
		// no digit touching it on either side. For example, "tel 8613800000000." yields
		// "8613800000000". Only the first match is returned, or null when there is none.
		String reg = "(?<!\\d)(?:(?:1[358]\\d{9})|(?:861[358]\\d{9}))(?!\\d)";
		Pattern p = Pattern.compile(reg); // 正则表达式

		Matcher m = p.matcher(source);

		if (m.find()) {
			return m.group();
		}

		return null;
	}

	public static String getPageName(int subType) {
		return "WangXin_Chat";
	}

	public static void checkProcess() {
		// Outside debug builds nothing happens. In debug builds a pool thread looks up the process
		// whose pid is this one and throws if its name contains ":", which is Android's form for
		// an app's named secondary processes.
		if (!IMChannel.DEBUG)
			return;
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

			@Override
			public void run() {
				int pid = android.os.Process.myPid();

				ActivityManager am = (ActivityManager) IMChannel
						.getAppContext()
						.getSystemService(Context.ACTIVITY_SERVICE);
				String processName = null;
				List<RunningAppProcessInfo> procList = am
						.getRunningAppProcesses();
				for (RunningAppProcessInfo info : procList) {
					processName = info.pid == pid ? info.processName
							: processName;
				}

				if (processName != null && processName.indexOf(":") != -1) {
					throw new RuntimeException("不能在其他进程调用:" + processName);
				}
			}
		});

	}

	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/**
	 * 获取错误信息
	 */
	public static String getErrorInfoFromException(Throwable e) {
		// Returns the full stack trace text, or null if producing it throws, for example when e is
		// null.
		String err = null;
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			err = sw.toString();
		} catch (Throwable ex) {
		}
		return err;
	}

	/**
	 * Marker strings are appended to the end of an item URL to record whether the current user
	 * started the inquiry.
	 */
	private static final String ITEM_URL_PREFIX_SELF = "&!@#wxSelfFlag_SELF";
	private static final String ITEM_URL_PREFIX_OTHER = "&!@#wxSelfFlag_OTHER";

	/**
	 * 得到一个带有是否自己发起的特殊标记的url
	 * 
	 * @param itemUrl
	 * @param isSelf
	 */
	public static String getSpecialItemUrl(String itemUrl, boolean isSelf) {
		if (TextUtils.isEmpty(itemUrl)) {
			return "";
		}
		// Any old marker is stripped first, so re-tagging replaces it instead of stacking: "u"
		// followed by the OTHER marker, with isSelf true, becomes "u" followed by the SELF marker.
		String rawItemUrl = getRawItemUrl(itemUrl);
		return isSelf ? rawItemUrl + ITEM_URL_PREFIX_SELF
				: rawItemUrl + ITEM_URL_PREFIX_OTHER;
	}

	/**
	 * 得到最原始的itemUrl
	 * 
	 * @param itemUrl
	 */
	private static String getRawItemUrl(String itemUrl) {
		if (TextUtils.isEmpty(itemUrl)) {
			return "";
		}
		String rawItemUrl = itemUrl.replace(ITEM_URL_PREFIX_SELF, "").replace(
				ITEM_URL_PREFIX_OTHER, "");
		return rawItemUrl;
	}

	/**
	 * 通过这个itemUrl, 判断是否是自己发起的咨询
	 * 
	 * @param specialItemUrl
	 */
	public static boolean isSelfItemUrl(String specialItemUrl) {
		if (TextUtils.isEmpty(specialItemUrl)) {
			return false;
		}
		// Only the SELF marker is checked, so an untagged URL counts as not self.
		return specialItemUrl.indexOf(ITEM_URL_PREFIX_SELF) != -1;
	}

	public static String getPrefixFromServer(String appKey) {
		String url = HttpChannel.getOpenImPrefixDomain() + "getprefix?";
		url += "appkey=" + appKey;

		WxLog.i(TAG, "start getPrefix appkey=" + appKey + " url=" + url);
		// A null response is logged as an HTTP failure and gives an empty string.
		byte[] bytes = HttpChannel.getInstance().syncGetRequest(url, null);

		String prefix = "";
		try {
			if (bytes != null) {
				JSONObject json = new JSONObject(new String(bytes, "utf-8"));
				// getString throws JSONException when the key is missing, so a missing prefix, bad
				// JSON or an encoding error all fall through to the final empty return. The
				// finally block logs the end on every path.
				prefix = json.getString("prefix");
				return prefix;
			} else {
				WxLog.e(TAG, "get prefix http fail " + url);
				return "";
			}
		} catch (UnsupportedEncodingException e) {
			WxLog.w(TAG, e);
		} catch (JSONException e) {
			WxLog.w(TAG, e);
		} finally {
			WxLog.i(TAG, " end getPrefix appKey=" + appKey);
		}

		WxLog.w(TAG, "prefix is emptry :" + url);

		return "";
	}
}
