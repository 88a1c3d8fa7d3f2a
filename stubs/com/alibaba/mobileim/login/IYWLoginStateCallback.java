// Stand-in for the OpenIM SDK's IYWLoginStateCallback: asked to sign the user in when a screen needs it.
package com.alibaba.mobileim.login;

import android.app.Activity;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginStateCallback {

    void checkLoginState(Activity activity, IWxCallback callback);
}
