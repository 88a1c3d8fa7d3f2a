/*
 * Butter Knife binding for BaseRefreshRecyclerFragment. The constructor looks up rv and refresh in
 * the source view and assigns them onto the fragment, and unbind clears them again. The stored
 * target is the only state, and it marks whether the binding is still active.
 */
package com.evnotra.babytracker.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;

public class BaseRefreshRecyclerFragment_ViewBinding implements Unbinder {

    private BaseRefreshRecyclerFragment target;

    @UiThread
    public BaseRefreshRecyclerFragment_ViewBinding(BaseRefreshRecyclerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type, so the
        // layout must contain both ids.
        target.rv = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.rv ,"field 'rv'", LuRecyclerView.class);
        target.refresh = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.refresh ,"field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRefreshRecyclerFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.refresh = null;
    }
}
