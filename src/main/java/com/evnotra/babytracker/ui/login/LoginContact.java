package com.evnotra.babytracker.ui.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.entity.SocialAccountTEntry;

/**
 * Contract between the login screen and its presenter.
 */
public interface LoginContact {


    /**
     * Tagged is extended so the view can be identified by tag.
     */
    interface LoginView extends Tagged {
        FragmentActivity getActivity();

        /**
         * Called after login once the account is found already initialised.
         */
        void redirectToSysPage();

        /**
         * 跳转到 初始化页面.
         *
         * @param accountInfo 绑定的账号信息
         */
        void redirectToInitialDataPage(BindAccountInfo accountInfo);


        /**
         * 跳转到: 绑定手机界面
         */
        void redirectToPhoneBindPage(@NonNull SocialAccountTEntry accountInfo, LoginInfo2 loginInfo);


    }

    /**
     * Presenter methods are package-private apart from queryBindAccountInfo, which outside callers
     * may also reach.
     */
    abstract class Presenter extends BasePresenter<LoginView> {
        /**
         * 获取验证码
         *
         * @param phone    手机号
         * @param areaCode 手机区号
         */
        abstract void doGetverifyCode(@NonNull String areaCode, String phone);

        /**
         * 注册监听
         *
         * @param code     验证码
         * @param areaCode 手机区号
         * @param phone    手机号
         * @param password 密码
         */
        abstract void doRegister(String areaCode, String phone, String password, String code);

        abstract void reportLoginIssue();

        /**
         * 登录监听
         *
         * @param phone    手机号
         * @param password 密码
         */
        abstract void loginPhone(String phone, String password);

        /**
         * 第三方登录
         */
        abstract void loginSocial(String platform);

        /**
         * 获取绑定的账号信息
         */
        public abstract void queryBindAccountInfo(Context context);

    }

}
