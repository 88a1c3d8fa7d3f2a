// Stand-in for the OpenIM SDK's XBHybridWebView: a web view whose page can ask the app to open an H5
// page or to sign in (the SDK's JS bridge is not here, so a page never asks).
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XBHybridWebView extends WebView {

    /** What the page may ask of the app. */
    public interface OpenH5PageCallback {
        void openH5Page(Context activity, String url, boolean needAuth);

        boolean needLogin(Context activity, WebView webview);
    }

    private OpenH5PageCallback openH5PageCallback;

    public XBHybridWebView(Context context) {
        super(context);
    }

    public XBHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpenH5PageCallback(OpenH5PageCallback callback) {
        openH5PageCallback = callback;
    }
}
