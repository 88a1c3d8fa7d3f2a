/*
 * Base observer for the request streams. Both onNext and onError end by calling onFinish, and an
 * error also calls onComplete, so subclasses can put cleanup in onFinish and rely on it for either
 * outcome. Only CustomerExection errors reach showError, which by default only logs.
 */
package com.evnotra.lib.bznettools;

import android.content.Context;
import android.support.annotation.CallSuper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 统一处理请求结果与错误的Observer
 */
public class ErrorObserver<T> implements Observer<T> {
    private Context context;

    public ErrorObserver(Context context) {
        this.context = context;
    }

    public ErrorObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    @CallSuper
    public void onNext(T value) {
        onFinish();
    }

    @Override
    @CallSuper
    public void onError(Throwable e) {
        if (e instanceof CustomerExection) {
            CustomerExection exection = (CustomerExection) e;
            //断网时替换为无网络的错误
            if (context != null && !NetUtils.isNetworkAvailable(context)) {
                // The network state is checked again at delivery time, so an offline device
                // reports -9998 whatever code the server returned.
                BaseFiled<T> baseFiled = new BaseFiled<>(-9998, "对不起,无法连接到服务器,请检查网络");
                exection = new CustomerExection(baseFiled);
            }
            showError(exection.errorCode, exection.errorString);
        }
        this.onFinish();
        this.onComplete();
    }

    public void showError(int errorCode, String errorMessage) {
        NetUtils.logError("errorCode: " + errorCode + ",errorMessage: " + errorMessage);
    }

    /**
     * 是否为特殊的code
     *
     * @param errorCode
     */
    public static boolean isSpecialErrorCode(int errorCode) {
        // -9998, -1 and 1701 to 1705 match ErrorMapTransformer's transport codes; 1403, 1404, 1500
        // and 1502 are HTTP statuses offset by 1000.
        boolean isNetCode = errorCode == -9998
                || errorCode == 1701
                || errorCode == 1702
                || errorCode == 1703
                || errorCode == 1704
                || errorCode == 1705
                || errorCode == -1;
        boolean isAppCode = errorCode == 1404
                || errorCode == 1500
                || errorCode == 1502
                || errorCode == 1403;
        return isNetCode || isAppCode;
    }

    public void onFinish() {
    }

    @Override
    public void onComplete() {
    }
}
