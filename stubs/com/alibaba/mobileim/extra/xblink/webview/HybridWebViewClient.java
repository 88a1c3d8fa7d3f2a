// Stand-in for the OpenIM SDK's HybridWebViewClient: the web view client of its H5 pages (the SDK's
// JS bridge is not here: a plain WebViewClient).
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class HybridWebViewClient extends WebViewClient {

    protected final Context context;

    public HybridWebViewClient(Context context) {
        this.context = context;
    }
}
