/*
 * Binds the eight views of an advertisement row into a PostDetailAdapter.ViewHolder by resource
 * id, casting each one to its widget type, and clears them again in unbind. It keeps the same
 * one-shot contract as the normal row binding: unbind throws if it runs a second time.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class PostDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled. It becomes null after unbind, and that null drives the repeated-unbind
     * check.
     */
    private PostDetailAdapter.ViewHolder target;

    @UiThread
    public PostDetailAdapter$ViewHolder_ViewBinding(PostDetailAdapter.ViewHolder target,
                                                    View source) {
        this.target = target;
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        // vBottomLine is kept as a plain View, so no type cast is applied to it.
        target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.rvMedal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostDetailAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so that a repeated unbind is rejected by the
        // check above.
        this.target = null;

        target.ivHead = null;
        target.tvName = null;
        target.tvFloor = null;
        target.tvContent = null;
        target.ivAd = null;
        target.vBottomLine = null;
        target.tvLevel = null;
        target.rvMedal = null;
    }
}
