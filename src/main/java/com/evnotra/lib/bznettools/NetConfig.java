/*
 * Global switches; logEnabled gates every NetUtils log call.
 */
package com.evnotra.lib.bznettools;

/**
 * 设置Log输出开关
 */
public class NetConfig {
    public static boolean logEnabled = true;
    /** 是否提示请求成功的消息 */
    public static boolean showSuccessMsg = true;
}
