/*
 * Stores bitmaps and strings as files in an image_cache folder inside the app's cache directory.
 * Each key maps to a file named by the key's MD5 hash, and a single shared instance serves every
 * caller. Read, write and delete failures are only logged, never passed on, so a missing or
 * unreadable entry reads back as null.
 */
package com.evnotra.babytracker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** A disk cache of pictures and texts by key (e.g. the splash ads and their list), in the app's cache folder. */
public class ImageCache {

    /**
     * Created on the first getInstance call. Later calls return it whatever context they pass.
     */
    private static ImageCache instance;

    private final File dir;

    private ImageCache(Context context) {
        // The application context is used, so the long-lived instance does not keep an activity
        // alive.
        dir = new File(context.getApplicationContext().getCacheDir(), "image_cache");
        dir.mkdirs();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    private File file(String key) {
        // Hashing the key gives every key a valid, fixed-length file name. Keys that differ only
        // in characters not allowed in file names still get different files.
        return new File(dir, Md5Utils.md5(key));
    }

    /** The picture kept under key, or null. */
    public Bitmap getBitmap(String key) {
        File file = file(key);
        // BitmapFactory.decodeFile also returns null when the file cannot be decoded.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            // PNG is lossless, so the quality value of 100 has no effect. An existing entry under
            // the same key is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The caller is not told of a failed write, and a later getBitmap may find nothing or
            // a partial file.
            e.printStackTrace();
        }
    }

    /** The text kept under key, or null. */
    public String getString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the file in 8 KB chunks until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8, matching the encoding putString writes.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed read returns null, the same as a missing entry.
            e.printStackTrace();
            return null;
        }
    }

    public void putString(String key, String value) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        // Deleting a key that has no file does nothing.
        file(key).delete();
    }
}
