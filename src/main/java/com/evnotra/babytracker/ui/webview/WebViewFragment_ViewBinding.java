/*
 * Binds the WebViewFragment views from the source view. It calls the base binding first, so
 * webView is set before the title-bar, status and refresh views are looked up by id. Each lookup
 * fails if its id is missing or has the wrong type; vShadow is only required to exist, as a plain
 * View. unbind throws if the bindings are already cleared, nulls the subclass fields and then
 * hands over to the base unbind.
 */
package com.evnotra.babytracker.ui.webview;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class WebViewFragment_ViewBinding extends BaseWebViewFragment_ViewBinding {
  private WebViewFragment fragment;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    fragment.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    fragment.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", RelativeLayout.class);
    fragment.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    fragment.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    fragment.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    fragment.vShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'vShadow'");
    fragment.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WebViewFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.ivBack = null;
    fragment.tvTitle = null;
    fragment.llTitle = null;
    fragment.llNoNetwork = null;
    fragment.ivRight = null;
    fragment.rlParent = null;
    fragment.ivRefresh = null;
    fragment.vShadow = null;
    fragment.refresh = null;

    // Runs last, so the base binding also clears webView and its own fragment reference.
    super.unbind();
  }
}
