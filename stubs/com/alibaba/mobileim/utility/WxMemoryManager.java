// Stand-in for the OpenIM SDK's WxMemoryManager: tells the caches to let go of memory when it runs low.
package com.alibaba.mobileim.utility;

import java.util.HashMap;
import java.util.Map;

public class WxMemoryManager {

    public interface MemoryManagerListener {
        /** The memory it holds. */
        int onGetMemory();

        void onLowMemory();
    }

    private static final WxMemoryManager INSTANCE = new WxMemoryManager();

    private final Map<String, MemoryManagerListener> listeners = new HashMap<String, MemoryManagerListener>();

    public static WxMemoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String key, MemoryManagerListener listener) {
        listeners.put(key, listener);
    }

    /** Tells every listener when less than a quarter of the heap is left. */
    public void memoryCheck() {
        Runtime rt = Runtime.getRuntime();
        long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
        if (free < rt.maxMemory() / 4) {
            MemoryManagerListener[] all;
            synchronized (this) {
                all = listeners.values().toArray(new MemoryManagerListener[0]);
            }
            for (MemoryManagerListener l : all) {
                l.onLowMemory();
            }
        }
    }
}
