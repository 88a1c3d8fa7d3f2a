// Stand-in for the OpenIM SDK's YWConversationManager: the conversations of the signed-in account.
package com.alibaba.mobileim.conversation;

public abstract class YWConversationManager {

    public abstract YWConversation getConversation(long tribeId);

    public abstract YWConversation getConversationById(String conversationId);

    public abstract YWConversationCreater getConversationCreater();

    public abstract void markReaded(YWConversation conversation);

    public abstract void setTopConversation(YWConversation conversation);
}
