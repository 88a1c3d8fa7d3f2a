/*
 * Butter Knife binding for BaseWebViewFragment. The constructor finds R.id.webview in the source
 * view as a CustomWebView and stores it in target.webView. unbind clears that field and the target
 * reference.
 */
package com.evnotra.crazy.fragments.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.widget.webview.CustomWebView;

public class BaseWebViewFragment_ViewBinding<T extends BaseWebViewFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BaseWebViewFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", CustomWebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webView = null;

        this.target = null;
    }
}
