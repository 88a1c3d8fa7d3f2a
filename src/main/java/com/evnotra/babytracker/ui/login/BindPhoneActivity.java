/*
 * Binds a mobile number to an account with an SMS code, in one of two modes picked by whether a
 * SocialAccountTEntry came in the launch intent. With none, the signed-in account is bound through
 * bindMobile and the screen finishes with RESULT_OK. With one, the page is a step of third-party
 * login. The shared loginParam gets a request type (2 bind, 3 unbind the other platform, 4 skip)
 * and is posted to loginBySocialAccount. On success the bound-account info is fetched to choose
 * the next setup screen. SkipBindObserver handles the skip reply and calls back into inited or
 * unInited.
 */
package com.evnotra.babytracker.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.entity.SocialAccountTEntry;
import com.evnotra.babytracker.sync.ui.SyncInitDateActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.lifestage.PeriodSelectFragment;
import com.evnotra.babytracker.ui.lifestage.initialdata.view.SysCrazyUserInfoActivity;
import com.evnotra.babytracker.ui.lifestage.initialdata.view.UploadHeadIconActivity;
import com.evnotra.babytracker.ui.post.detail.LoadCallback;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.dialog.areacodepicker.AreaCodeSelectorFragment;
import com.evnotra.lib.utilandview.helper.ToastUtils;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Intent extra holding the serialized SocialAccountTEntry; init reads it back, and whether it
     * is present alone decides the mode.
     */
    private static final String KEY_LOGIN_PARAM = "loginParam";

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_back)
    View tvBack;
    /**
     * At most one countdown runs, because startTick cancels the old one before making a new one.
     */
    private CountDownTimer timer;
    /**
     * Null in the signed-in binding mode. In the third-party mode this one object is mutated
     * before each request (type, phone, prefix, captcha), so later requests carry values set by
     * earlier ones.
     */
    private SocialAccountTEntry loginParam;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as an application
     * context, because Android requires a new task to start an activity from there.
     */
    public static void launch(Context context, SocialAccountTEntry loginParam, LoginInfo2 loginInfo) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_LOGIN_PARAM, loginParam);
        intent.putExtra("loginInfo", loginInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Signed-in entry point: if a phone is already bound it only shows a toast; otherwise it
     * launches with null params so init picks the bindMobile mode.
     */
    public static void launch(Context context) {
        if (PreferenceStore.isPhoneBound()) {
            ToastUtils.showToast("您已经绑定过手机号啦！");
            return;
        }
        launch(context, null, null);
    }

    /**
     * Same guard as launch(Context); the caller gets RESULT_OK only after both bindMobile and
     * bindAccount succeed.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        if (PreferenceStore.isPhoneBound()) {
            ToastUtils.showToast("您已经绑定过手机号啦！");
            return;
        }
        activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        loginParam = (SocialAccountTEntry) getIntent().getSerializableExtra(KEY_LOGIN_PARAM);
        // A non-null param means the page was reached from third-party login: the event is logged
        // and skip() shows the skip link. The signed-in mode shows back and hides skip.
        if (loginParam != null) {
            //登录过来的
            EventTracker.trackEvent("启动", "第三方授权", "注册");
            skip();
        }
        else {
            tvBack.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
        }
    }

    /**
     * Locks the get-code button for 60 s and ticks each second; the label shows whole seconds
     * left, e.g. 42,700 ms left gives 42 by integer division. onFinish restores the label and
     * enables the button again.
     */
    private void startTick() {
        if (timer != null) {
            timer.cancel();
        }

        btnGetCode.setEnabled(false);
        timer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // btnGetCode becomes null once the view binding's unbind runs, so the timer
                // cancels itself instead of writing to a released view.
                if (btnGetCode == null) {
                    timer.cancel();
                    timer = null;
                    return;
                }
                btnGetCode.setText((millisUntilFinished / 1000) + "s后重新发送");
            }

            @Override
            public void onFinish() {

                btnGetCode.setText("获取验证码");
                btnGetCode.setEnabled(true);
            }
        };
        timer.start();
    }

    /**
     * Only called from init in third-party mode, so loginParam is non-null when the listener
     * fires.
     */
    private void skip() {
        tvBack.setVisibility(View.GONE);
        tvSkip.setVisibility(View.VISIBLE);
        tvSkip.setOnClickListener(v ->
                //跳过绑定手机号
            {
                // Type 4 marks the skip request; it runs behind a progress dialog, and
                // SkipBindObserver takes the reply.
                loginParam.type = 4;
                ApiFactory.loginBySocialAccount(BindPhoneActivity.this, loginParam)
                        .compose(DialogRequest.newInstance(BindPhoneActivity.this))
                        .subscribe(new SkipBindObserver(BindPhoneActivity.this));
            });
    }

    /**
     * Routes an account whose setup is not done. When both rename and avatar flags are 1, a crazy
     * user that is also inited goes to SysCrazyUserInfoActivity and anyone else to
     * PeriodSelectFragment. Otherwise a crazy user goes to SysCrazyUserInfoActivity and others to
     * UploadHeadIconActivity. SkipBindObserver calls this only when isInited() is false, so from
     * there the first inner test fails and PeriodSelectFragment is chosen. The page finishes after
     * launching.
     */
    final void unInited(@NonNull BindAccountInfo info) {
        if (info.getIsrename() == 1 && info.getAvatar_status() == 1) {
            if (info.getIs_crazy_user() == 1 && info.isInited()) {
                SysCrazyUserInfoActivity.launch(this, info);
            }
            else {
                PeriodSelectFragment.launch(this, true);
            }
        }
        else {
            if (info.getIs_crazy_user() == 1) {
                SysCrazyUserInfoActivity.launch(this, info);
            }
            else {
                UploadHeadIconActivity.lanuch(this, info);
            }
        }
        finish();
    }

    /**
     * Completes setup for an inited account: it stores the avatar, rename flag and account info,
     * then opens the sync screen and closes this page.
     */
    final void inited(@NonNull BindAccountInfo accountInfo) {
        PreferenceStore.setAvatarUrl(accountInfo.getAvatar());
        PreferenceStore.setIsRename(1);
        PreferenceStore.saveAccountInfo(accountInfo);
        SyncInitDateActivity.launch(this);
        finish();
    }

    @OnClick
    public void onBtnGetCodeClicked() {
        String phone = etPhone.getText().toString().trim();
        if (!CommonUtils.isPhoneNumberValid(phone)) {
            return;
        }
        // The countdown starts before the SMS is sent, so the button is locked even if sending
        // fails.
        startTick();

        // The prefix loses its '+', e.g. "+86" becomes "86"; the last argument is true only in the
        // signed-in mode.
        LoginHelper.sendLoginOrBindSms(this,
                phone,
                tvCountryCode.getText().toString().replace("+", ""),
                loginParam == null);
    }

    @OnClick
    public void onBtnLoginClicked() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();

        // An invalid phone or an empty code stops here, before any request is made.
        if (!CommonUtils.isPhoneNumberValid(phone)) {
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请正确填写绑定信息!");
            return;
        }

        if (loginParam == null) {
            // 已登录账号绑定手机号
            ApiFactory.bindMobile(this, tvCountryCode.getText().toString().replace("+", ""), phone, code)
                    .compose(DialogRequest.newInstance(this))
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            // After bindMobile succeeds, bindAccount runs. Its onStart is where
                            // success is shown, RESULT_OK set and the page closed; onError only
                            // shows a toast and keeps the page open.
                            CommonUtils.bindAccount(new LoadCallback() {
                                @Override
                                public void onStart() {
                                    ToastUtils.showToast("绑定成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onError(int errorCode, String msg) {
                                    ToastUtils.showToast(msg);
                                }
                            });
                        }
                    });
        }
        else {
            // 第三方授权登录时绑定手机号
            loginParam.phone = phone;
            loginParam.phone_prefix = tvCountryCode.getText().toString().replace("+", "");
            loginParam.mobilecaptcha = code;
            // Type 2 is the bind request; unlike the skip request, it runs with no progress
            // dialog.
            loginParam.type = 2;
            ApiFactory.loginBySocialAccount(BindPhoneActivity.this, loginParam)
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object o) {
                            handleLogin((LoginInfo2) o);
                        }

                        public void handleLogin(LoginInfo2 loginInfo2) {
                            super.onNext(loginInfo2);
                            // The reply picks the next step. A uid above 0 without a bound phone
                            // means the number belongs to a registered account, so only a toast is
                            // shown. A uid of 0 without a bound phone leads to the unbind dialog.
                            // Other replies count as bound.
                            if (loginInfo2.getUid() > 0 && !loginInfo2.hasBindPhone()) {
                                // 该手机号已注册，请直接使用该手机号密码登录或更换其他手机号完成验证
                                ToastUtils.showToast("该手机号已注册，请直接使用该手机号密码登录或更换其他手机号完成验证");
                                return;
                            }
                            if (loginInfo2.getUid() == 0 && !loginInfo2.hasBindPhone()) {
                                // 当前要绑定的手机号如果已经被其它第三方平台绑定，需要解绑
                                showUnBindDialog(loginParam);
                                return;
                            }
                            EventTracker.trackEvent("启动", "第三方授权", "绑定");
                            // Old session data is cleared only when a token is stored, and this
                            // runs before saveLoginInfo, so the uid passed is read before the new
                            // login is saved.
                            if (!TextUtils.isEmpty(PreferenceStore.getAccessToken())) {
                                //清除
                                CommonUtils.clearUserData(getBaseContext(), PreferenceStore.getUid());
                            }
                            PreferenceStore.saveLoginInfo(loginInfo2);
                            ToastUtils.showToast("绑定成功!");
                            queryBindAccountInfo();
                        }
                    });
        }
    }

    /**
     * Fetches bound-account info after a login is stored and routes with the same rules as inited
     * and unInited, written inline. Unlike inited, the sync screen is launched before the
     * preferences are saved. The page finishes at the end of onNext in every branch.
     */
    public void queryBindAccountInfo() {
        ApiFactory.getBindAccounts(this)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        BindAccountInfo accountInfo = (BindAccountInfo) o;
                        super.onNext(accountInfo);
                        if (accountInfo.isInited()) {
                            SyncInitDateActivity.launch(BindPhoneActivity.this);
                            PreferenceStore.setAvatarUrl(accountInfo.getAvatar());
                            PreferenceStore.setIsRename(1);
                            PreferenceStore.saveAccountInfo(accountInfo);
                        }
                        else {
                            if (accountInfo.getIsrename() == 1 && accountInfo.getAvatar_status() == 1) {
                                if (accountInfo.getIs_crazy_user() == 1 && accountInfo.isInited()) {
                                    SysCrazyUserInfoActivity.launch(BindPhoneActivity.this, accountInfo);
                                }
                                else {
                                    PeriodSelectFragment.launch(BindPhoneActivity.this, true);
                                }
                            }
                            else {
                                if (accountInfo.getIs_crazy_user() == 1) {
                                    SysCrazyUserInfoActivity.launch(BindPhoneActivity.this, accountInfo);
                                }
                                else {
                                    UploadHeadIconActivity.lanuch(BindPhoneActivity.this, accountInfo);
                                }
                            }
                        }
                        finish();
                    }
                });
    }

    /**
     * The message uses loginParam's oauth_name and oauth_type rather than info's, but the only
     * caller passes loginParam as info. The confirming choice starts the unbind request; the other
     * closes the page.
     */
    protected void showUnBindDialog(@NonNull SocialAccountTEntry info) {
        new CommonDialogFragment()
                .setTitle("提示")
                .setMsg(getString(R.string.phone_has_other_bind, loginParam.oauth_name, loginParam.oauth_type))
                .setOnButtonClicked((dialog, which) -> {
                    if (which) {
                        unBindOldPlatform(info);
                    }
                    else {
                        finish();
                    }
                })
                .show(getSupportFragmentManager(), "unbindDialog");
    }

    /**
     * Type 3 is the unbind request. It mutates the passed object, which is loginParam, so the
     * phone and captcha from the type 2 attempt are sent again. Success needs a uid above 0 and a
     * bound phone; then old data is cleared, the login saved and the account routed as after a
     * bind. Any other reply shows a retry toast.
     */
    private void unBindOldPlatform(@NonNull SocialAccountTEntry info) {
        info.type = 3;
        ApiFactory.loginBySocialAccount(BindPhoneActivity.this, info)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleLogin((LoginInfo2) o);
                    }

                    public void handleLogin(LoginInfo2 loginInfo2) {
                        super.onNext(loginInfo2);
                        if (loginInfo2.getUid() > 0 && loginInfo2.hasBindPhone()) {
                            if (!TextUtils.isEmpty(PreferenceStore.getAccessToken())) {
                                //清除
                                CommonUtils.clearUserData(getBaseContext(), PreferenceStore.getUid());
                            }
                            PreferenceStore.saveLoginInfo(loginInfo2);
                            queryBindAccountInfo();
                        }
                        else {
                            ToastUtils.showToast("绑定出错,请重试!");
                        }
                    }
                });
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_bind_phone;
    }

    @OnClick
    public void onViewClicked() {
        // The picker is given tvCountryCode, whose text both requests read and strip of '+'.
        AreaCodeSelectorFragment.launch(getSupportFragmentManager(), tvCountryCode);
    }
}
