// Stand-in for the OpenIM SDK's message loader of a conversation (its messages, loaded page by page).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface YWMessageLoader {

    void addMessageListener(IYWMessageListener listener);

    void removeMessageListener(IYWMessageListener listener);

    /** The loader's live list, which later loads fill. */
    List<YWMessage> loadMessage(int count, IWxCallback callback);

    void loadMoreMessage(int count, IWxCallback callback);

    void loadAllImageMessage(IWxCallback callback);

    void deleteMessage(YWMessage message);

    void deleteAllMessage();

    void updateMessageTODB(YWMessage message);
}
