/*
 * Sets up a WebView with JavaScript and DOM storage enabled, installs its own page and chrome
 * clients, and exposes a LocalObject to page scripts. Both clients are given this view's listener
 * list, so a listener added at any time receives every page event. When setCanScrollHor has set
 * the flag, each touch asks the parent not to intercept, so the page keeps the drag.
 */
package com.evnotra.crazy.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evnotra.crazy.entity.LocalObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's WebView: JavaScript on, the page's bridge object "Crazy" (LocalObject), and its page
 * events handed to the registered listeners. A page may ask to keep horizontal drags to itself
 * (setCanScrollHor), e.g. for a carousel inside a ViewPager.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CustomWebView extends WebView {

    private final List<OnWebViewCallBackListener> listeners = new ArrayList<OnWebViewCallBackListener>();
    private CustomWebViewClient client;
    private CustomWebChromeClient chromeClient;
    private LocalObject localObject;
    private boolean canScrollHor;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("JavascriptInterface")
    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Only an Activity context yields an activity; otherwise the chrome client cannot open a
        // picker and LocalObject receives null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        client = new CustomWebViewClient(listeners);
        chromeClient = new CustomWebChromeClient(activity, listeners);
        setWebViewClient(client);
        setWebChromeClient(chromeClient);
        localObject = new LocalObject(activity, this, null);
        // Added during construction, before any page is loaded, so pages loaded into this view
        // find the object under the name Crazy.
        addJavascriptInterface(localObject, "Crazy");
    }

    public void addOnWebViewCallBackListener(OnWebViewCallBackListener listener) {
        listeners.add(listener);
    }

    public CustomWebViewClient getClient() {
        return client;
    }

    public CustomWebChromeClient getChromeClient() {
        return chromeClient;
    }

    public LocalObject getLocalObject() {
        return localObject;
    }

    public void setCanScrollHor(boolean canScrollHor) {
        this.canScrollHor = canScrollHor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every event of a touch, so the request is renewed throughout the gesture rather
        // than made once.
        if (canScrollHor && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
