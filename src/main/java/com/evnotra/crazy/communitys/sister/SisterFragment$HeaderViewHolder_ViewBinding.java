/*
 * Binds the four header views of SisterFragment into a HeaderViewHolder: the horizontal
 * pull-to-refresh scroller, the follow count, the guide text and the follow row. unbind() nulls
 * those fields and marks the binding as spent.
 */
package com.evnotra.crazy.communitys.sister;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.PullToRefreshHorScrollView;

/**
 * Implements Unbinder for any HeaderViewHolder subtype T, so one binding class serves every holder
 * of that kind.
 */
public class SisterFragment$HeaderViewHolder_ViewBinding<T extends SisterFragment.HeaderViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SisterFragment$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The view id and the expected class must both match the header layout, or this call
        // throws before any later field is assigned.
        target.ptrHsv = Utils.findRequiredViewAsType(source, R.id.ptr_hsv, "field 'ptrHsv'", PullToRefreshHorScrollView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
        target.llFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws IllegalStateException, because target was cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ptrHsv = null;
        target.tvNum = null;
        target.tvGuide = null;
        target.llFollow = null;

        // Cleared after the view fields so the holder stops referencing the header views and this
        // binding cannot be reused.
        this.target = null;
    }
}
