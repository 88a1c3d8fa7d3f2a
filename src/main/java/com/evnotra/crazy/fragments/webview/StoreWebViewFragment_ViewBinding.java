/*
 * Butter Knife binding for StoreWebViewFragment. The parent constructor binds webView first, and
 * this constructor then finds the title-bar, content, no-network and refresh-icon views in the
 * source by id and type. unbind clears the parent's field and then each of these seven fields.
 */
package com.evnotra.crazy.fragments.webview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class StoreWebViewFragment_ViewBinding<T extends StoreWebViewFragment> extends BaseWebViewFragment_ViewBinding<T> {
    @UiThread
    public StoreWebViewFragment_ViewBinding(T target, View source) {
        // Binds webView and stores the target before the store-specific views are looked up.
        super(target, source);

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", LinearLayout.class);
        target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
        target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", RelativeLayout.class);
        target.imgPostDetailRefresh = Utils.findRequiredViewAsType(source, R.id.img_post_detail_refresh, "field 'imgPostDetailRefresh'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind, because the parent sets this.target to null and
        // throws if the bindings were already cleared.
        T target = this.target;
        super.unbind();

        target.btnBack = null;
        target.tvTitle = null;
        target.btnTitleRight = null;
        target.rlTitle = null;
        target.rlAbout = null;
        target.llNoNetwork = null;
        target.imgPostDetailRefresh = null;
    }
}
