// Stand-in for the Alibaba TAE SDK's LogoutCallback.
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
