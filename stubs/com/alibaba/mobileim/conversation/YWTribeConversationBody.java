// Stand-in for the OpenIM SDK's YWTribeConversationBody: the tribe of a group chat.
package com.alibaba.mobileim.conversation;

public interface YWTribeConversationBody {

    YWTribe getTribe();
}
