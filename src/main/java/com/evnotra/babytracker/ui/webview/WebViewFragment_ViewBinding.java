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

/**
 * Adds the WebViewFragment views on top of the base binding; all of them are required, so a layout
 * missing any id fails at bind time.
 */
public class WebViewFragment_ViewBinding extends BaseWebViewFragment_ViewBinding {
  private WebViewFragment fragment2;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment fragment2, View source) {
    super(fragment2, source);
    this.fragment2 = fragment2;

    fragment2.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    fragment2.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment2.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    fragment2.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", RelativeLayout.class);
    fragment2.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    fragment2.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    fragment2.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    fragment2.vShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'vShadow'");
    fragment2.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  /**
   * Clears the subclass fields first, then lets the base clear webView and its own reference.
   */
  @Override
  public void unbind() {
    WebViewFragment fragment2 = this.fragment2;
    if (fragment2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment2 = null;

    fragment2.ivBack = null;
    fragment2.tvTitle = null;
    fragment2.llTitle = null;
    fragment2.llNoNetwork = null;
    fragment2.ivRight = null;
    fragment2.rlParent = null;
    fragment2.ivRefresh = null;
    fragment2.vShadow = null;
    fragment2.refresh = null;

    super.unbind();
  }
}
