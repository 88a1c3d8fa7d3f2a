// Stand-in for the Alibaba TAE SDK's Session. Nobody can sign in here, so it is never logged in.
package com.alibaba.sdk.android.session.model;

public class Session {

    private final User user = new User();

    public boolean isLogin() {
        return false;
    }

    public User getUser() {
        return user;
    }
}
