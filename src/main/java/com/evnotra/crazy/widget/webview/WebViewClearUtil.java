/*
 * Deletes every top-level entry in the application's cache directory whose name contains
 * "webview", with all its contents.
 */
package com.evnotra.crazy.widget.webview;

import com.evnotra.crazy.CrazyApplication;

import java.io.File;

/**
 * The web pages' cache: the entries of the app cache directory whose name contains "webview".
 */
public class WebViewClearUtil {

    public static void clearWebViewCache() {
        File[] files = CrazyApplication.getInstance().getCacheDir().listFiles();
        // listFiles gives null when the directory is missing or unreadable; nothing is deleted
        // then.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().contains("webview")) {
                delete(f);
            }
        }
    }

    /**
     * Depth first: a directory's children go before the directory itself, because a non-empty
     * directory cannot be deleted. Failed deletions are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
