/*
 * Static launch helpers, each getting a fresh Intent from getIntent, pointing it at one screen
 * class, attaching that screen's extras under fixed keys and starting it. Methods taking an
 * Activity either start the screen for a result, with a request code the caller later matches in
 * its result handler, or start it plainly. The broadcast variants take a plain Context, set
 * FLAG_ACTIVITY_NEW_TASK, and some of them also pass whether the app is already running as
 * extra_boolean. Generic keys such as extra_data, extra_data2 and extra_data3 are reused across
 * screens, so their meaning depends on the receiving screen.
 */
package com.evnotra.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnotra.forum.activitys.ActivityMutilChoicesActivity;
import com.evnotra.forum.activitys.EditTextActivity;
import com.evnotra.forum.activitys.EntranceActivity;
import com.evnotra.forum.activitys.JoinActivity;
import com.evnotra.forum.activitys.MainActivity;
import com.evnotra.forum.activitys.PlaceActivity;
import com.evnotra.forum.activitys.PostDetailActivity;
import com.evnotra.forum.activitys.SendContentActivity;
import com.evnotra.forum.activitys.SortRadioActivity;
import com.evnotra.forum.activitys.StoreActivity;
import com.evnotra.forum.activitys.VoteActivity;
import com.evnotra.forum.po.PoSortChoice;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.CommonData;

import java.io.Serializable;
import java.util.List;

public class IntentHelper {

	/*
	 * 跳转到帖子详情
	 */
	public static void intentPostDetailActivity(Activity con, int tid) {
		// Started for the POST_DETAILS request code, so the caller's onActivityResult can tell
		// when the detail screen returns.
		Intent it = getIntent();
		it.setClass(con, PostDetailActivity.class);
		it.putExtra("tid", tid);
		con.startActivityForResult(it, MyActivityResultCode.POST_DETAILS);
	}

	/**
	 * 跳转到投票
	 * 
	 * @param act
	 * @param tid
	 */
	public static void intentVoteActivity(Activity act, int tid, boolean flag) {
		Intent it = getIntent();
		it.setClass(act, VoteActivity.class);
		// Here the thread id goes under the generic extra_data key, whereas
		// intentPostDetailActivity puts it under tid.
		it.putExtra("extra_data", tid);
		it.putExtra("extra_boolean", flag);
		act.startActivity(it);
	}

	/**
	 * 跳转到活动报名
	 * 
	 * @param act
	 * @param tid
	 */
	public static void intentJoinActiveActivity(Activity act, int tid) {
		Intent it = getIntent();
		it.setClass(act, JoinActivity.class);
		it.putExtra("extra_data", tid);
		act.startActivity(it);
	}

	/**
	 * 编辑页面跳转
	 * 
	 * @param con
	 * @param msg
	 */
	public static void intentEditTextActivity(Activity con, String msg) {
		// Delegates with an empty hint, which then delegates with an empty tag, so every overload
		// ends in the four-argument version.
		intentEditTextActivity(con, msg, "");
	}
	
	/**
	 * 编辑页面跳转
	 * 
	 * @param con
	 * @param msg 编辑的text
	 * @param hint 提示消息
	 */
	public static void intentEditTextActivity(Activity con, String msg,
			String hint) {
		intentEditTextActivity(con, msg, hint, "");
	}

	/**
	 * 编辑页面跳转
	 * 
	 * @param con
	 * @param msg
	 *            编辑的text
	 * @param hint
	 *            提示消息
	 * @param tag
	 *            数据来源,标记
	 */
	public static void intentEditTextActivity(Activity con, String msg,
			String hint, String tag) {
		Intent it = getIntent();
		it.setClass(con, EditTextActivity.class);
		it.putExtra("extra_data", msg);
		it.putExtra("extra_data2", hint);
		it.putExtra("extra_data3", tag);
		// All edits share INTENT_EDITTEXT_ACTIVITY as request code, so the request code alone
		// cannot tell two edit fields apart.
		con.startActivityForResult(it, CommonData.INTENT_TAG.INTENT_EDITTEXT_ACTIVITY);
	}

	/**
	 * 下拉列表activity跳转
	 * 
	 * @param con
	 * @param list
	 */
	public static void intentSortRadioAcrivity(Activity con,
			List<PoSortChoice> list) {
		Intent it = getIntent();
		it.setClass(con, SortRadioActivity.class);
		Bundle bd = new Bundle();
		// The cast needs the list's runtime class to be Serializable, as ArrayList is; otherwise
		// ClassCastException is thrown here before anything starts.
		bd.putSerializable("extra_data", (Serializable) list);
		it.putExtras(bd);
		con.startActivityForResult(it, CommonData.INTENT_TAG.INTENT_SORTRADIO_ACTIVITY);
	}

	/**
	 * 复选框acrivity
	 * 
	 * @param con
	 * @param list
	 * @param old
	 */
	public static void intentActivityMutilChoicesActivity(Activity con,
			List<PoSortChoice> list, String old) {
		Intent it = getIntent();
		it.setClass(con, ActivityMutilChoicesActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("extra_data",
				(Serializable) list);
		bd.putString("extra_data2", old);
		it.putExtras(bd);
		// Uses the same request code as intentSortRadioAcrivity, so a caller that launches both
		// cannot tell the two results apart by request code.
		con.startActivityForResult(it, CommonData.INTENT_TAG.INTENT_SORTRADIO_ACTIVITY);
	}

	public static void intentPlaceAcrivity(Activity con, String old) {
		Intent it = getIntent();
		it.setClass(con, PlaceActivity.class);
		Bundle bd = new Bundle();
		bd.putString("extra_data", old);
		it.putExtras(bd);
		con.startActivityForResult(it, CommonData.INTENT_TAG.INTENT_PLACE_ACTIVITY);
	}

	/*
	 * 跳转到帖子详情(广播调用)
	 */
	public static void intentPostDetailActivityFromBroadcast(Context context,
			int tid) {
		Intent i = getIntent();
		i.setClass(context, PostDetailActivity.class);
		// A tid of 0 means nothing is started and the call returns silently.
		if (tid != 0) {
			i.putExtra("tid", tid);
			boolean isAppRunning = MobileUtil.isAppRuning(context);
			i.putExtra(
					"extra_boolean",
					isAppRunning);
			// NEW_TASK is required because a Context that is not an Activity, as in a broadcast
			// receiver, cannot start an activity without it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	/*
	 * 跳转到启动页(广播调用)
	 */
	public static void intentStartAppFromBroadcast(Context context) {
		Intent i = getIntent();
		i.setClass(context, EntranceActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/*
	 * 跳转到主界面(广播调用)
	 */
	public static void intentMainFromBroadcast(Context context,int pushType) {
		Intent i = getIntent();
		i.setClass(context, MainActivity.class);
		i.putExtra("extra_data", pushType);
		// setFlags replaces all flags, so it must run before addFlags, or it would wipe NEW_TASK.
		// If the app is running the result is CLEAR_TOP|NEW_TASK; if it is not, the result is
		// NEW_TASK alone.
		if (MobileUtil.isAppRuning(context)) {
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/*
	 * 跳转到SendContentActivity(广播调用)
	 */
	public static void intentSendContentActivityFromBroadcast(Context context,
			String title, String url) {
		Intent i = getIntent();
		i.setClass(context, SendContentActivity.class);
		i.putExtra("title", title);
		i.putExtra("url", url);
		boolean isAppRunning = MobileUtil.isAppRuning(context);
		i.putExtra("extra_boolean",
				isAppRunning);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Returns a new Intent on every call, so extras and flags never carry over between launches.
	 */
	public static Intent getIntent() {
		return new Intent();
	}

	/**
	 * 跳转到站内商店
	 * 
	 * @param context
	 *            非Activity环境下调用时会加上NEW_TASK标记
	 */
	public static void redirectToStoreActivity(Context context, String url) {
		Intent i = new Intent(context, StoreActivity.class);
		i.putExtra("URL", url);

		// An Activity context can start the screen in its own task. Any other Context needs
		// NEW_TASK, or startActivity throws.
		if (!((context instanceof Activity))) {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}
}
