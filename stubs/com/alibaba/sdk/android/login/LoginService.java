// Stand-in for the Alibaba TAE SDK's Taobao sign-in (LoginService). There is no Taobao service:
// sign-in is reported as cancelled, the session is never logged in, and logging out succeeds.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;

public class LoginService {

    private final Session session = new Session();

    public void showLogin(Activity activity, LoginCallback callback) {
        callback.onFailure(ResultCode.USER_CANCEL.code, "cancelled");
    }

    public void logout(Activity activity, LogoutCallback callback) {
        callback.onSuccess();
    }

    public Session getSession() {
        return session;
    }
}
