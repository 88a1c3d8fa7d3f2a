// Stand-in for the OpenIM SDK's WxThreadHandler: a background thread of the IM for small jobs.
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.HandlerThread;

public class WxThreadHandler {

    private static WxThreadHandler instance;

    private final Handler handler;

    private WxThreadHandler() {
        HandlerThread thread = new HandlerThread("WxThreadHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized WxThreadHandler getInstance() {
        if (instance == null) {
            instance = new WxThreadHandler();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
