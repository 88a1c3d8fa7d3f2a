// Stand-in for Volley's ImageLoader as repackaged in the OpenIM SDK: images come from its cache; the
// queue fetches nothing (no IM server here).
package com.alibaba.android.volley.toolbox;

import android.graphics.Bitmap;

import com.alibaba.android.volley.RequestQueue;

public class ImageLoader {

    /** Where the loaded images are kept. */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    private final RequestQueue queue;
    private final ImageCache cache;
    private int batchedResponseDelay;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    public void setBatchedResponseDelay(int delayMs) {
        // Only stored, unlike Volley, where it sets how long responses wait to be delivered
        // together.
        batchedResponseDelay = delayMs;
    }

    /** The image of the url from the cache, or null. */
    public Bitmap get(String url) {
        return url == null ? null : cache.getBitmap(url);
    }
}
