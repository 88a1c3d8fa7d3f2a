/*
 * Shows a toast through DialogUtils using the application instance as context, so code without a
 * page can still show text or a string resource.
 */
package com.evnotra.crazy.utils;

import com.evnotra.crazy.CrazyApplication;

/**
 * 不需要页面的提示
 */
public class ToastUtil {

    public static void showToast(String message) {
        DialogUtils.showToast(CrazyApplication.getInstance(), message);
    }

    public static void showToast(int messageRes) {
        DialogUtils.showToast(CrazyApplication.getInstance(), messageRes);
    }
}
