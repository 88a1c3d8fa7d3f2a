/*
 * Binds BaseWebViewFragment's webView from the source view in the constructor and fails if
 * R.id.webview is missing or not a CustomWebView; unbind clears it again.
 */
package com.evnotra.babytracker.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.webview.CustomWebView;

public class BaseWebViewFragment_ViewBinding implements Unbinder {
  private BaseWebViewFragment fragment;

  @UiThread
  public BaseWebViewFragment_ViewBinding(BaseWebViewFragment fragment, View source) {
    this.fragment = fragment;

    fragment.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebViewFragment fragment = this.fragment;
    // The fragment reference is nulled on the first call, so a second unbind throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.webView = null;
  }
}
