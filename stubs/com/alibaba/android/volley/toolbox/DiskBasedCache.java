// Stand-in for Volley's DiskBasedCache as repackaged in the OpenIM SDK: entries kept as files in the
// app's cache folder.
package com.alibaba.android.volley.toolbox;

import android.content.Context;

import com.alibaba.android.volley.Cache;
import com.alibaba.mobileim.channel.IMChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DiskBasedCache implements Cache {

    private static DiskBasedCache instance;

    private final File root;

    public DiskBasedCache(File root) {
        this.root = root;
    }

    /** The cache in the IM app's cache folder. */
    public static synchronized DiskBasedCache getInstance() {
        if (instance == null) {
            Context context = IMChannel.getAppContext();
            instance = new DiskBasedCache(new File(context.getCacheDir(), "volley"));
        }
        return instance;
    }

    private File fileFor(String key) {
        // Keys with equal hashCode share one file, unlike Volley's DiskBasedCache, which names
        // files from hashes of both halves of the key.
        return new File(root, Integer.toHexString(key.hashCode()));
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            Entry entry = new Entry();
            entry.data = out.toByteArray();
            // Only the data is written, so an entry read back never expires, unlike Volley, which
            // stores each entry's ttl and softTtl with it.
            entry.ttl = Long.MAX_VALUE;
            entry.softTtl = Long.MAX_VALUE;
            return entry;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // closing failed: nothing more to do
                }
            }
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        root.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileFor(key));
            out.write(entry.data);
        } catch (IOException e) {
            // not kept: the next get misses
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // closing failed: nothing more to do
                }
            }
        }
    }
}
