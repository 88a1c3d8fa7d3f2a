// Stand-in for an OpenIM SDK message interface (under the letter its implementer uses): who wrote a
// message.
package com.alibaba.mobileim.gingko.model.message;

public interface b {

    String getAuthorUserId();

    String getAuthorUserName();
}
