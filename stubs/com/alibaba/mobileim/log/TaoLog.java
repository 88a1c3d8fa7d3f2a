// Stand-in for the OpenIM SDK's debug log: keeps the lines like LogQueueCollector and, while switched
// on, also writes them to Android's log.
package com.alibaba.mobileim.log;

import android.util.Log;

public class TaoLog extends LogQueueCollector {

    private boolean on;

    public void setLogSwitcher(boolean on) {
        this.on = on;
    }

    @Override
    public void log(int level, String modelCode, String msg) {
        super.log(level, modelCode, msg);
        if (on) {
            Log.println(level, modelCode, msg);
        }
    }

    @Override
    public void d(String modelCode, String msg) {
        log(Log.DEBUG, modelCode, msg);
    }

    @Override
    public void i(String modelCode, String msg) {
        log(Log.INFO, modelCode, msg);
    }
}
