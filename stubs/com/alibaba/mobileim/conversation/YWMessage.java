// Stand-in for the OpenIM SDK's YWMessage: one message of a conversation, as the chat screens read it.
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public abstract class YWMessage implements Serializable {

    public abstract long getMsgId();

    public abstract long getTime();

    public abstract int getSubType();

    public abstract String getAuthorUserId();

    public abstract String getAuthorUserName();

    public abstract String getConversationId();

    public abstract YWMessageType.SendState getHasSend();

    public abstract YWMessageBody getMessageBody();
}
