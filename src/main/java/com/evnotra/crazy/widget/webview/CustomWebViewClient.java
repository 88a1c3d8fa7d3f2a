/*
 * Routes a WebView's page events to the listener list it shares with CustomWebView and the chrome
 * client. URL loads and resource requests go to the listeners in order, and the first one that
 * handles them ends the search. Page start, finish and error go to every listener after the
 * default handling.
 */
package com.evnotra.crazy.widget.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.crazy.utils.IntentUtil;

import java.util.List;

/**
 * Hands the page events of a CustomWebView to its listeners; a url that a listener handles is not
 * loaded, and an fkzr:// link that none handles goes to the program's own link handling.
 */
public class CustomWebViewClient extends WebViewClient {

    private final List<OnWebViewCallBackListener> listeners;

    CustomWebViewClient(List<OnWebViewCallBackListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each listener is asked onUrlLoading first and shouldOverrideUrlLoading only when that
        // returns false; the first true stops the load and skips later listeners.
        for (OnWebViewCallBackListener l : listeners) {
            if (l.onUrlLoading(url) || l.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        // Checked only after every listener has declined; such urls are handed to IntentUtil and
        // never loaded in the WebView.
        if (url.startsWith("fkzr://")) {
            IntentUtil.openUrl(view.getContext(), url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The first non-null response is served to the page; when every listener returns null, the
        // default handling decides.
        for (OnWebViewCallBackListener l : listeners) {
            WebResourceResponse response = l.shouldInterceptRequest(url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        for (OnWebViewCallBackListener l : listeners) {
            l.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        for (OnWebViewCallBackListener l : listeners) {
            l.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (OnWebViewCallBackListener l : listeners) {
            l.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
