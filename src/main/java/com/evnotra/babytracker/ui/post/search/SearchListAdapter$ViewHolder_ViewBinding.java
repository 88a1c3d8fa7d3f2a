/*
 * Looks up the three text views of a search result row and stores them in the holder's fields,
 * then clears them again on unbind.
 */
package com.evnotra.babytracker.ui.post.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SearchListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchListAdapter.ViewHolder target;

    @UiThread
    public SearchListAdapter$ViewHolder_ViewBinding(SearchListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row or the view is not a
        // TextView, so the row layout must contain all three.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvEditor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'tvEditor'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchListAdapter.ViewHolder target = this.target;
        // A second unbind fails instead of doing nothing, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvEditor = null;
    }
}
