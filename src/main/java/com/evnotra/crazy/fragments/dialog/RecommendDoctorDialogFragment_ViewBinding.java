/*
 * Holds the ButterKnife bindings for RecommendDoctorDialogFragment. The constructor fills gvDoctor
 * and btnEnter from the inflated root and routes debounced clicks on the enter button to
 * doClickEnter. unbind reverses this by clearing both fields, the listener and its own references.
 * It may run only once, because a second call finds target null and throws.
 */
package com.evnotra.crazy.fragments.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class RecommendDoctorDialogFragment_ViewBinding<T extends RecommendDoctorDialogFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View btnEnterView;

    @UiThread
    public RecommendDoctorDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.gvDoctor = Utils.findRequiredViewAsType(source, R.id.gv_doctor, "field 'gvDoctor'", GridView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'doClickEnter'");
        target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
        btnEnterView = view;
        // DebouncingOnClickListener filters rapid repeat taps before forwarding to doClickEnter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClickEnter(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.gvDoctor = null;
        target.btnEnter = null;

        btnEnterView.setOnClickListener(null);
        btnEnterView = null;
        this.target = null;

    }
}
