// Stand-in for Alibaba account sign-in's LogoutCallback.
package com.ali.auth.third.login.callback;

public interface LogoutCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
