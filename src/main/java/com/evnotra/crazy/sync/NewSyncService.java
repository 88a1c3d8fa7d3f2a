/*
 * Runs one full sync for each intent on the IntentService worker thread. It exits early when there
 * is no access token or sync is switched off. Otherwise it uploads pending ad statistics,
 * downloads every module in one request, and hands that shared download to each module's helper in
 * SYNC_MODULES order. A failure at any step stops the later steps. On full success it stores the
 * latest sync time, calls updatePoMenses and refreshes alarms, and it then broadcasts the outcome.
 */
package com.evnotra.crazy.sync;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.AlarmHelper;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.UrlEncoder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

public class NewSyncService extends IntentService {
	public static final String TAG = "sync";
	/**
	 * Static, so a value set through setEnable applies to every instance and every later intent in
	 * the process.
	 */
	private static boolean enable = true;
	/**
	 * Modules are synced in this order and the loop stops at the first failure, so modules after
	 * it are skipped; a name with no case in getSyncable is skipped silently.
	 */
	private static final String[] SYNC_MODULES = {"antenatal", "earlypregnancy", "hormone", "testkit",
			"temperature", "bchao", "page", "task", "aa", "other", "pregnancy",
			"ovarianreserve", "semen", "thyroid", "restreport",};
	private SPUtil spfUtil;

	public NewSyncService() {
		super(NewSyncService.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate rather than in the constructor because the service's context is only
		// usable once onCreate runs.
		spfUtil = new SPUtil(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A skipped request returns before the broadcast, so listeners get no result for it.
		if (canSkipRequest()) {
			return;
		}
		LogUtil.log(TAG, "sync started");
		SyncResult syncResult = new SyncResult();
		// If the ad upload fails, nothing is downloaded and that failure is broadcast; with
		// nothing to upload, the result is a new SyncResult's default.
		syncResult = uploadAdStatistics();
		ArrayList<Integer> syncTimes = new ArrayList<>(SYNC_MODULES.length);
		if (syncResult.syncSuccess) {
			// Example: the modules are joined as "antenatal|earlypregnancy|hormone|..." and
			// fetched in one request; each helper reads its own field from this one response.
			BaseFiled<SyncDownloadData> downloadData = downloadData(TextUtils.join("|", SYNC_MODULES));
			for (String module : SYNC_MODULES) {
				Syncable syncable = getSyncable(module);
				if (syncable == null) {
					continue;
				}
				syncResult = syncable.sync(downloadData);
				// A helper's time is recorded even when its sync fails, but the times are saved
				// only when every module succeeds.
				syncTimes.add(syncable.getSyncTime());
				if (!syncResult.syncSuccess) {
					break;
				}
			}
			// 更新的最晚时间存到sharePreferences
			if (syncResult.syncSuccess) {
				updateSyncTime(syncTimes);
				CrazyApplication.getInstance().updatePoMenses();
				AlarmHelper.refreshAlarms(this);
			}
		}
		LogUtil.log(TAG, "sync finished");
		// 发送广播，让客户端更新
		sendBroadcast(getResult(syncResult));
	}

	private boolean canSkipRequest() {
		boolean skip = false;
		if (TextUtils.isEmpty(spfUtil.getAccessToken())) {
			Log.w(TAG, "no accesstoken sync exit");
			skip = true;
		} else {
			Log.w(TAG, "serviec is " + (enable ? "enable" : "disabled"));
			skip = !enable;
		}
		return skip;
	}

	/**
	 * 更新最后同步时间
	 */
	private void updateSyncTime(ArrayList<Integer> syncTimes) {
		// Keeps the latest time across modules; for example, times 0, 1500 and 1200 store "1500",
		// and a maximum of 0 or less leaves the stored time unchanged. Collections.max needs a
		// non-empty list, which holds because every SYNC_MODULES name maps to a helper.
		int syncTime = Collections.max(syncTimes);
		if (syncTime > 0) {
			spfUtil.saveSyncTime(String.valueOf(syncTime));
		}
	}

	private Intent getResult(SyncResult syncResult) {
		Intent intent = new Intent();
		// Receivers must match this action; extra_boolean carries the success flag and extra_data
		// the error message of the step whose result was last kept.
		intent.setAction("com.evnotra.crazy.activity.SyncActivity");
		intent.putExtra("extra_boolean", syncResult.syncSuccess);
		intent.putExtra("extra_data", syncResult.errMsg);
		return intent;
	}

	private Syncable getSyncable(String module) {
		if ("earlypregnancy".equals(module)) {
			return new EarlyPregnancySyncHelper(this);
		} else if ("hormone".equals(module)) {
			return new HormoneSyncHelper(this);
		} else if ("testkit".equals(module)) {
			return new TestKitSyncHelper(this);
		} else if ("temperature".equals(module)) {
			return new TemperatureSyncHelper(this);
		} else if ("bchao".equals(module)) {
			return new BchaoSyncHelper(this);
		} else if ("page".equals(module)) {
			return new OvulationSyncHelper(this);
		} else if ("task".equals(module)) {
			return new TodoSyncHelper(this);
		} else if ("aa".equals(module)) {
			return new SexSyncHelper(this);
		} else if ("other".equals(module)) {
			return new CalendarSyncHelper(this);
		} else if ("pregnancy".equals(module)) {
			return new PregnacySyncHelper(this);
		} else if ("ovarianreserve".equals(module)) {
			return new OvarianReserveSyncHelper(this);
		} else if ("semen".equals(module)) {
			return new SemenSyncHelper(this);
		} else if ("thyroid".equals(module)) {
			return new ThyroidSyncHelper(this);
		} else if ("restreport".equals(module)) {
			return new RestReportSyncHelper(this);
		} else if ("antenatal".equals(module)) {
			return new PrenatalSyncHelper(this);
		}
		return null;
	}

	/**
	 * 下载数据
	 */
	protected BaseFiled<SyncDownloadData> downloadData(String modules) {
		// The joined module names are URL-encoded before being passed to doGet.
		String response = HttpClient.getInstance(CrazyApplication.getInstance()).doGet(ApiUrls.SYNC_DOWNLOAD, UrlEncoder.encode(modules));
		// The TypeToken gives the JSON parser the full generic type so that data is built as
		// SyncDownloadData; the cast itself is unchecked.
		return (BaseFiled<SyncDownloadData>) JsonUtil.fromJson(response, new TypeToken<BaseFiled<SyncDownloadData>>() {
		}.getType());
	}

	public static void setEnable(boolean enable) {
		NewSyncService.enable = enable;
	}

	/**
	 * 上传广告统计
	 */
	protected SyncResult uploadAdStatistics() {
		SyncResult syncResult = new SyncResult();
		String adStatisticsJson = spfUtil.getAdStatisticsJson();
		if (!TextUtils.isEmpty(adStatisticsJson)) {
			ArrayMap<String, String> params = new ArrayMap<>(1);
			// The stored JSON is sent whole under the single key "params" and cleared only after
			// error code 0, so a failed upload is tried again on the next sync.
			params.put("params", spfUtil.getAdStatisticsJson());
			String response = HttpClient.getInstance(this).doPost(ApiUrls.AD_STATISTICS, params);
			syncResult.syncSuccess = JsonUtils.getErrorCode(response) == 0;
			syncResult.errMsg = JsonUtils.getErrorMessage(response);
			if (syncResult.syncSuccess) {
				spfUtil.setAdStatisticsJson("");
			}
		}
		return syncResult;
	}

}
