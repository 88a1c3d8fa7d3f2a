/*
 * Wraps RxPermissions so a caller passes an Activity and one permission string, and gets each
 * boolean emitted by the stream from b through PermissionCallback.onCallBack.
 */
package com.evnotra.babytracker.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionHelper {

    //请求权限
    @SuppressLint("CheckResult")
    public static void requestPermission(Activity activity, String permission, final PermissionCallback permissionCallback) {
        new RxPermissions(activity)
                .b(permission)
                .subscribe(permissionCallback::onCallBack);
    }

    public interface PermissionCallback {
        void onCallBack(boolean isGrant);
    }
}
