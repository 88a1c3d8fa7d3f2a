/*
 * Screen where the user changes their password by typing the current one and the new one twice.
 * Butter Knife binds the fields and sends clicks from back, confirm and the forget-password link
 * to onClick. Confirm checks the three entries locally and only then hands trimmed values to the
 * presenter, which the base class supplies as mPresenter.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.ui.login.ForgetPassWordActivity;
import com.evnotra.babytracker.ui.setting.contract.ChangePasswordContract;
import com.evnotra.babytracker.ui.setting.prestener.ChangePasswordPrestener;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;

public class ChangePasswordActivity extends MvpBaseActivity<ChangePasswordPrestener> implements ChangePasswordContract.ChangePasswordView {
    @BindView(R.id.et_original_psw)
    EditText mEtOriginalPsw;
    @BindView(R.id.et_new_psw)
    EditText mEtNewPsw;
    @BindView(R.id.et_new_psw_confirm)
    EditText mEtNewPswConfirm;
    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPassword;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public ChangePasswordActivity() {
    }

    /**
     * Starts this screen from any Context with an Intent that carries no extras.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses mTvTitle and mTvForgetPassword, so it runs after super.onCreate, once the
        // bound fields are in place; calling it earlier would dereference null views.
        this.initView();
    }

    private void initView() {
        this.mTvTitle.setText(this.getResources().getText(R.string.title_change_psw));
        String content = this.getString(R.string.forget_password1);
        SpannableString sp = new SpannableString(content);
        // The UnderlineSpan runs from index 0 to the string's length, so the whole link text is
        // underlined.
        sp.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        this.mTvForgetPassword.setText(sp);
    }

    @OnClick({R.id.tv_back, R.id.btn_confirm, R.id.tv_forget_password})
    public void onClick(View v) {
        // Each case matches an id listed in @OnClick; the last case needs no break because nothing
        // follows it.
        switch(v.getId()) {
            case R.id.btn_confirm:
                this.changePassword();
                break;
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_forget_password:
                // Opens the forget-password flow; finish is not called, so this screen stays on
                // the back stack.
                ForgetPassWordActivity.launch(this, "");
        }

    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_change_password;
    }

    private void changePassword() {
        String originalPassword = this.mEtOriginalPsw.getText().toString();
        String newPasword = this.mEtNewPsw.getText().toString();
        String surePassword = this.mEtNewPswConfirm.getText().toString();
        // Each entry must pass isValidPassword on its raw, untrimmed text; if any one fails, this
        // method does nothing more: no toast and no request.
        if (CommonUtils.isValidPassword(originalPassword) && CommonUtils.isValidPassword(newPasword) && CommonUtils.isValidPassword(surePassword)) {
            // The new and confirmation entries are compared after trimming, so "abc123 " and
            // "abc123" count as equal; the presenter then gets the trimmed forms of all three.
            if (newPasword.trim().equals(surePassword.trim())) {
                this.mPresenter.changePassword(this, originalPassword.trim(), newPasword.trim(), surePassword.trim());
            } else {
                ToastUtils.showToast("两次输入密码不一致");
            }
        }

    }
}
