/*
 * Builds an error report that carries device and app details. The constructor fills the platform,
 * model, version, cuid and ip from the context and from saved preferences. type (one of the TYPE_
 * strings), url, method and message are left for the caller to set.
 */
package com.evnotra.crazy.entity;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;

/**
 * 程序错误日志
 * 
 */
public class ErrorLog implements JsonTag {
    public static String TYPE_HTTP = "http";
    public static String TYPE_INTERFACE = "interface";
    public static String TYPE_CLIENT = "client";
    public static final int ERROR_LOG_MSG_MAX_LENGTH = 500;

    public String type;
    public String cuid;
    // 在线用户ip
    public String ip;
    public String url;
    public String method;

    // 应用版本
    public String appversion;
    // 平台
    public String platform;
    // 平台版本
    public String platformversion;
    // 设备型号
    public String mobile;
    // 错误信息
    public String message;

    /**
     * platformversion and appversion both receive the version name from
     * NetworkUtil.getVersionName.
     */
    public ErrorLog(Context context) {
        this.platform = "android";
        this.mobile = NetworkUtil.getDeviceModel();
        this.platformversion = NetworkUtil.getVersionName(context);
        this.appversion = NetworkUtil.getVersionName(context);
        SPUtil prefs = new SPUtil(context);
        String cuid = prefs.getCuid();
        // cuid and ip are copied only when the stored values are non-empty; otherwise they stay
        // null.
        if (!TextUtils.isEmpty(cuid)) {
            this.cuid = cuid;
        }
        String ip = prefs.getUserNetIp();
        if (!TextUtils.isEmpty(ip)) {
            this.ip = ip;
        }
    }

    @Override
    public String toString() {
        // Lists all ten fields in the order they are declared.
        return "ErrorLog [type=" + this.type + ", cuid=" + this.cuid + ", ip=" + this.ip + ", url=" + this.url + ", method=" + this.method + ", appversion=" + this.appversion + ", platform="
                + this.platform + ", platformversion=" + this.platformversion + ", mobile=" + this.mobile + ", message=" + this.message + "]";
    }
}
