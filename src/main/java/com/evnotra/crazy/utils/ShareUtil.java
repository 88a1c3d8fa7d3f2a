/*
 * Clears third-party platform authorizations kept by ShareSDK through a single shared instance, so
 * the next login or share asks the user again.
 */
package com.evnotra.crazy.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方平台(分享与登录)的授权状态
 */
public class ShareUtil {

    private static final ShareUtil INSTANCE = new ShareUtil();

    public static ShareUtil getInstance() {
        return INSTANCE;
    }

    /** 清除各平台已保存的授权，下次登录或分享重新授权 */
    public void reset() {
        Platform[] platforms = ShareSDK.getPlatformList();
        // A null platform list means there is nothing to clear.
        if (platforms == null) {
            return;
        }
        for (Platform platform : platforms) {
            // Only platforms holding a valid authorization have their account removed.
            if (platform.isValid()) {
                platform.removeAccount();
            }
        }
    }
}
