/*
 * Callbacks that a CustomWebView user implements; a registered instance receives every event from
 * both of the view's clients.
 */
package com.evnotra.crazy.widget.webview;

import android.os.Message;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * What a CustomWebView tells the screens that show it: page loading, progress, title, errors, and
 * the chance to handle a url or a request themselves.
 */
public interface OnWebViewCallBackListener {

    /**
     * Asked before shouldOverrideUrlLoading; true from either one means the url is not loaded and
     * later listeners are not asked.
     */
    boolean onUrlLoading(String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * A non-null return is served to the page in place of its own fetch, and the first listener
     * that returns one wins.
     */
    WebResourceResponse shouldInterceptRequest(String url);

    void onPageStarted(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedTitle(WebView view, String title);

    void onProgress(WebView view, int newProgress);

    void onCreateWindow(WebView view, Message resultMsg, String url);
}
