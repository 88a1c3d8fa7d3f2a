/*
 * Butter Knife binding for ResetPhoneNumActivity. It looks up the title, phone, code and
 * country-code views in source, stores them in the activity's fields and attaches debouncing click
 * listeners. The country-code view calls doPickeCountryNum, while back, send-code and confirm all
 * call onClick, which tells them apart by view id. The four clickable views are kept here so
 * unbind can detach their listeners; unbind also nulls the activity's fields and throws if called
 * a second time.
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

public class ResetPhoneNumActivity_ViewBinding implements Unbinder {
    private ResetPhoneNumActivity target;
    private View countryCodeView;
    private View backView;
    private View sendIdentifyView;
    private View confirmResetView;

    @UiThread
    public ResetPhoneNumActivity_ViewBinding(final ResetPhoneNumActivity target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtIdentify = Utils.findRequiredViewAsType(source, R.id.et_identify, "field 'mEtIdentify'", EditText.class);
        // tv_country_code is both a field and a click target, so it is looked up once, cast for
        // the field, and the same view gets the listener.
        View view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'doPickeCountryNum'");
        target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        countryCodeView = view;
        // Debounced: further clicks are ignored until the listener re-enables itself on the main
        // thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doPickeCountryNum();
            }
        });
        // The activity has no fields for the other three views; only this binding keeps them.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onClick can switch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_identify, "method 'onClick'");
        this.sendIdentifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm_reset, "method 'onClick'");
        this.confirmResetView = view;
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
        ResetPhoneNumActivity target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvTitle = null;
            target.mEtPhone = null;
            target.mEtIdentify = null;
            target.tvCountryCode = null;
            // Removing the listeners drops the anonymous classes' references to the activity.
            this.countryCodeView.setOnClickListener(null);
            this.countryCodeView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.sendIdentifyView.setOnClickListener(null);
            this.sendIdentifyView = null;
            this.confirmResetView.setOnClickListener(null);
            this.confirmResetView = null;
        }
    }
}
