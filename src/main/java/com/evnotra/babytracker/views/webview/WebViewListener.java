/*
 * Callbacks a WebView host implements to follow page loads, progress, titles, errors and new
 * windows, and to claim URL loads or supply resource responses; WebViewClientDispatcher forwards
 * its client callbacks here.
 */
package com.evnotra.babytracker.views.webview;

import android.os.Message;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewListener {
    void onPageStarted(WebView webView, final String url);

    void onPageFinished(WebView webView, String url);

    void onProgress(WebView webView, int progress);

    void onReceivedTitle(WebView webView, String title);

    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onCreateWindow(WebView webView, Message message, String url);

    void onReceivedError(WebView webView, int i, String s, String url);

    WebResourceResponse shouldInterceptRequest(String url);
}
