// Stand-in for the Volley HTTP cache interface as repackaged in the OpenIM SDK (called members only).
package com.alibaba.android.volley;

public interface Cache {

    /** One cached response. */
    class Entry {
        public byte[] data;
        public long ttl;
        public long softTtl;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }

    Entry get(String key);

    void put(String key, Entry entry);
}
