// Stand-in for the OpenIM SDK's WXThreadPoolMgr: runs work off the main thread.
package com.alibaba.mobileim.channel.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXThreadPoolMgr {

    private static final WXThreadPoolMgr INSTANCE = new WXThreadPoolMgr();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static WXThreadPoolMgr getInstance() {
        return INSTANCE;
    }

    public void doAsyncRun(Runnable runnable) {
        pool.execute(runnable);
    }
}
