/*
 * Reads and writes cache entries through the key-to-file mapping of CacheFileManager, as a lazily
 * built CacheDao singleton. Pictures are written as PNG at quality 100 and read back with
 * BitmapFactory, and json text is written and read as UTF-8. Pictures and json share one folder
 * and one naming scheme, so saving a picture and a json under the same key overwrites whichever
 * was saved first. delJsonCache removes one key's file and cleanAllCache empties the folder.
 */
package com.evnotra.crazy.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnotra.crazy.dao.CacheDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Json responses and pictures kept in the cache files, under their url or name.
 */
public class JsonCache implements CacheDao {

    private static JsonCache instance;
    private final CacheFileManager files = CacheFileManager.getInstance();

    public static synchronized JsonCache getInstance() {
        if (instance == null) {
            instance = new JsonCache();
        }
        return instance;
    }

    @Override
    public boolean saveBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(files.getFile(key));
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        File file = files.getFile(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    @Override
    public boolean saveJson(String key, String json) {
        if (key == null || json == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(files.getFile(key));
            try {
                out.write(json.getBytes("UTF-8"));
                return true;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getJson(String key) {
        return key == null ? null : files.getJson(key);
    }

    @Override
    public boolean delJsonCache(String key) {
        // Returns false when there is no file for the key. A null key throws, because md5 calls
        // getBytes on it.
        return files.getFile(key).delete();
    }

    @Override
    public void cleanAllCache() {
        File[] all = files.getDir().listFiles();
        if (all != null) {
            for (File f : all) {
                f.delete();
            }
        }
    }
}
