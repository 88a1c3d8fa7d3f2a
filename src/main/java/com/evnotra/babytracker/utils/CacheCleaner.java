/*
 * Deletes everything inside the app's cache directory, one file at a time and depth first, leaving
 * the directory itself in place.
 */
package com.evnotra.babytracker.utils;

import com.evnotra.babytracker.TrackerApplication;

import java.io.File;

/**
 * Empties the app's cache folder (what the settings screen counts as the cache), keeping the folder.
 */
public class CacheCleaner {

    public static void clear() {
        // listFiles returns null for a missing or unreadable directory, and then nothing is
        // deleted.
        File[] files = TrackerApplication.getInstance().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * Children are deleted before their parent, because File.delete cannot remove a directory that
     * still has entries.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a file that cannot be deleted stays, and the clear carries on
        // with the rest.
        file.delete();
    }
}
