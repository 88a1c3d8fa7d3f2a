// Stand-in for an OpenIM SDK message interface (under the letter its implementer uses): what the IM
// channel reads of a message.
package com.alibaba.mobileim.channel.message;

import java.util.List;

public interface b {

    long getMsgId();

    long getTime();

    String getAuthorId();

    String getAuthorName();

    int getSubType();

    byte[] getBlob();

    String getContent();

    void setContent(String content);

    String getMimeType();

    String getFrom();

    int getSecurity();

    List<String> getSecurityTips();
}
