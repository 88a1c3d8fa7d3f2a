// Stand-in for AndroidVideoCache (com.danikula.videocache, not served): hands the original URL through, or a cached file that is already there.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
