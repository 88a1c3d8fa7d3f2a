/*
 * Uploads the app's cached error log to the server in the background. startReportErrLogs queues an
 * intent, and onHandleIntent runs it on the service's worker thread. handleReportErrLogs reads
 * Crazy_err.log from the cache directory, and getErrorLogs turns each nonblank line that parses as
 * a JSON object into one element of a JSON array. That array is posted as the single "param"
 * value, and the file is deleted only when the response's error code is 0.
 */
package com.evnotra.crazy;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些非关键性业务后台执行
 */
public class CrazyIntentService extends IntentService {
    private static final String ACTION_REPORTERRLOGS = "com.evnotra.crazy.CrazyIntentService.action.ReportErrLogs";

    public CrazyIntentService() {
        super("CrazyIntentService");
    }

    public static void startReportErrLogs(Context context) {
        Intent intent = new Intent(context, CrazyIntentService.class);
        intent.setAction(ACTION_REPORTERRLOGS);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // A null intent or any other action is ignored.
            if (ACTION_REPORTERRLOGS.equals(action)) {
                handleReportErrLogs();
            }
        }
    }

    private void handleReportErrLogs() {
        LogUtil.log("test2", "Report ErrLogs");
        File file = new File(getCacheDir(), "Crazy_err.log");
        if (file.exists()) {
            String logs = getErrorLogs(file);
            // An empty result means no line parsed, so nothing is posted and the file is left in
            // place.
            if (!TextUtils.isEmpty(logs)) {
                ArrayMap<String, String> params = new ArrayMap<>(1);
                params.put("param", logs);
                String response = HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.REPORT_ERR_LOGS, params);
                // Any nonzero error code or unreadable response keeps the log file, so its lines
                // are read again on the next run.
                if (JsonUtils.getErrorCode(response) == 0) {
                    FileUtils2.deleteFile(file.getPath());
                }
            }
        }
    }

    private String getErrorLogs(File filePath) {
        JSONArray list = new JSONArray();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = reader.readLine()) != null) {
                LogUtil.log("test", "line:" + line);
                if (!TextUtils.isEmpty(line)) {
                    try {
                        // A line that is not valid JSON is printed and skipped, so one bad line
                        // does not drop the others.
                        list.put(new JSONObject(line));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            // On a read failure the lines parsed before it are still returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A file holding only blank or invalid lines yields "", which handleReportErrLogs treats
        // as nothing to report.
        return list.length() > 0 ? list.toString() : "";
    }
}
