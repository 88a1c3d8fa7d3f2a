/*
 * ButterKnife view binding for ForgetPassWordActivity: it fills the phone and title fields and
 * sends debounced clicks to onViewClicked (confirm button) and onBackClicked (back control).
 * unbind, allowed once, clears the fields and both listeners.
 */
package com.evnotra.babytracker.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class ForgetPassWordActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which makes a second call throw.
     */
    private ForgetPassWordActivity target;

    /**
     * Held only so unbind can detach their click listeners.
     */
    private View confirmView;
    private View backView;

    @UiThread
    public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target, View source) {
        this.target = target;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // The confirm and back controls have handlers but no fields in the activity.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local since the field is cleared first.
        ForgetPassWordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etPhone = null;
        target.tvTitle = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
