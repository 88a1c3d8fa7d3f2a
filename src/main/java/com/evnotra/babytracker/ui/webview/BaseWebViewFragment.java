/*
 * Hosts a CustomWebView in a fragment and connects it to the rest of the app. Once the view is
 * created, the fragment registers itself as the web view's page and chrome event listener and as
 * the target of the page's JavaScript callbacks. It also keeps the view's URL handler, which
 * answers shouldOverrideUrlLoading. Most WebViewListener and ShareContentCallback methods are
 * empty hooks for subclasses to override. On view teardown it detaches and destroys the web view
 * and clears a static WebView callback before the base fragment tears down. Constants shared with
 * subclasses hold the share-extraction script, a local broadcast action and two activity request
 * codes.
 */
package com.evnotra.babytracker.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import butterknife.BindView;
import com.evnotra.babytracker.R;

import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.ShareContent;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.views.webview.CustomWebView;
import com.evnotra.babytracker.views.webview.LocalObject;
import com.evnotra.babytracker.views.webview.WebUrlHandler;
import com.evnotra.babytracker.views.webview.WebViewListener;

import java.lang.reflect.Field;

public abstract class BaseWebViewFragment extends BaseFragment implements LocalObject.ShareContentCallback, WebViewListener {
    /**
     * Filled by view binding; initWebView checks it for null before wiring anything to it.
     */
    @BindView(R.id.webview)
    protected CustomWebView webView;
    /**
     * Set only in initWebView when the web view is bound; shouldOverrideUrlLoading dereferences it
     * on every URL.
     */
    private WebUrlHandler overrideUrlHelper; //拦截webView的url,进行app内部跳转

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses reach this through super.onViewCreated before loading a URL, so the callbacks
        // are in place before the first page event.
        initWebView();
    }

    private void initWebView() {
        if (null != webView) {
            webView.addOnWebViewCallBackListener(this);//监听webViewClient和webChromeClient的事件回调
            webView.getLocalObject().setOnWebCallBack(this);//监听js对java的调用
            overrideUrlHelper = webView.getOverrideUrlHelper();
        }
    }

    @Override
    public void onDestroyView() {
        // The view is removed from its parent and emptied before destroy; any exception, such as a
        // null parent making the cast-and-remove throw, is only logged, so super.onDestroyView
        // still runs.
        try {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
            releaseAllWebViewCallback();//释放所有的webView回调，防止此activity产生内存泄露
        } catch (Exception e) {
            LogUtil.info(e.toString());
        }
        super.onDestroyView();
    }

    protected void goBack() {
        // Steps back in the WebView history while there is any; only when the history is empty
        // does it close the host activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Activity activity = getActivity();
            activity.finish();
        }
    }

    public void releaseAllWebViewCallback() {
        try {
            // Sets the static sConfigCallback field of android.webkit.BrowserFrame to null through
            // reflection; if the class or field cannot be found, the exception's stack trace is
            // printed and nothing else happens.
            Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            if (sConfigCallback != null) {
                sConfigCallback.setAccessible(true);
                sConfigCallback.set(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL goes to the handler, and its boolean result is what the web view gets back.
        return overrideUrlHelper.handleUrl(url);
    }

    /**
     * 跳转其他url
     */
    public boolean onUrlLoading(String url) {
        // Default hook that answers false for every URL.
        return false;
    }

    @Override
    public void onProgress(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onGetShareContent(ShareContent shareContent) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        // Returns null by default, meaning no substitute response is offered for the request.
        return null;
    }

    @Override
    public void onCreateWindow(WebView view, Message resultMsg, String url) {

    }


    /**
     * Script run through loadUrl. If the page has an element with id share and non-empty inner
     * HTML, that HTML goes to window.bzinner.getJson with false. Otherwise a default webShare JSON
     * is sent with true; it lists four share types and has empty content, url, title, description
     * and image.
     */
    public static final String ORDER = "javascript:if(document.getElementById('share')&&document.getElementById('share').innerHTML){window" +
            ".bzinner.getJson(document.getElementById('share').innerHTML,false);}else{window" +
            ".bzinner.getJson('{\"type\":\"webShare\",\"shareList\":" +
            " [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"]," +
            "\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}',true)};";
    /**
     * Action of the local broadcast that WebViewFragment listens for, to reload the page or pass a
     * share result back to it.
     */
    public static final String ACTION_REFLASH_BROADCASTRECEIVER = "com.evnotra.crazy.activity.AboutActivity.ReflashBroadcastReceiver";
    public static final int REQUEST_CODE_REFLASH = 1874; //刷新webView
    public static final int REQUEST_CODE_PAY_MONEY = 1274; //支付回调
}
