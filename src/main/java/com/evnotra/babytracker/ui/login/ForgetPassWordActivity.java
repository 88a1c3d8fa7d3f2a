/*
 * Forgot-password screen. It pre-fills the phone field from the launch intent, checks the entered
 * number locally, and hands it to ForgetPassWordPresenter. The presenter shows and hides the
 * loading dialog through this view's callbacks. The back control just closes the page.
 */
package com.evnotra.babytracker.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.views.LoadingDialog;

public class ForgetPassWordActivity extends MvpBaseActivity<ForgetPassWordPresenter> implements ForgetPassWordContact.View2 {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Intent extra holding a phone number or user name to pre-fill.
     */
    private static final String KEY_PHONE_OR_NAME = "PhoneOrname";
    private LoadingDialog pdialog;

    /**
     * NEW_TASK is added when started from a non-Activity context, as Android requires.
     */
    public static void launch(Context mContext, String phoneOrname) {
        Intent intent = new Intent();
        intent.setClass(mContext, ForgetPassWordActivity.class);
        intent.putExtra(KEY_PHONE_OR_NAME, phoneOrname);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setupInitValue();
    }

    private void initView() {
        tvTitle.setText("忘记密码");
    }

    private void setupInitValue() {
        String phoneOrname = getIntent().getStringExtra(KEY_PHONE_OR_NAME);
        // A null or empty extra leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(phoneOrname)) {
            etPhone.setText(phoneOrname);
        }
    }

    @OnClick
    public void onViewClicked() {
        String idCard = etPhone.getText().toString().trim();
        // Invalid input returns here with no request; valid text is passed to the presenter as the
        // phone.
        if (!CommonUtils.isPhoneNumberValid(idCard)) {
            return;
        }
        mPresenter.queryForgetPassWord(ForgetPassWordActivity.this, idCard);
    }

    @Override
    public void showProgressDialog(@Nullable String message) {
        // The dialog is kept so dismissProgressDialog closes this same one; showing again replaces
        // the reference.
        pdialog = DialogUtils.showLoadingDialog(ForgetPassWordActivity.this, message);
    }

    @Override
    public void dismissProgressDialog() {
        DialogUtils.dismissLoadingDialog(pdialog);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_forgetpassword;
    }

    @OnClick
    public void onBackClicked() {
        finish();
    }
}
