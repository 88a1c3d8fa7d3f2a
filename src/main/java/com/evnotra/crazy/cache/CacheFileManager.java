/*
 * Maps each cache key, such as a url or a name, to one file inside a "json_cache" folder under the
 * app's cache directory. The file name is the lowercase hex MD5 of the key's UTF-8 bytes, so any
 * key becomes a fixed-length name that is valid on the filesystem. A single lazily built instance
 * owns the folder and creates it when it is constructed. getFile and getCacheFile return the same
 * path, getJson reads that file back whole as text, and the package-private getDir lets sibling
 * code list the folder.
 */
package com.evnotra.crazy.cache;

import com.evnotra.crazy.CrazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files of the cache directory, one per key (a url or a name); the file name is the key's MD5.
 */
public class CacheFileManager {

    private static CacheFileManager instance;
    private final File dir;

    private CacheFileManager() {
        // Runs once, on first use, so CrazyApplication.getInstance() must already return the
        // application when getInstance() is first called.
        dir = new File(CrazyApplication.getInstance().getCacheDir(), "json_cache");
        dir.mkdirs();
    }

    /**
     * Synchronized so that two threads calling this at the same time on first use still share one
     * instance.
     */
    public static synchronized CacheFileManager getInstance() {
        if (instance == null) {
            instance = new CacheFileManager();
        }
        return instance;
    }

    public File getFile(String key) {
        return new File(dir, md5(key));
    }

    public File getCacheFile(String url) {
        return getFile(url);
    }

    /**
     * Returns null when no file exists or a read fails. Otherwise it copies the file in 4096-byte
     * chunks and decodes all of it as UTF-8.
     */
    public String getJson(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                // Closing in finally releases the stream both after the return and after a read
                // that throws.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    File getDir() {
        return dir;
    }

    /**
     * Each digest byte is masked with 0xff so that negative bytes print as two hex digits; for
     * example, -1 gives "ff" and 16 bytes give 32 characters. If MD5 or UTF-8 is unavailable, the
     * decimal hashCode of the key is used instead. A null key throws a NullPointerException.
     */
    private static String md5(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
