/*
 * Binds the fragment's title bar, no-network panel, right icon, parent layout and refresh icon to
 * their layout views after the base class binds its own. The views are resolved by id and checked
 * against the expected types. unbind clears every field it set, so the fragment keeps no views
 * after unbinding.
 */
package com.evnotra.crazy.fragments.webview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class WebViewFragment_ViewBinding<T extends WebViewFragment> extends BaseWebViewFragment_ViewBinding<T> {
    @UiThread
    public WebViewFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", RelativeLayout.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind() runs, and the local is then used
        // to null each field.
        WebViewFragment target = (WebViewFragment) this.target;
        super.unbind();

        target.btnBack = null;
        target.tvTitle = null;
        target.llTitle = null;
        target.llNoNetwork = null;
        target.ivRight = null;
        target.rlParent = null;
        target.ivRefresh = null;
    }
}
