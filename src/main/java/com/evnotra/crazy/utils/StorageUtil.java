/*
 * Builds the app's folders on external storage, creating each on first request; getImageDir nests
 * under getAppDir, so asking for it creates both levels.
 */
package com.evnotra.crazy.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录
 */
public class StorageUtil {

    /** 外部存储上的应用目录 Crazy/ */
    public static File getAppDir() {
        return mkdirs(new File(Environment.getExternalStorageDirectory(), "Crazy"));
    }

    /** 图片目录 Crazy/image/ */
    public static File getImageDir() {
        return mkdirs(new File(getAppDir(), "image"));
    }

    private static File mkdirs(File dir) {
        // The directory and any missing parents are created only when absent; the same File is
        // returned whether or not creation succeeded.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
