/*
 * Butter Knife binding for CouponFragment: it binds the title and coupon-input fields and wires
 * the exchange button to onViewClicked through a debouncing listener. unbind clears the fields,
 * detaches that listener and throws if called a second time.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class CouponFragment_ViewBinding implements Unbinder {
    private CouponFragment target;
    private View exchangeView;

    @UiThread
    public CouponFragment_ViewBinding(final CouponFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etCoupon = Utils.findRequiredViewAsType(source, R.id.et_coupon, "field 'etCoupon'", EditText.class);
        // The fragment has no field for tv_exchange; only this binding keeps it, so unbind can
        // remove its listener.
        View view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onViewClicked'");
        this.exchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on because onViewClicked takes no arguments.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponFragment target = this.target;
        // The first unbind nulls target, so a repeat call lands here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.etCoupon = null;
            this.exchangeView.setOnClickListener(null);
            this.exchangeView = null;
        }
    }
}
