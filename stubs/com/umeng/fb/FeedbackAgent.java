// Stand-in for Umeng user feedback (FeedbackAgent): keeps the user's contact info in memory; there is
// no feedback service to sync with. Its feedback screen is the stand-in ConversationActivity, which sends
// what she types, with this contact info, to the stand-in server.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.UserInfo;

import java.util.HashMap;

public class FeedbackAgent {

    private final Context context;
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
        this.context = context;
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
        Intent intent = new Intent(context, ConversationActivity.class);
        if (userInfo != null && userInfo.getContact() != null) {
            intent.putExtra(ConversationActivity.EXTRA_CONTACT, new HashMap<>(userInfo.getContact()));
        }
        context.startActivity(intent);
    }
}
