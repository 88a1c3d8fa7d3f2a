/*
 * Wires the intro screen's two buttons to HeartIndexFragment.onViewClicked, which tells them apart
 * by view id. It keeps both views so unbind can detach their listeners.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class HeartIndexFragment_ViewBinding implements Unbinder {

    private HeartIndexFragment target;

    private View viewTvKnow;
    private View viewTvBlue;

    @UiThread
    public HeartIndexFragment_ViewBinding(final HeartIndexFragment target, View source) {
        this.target = target;

        View view;
        // Binding fails immediately if the layout lacks tv_know. The same holds for tv_blue below.
        view = Utils.findRequiredView(source, R.id.tv_know, "method 'onViewClicked'");
        viewTvKnow = view;
        // Butter Knife's debouncing listener drops a repeated click that arrives before the first
        // one has been handled, so a double tap does not start two requests or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_blue, "method 'onViewClicked'");
        viewTvBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HeartIndexFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching the listeners stops them from holding the fragment after unbind. Nulling the
        // fields releases the views.
        viewTvKnow.setOnClickListener(null);
        viewTvKnow = null;
        viewTvBlue.setOnClickListener(null);
        viewTvBlue = null;
    }
}
