// Stand-in for the OpenIM SDK's IYWMessageListener: told when the messages of a conversation change.
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {

    void onItemUpdated();

    void onItemComing();
}
