/*
 * ButterKnife view binding for BindPhoneActivity. The constructor finds each required view in the
 * source, assigns it to the activity's fields and attaches debounced click listeners that call
 * onViewClicked, onBtnGetCodeClicked and onBtnLoginClicked. unbind undoes this once, nulling
 * fields and listeners so the activity's views can be released.
 */
package com.evnotra.babytracker.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, so a second unbind call throws.
     */
    private BindPhoneActivity target;

    /**
     * Views kept only so unbind can remove their listeners.
     */
    private View countryCodeView;
    private View getCodeView;
    private View loginView;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;

        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // One lookup serves both the field and the click handler; the description names both so a
        // missing view gives a clear error.
        View view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onViewClicked'");
        target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        countryCodeView = view;
        // ButterKnife's debouncing listener drops clicks that come before it re-enables itself, so
        // a fast double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onBtnGetCodeClicked'");
        target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnGetCodeClicked();
            }
        });
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        target.tvBack = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack'");

        // The login button gets only a click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onBtnLoginClicked'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnLoginClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is cleared before the views are.
        BindPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once btnGetCode is null, the running countdown in BindPhoneActivity stops itself on its
        // next tick.
        target.etPhone = null;
        target.etCode = null;
        target.tvCountryCode = null;
        target.btnGetCode = null;
        target.tvSkip = null;
        target.tvBack = null;

        countryCodeView.setOnClickListener(null);
        countryCodeView = null;

        getCodeView.setOnClickListener(null);
        getCodeView = null;

        loginView.setOnClickListener(null);
        loginView = null;

    }
}
