// Stand-in for the OpenIM SDK's IYWSecurityListener: told when a message needs a security check.
package com.alibaba.mobileim.conversation;

public interface IYWSecurityListener {

    void onNeedAuthCheck(long msgId, String cvsId, String sessionId);
}
