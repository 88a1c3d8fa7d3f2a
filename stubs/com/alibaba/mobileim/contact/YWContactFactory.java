// Stand-in for the OpenIM SDK's YWContactFactory: makes a contact from a user id and app key (shown
// under its user id, with no picture).
package com.alibaba.mobileim.contact;

public class YWContactFactory {

    public static IYWContact createAPPContact(final String userId, final String appKey) {
        return new IYWContact() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getShowName() {
                return userId;
            }

            @Override
            public String getAvatarPath() {
                return null;
            }
        };
    }
}
