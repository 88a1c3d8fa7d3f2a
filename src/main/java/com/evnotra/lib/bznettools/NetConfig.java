package com.evnotra.lib.bznettools;

/**
 * 设置Log输出开关
 */
public class NetConfig {
    public static boolean logEnabled = true;
}
