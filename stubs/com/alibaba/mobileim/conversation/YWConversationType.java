// Stand-in for the OpenIM SDK's YWConversationType: the kinds of conversation, each with its number.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P(1), Tribe(2), SHOP(3), Custom(4);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
