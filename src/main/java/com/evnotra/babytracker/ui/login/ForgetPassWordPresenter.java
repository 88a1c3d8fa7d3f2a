/*
 * Checks a phone number for the forgot-password flow by calling requestMobileVerify, with the
 * view's progress dialog around the request. The reply is read in reverse: a normal result means
 * the number is not registered. Error code 3010 opens the find-password web page with the phone
 * appended. Every other error is also reported as not registered.
 */
package com.evnotra.babytracker.ui.login;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import io.reactivex.disposables.Disposable;

public class ForgetPassWordPresenter extends ForgetPassWordContact.Presenter {

    /**
     * No setup is needed when a view attaches.
     */
    @Override
    protected void onAttached() {
    }

    @Override
    void queryForgetPassWord(Context context, @NonNull String phone) {
        ApiFactory.requestMobileVerify(context, phone)
                .subscribe(new ToastErrorListener() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog is shown as soon as the request is subscribed, with an empty
                        // message.
                        mView.showProgressDialog("");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((JsonElement) o);
                    }

                    // A normal reply is shown as unregistered; the JSON body is not read.
                    public void handleResult(JsonElement o) {
                        //接口成功返回时提示手机未注册
                        ToastUtils.showToast("手机未注册!");
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (errorCode == 3010) {
                            // For 3010 the phone is added to findPwdUrl as a "&phone=" parameter,
                            // and the page opens in WebViewFragment.
                            final String findPwdUrl = ServerUrls.findPwdUrl + "&phone=" + phone;
                            WebViewFragment.launch(context, findPwdUrl);
                        } else {
                            ToastUtils.showToast("手机未注册!");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog opened in onSubscribe.
                        mView.dismissProgressDialog();
                    }
                });
    }
}
