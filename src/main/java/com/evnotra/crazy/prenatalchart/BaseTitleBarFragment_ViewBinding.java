/*
 * Connects BaseTitleBarFragment to its layout in the ButterKnife style. The constructor finds each
 * required view in the source by id, stores it in the fragment's fields, and routes taps on
 * tv_left and tv_right to the fragment's onClick through a debouncing listener. unbind undoes this
 * by clearing the fields and listeners, and it can run only once.
 */
package com.evnotra.crazy.prenatalchart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class BaseTitleBarFragment_ViewBinding<T extends BaseTitleBarFragment> implements Unbinder {
    protected T target;

    /**
     * Kept separately so unbind can still remove the click listener after the fragment's field has
     * been cleared.
     */
    private View viewTvLeft;

    private View viewTvRight;

    @UiThread
    public BaseTitleBarFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the source; the description is used in
        // that error message.
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        viewTvLeft = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so a double tap on
        // the left view calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the bindings were cleared, fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.llTitle = null;
        target.rlContainer = null;

        // Removing the listeners drops the anonymous classes, which hold a reference to the target
        // fragment.
        viewTvLeft.setOnClickListener(null);
        viewTvLeft = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;

        this.target = null;
    }
}
