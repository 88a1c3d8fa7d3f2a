// Stand-in for the OpenIM SDK's AspectChattingFragment: the chat screen, with the app's hooks into it
// (extra reply-bar items, link clicks, web pages). With no hook set, the IM's own handling is kept.
package com.alibaba.mobileim.aop;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class AspectChattingFragment extends Fragment {

    /** Extra reply-bar items of the app (id, image, text); none here. */
    public ArrayList<HashMap<String, Object>> getReplyBarItems(YWConversation conversation) {
        return null;
    }

    public void onReplyBarItemClick(ReplyBarItem item, YWConversation conversation) {
    }

    /** True when the app handled the link itself. */
    public boolean onUrlClick(YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public void openH5Page(String url, boolean needAuth) {
    }

    public boolean needLogin(WebView webView) {
        return false;
    }
}
