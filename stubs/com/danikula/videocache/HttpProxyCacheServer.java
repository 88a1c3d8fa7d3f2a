// Stand-in for AndroidVideoCache (com.danikula.videocache, not served): hands the original URL through, or a cached file that is already there.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * No local proxy runs: getProxyUrl gives the URL itself, or the file in the cache directory when
 * one is there. Listeners of a cached URL hear 100 percent at once.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final Map<CacheListener, String> listeners = new HashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).isFile();
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && isCached(url)) {
            return Uri.fromFile(cacheFile(url)).toString();
        }
        return url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        listeners.put(cacheListener, url);
        if (isCached(url)) cacheListener.onCacheAvailable(cacheFile(url), url, 100);
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        listeners.remove(cacheListener);
    }

    public void shutdown() {
        listeners.clear();
    }

    public static final class Builder {
        private File cacheRoot;
        /**
         * Cache file names here are the URL's hashCode, whereas AndroidVideoCache defaults to an
         * MD5 of the URL with its extension kept, so the two never find each other's files.
         */
        private FileNameGenerator fileNameGenerator = url -> String.valueOf(url.hashCode());

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            // The size is ignored in this stub, whereas AndroidVideoCache evicts the oldest files
            // once the cache directory grows past it.
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
