/*
 * Writes a block of log text to a fresh directory named by the current time and hands it to an
 * UploadProcessor, together with a zip file path under the external openim folder. The zip name is
 * built from that time and the last user id stored in SimpleKVStore. It is kept in a static field
 * that getFileName reads back; each call overwrites it, and it is null before the first call
 * reaches that point.
 */
package com.alibaba.mobileim.log;

import android.content.Context;
import android.os.Environment;

import com.alibaba.mobileim.channel.flow.ProcessResult;
import com.alibaba.mobileim.channel.flow.processor.UploadProcessor;
import com.alibaba.mobileim.channel.util.SimpleKVStore;
import com.alibaba.mobileim.channel.util.WXFileTools;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUpload {
    private static final String TAG = "LogUpload";
    private static final String OPENIM_MONITOR_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/openim/";
    private static String filename;

    public static String getFileName() {
        return filename;
    }

    public static ProcessResult uploadLog(String content, Context context) {
        if(context == null) {
            WxLog.e(TAG, "executeMonitor method context:"+context);
            // No context means nothing is written or uploaded, and the caller gets null rather
            // than a ProcessResult.
            return null;
        }
        ProcessResult processResult = null;
        String monitorDirPath = null;
        // Millisecond precision keeps two uploads in the same second from sharing a directory
        // name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
        String timeStamp = df.format(new Date());
        String dirName = timeStamp;

        String storageState = Environment.getExternalStorageState();
        // External storage is used only when mounted; otherwise the directory path is built from
        // the app's internal files directory.
        if (storageState != null && storageState.equals(Environment.MEDIA_MOUNTED)) {
            monitorDirPath = OPENIM_MONITOR_DIR + dirName;
            File rm = new File(OPENIM_MONITOR_DIR);
            if (!rm.exists()) {
                rm.mkdir();
            }
        } else {
            monitorDirPath = context.getFilesDir().getAbsolutePath() + dirName;
        }
        String userId = SimpleKVStore.getStringPrefs("last_user_id_for_log");
        filename = dirName + "_" + userId + "_openim_monitor.zip";


        String filePath = OPENIM_MONITOR_DIR + filename;
        WxLog.i(TAG, filePath);
        WXFileTools.writeFile(monitorDirPath, "log_monitor.log",
                content.getBytes());

        UploadProcessor uploadFlowProcessor = new UploadProcessor(filePath, monitorDirPath);

        processResult = uploadFlowProcessor.process();
        // On failure both the zip path and the directory are deleted, so the directory is kept
        // only after a successful process().
        if(!processResult.success) {
            WXFileTools.deleteFile(new File(filePath));
            WXFileTools.deleteFile(new File(monitorDirPath));
        }
        return processResult;
    }

}
