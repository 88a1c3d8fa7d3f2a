// Stand-in for the OpenIM SDK's YWSDK: the Taobao and OpenIM UI kits, each with its one account.
package com.alibaba.mobileim;

public class YWSDK {

    /** A UI kit and its account. */
    public static class UIAPI {
        private final YWAccount account = new YWAccount();

        public YWAccount getAccount() {
            return account;
        }
    }

    private static final UIAPI TB = new UIAPI();
    private static final UIAPI OPEN = new UIAPI();

    public static UIAPI getTBUIAPI() {
        return TB;
    }

    public static UIAPI getOpenUIAPI() {
        return OPEN;
    }
}
