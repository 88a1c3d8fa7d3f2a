/*
 * Connects VaccineContentActivity's title and list fields and its back-button click to the views
 * of its layout, and unbind clears those links once. Clicks on tv_back pass through a debouncing
 * listener to target.onClick.
 */
package com.evnotra.babytracker.ui.babyvaccine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class VaccineContentActivity_ViewBinding implements Unbinder {
    private VaccineContentActivity target;

    private View backView;

    @UiThread
    public VaccineContentActivity_ViewBinding(VaccineContentActivity target, View source) {
        this.target = target;

        // Both lookups throw if the layout lacks the view or the view has another type, naming the
        // field in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VaccineContentActivity target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on the
        // already-cleared backView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvContent = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
