/*
 * Manages the WebView login session. loadLoginCookie wipes the existing WebView cookies and loads
 * a login URL extended with the stored auth string and uid. exitLogin clears cookies, stored login
 * data and the file cache, and hasLogined reports whether a stored auth string exists.
 */
package com.evnotra.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.utils.cache.FileCache;
import com.evnotra.forum.widget.BoWebViewClient;

/**
 *
 * 登录工具类
 */
public class LoginUtil {

    private final static String TAG = "LoginUtil";

    /**
     * 加载登录页
     *
     * @param context
     * @param mWebView
     * @param activity
     * @param httpUrl
     * @param uid
     */
    public static void loadLoginCookie(Context context, WebView mWebView,
                                       Activity activity, String httpUrl, String uid) {
        new BoWebViewClient(activity,
                mWebView, httpUrl);
        // An IllegalStateException while clearing cookies is swallowed, so the page still loads.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager mcookiemanager = CookieManager.getInstance();
            mcookiemanager.removeAllCookie();
            mcookiemanager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        } catch (IllegalStateException e) {

        }

        // Parameters are added with '&', so httpUrl must already contain a query. For example,
        // p?m=1 with auth k=v and uid 5 becomes p?m=1&k=v&uid=5. If getAuth throws, the URL loads
        // unchanged.
        StringBuffer ssUrl = new StringBuffer(httpUrl);
        try {
            String uri = CachePreferences.getAuth(context);
            Log.v(TAG, "cookie ====================: loaded");
            ssUrl.append("&" + uri);
            ssUrl.append("&uid=" + uid);
        } catch (Exception e) {

        }
        mWebView.loadUrl(ssUrl.toString());
        Log.v(TAG, "URL==" + httpUrl);
    }

    public static void exitLogin(Context context) {
        CookieManager mcookiemanager = CookieManager.getInstance();
        mcookiemanager.removeAllCookie();
        mcookiemanager.removeSessionCookie();
        mcookiemanager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
        CachePreferences.clearLoginData(context);
        // 清理缓存
        FileCache.getInstance().clearAllData();
    }

    /**
     * 判断是否已经登陆
     *
     * @return true:已登陆;false:没登陆
     */
    public static boolean hasLogined(Context mContext) {
        String auth = CachePreferences.getAuths(mContext);
        UserInfo userinfo = UserInfo.getInstance();
        // The value read is written into the shared UserInfo on every check, even when it is
        // empty, overwriting whatever auth the singleton held.
        userinfo.auth = auth;

        // Both null and an empty string count as not logged in.
        if (TextUtils.isEmpty(auth)) {

            return false;
        }
        return true;
    }
}
