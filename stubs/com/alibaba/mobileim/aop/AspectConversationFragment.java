// Stand-in for the OpenIM SDK's AspectConversationFragment: the app's hooks into the conversation list
// (title, names and heads). With none set, the IM's own are used.
package com.alibaba.mobileim.aop;

import android.view.View;

import com.alibaba.mobileim.conversation.YWConversation;

public class AspectConversationFragment {

    /** A title view of the app's own, or null for the IM's. */
    public View getCustomConversationListTitle() {
        return null;
    }

    public void setCustomTitleProgressBar(View titleView, boolean show) {
    }

    public String getCustomConversationHeadPath(YWConversation conversation) {
        return null;
    }

    public int getCustomConversationDefaultHead(YWConversation conversation) {
        return 0;
    }

    public String getCustomConversationName(YWConversation conversation) {
        return null;
    }
}
