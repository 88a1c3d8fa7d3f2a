/*
 * Configures the WebView once in its constructor and fans page events out to every registered
 * WebViewListener. Loading events go through the WebViewClientDispatcher, while progress, titles
 * and new-window requests are relayed by the chrome client set here, and
 * addOnWebViewCallBackListener registers a listener with both. The LocalObject is exposed to the
 * page's JavaScript as bzinner, and a WebUrlHandler is created only when an Activity lies behind
 * the context.
 */
package com.evnotra.babytracker.views.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's WebView: JavaScript on, the page's bridge "bzinner" (LocalObject), the app's own links
 * handled by WebUrlHandler, and the page's events passed to the listeners of the screen.
 */
public class CustomWebView extends WebView {

    private final LocalObject localObject = new LocalObject();
    private final WebViewClientDispatcher clientDispatcher = new WebViewClientDispatcher();
    private final List<WebViewListener> listeners = new ArrayList<>();
    private WebUrlHandler overrideUrlHelper;

    public CustomWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Multiple windows are enabled so onCreateWindow below is called when a page opens a new
        // window.
        settings.setSupportMultipleWindows(true);
        setWebViewClient(clientDispatcher);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                for (WebViewListener listener : listeners) {
                    listener.onProgress(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                for (WebViewListener listener : listeners) {
                    listener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The last hit test's extra, typically the tapped link, is passed on; null when
                // there is no result.
                WebView.HitTestResult result = view.getHitTestResult();
                for (WebViewListener listener : listeners) {
                    listener.onCreateWindow(view, resultMsg, result == null ? null : result.getExtra());
                }
                // Returning true tells the WebView the window request is taken up; the listeners
                // get resultMsg to complete it.
                return true;
            }
        });
        addJavascriptInterface(localObject, "bzinner");
        Activity activity = activityOf(context);
        if (activity != null) {
            overrideUrlHelper = WebUrlHandler.create(activity, this);
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrappers until an Activity is reached; null if none is found, and
        // getOverrideUrlHelper then returns null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public LocalObject getLocalObject() {
        return localObject;
    }

    /** Handles the app's own links (bzinner://, fkzr://...) met in the page. */
    public WebUrlHandler getOverrideUrlHelper() {
        return overrideUrlHelper;
    }

    public void addOnWebViewCallBackListener(WebViewListener listener) {
        listeners.add(listener);
        // The same listener is kept in both places, so it hears client and chrome events alike.
        clientDispatcher.addListener(listener);
    }
}
