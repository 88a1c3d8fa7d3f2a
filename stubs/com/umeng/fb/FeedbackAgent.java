// Stand-in for Umeng user feedback (FeedbackAgent): keeps the user's contact info in memory; there is
// no feedback service to sync with, and no feedback screen to open.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
