/*
 * Turns request errors into toasts, taking the application instance as context so callers need
 * none.
 */
package com.evnotra.babytracker.api;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;

public class ToastErrorListener<T> extends com.evnotra.lib.bznettools.ErrorHandlingCallback<T> {

    public ToastErrorListener() {
        super(TrackerApplication.getInstance());
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        LogUtil.info("test6", "errorCode: " + errorCode + ",errorMessage: " + errorMessage);
        // -9998 shows a fixed hint to check the network or app permission; codes the base class
        // reports show code plus message; others show the message.
        if (errorCode == -9998) {
            ToastUtils.showToast("请检查网络或App网络授权");
        } else if (isReportableError(errorCode)) {
            ToastUtils.showToast("(" + errorCode + errorMessage + ") 请反馈给管理员喔");
        } else {
            ToastUtils.showToast(errorMessage);
        }
    }
}
