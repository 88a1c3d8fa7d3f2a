/*
 * Binds the detail screen's title, edit toggle and record list, and sends clicks on the back and
 * edit views through debouncing listeners to the activity's onClick. unbind nulls those fields,
 * detaches both listeners, and throws if the binding was already released.
 */
package com.evnotra.babytracker.ui.fetalmovement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class FetalMovementDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private FetalMovementDetailActivity target;

    private View viewTvBack;
    private View viewTvRight;

    @UiThread
    public FetalMovementDetailActivity_ViewBinding(FetalMovementDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tv_right is both a field and a click source, so the view is cast into the field and also
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lrv1 = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", LRecyclerView.class);

        // tv_back has no field in the activity; only its listener is bound, and the view is kept
        // so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        viewTvBack = view;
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
        final FetalMovementDetailActivity activity = this.target;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        activity.tvTitle = null;
        activity.tvRight = null;
        activity.lrv1 = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
    }

}
