/*
 * Drives the login screen's account flows: phone registration, password login, social login and
 * the follow-up lookup of bound account data. Each network call subscribes a ToastErrorListener
 * whose onNext starts the next step. Registration leads into loginPhone, and both login paths end
 * in handlerLoginInfo. That method either sends the user to bind a phone, or stores the session
 * and calls queryBindAccountInfo, which picks the next screen through the attached view. Every
 * step except reportLoginIssue reads mView, so a view must be attached.
 */
package com.evnotra.babytracker.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.entity.SocialAccountTEntry;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

public class LoginPresenter extends LoginContact.Presenter {
    @Override
    protected void onAttached() {
    }

    /**
     * 注册
     */
    @Override
    void doRegister(@NonNull String areaCode, @NonNull String phone, @NonNull String password, @NonNull String code) {
        //注册时,会同时执行登录操作
        ApiFactory.registerByMobile(mView.getActivity(), areaCode, phone, password, code).subscribe(new ToastErrorListener<JsonElement>() {
            // Runs only after the server accepts the registration. loginPhone then reuses the same
            // credentials and opens its own loading dialog.
            @Override
            public void onNext(JsonElement jsonElement) {
                super.onNext(jsonElement);
                ToastUtils.showToast("注册成功!");
                loginPhone(phone, password);
            }
        });
    }

    /**
     * 获取验证码
     */
    @Override
    void doGetverifyCode(@NonNull String areaCode, String phone) {

        LoginHelper.sendRegisterSms(mView.getActivity(), areaCode, phone);
    }

    /**
     * 反馈
     */
    @Override
    void reportLoginIssue() {
        // Only shows a toast; nothing is reported from here.
        ToastUtils.showToast("登录问题");
    }

    /**
     * 手机号密码登录
     */
    @Override
    void loginPhone(@NonNull String phone, @NonNull String password) {
        //弹出登录中的提示框
        final Dialog dialog = DialogUtils.createLoadingDialog(mView.getActivity(), null);
        // The dialog is dismissed in onComplete, which ErrorObserver.onError also calls after an
        // error.
        DialogUtils.showDialog(dialog);

        // The dialog is created and shown before subscribing, so it stays visible for the whole
        // request.
        ApiFactory.loginByPassword(mView.getActivity(), phone, password).subscribe(new ToastErrorListener<LoginInfo2>() {
            @Override
            public void onNext(LoginInfo2 loginInfo) {
                super.onNext(loginInfo);
                // "phone" is the platform marker that handlerLoginInfo checks to skip the
                // phone-binding branch. This path has no social account entry, hence the null
                // entry and the empty avatar.
                handlerLoginInfo(loginInfo, null, "phone", "");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                DialogUtils.dismissDialog(dialog);
            }
        });

    }

    /**
     * 第三方登录
     */
    @Override
    void loginSocial(@NonNull String platform) {
        // The callback captures platform, so the same string reaches handlerLoginInfo and is saved
        // as the last login platform.
        LoginHelper.loginWithSocial(mView.getActivity(), platform, new LoginHelper.LoginCallbackAdapter() {
            @Override
            public void onLoginSuccess(@NonNull LoginInfo2 loginInfo, @NonNull SocialAccountTEntry accountEntry, String thirdPartAvatar) {
                handlerLoginInfo(loginInfo, accountEntry, platform, thirdPartAvatar);
            }
        });
    }

    /**
     * 处理登录信息
     *
     * @param loginInfo     登录的数据信息
     * @param accountEntry  第三方登录的所带信息,用于绑定另外一方
     * @param loginPlatform 本次的登录平台
     * @param thirdPartAvatar 第三方头像
     */
    public void handlerLoginInfo(@NonNull LoginInfo2 loginInfo, @Nullable SocialAccountTEntry accountEntry, @NonNull String loginPlatform, String thirdPartAvatar) {
        //更新最近登录的平台
        PreferenceStore.setLastLoginPlatform(loginPlatform);
        //只要有第三方登录的就需要绑定手机号.
        if (!loginPlatform.equals("phone")){
            // A social login goes to the bind page only when its account has no bound phone and an
            // account entry came with it. Returning here leaves the stored session untouched. With
            // accountEntry null, the flow goes on and saves the login just like a phone login.
            if (!loginInfo.hasBindPhone() && accountEntry!=null){
                //需要绑定手机号
                mView.redirectToPhoneBindPage(accountEntry,loginInfo);
                return;
            }
        }

        //若本地存在有登陆,操作前,必须先清除掉账号
        if (!TextUtils.isEmpty(PreferenceStore.getAccessToken())) {
            // A non-empty stored access token means a previous account is present, and its data is
            // cleared by its uid. This runs before saveLoginInfo, so the uid read here is the one
            // stored before this login.
            exitExAccount(PreferenceStore.getUid());
        }
        //保存登录信息
        PreferenceStore.saveLoginInfo(loginInfo);
        PreferenceStore.setThirdPartAvatar(thirdPartAvatar);
        // Uses the activity as the context for the lookup that decides which page opens next.
        queryBindAccountInfo(mView.getActivity());
    }

    /**
     * 退出本地的账号
     */
    public void exitExAccount(String exUid) {
        CommonUtils.clearUserData(mView.getActivity(), exUid);

    }

    /**
     * 查询绑定的账号信息
     */
    @Override
    public void queryBindAccountInfo(Context context) {
        ApiFactory.getBindAccounts(context).subscribe(new ToastErrorListener<BindAccountInfo>() {
            @Override
            public void onNext(@NonNull BindAccountInfo bindAccountInfo) {
                super.onNext(bindAccountInfo);
                // For an inited account, the avatar, rename flag and account info are stored
                // before redirecting to the sys page. Otherwise nothing is stored, and the account
                // info is handed to the initial-data page.
                if (bindAccountInfo.isInited()) {
                    //已经初始化过数据的,需要把信息保存到本地,然后跳转结束

                    PreferenceStore.setAvatarUrl(bindAccountInfo.getAvatar());
                    PreferenceStore.setIsRename(1);
                    PreferenceStore.saveAccountInfo(bindAccountInfo);

                    mView.redirectToSysPage();
                } else {
                    mView.redirectToInitialDataPage(bindAccountInfo);
                }
            }
        });
    }


}
