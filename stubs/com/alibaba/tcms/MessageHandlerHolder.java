// Stand-in for the TCMS push SDK's MessageHandlerHolder: holds the app's message handler.
package com.alibaba.tcms;

public class MessageHandlerHolder {

    private static final MessageHandlerHolder INSTANCE = new MessageHandlerHolder();

    private CustomMessageHandler messageHandler;

    public static MessageHandlerHolder getInstance() {
        return INSTANCE;
    }

    public CustomMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(CustomMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }
}
