/*
 * Pulls body-temperature readings from a hardware vendor and merges them into the local database
 * on a background worker. handleActionDownloadData asks the app server for the bound hardware's
 * vendor credentials, data URL and last sync time, then fetches the vendor's records for the
 * period since then. mergeData saves readings for days with no local record and stores same-day
 * disagreements in preferences as conflicts, and a stored conflict blocks later downloads. After a
 * successful merge the new sync time is posted to the server and kept in preferences. Results go
 * out as a local broadcast carrying an error code and a message.
 */
package com.evnotra.crazy;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.BaseFiledListTemperature;
import com.evnotra.crazy.entity.ConflictTemp;
import com.evnotra.crazy.entity.HardwareTemperature;
import com.evnotra.crazy.entity.SyncableHardware;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HardwareDataDownloadService extends IntentService {


    private static final String ACTION_DOWNLOAD_DATA = "com.evnotra.crazy.HardwareDataDownloadService.action.downloaddata";
    private static final String EXTRA_UID = "com.evnotra.crazy.extra.uid";
    private static final String EXTRA_HARDWARE_ID = "com.evnotra.crazy.extra.hardware_id";
    public static final String RECEIVER_ACTION_DOWNLOAD_DATA_RESULT = "com.evnotra.crazy.HardwareDataDownloadService.action.RESULT";
    /**
     * Static, so it is shared across instances; it is true only while onHandleIntent handles a
     * non-null intent, and isServiceRunning reads it.
     */
    private static boolean isRunning = false;

    /**
     * Sent as the "type" parameter in updataSyncTimeAndDefaultHardware; handleActionDownloadData
     * picks 1 when no hardware id was passed and 3 when one was.
     */
    private static final int UPDATA_TYPE_SYNCTIME = 1;
    private static final int UPDATA_TYPE_DEFAULT_HARDWARE = 2;
    private static final int UPDATA_TYPE_BOTH = 3;

    public HardwareDataDownloadService() {
        super("HardwareDataDownloadService");
    }


    /**
     * With no hardware id the request to the server omits "hid".
     */
    public static void startDownloadData(Context context, int uid) {
        Intent intent = new Intent(context, HardwareDataDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_DATA);
        intent.putExtra(EXTRA_UID, uid);
        context.startService(intent);
    }

    /**
     * A non-empty hardwareID adds "hid" to the server request and makes the sync-time update use
     * type 3.
     */
    public static void startDownloadData(Context context, int uid, String hardwareID) {
        Intent intent = new Intent(context, HardwareDataDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_DATA);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_HARDWARE_ID, hardwareID);
        context.startService(intent);
    }

    /**
     * A null result, such as an unparsable server response, is reported as code -999 with a
     * cannot-connect-to-server message.
     */
    public void sendResultBroadcast(BaseFiled data) {
        int errorCode = -999;
        String errorMessage = "不能连接到服务器";
        if (data != null) {
            errorCode = data.error_code;
            errorMessage = data.error_message;
        }
        sendResultBroadcast(errorCode, errorMessage);
    }

    /**
     * Receivers read the code from "extra_data" and the message from "extra_data_2";
     * LocalBroadcastManager delivers only within this app.
     */
    public void sendResultBroadcast(int errorCode, String errorMessage) {
        Intent intent = new Intent(RECEIVER_ACTION_DOWNLOAD_DATA_RESULT);
        intent.putExtra("extra_data", errorCode);
        intent.putExtra("extra_data_2", errorMessage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Same fallback as sendResultBroadcast, but a vendor message is shown with a vendor prefix.
     */
    public void sendHardwareResultBroadcast(BaseFiledList data) {
        int errorCode = -999;
        String errorMessage = "硬件提供商故障,请联系硬件商";
        if (data != null) {
            errorCode = data.error_code;
            errorMessage = "硬件商返回结果: " + data.error_message;
        }
        sendResultBroadcast(errorCode, errorMessage);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Set before the action check, so it is also true while an unknown action is handled.
            isRunning = true;

            final String action = intent.getAction();
            if (ACTION_DOWNLOAD_DATA.equals(action)) {
                // A missing uid extra becomes 0, which handleActionDownloadData treats as not
                // logged in.
                final int uid = intent.getIntExtra(EXTRA_UID, 0);
                final String hardwareID = intent.getStringExtra(EXTRA_HARDWARE_ID);
                handleActionDownloadData(uid, hardwareID);
            }
            isRunning = false;
        }
    }

    private void handleActionDownloadData(int uid, String hardwareID) {
        //没登录
        if (uid == 0) {
            LogUtil.log("test2", "no uid, skip download from hardware");
            sendResultBroadcast(1000, "用户未登录!");
            return;
        }

        SPUtil prefs = new SPUtil(this);

        //还有冲突数据,不能同步
        String conflicTemps = prefs.getConflictTemps();
        // Any non-empty stored conflict string stops the download with code 8005 until the
        // conflicts are cleared.
        if (!TextUtils.isEmpty(conflicTemps)) {
            LogUtil.log("test2", "exists conflict data , skip download from hardware");
            sendResultBroadcast(8005, "冲突数据未解决!");
            //有要解决的冲突了
        } else {
            Map<String, String> params_hardware = new ArrayMap<>(3);
            params_hardware.put("uid", uid + "");
            params_hardware.put("htypeid", "1");
            if (!TextUtils.isEmpty(hardwareID)) {
                params_hardware.put("hid", hardwareID);
            }
            String json = HttpClient.getInstance(this).doGet(ApiUrls.HARDWARE_SYNC, params_hardware);
            //请求得到的硬件信息
            BaseFiled<SyncableHardware> syncHardware = JsonUtil.fromJson(json, new TypeToken<BaseFiled<SyncableHardware>>() {
            }.getType());

            //对应的硬件信息不为空
            if (syncHardware != null && syncHardware.error_code == 0) {
                //如果没有获取到有默认绑定的硬件, 不去下载
                if (syncHardware.data == null || syncHardware.data.id == 0) {
                    // A hardware id of 0 counts the same as no hardware data: no vendor request,
                    // code 8004.
                    LogUtil.log("test2", "no default hardware, skip download from hardware");
                    sendResultBroadcast(8004, "还没有绑定硬件");
                    return;
                }

                String userid = syncHardware.data.mch_userid;
                String usertoken = syncHardware.data.mch_usertoken;
                // The vendor's data URL comes from the server response and is requested as given.
                String dataurl = syncHardware.data.urls.data_list;
                int lasttime = syncHardware.data.last_time;

                //请求硬件商拉取数据
                Map<String, String> params = new ArrayMap<>(6);
                params.put("mch_userid", userid);
                params.put("mch_usertoken", usertoken);
                int endTime = DateUtil.currentTimeSeconds();
                params.put("time_end", endTime + "");
                //时间跨度为3个月
                if (lasttime == 0)
                    lasttime = endTime - 7776000;
                // With no previous sync (last_time 0) the window starts 7,776,000 s (90 days)
                // back, e.g. end 1,000,000,000 gives start 992,224,000.
                params.put("time_start", lasttime + "");
                params.put("pindex", "1");
                // Only page 1 of size 1000 is requested, so records past the first 1000 in the
                // window are not fetched in this run.
                params.put("psize", "1000");

                BaseFiledListTemperature hardData = JsonUtil.fromJson(HttpClient.getInstance(this).doGet(dataurl, params),
                        new TypeToken<BaseFiledListTemperature<HardwareTemperature>>() {
                        }.getType());
                // On success the failure flag for this hardware is cleared, the data is merged,
                // the sync time is posted, and only then is the count saved and the result
                // broadcast.
                if (hardData != null && hardData.error_code == 0) {
                    //硬件商服务正常 去掉历史的硬件故障记录
                    prefs.setHardwareTokenFailed(syncHardware.data.id, false);
                    //温度数据保存到本地
                    mergeData(hardData.data, hardData.isC());

                    //给服务器同步上次同步时间和默认硬件
                    updataSyncTimeAndDefaultHardware(uid, TextUtils.isEmpty(hardwareID) ? UPDATA_TYPE_SYNCTIME : UPDATA_TYPE_BOTH, syncHardware.data, prefs);
                    saveDowloadDataCount(prefs, hardData.data.size());

                    BaseFiled<List<HardwareTemperature>> sendBackData = new BaseFiled<>();
                    sendBackData.error_code = 0;
                    sendBackData.error_message = "已从智能硬件获取" + hardData.data.size() + "天体温数据";
                    sendResultBroadcast(sendBackData);
                } else {
                    //硬件商服务故障, 记录到本地
                    if (hardData != null && hardData.error_code == 1) {
                        // Only vendor error code 1 marks the hardware token as failed; other
                        // vendor errors are just broadcast.
                        prefs.setHardwareTokenFailed(syncHardware.data.id, true);
                    }
                    sendHardwareResultBroadcast(hardData);
                }
            } else {
                // A null or failed server response reaches the -999 fallback, or the server's own
                // code and message.
                sendResultBroadcast(syncHardware);
            }
        }
    }

    /**
     * Keeps a running total, e.g. 120 stored plus 5 downloaded gives 125.
     */
    private void saveDowloadDataCount(SPUtil prefs, int count) {
        int oldCount = prefs.getSyncedRecord();
        prefs.setSyncedRecord(oldCount + count);
    }

    private void mergeData(List<HardwareTemperature> list, boolean isCelsius) {
        // An empty list returns before any database query or conflict write.
        if (list.isEmpty())
            return;

        Collections.sort(list);
        //保存温度(以及体温) 1.按日期分组 2.找到与存储数据相同的日期,比较记录是否相同 3.相同的日期去除,不同的记录显示
        //数据排序,按时间升序排列,方便与本地数据比较
        int startTime = list.get(0).create_time;
        // The query range comes from the first and last elements, so it covers the whole list only
        // if the sort orders by create_time.
        int endTime = list.get(list.size() - 1).create_time;
        DbUtils dbUtils = DbUtils.getInstance(this);

        //硬件商拉取下来的数据
        List<HardwareTemperature> hardTempList = list;
        //已经保存的数据
        List<Temperature> tempList = dbUtils.getTemperatures(startTime, endTime);
        //冲突的温度记录, 硬件商和本地
        ArrayList<ConflictTemp> conflictTempList = new ArrayList<>();
        //要保存的记录,保存到本地, 用map防止同个日期的重复
        ArrayMap<String, Temperature> saveTempMap = new ArrayMap<>();

        // Each vendor reading is compared against every local record in the range.
        for (HardwareTemperature hardTemp : hardTempList) {
            boolean add = false;
            for (Temperature temp : tempList) {
                // A same-day match with an approximately equal Celsius temperature is neither
                // saved nor added as a conflict; a differing one adds a conflict with the local
                // id, date, local value and vendor value.
                if (DateUtil.isSameDay(hardTemp.create_time, temp.getDate())) {
                    //如果温度体温前后不一致再显示
                    if (!ListUtils.isApproxEqual(hardTemp.getTemperatureInC(isCelsius), temp.getTemperature())) {
                        //日期相同
                        conflictTempList.add(
                                new ConflictTemp(temp.getId(), temp.getDate(), temp.getTemperature(), hardTemp.getTemperatureInC(isCelsius)));
                    }
                    // Set for any same-day match, even an equal one, so matched days are never
                    // saved again from vendor data.
                    add = true;
                }
            }
            //没有冲突的记录, 保存新数据
            if (!add) {
                DateTime dateTime = DateUtil.toDateTime(hardTemp.create_time);

                Temperature temp = new Temperature(DateUtil.toTimestamp(dateTime));
                temp.setTemperature(hardTemp.getTemperatureInC(isCelsius));
                // Keyed by day, so when two unmatched vendor readings share a day the one later in
                // the loop replaces the earlier.
                saveTempMap.put(DateUtil.formatDateKey(dateTime), temp);
            }
        }


        //保存新数据
        dbUtils.saveTemperatures(new ArrayList<>(saveTempMap.values()));

        //保存冲突数据
        saveConflicTemps(conflictTempList);
    }

    /**
     * 保存冲突温度记录
     *
     * @param newTemps 新的冲突
     */
    private void saveConflicTemps(ArrayList<ConflictTemp> newTemps) {
        // Returning here keeps an empty "[]" from being stored, which would count as non-empty and
        // block every later download.
        if (newTemps.isEmpty())
            return;
        String json = new Gson().toJson(newTemps, new TypeToken<ArrayList<ConflictTemp>>() {
        }.getType());
        SPUtil prefs = new SPUtil(this);
        // Replaces any conflict JSON already stored.
        prefs.setConflictTemps(json);
    }

    /**
     * Posts to the same HARDWARE_SYNC URL that handleActionDownloadData reads with GET.
     */
    private void updataSyncTimeAndDefaultHardware(int uid, int type, SyncableHardware data, SPUtil prefs) {
        //把服务器返回的sync_time作为上次同步时间
        Map<String, String> params_hardware = new ArrayMap<>(3);
        params_hardware.put("uid", uid + "");
        params_hardware.put("hid", data.id + "");
        params_hardware.put("type", type + "");
        String syncDataResponse = HttpClient.getInstance(this).doPost(ApiUrls.HARDWARE_SYNC, params_hardware);
        // Only error code 0 updates the stored default hardware; any other response leaves
        // preferences unchanged.
        if (JsonUtils.getErrorCode(syncDataResponse) == 0) {
            // A sync_time of 0 or less keeps the last_time the server sent with the hardware.
            int lastUpdateTime = JsonUtils.getInt(JsonUtils.toJsonObject(syncDataResponse), "sync_time");
            if (lastUpdateTime > 0)
                data.last_time = lastUpdateTime;
            //默认硬件数据更新
            prefs.saveDefaultHardware(data);
        }

    }

    public static boolean isServiceRunning() {
        return isRunning;
    }
}
