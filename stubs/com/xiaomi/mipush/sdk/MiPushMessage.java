// Stand-in for the Xiaomi push message (MiPushMessage): the payload a push carries.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    /**
     * No title or extras, unlike the SDK's.
     */
    private String content;

    public MiPushMessage() {
    }

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
