/*
 * Holds one named HandlerThread, created lazily and started in its constructor. Each of its
 * methods forwards the call straight to the matching static BzEventManager method on the calling
 * thread.
 */
package com.evnotra.bury;

import android.content.Context;
import android.os.HandlerThread;

public class BzEventThread extends HandlerThread {

    private static BzEventThread instance;

    private BzEventThread() {
        super("Evnotra Statistics");
        start();
    }

    /**
     * Synchronized so that concurrent first calls create and start only one thread.
     */
    public static synchronized BzEventThread getInstance() {
        if (instance == null) {
            instance = new BzEventThread();
        }
        return instance;
    }

    public void resumePage(Context context, String category){
        BzEventManager.resumePage(context, category);
    }

    public void recordEvent(Context context, String key, String value){
        BzEventManager.recordEvent(context,key,value);
    }

    public void enterPage(Context context, String category){
        BzEventManager.enterPage(context,category);
    }

    public void enterPageWithExt(Context context, String category,String ext){
        BzEventManager.enterPageWithExt(context,category,ext);
    }

    public void exitPage(Context context){
        BzEventManager.exitPage(context);
    }

    public void flushLogs(Context context){
        BzEventManager.flushLogs(context);
    }
}
