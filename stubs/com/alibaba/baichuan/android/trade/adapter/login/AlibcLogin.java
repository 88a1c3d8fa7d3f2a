// Stand-in for Alibaba Baichuan's Taobao sign-in (AlibcLogin). There is no Taobao service: sign-in
// is reported as failed (cancelled), nobody is ever logged in, and logging out succeeds.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final int CANCELLED = -1;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        callback.onFailure(CANCELLED, "cancelled");
    }

    public void logout(Activity activity, LogoutCallback callback) {
        callback.onSuccess();
    }

    public boolean isLogin() {
        return false;
    }
}
