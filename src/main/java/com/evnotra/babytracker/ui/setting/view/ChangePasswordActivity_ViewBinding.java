/*
 * Butter Knife binding for ChangePasswordActivity. The constructor looks up each required view in
 * source, stores it in the activity's fields and attaches debouncing click listeners that forward
 * to onClick; unbind undoes all of it. The three clickable views are kept in this object's own
 * fields so unbind can detach their listeners, and target marks whether the bindings are still
 * live.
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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which makes a second unbind throw.
     */
    private ChangePasswordActivity target;
    private View forgetPasswordView;
    private View backView;
    private View confirmView;

    @UiThread
    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtOriginalPsw = Utils.findRequiredViewAsType(source, R.id.et_original_psw, "field 'mEtOriginalPsw'", EditText.class);
        target.mEtNewPsw = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'mEtNewPsw'", EditText.class);
        target.mEtNewPswConfirm = Utils.findRequiredViewAsType(source, R.id.et_new_psw_confirm, "field 'mEtNewPswConfirm'", EditText.class);
        // tv_forget_password is both a field and a click target, so it is looked up once as a
        // plain View, cast for the field, and then given the listener.
        View view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mTvForgetPassword' and method 'onClick'");
        target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
        this.forgetPasswordView = view;
        // Debounced: further clicks are ignored until the listener re-enables itself on the main
        // thread, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The local view is reused for each lookup; the previous view is already saved in its own
        // field.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        this.confirmView = view;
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
        ChangePasswordActivity target = this.target;
        // The first unbind nulls target, so any later call lands in this exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // The anonymous listeners hold the activity through the captured target, so the
            // listeners are detached along with nulling the activity's view fields.
            target.mTvTitle = null;
            target.mEtOriginalPsw = null;
            target.mEtNewPsw = null;
            target.mEtNewPswConfirm = null;
            target.mTvForgetPassword = null;
            this.forgetPasswordView.setOnClickListener(null);
            this.forgetPasswordView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;
        }
    }
}
