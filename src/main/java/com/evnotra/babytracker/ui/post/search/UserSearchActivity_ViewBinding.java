/*
 * Assigns the activity's top search bar and result list from the inflated layout, and clears both
 * fields again on unbind.
 */
package com.evnotra.babytracker.ui.post.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.TopBarSearchWidget;

public class UserSearchActivity_ViewBinding implements Unbinder {
    private UserSearchActivity target;

    @UiThread
    public UserSearchActivity_ViewBinding(UserSearchActivity target, View source) {
        this.target = target;

        // Throws if either id is missing or has another view type, so the activity's layout must
        // provide both.
        target.tswTop = Utils.findRequiredViewAsType(source, R.id.tsw_top, "field 'tswTop'", TopBarSearchWidget.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSearchActivity target = this.target;
        // Unbind works once; the target is cleared first so a repeat call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tswTop = null;
        target.rvList = null;
    }
}
