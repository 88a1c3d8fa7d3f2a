// Stand-in for the Alibaba TAE SDK's LoginCallback.
package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

public interface LoginCallback {

    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
