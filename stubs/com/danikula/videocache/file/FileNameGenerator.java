// Stand-in for AndroidVideoCache (com.danikula.videocache, not served): hands the original URL through, or a cached file that is already there.
package com.danikula.videocache.file;

/** Name of the cache file for a URL. */
public interface FileNameGenerator {
    String generate(String url);
}
