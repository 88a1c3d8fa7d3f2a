/*
 * Forwards one WebViewClient's callbacks to registered WebViewListeners in the order they were
 * added. receivedError is cleared when a page starts and set by onReceivedError, so listeners hear
 * onPageFinished only for loads that reported no error. URL overrides and request interception
 * stop at the first listener that claims them and otherwise fall back to the default WebViewClient
 * behaviour. SSL errors are decided here without consulting listeners.
 */
package com.evnotra.babytracker.views.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.util.ArrayList;

public class WebViewClientDispatcher extends WebViewClient {

    private boolean receivedError = false;
    /**
     * There is no removal method, so listeners stay for the dispatcher's lifetime; adding the same
     * listener twice makes it get every callback twice.
     */
    private ArrayList<WebViewListener> listeners = new ArrayList<>();

    public WebViewClientDispatcher() {
    }

    public void addListener(WebViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onPageStarted(WebView webView, final String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // Cleared before listeners are told, so an error from the previous load cannot suppress
        // this page's finish.
        receivedError = false;
        for (WebViewListener listener : listeners) {
            listener.onPageStarted(webView, url);
        }
    }

    @Override
    public void onPageFinished(WebView webView, final String url) {
        super.onPageFinished(webView, url);
        if (!receivedError)
            for (WebViewListener listener : listeners) {
                listener.onPageFinished(webView, url);
            }
    }


    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final
    SslError error) {
        Log.i("webviewtext", view.getUrl() + " error : " + error.toString());
        // Only the googleplayd channel lets the user choose between proceeding and cancelling;
        // every other channel goes straight to handler.cancel.
        if (NetworkUtil.getChannel(view.getContext()).equals("googleplayd")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("\u4e0d\u5b89\u5168\u7684\u8bc1\u4e66");
            builder.setMessage("\u60a8\u6b63\u5728\u8bbf\u95ee\u4e00\u4e2a\u8bc1\u4e66\u65e0\u6548\u7684\u5730\u5740,\u786e\u5b9a\u8981\u7ee7\u7eed\u8bbf\u95ee\u5417?");
            builder.setNegativeButton("\u53d6\u6d88", (dialog, which) -> {
                handler.cancel();
                ToastUtils.showToast("\u53d6\u6d88\u8bbf\u95ee");
            });
            builder.setPositiveButton("\u7ee7\u7eed", (dialog, which) -> handler.proceed());
            builder.show();
        } else {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (WebViewListener listener : listeners) {
            // The first listener that returns true ends the loop; later listeners are not asked.
            if (listener.shouldOverrideUrlLoading(view, url)) return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        for (WebViewListener listener : listeners) {
            // The first non-null response is served; if every listener returns null, the WebView
            // loads the resource normally.
            WebResourceResponse response = listener.shouldInterceptRequest(url);
            if (response != null) return response;
        }
        return super.shouldInterceptRequest(view, url);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String
            failingUrl) {
        // Set before listeners run, and it stays true until the next onPageStarted.
        receivedError = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (WebViewListener listener : listeners) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
