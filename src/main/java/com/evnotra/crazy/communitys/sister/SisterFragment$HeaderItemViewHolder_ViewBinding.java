/*
 * Binds the six views of one recommendation card in SisterFragment's header into a
 * HeaderItemViewHolder, and unbind() releases them again. Binding happens once, in the
 * constructor. unbind() must be called at most once, because a second call throws.
 */
package com.evnotra.crazy.communitys.sister;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

/**
 * Binds the six views of one recommendation card by id; Utils.findRequiredViewAsType is passed the target field name along
 * with the id and type.
 */
public class SisterFragment$HeaderItemViewHolder_ViewBinding<T extends SisterFragment.HeaderItemViewHolder> implements Unbinder {
    /**
     * Holds the holder whose fields were filled; unbind() sets this to null, and that is how a
     * second unbind() is detected.
     */
    protected T target;

    @UiThread
    public SisterFragment$HeaderItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the card layout lacks the id or the view has another type, so a
        // missing view fails here rather than later as a null.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
        target.llFollowItem = Utils.findRequiredViewAsType(source, R.id.ll_follow_item, "field 'llFollowItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind() twice fails fast here instead of silently clearing an already-cleared
        // holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv = null;
        target.tvTag = null;
        target.tvName = null;
        target.tvDes = null;
        target.tvFollow = null;
        target.llFollowItem = null;

        // Dropping the target last means the null check above sees a cleared binding on any later
        // call.
        this.target = null;
    }
}
