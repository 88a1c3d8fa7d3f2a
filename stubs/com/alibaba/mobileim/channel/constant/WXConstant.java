// Stand-in for the OpenIM SDK's WXConstant (called member only).
package com.alibaba.mobileim.channel.constant;

public class WXConstant {

    public static class APPID {
        /** The app id of OpenIM. */
        public static final int APPID_OPENIM = 2;
    }
}
