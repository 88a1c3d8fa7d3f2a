// Stand-in for the OpenIM SDK's YWSecurityMessageSender: a sender that asks for a check when the
// IM server flags a message.
package com.alibaba.mobileim.conversation;

public interface YWSecurityMessageSender extends YWMessageSender {

    void addSecurityListener(IYWSecurityListener listener);

    void removeSecurityListener(IYWSecurityListener listener);
}
