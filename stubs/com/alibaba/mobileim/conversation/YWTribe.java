// Stand-in for the OpenIM SDK's tribe (group chat).
package com.alibaba.mobileim.conversation;

public interface YWTribe {

    long getTribeId();

    String getTribeName();
}
