// Stand-in for the OpenIM SDK's conversation creator.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public interface YWConversationCreater {

    YWConversation createTribeConversation(long tribeId);

    YWConversation createConversationIfNotExist(IYWContact contact);

    YWConversation createConversationIfNotExist(String userId);

    YWConversation createConversation(EServiceContact contact);
}
