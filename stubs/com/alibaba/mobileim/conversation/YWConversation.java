// Stand-in for the OpenIM SDK's YWConversation: one chat, its messages and its sender.
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {

    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    /** A YWP2PConversationBody or a YWTribeConversationBody, by the type. */
    public abstract Object getConversationBody();

    public abstract int getUnreadCount();

    public abstract YWMessage getLastestMessage();

    public abstract String getLatestContent();

    public abstract long getLatestTime();

    public abstract YWMessageLoader getMessageLoader();

    public abstract YWMessageSender getMessageSender();
}
