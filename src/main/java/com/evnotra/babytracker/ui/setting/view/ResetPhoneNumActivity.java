/*
 * Screen for changing the account's phone number: the user picks a country code, enters a number,
 * asks for a verification SMS, then submits the number with the received code. Requests go through
 * LoginHelper.sendBindSms and the presenter (mPresenter from the base class), and handleResult and
 * onValidateSuccess are the callbacks this view offers through its contract. The country code is
 * read from tvCountryCode's text with each "+" removed, so "+86" becomes "86".
 */
package com.evnotra.babytracker.ui.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.ui.login.LoginHelper;
import com.evnotra.babytracker.ui.setting.contract.ResetPhoneNumContract;
import com.evnotra.babytracker.ui.setting.prestener.ResetPhoneNumPrestener;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.dialog.areacodepicker.AreaCodeSelectorFragment;

public class ResetPhoneNumActivity extends MvpBaseActivity<ResetPhoneNumPrestener> implements ResetPhoneNumContract.ResetPhoneNumView {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_identify)
    EditText mEtIdentify;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    public ResetPhoneNumActivity() {
    }

    /**
     * Starts this screen from any Context with an Intent that carries no extras.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, ResetPhoneNumActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }

    private void initView() {
        this.mTvTitle.setText("修改手机号");
    }

    @OnClick({R.id.tv_back, R.id.tv_send_identify, R.id.btn_confirm_reset})
    public void onClick(View v) {
        // Taps on the country code are bound to doPickeCountryNum instead, so they never reach
        // this switch.
        switch(v.getId()) {
            case R.id.btn_confirm_reset:
                this.resetPhoneNum();
                break;
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_send_identify:
                this.sendIdentify();
        }

    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_change_phone_num;
    }

    @Override
    public void handleResult() {
        ToastUtils.showToast(this.getString(R.string.reset_success));
        this.finish();
    }

    @Override
    public void onValidateSuccess(String deviceId, String countryCode, String imsi, String imei) {
        this.mPresenter.getSMSValidateCode(this.mEtPhone.getText().toString().trim(), this.tvCountryCode.getText().toString().replace("+",""), deviceId, countryCode, imsi, imei);
    }

    private void sendIdentify() {
        // Validity is checked on the raw text, but the trimmed number is what gets sent; for an
        // invalid number nothing is sent from here.
        if(CommonUtils.isPhoneNumberValid(this.mEtPhone.getText().toString())) {
            LoginHelper.sendBindSms(this, this.mEtPhone.getText().toString().trim(), this.tvCountryCode.getText().toString().replace("+",""));
        }

    }

    private void resetPhoneNum() {
        if(CommonUtils.isPhoneNumberValid(this.mEtPhone.getText().toString())) {
            // The code must not be empty; the check runs on the raw text, and the value is trimmed
            // only when it is sent.
            if(TextUtils.isEmpty(this.mEtIdentify.getText())) {
                ToastUtils.showToast("请输入验证码");
            } else {
                // Arguments in order: a fixed type string, the trimmed phone number, the country
                // code without "+", and the trimmed code.
                this.mPresenter.resetPhoneNum("mobile", this.mEtPhone.getText().toString().trim(),this.tvCountryCode.getText().toString().replace("+",""), this.mEtIdentify.getText().toString().trim());
            }
        }

    }
    @OnClick(R.id.tv_country_code)
    protected void doPickeCountryNum() {
        // Hands tvCountryCode to the picker; sendIdentify, resetPhoneNum and onValidateSuccess all
        // read the country code from this view's text.
        AreaCodeSelectorFragment.launch(getSupportFragmentManager(), tvCountryCode);
    }
}
