/*
 * Clears all cookies of the app's WebViews through the older CookieSyncManager and removeAllCookie
 * calls.
 */
package com.evnotra.crazy.widget.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Cookies of the app's web pages.
 */
public class CustomWebViewUtil {

    /**
     * Forgets the web pages' logins, e.g. when another account logs in.
     */
    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        // createInstance has to come before getInstance, which throws when no instance exists;
        // sync then writes the removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
