/*
 * Receives share content from the page through getJson, which the WebView calls on a background
 * thread. The JSON is URL-decoded unless the page says it already is, parsed with Gson into a
 * ShareContent, and handed to the callback on the main thread through mainHandler.
 */
package com.evnotra.babytracker.views.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evnotra.babytracker.entity.ShareContent;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The page's side of the app ("window.bzinner" in CustomWebView): the page hands the app its share
 * content, which goes to the screen's ShareContentCallback.
 */
public class LocalObject {

    /** Receives the share content of the page. */
    public interface ShareContentCallback {
        void onGetShareContent(ShareContent shareContent);
    }

    /** Whether the share content the page sends next opens the share dialog. */
    public static boolean isShowShareDialog = true;

    /** A local file path the page works on (e.g. a recording). */
    public String path;

    private ShareContentCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setOnWebCallBack(ShareContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The page's share content as JSON (entity.ShareContent); decoded false: it is URL-encoded.
     */
    @JavascriptInterface
    public void getJson(String json, boolean decoded) {
        try {
            if (!decoded) {
                json = URLDecoder.decode(json, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // Empty or null JSON is dropped without telling the callback.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        final ShareContent content = new Gson().fromJson(json, ShareContent.class);
        // The callback is read when the posted task runs, so one set in between still receives it.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onGetShareContent(content);
            }
        });
    }
}
