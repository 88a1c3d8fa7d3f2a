// Stand-in for the OpenIM SDK's YWP2PConversationBody: the other person of a one-to-one chat.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public interface YWP2PConversationBody {

    IYWContact getContact();
}
