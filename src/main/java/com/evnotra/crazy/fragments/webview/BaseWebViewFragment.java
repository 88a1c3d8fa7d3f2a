/*
 * Abstract base for fragments that host a CustomWebView bound into webView. onViewCreated
 * registers the fragment as the web view's callback listener, and onDestroyView tears the web view
 * down. Every callback has an empty or pass-through default, so subclasses override only the
 * events they react to. goBack steps back through the page history, or closes the activity when
 * there is no history left. ORDER is a JavaScript snippet that hands share data from the page to
 * the native bridge.
 */
package com.evnotra.crazy.fragments.webview;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import butterknife.BindView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.fragments.base.SimpleBaseFragment;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.widget.webview.CustomWebView;
import com.evnotra.crazy.widget.webview.OnWebViewCallBackListener;

public abstract class BaseWebViewFragment extends SimpleBaseFragment implements OnWebViewCallBackListener {

    @BindView(R.id.webview)
    protected CustomWebView webView;

    /**
     * Shared preferences helper from SPUtil.getDefault(), available to all subclasses.
     */
    protected SPUtil sp = SPUtil.getDefault();

    public static final String ACTION_REFLASH_BROADCASTRECEIVER = "com.evnotra.crazy.activity.AboutActivity.ReflashBroadcastReceiver";

    public static final int REQUEST_CODE_REFLASH = 0x752;

    /**
     * If the page has a non-empty element with id 'share', its inner HTML is passed to
     * window.Crazy.getJson with false. Otherwise a default webShare JSON with empty content, url,
     * title, description and image is passed with true.
     */
    public static final String ORDER = "javascript:if(document.getElementById('share')&&document.getElementById('share').innerHTML){" +
            "window.Crazy.getJson(document.getElementById('share').innerHTML,false);}" +
            "else{window.Crazy.getJson('{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}',true)};";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached only if binding produced a web view.
        if (webView != null) {
            webView.addOnWebViewCallBackListener(this);
        }
    }

    /**
     * After super.onDestroyView, the web view is detached from its parent, has its child views
     * removed and is hidden before destroy is called.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    /**
     * 处理返回键
     */
    protected void goBack() {
        // Steps back within the page history while there is history; on the first page it finishes
        // the host activity instead.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onUrlLoading(String url) {
        return false;
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        return null;
    }

    @Override
    public void onCreateWindow(WebView view, Message resultMsg, String url) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onProgress(WebView view, int newProgress) {

    }

}
