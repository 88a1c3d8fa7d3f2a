/*
 * Runs a combined phone register and login screen. A radio group switches between register and
 * login mode, and inside login mode a second toggle switches between SMS-code entry and password
 * entry. The two flags isLogin and isPwd decide which fields show and which submit path the login
 * button takes. Registration, password login and social login go through the presenter, while
 * SMS-code login and authorization through an installed companion app call ApiFactory directly and
 * hand the resulting LoginInfo2 on. The presenter calls back through the redirect methods; the
 * initial-data and sync redirects clear isPwd before finishing so the overridden finish() really
 * closes the screen.
 */
package com.evnotra.babytracker.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.entity.SocialAccountTEntry;
import com.evnotra.babytracker.sync.ui.SyncInitDateActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.lifestage.PeriodSelectFragment;
import com.evnotra.babytracker.ui.lifestage.initialdata.view.SysCrazyUserInfoActivity;
import com.evnotra.babytracker.ui.lifestage.initialdata.view.UploadHeadIconActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.dialog.areacodepicker.AreaCodeSelectorFragment;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;

/**
 * Implements the view side of LoginContact, so the presenter drives navigation through the
 * redirect callbacks and reaches this screen through getActivity().
 */
public class LoginActivity extends MvpBaseActivity<LoginPresenter> implements LoginContact.LoginView {

    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.ll_login_opertion)
    LinearLayout llLoginOpertion;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.fl_password)
    FrameLayout flPassword;
    @BindView(R.id.fl_code)
    FrameLayout flCode;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_login_issue)
    TextView btnLoginIssue;
    @BindView(R.id.btn_forget_password)
    TextView btnForgetPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_back)
    AppCompatImageView tvBack;
    @BindView(R.id.ib_facebook)
    ImageButton ibFacebook;
    @BindView(R.id.ib_wechat)
    ImageButton ibWechat;
    @BindView(R.id.ib_sina)
    ImageButton ibSina;
    @BindView(R.id.ib_qq)
    ImageButton ibQq;

    @BindView(R.id.rg_regLogin)
    RadioGroup rgRegLogin;
    @BindView(R.id.ll_social_login)
    LinearLayout llSocialLogin;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.tv_login_crazy1)
    TextView tvLoginCrazy1;
    @BindView(R.id.tv_login_crazy2)
    TextView tvLoginCrazy2;

    @BindView(R.id.iv_hide)
    ImageView ivHide;

    /**
     * True while the password is shown as plain text; showOrHidePsw reads it to decide the next
     * state and then flips it.
     */
    private boolean pswIsShow = false;
    /**
     * Only meaningful in login mode: true means password entry, false means SMS-code entry. It is
     * read by finish(), the login button and the forget-password button.
     */
    private  boolean  isPwd = false;
    /**
     * Mirrors the radio group: true when the login button is checked. It is set only in the
     * listener from setupRgRegLogin.
     */
    private  boolean  isLogin = false;

    public static void launch(Context c, boolean isLogin) {
        Intent i = new Intent(c, LoginActivity.class);
        // Starting an activity from a context that is not an Activity (for example the application
        // context) requires FLAG_ACTIVITY_NEW_TASK.
        if (!(c instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Read once in setupRgRegLogin to choose which radio button starts checked.
        i.putExtra("isLogin", isLogin);
        c.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void finish() {
        // Activity's default back handling calls finish(), so backing out of password mode returns
        // to SMS-code mode instead of closing. Any path that must really close has to clear isPwd
        // first.
        if(isPwd  && isLogin){
            isPwd = false;
            btnForgetPassword.setText("帐密登录");
            tvBack.setVisibility(View.GONE);
            flCode.setVisibility(View.VISIBLE);
            flPassword.setVisibility(View.GONE);
            tvAreaCode.setVisibility(View.VISIBLE);
        }else {
            super.finish();
        }
    }

    public void initView() {
        showCrazyDialog();
        tvBack.setVisibility(View.GONE);
        setupRgRegLogin();
        setupTvAgreement();

        // The companion-app login entries show only when the config value is exactly 1; any other
        // value hides both.
        tvLoginCrazy2.setVisibility(PreferenceStore.getConfigEntity().getCrazyAuthShow() == 1 ? View.VISIBLE : View.GONE);
        tvLoginCrazy1.setVisibility(PreferenceStore.getConfigEntity().getCrazyAuthShow() == 1 ? View.VISIBLE : View.GONE);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Register mode only: the password field appears once a code has been typed. INVISIBLE
            // keeps its layout space, so the form does not jump. In login mode the mode handlers
            // own this field's visibility.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && !isLogin) {
                    flPassword.setVisibility(View.VISIBLE);
                } else if (!isLogin){
                    flPassword.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Prompts only when the companion package is installed at or above the required versionCode.
     * When it is missing, getPackageInfo throws, the exception is caught and printed, and no
     * dialog appears. Confirming runs loginCrazy().
     */
    private void showCrazyDialog() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.evnotra.crazy", 0);
            if (packageInfo.versionCode >= 18050901) {
                CommonDialogFragment.newInstance()
                        .setTitle("提示")
                        .setLeftBtnTxt("取消")
                        .setRightBtnTxt("授权登录")
                        .setMsg("检测到您有疯狂造人，可使用当前疯狂造人帐号快捷登录，并同步数据。")
                        .setOnButtonClicked((dialog, isCancel) -> {
                            if (!isCancel) {
                                loginCrazy();
                            }
                        }).show(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one countdown at a time: startTick cancels the previous one, and onDestroy cancels it
     * so ticks stop after the screen is gone.
     */
    private CountDownTimer timer;

    private void startTick() {
        if (timer != null) {
            timer.cancel();
        }

        btnGetCode.setEnabled(false);

        // Counts 60 seconds in 1-second ticks. Integer division truncates, so millisUntilFinished
        // 59999 shows "59" and 999 shows "0".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the bound button reference is null, the countdown stops itself instead of
                // writing to the view.
                if(btnGetCode == null){
                    timer.cancel();
                    timer = null;
                    return;
                }
                btnGetCode.setText(String.valueOf(millisUntilFinished / 1000 + "s后重新发送"));
            }

            @Override
            public void onFinish() {
                btnGetCode.setText("获取验证码");
                btnGetCode.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void setupRgRegLogin() {
        rgRegLogin.setOnCheckedChangeListener((radioGroup, id) -> {

            // Every mode switch clears the phone and password, so input from one mode never
            // carries into the other.
            etPhone.setText("");
            etPassword.setText("");
            if (id == R.id.rb_login) {
                isLogin = true;
                isPwd = false;
                etPhone.setText("");
                etPassword.setText("");
                flCode.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.INVISIBLE);
                space.setVisibility(View.VISIBLE);
                btnForgetPassword.setVisibility(View.VISIBLE);
                // Passing true lets a previous phone login highlight the phone field; register
                // mode passes false and resets the field background just before.
                setupLastLoginIcon(true);
                btnLogin.setText(R.string.login);
                btnLoginIssue.setVisibility(View.GONE);
                if (isPwd) {
                    btnForgetPassword.setText("忘记密码");
                    flPassword.setVisibility(View.VISIBLE);
                    tvBack.setVisibility(View.VISIBLE);
                } else {
                    tvBack.setVisibility(View.GONE);
                    flCode.setVisibility(View.VISIBLE);
                    btnForgetPassword.setText("帐密登录");
                    tvAreaCode.setVisibility(View.VISIBLE);
                    flPassword.setVisibility(View.GONE);
                }
                // The code field is cleared in both modes. In register mode this also fires the
                // TextWatcher, which hides the password field again.
                etCode.setText("");
            } else {
                isLogin = false;
                flCode.setVisibility(View.VISIBLE);
                tvAgreement.setVisibility(View.VISIBLE);
                space.setVisibility(View.GONE);
                etPhone.setBackgroundResource(R.drawable.bg_edit_text);
                btnLogin.setText(R.string.register);
                tvBack.setVisibility(View.GONE);
                setupLastLoginIcon(false);
                tvAreaCode.setVisibility(View.VISIBLE);
                btnLoginIssue.setVisibility(View.VISIBLE);
                btnForgetPassword.setVisibility(View.GONE);
                etCode.setText("");
            }
            // Forcing pswIsShow to true makes the following toggle mask the password, so every
            // mode switch starts with hidden text.
            pswIsShow = true;
            showOrHidePsw();
        });

        // check() fires the listener above, so the first layout is built by the same handler. A
        // missing extra defaults to register mode.
        rgRegLogin.check(getIntent().getBooleanExtra("isLogin", false) ? R.id.rb_login : R.id.rb_reg);
    }

    /**
     * Marks the platform of the previous login; only the first matching branch applies. The phone
     * marker is shown only when showPhoneLastLogin is true.
     */
    private void setupLastLoginIcon(boolean showPhoneLastLogin) {
        String lastLoginPlatfrom = PreferenceStore.getLastLoginPlatform();
        if (lastLoginPlatfrom.equals("qq")) {
            ibQq.setImageResource(R.drawable.sign_in_qq_lasttime);
        } else if (lastLoginPlatfrom.equals("wechat")) {
            ibWechat.setImageResource(R.drawable.sign_in_weixin_lasttime);
        } else if (lastLoginPlatfrom.equals("sina")) {
            ibSina.setImageResource(R.drawable.sign_in_weibo_lasttime);
        } else if (lastLoginPlatfrom.equals("facebook")) {
            ibFacebook.setImageResource(R.drawable.sign_in_facebook_lasttime);
        } else if (lastLoginPlatfrom.equals("phone") && showPhoneLastLogin) {
            etPhone.setBackgroundResource(R.drawable.bg_et_login_lasttime);
        } else if (lastLoginPlatfrom.equals("crazy")) {
            tvLoginCrazy2.setBackgroundResource(R.drawable.bg_et_login_lasttime);
        }
    }

    private void setupTvAgreement() {
        // The clickable span opens the privacy page in a web view; it only receives taps because
        // LinkMovementMethod is set on the view below.
        SpannableString s = TextHelper.createSpannable("服务条款和隐私政策", new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewFragment.launch(LoginActivity.this, ServerUrls.yunjiPrivacyUrl);
            }
        });

        SpannableStringBuilder ssb = new SpannableStringBuilder("注册即表示您已阅读并同意相关");
        ssb.append(s);

        tvAgreement.setText(ssb);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void doRegister() {
        String phoneNumber = etPhone.getText().toString().trim();
        String psw = etPassword.getText().toString().trim();
        String verifyCode = etCode.getText().toString().trim();

        // The && chain stops at the first failing check, so at most one of these validations runs
        // its failure path. The area code has its "+" removed, so "+86" is sent as "86".
        if (CommonUtils.isPhoneNumberValid(phoneNumber) && CommonUtils.isValidPassword(psw) && isverifyCodeOk(verifyCode)) {
            mPresenter.doRegister(tvAreaCode.getText().toString().replace("+",""), phoneNumber, psw, verifyCode);
        }
    }

    private void loginPhone() {
        String phoneNumber = etPhone.getText().toString().trim();
        String psw = etPassword.getText().toString().trim();
        String verifyCode = etCode.getText().toString().trim();
        String areaCode = tvAreaCode.getText().toString().replace("+","");
        // Password login goes through the presenter without the area code; SMS-code login calls
        // the API directly and includes it.
        if (isPwd) {

            if (CommonUtils.isPhoneNumberValid(phoneNumber) && emptyNotify(psw, "密码不能为空!")) {
                mPresenter.loginPhone(phoneNumber, psw);
            }
        } else {
            if (CommonUtils.isPhoneNumberValid(phoneNumber) && emptyNotify(verifyCode, "验证码不能为空!")) {
                ApiFactory
                        .loginByPhone(this, phoneNumber, areaCode, verifyCode)
                        .compose(DialogRequest.newInstance(this))
                        .subscribe(new ToastErrorListener() {
                            // The result is cast to LoginInfo2 and passed to the presenter with
                            // platform "phone" and no social entry.
                            @Override
                            public void onNext(Object o) {
                                onLoginInfo((LoginInfo2) o);
                            }

                            public void onLoginInfo(LoginInfo2 info) {
                                super.onNext(info);
                                mPresenter.handlerLoginInfo(info, null, "phone", "");
                            }
                        });
            }
        }
    }

    /**
     * Returns true for non-empty text; for null or "" it shows notifyStr as a toast and returns
     * false.
     */
    private boolean emptyNotify(String str, String notifyStr) {
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showToast(notifyStr);
            return false;
        }
        return true;
    }

    /**
     * Null or empty codes fail and show a toast. No length or format check is done here.
     */
    private boolean isverifyCodeOk(@Nullable String verifyCode) {
        boolean verifyCodeIsOk = !TextUtils.isEmpty(verifyCode);
        if (!verifyCodeIsOk) {
            ToastUtils.showToast("请完整填写验证码!");
        }
        return verifyCodeIsOk;
    }

    @OnClick
    public void onViewClicked(View v) {
        // One click handler dispatches on view id; the submit button's meaning depends on isLogin.
        switch (v.getId()) {
            case R.id.btn_login:
                if (isLogin) {
                    loginPhone();
                } else {
                    doRegister();
                }
                break;
            case R.id.tv_login_crazy1:
            case R.id.tv_login_crazy2:
                loginCrazy();
                break;
            case R.id.btn_forget_password:
                // First tap switches to password mode and relabels the button; the second tap, now
                // reading as forget-password, opens the recovery screen prefilled with the trimmed
                // phone.
                if(isPwd){
                    ForgetPassWordActivity.launch(this,etPhone.getText().toString().trim());
                }else {
                    btnForgetPassword.setText("忘记密码");
                    isPwd = true;
                    tvBack.setVisibility(View.VISIBLE);
                    flCode.setVisibility(View.GONE);
                    flPassword.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_login_issue:
                CommonDialogFragment.newInstance()
                        .setSingleBtnTxt("知道了")
                        .setMsg("如您遇到任何困难，可加官方QQ_12345678，我们将协助您完成注册。")
                        .show(getSupportFragmentManager(), "login");
                break;
            case R.id.ib_wechat:
                mPresenter.loginSocial("wechat");
                break;
            case R.id.ib_qq:
                mPresenter.loginSocial("qq");
                break;
            case R.id.ib_facebook:
                mPresenter.loginSocial("facebook");
                break;
            case R.id.ib_sina:
                mPresenter.loginSocial("sina");
                break;
            case R.id.iv_hide:
                showOrHidePsw();
                break;
            case R.id.btn_get_code:
                String phoneNumber = etPhone.getText().toString().trim();
                String areaCode = tvAreaCode.getText().toString().replace("+","");
                // The countdown starts as soon as the phone field is non-empty, before the send
                // result is known. Login mode sends through LoginHelper, register mode through the
                // presenter.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    startTick();
                    if (isLogin) {
                        LoginHelper.sendLoginSms(this, phoneNumber, areaCode);
                    } else {
                        mPresenter.doGetverifyCode(phoneNumber, areaCode);
                    }
                } else {
                    ToastUtils.showToast("手机号不能为空!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the companion app's login activity for a result under request code 901. A version
     * below the threshold and a missing package, which throws, both show the same toast.
     */
    private void loginCrazy() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.evnotra.crazy", 0);
            if (packageInfo.versionCode >= 18050901) {
                Intent intent = new Intent();
                intent.putExtra("auth_app_id", 5);
                intent.putExtra("auth_app_name", getString(R.string.app_name));
                intent.setClassName("com.evnotra.crazy", "com.evnotra.crazy.yunjilogin.YunJiLoginActivity");
                startActivityForResult(intent, 901);
            } else {
                ToastUtils.showToast("亲，你没有安装可以完成授权的疯狂造人版本哦");
            }
        } catch (Exception e) {
            ToastUtils.showToast("亲，你没有安装可以完成授权的疯狂造人版本哦");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 901 is handled here. A non-OK result, a null intent or missing extras all
        // count as failed authorization.
        if (requestCode == 901) {
            if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
                ToastUtils.showToast("授权失败");
            } else {
                loginCrazy(data);
            }
        }
    }

    /**
     * Builds a social entry with platform "crazy" from the returned openId and token and logs in
     * with it.
     */
    private void loginCrazy(Intent data) {
        Bundle bundle = data.getExtras();
        String openId = bundle.getString("openId");
        String token = bundle.getString("token");
        final SocialAccountTEntry entry = new SocialAccountTEntry("crazy", openId, token);
        ApiFactory
                .loginBySocialAccount(this, entry)
                .compose(DialogRequest.newInstance(this))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        onLoginInfo((LoginInfo2) o);
                    }

                    public void onLoginInfo(LoginInfo2 info) {
                        super.onNext(info);
                        ToastUtils.showToast("授权成功");
                        PreferenceStore.setLastLoginPlatform("crazy");
                        // Accounts without a bound phone go to the phone-binding screen first.
                        // Otherwise, if an access token is already stored, the presenter exits
                        // that account using the current uid. This happens before saveLoginInfo
                        // stores the new info, and only then is the bound-account info queried.
                        if (!info.hasBindPhone()) {
                            BindPhoneActivity.launch(LoginActivity.this, entry, info);
                        } else {
                            if (!TextUtils.isEmpty(PreferenceStore.getAccessToken())) {
                                mPresenter.exitExAccount(PreferenceStore.getUid());
                            }
                            PreferenceStore.saveLoginInfo(info);
                            mPresenter.queryBindAccountInfo(LoginActivity.this);
                        }
                    }
                });
    }

    /**
     * Toggles between masked and plain text according to pswIsShow and updates the eye icon to
     * match.
     */
    private void showOrHidePsw() {
        if (pswIsShow) {
            // 隐藏密码为点点点
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivHide.setImageResource(R.drawable.hide);
            pswIsShow = false;
        } else {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivHide.setImageResource(R.drawable.login_xsmm);
            pswIsShow = true;
        }
        // The cursor is moved only when there is text, so setSelection always gets a length
        // greater than zero.
        if (!TextUtils.isEmpty(etPassword.getText())) {
            etPassword.setSelection(etPassword.getText().length()); // 将光标移至文字末尾
        }

    }




    @OnClick
    protected void doSelectAreaCode() {
        // Hands tvAreaCode to the picker. Its text is later read with the "+" removed as the area
        // code.
        AreaCodeSelectorFragment.launch(getSupportFragmentManager(), tvAreaCode);
    }

    @Override
    public void redirectToPhoneBindPage(@NonNull SocialAccountTEntry entry, LoginInfo2 info) {
        BindPhoneActivity.launch(this, entry, info);
    }

    @Override
    public void redirectToInitialDataPage(BindAccountInfo accountInfo) {
        // The is_crazy_user value 1 always leads to SysCrazyUserInfoActivity. Otherwise a user
        // with both rename and avatar flags at 1 goes to period selection, and anyone else goes to
        // the avatar upload screen.
        if(accountInfo.getIsrename() == 1 && accountInfo.getAvatar_status() == 1) {
            if (accountInfo.getIs_crazy_user() == 1) {
                SysCrazyUserInfoActivity.launch(this, accountInfo);
            } else {
                PeriodSelectFragment.launch(this,true);
            }
        } else {
            if(accountInfo.getIs_crazy_user() == 1){
                SysCrazyUserInfoActivity.launch(this, accountInfo);
            } else {
                UploadHeadIconActivity.lanuch(this, accountInfo);
            }
        }
        // Cleared so the overridden finish() closes the screen instead of returning to SMS-code
        // mode.
        isPwd = false;
        finish();
    }

    @Override
    public void redirectToSysPage() {
        SyncInitDateActivity.launch(this);
        // Same reset as in redirectToInitialDataPage, so finish() is not intercepted.
        isPwd = false;
        finish();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_login;
    }
}
