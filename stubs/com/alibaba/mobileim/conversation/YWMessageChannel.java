// Stand-in for the OpenIM SDK's YWMessageChannel: makes new messages to send.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {

    public static YWMessage createTextMessage(String content) {
        return new NewMessage(0, content, null);
    }

    public static YWMessage createImageMessag(String oriPath, String compressedPath, int width, int height,
            int size, String mimeType) {
        return new NewMessage(1, compressedPath, oriPath);
    }

    public static YWMessage createAudioMessage(String path, int duration, int size, String mimeType) {
        return new NewMessage(2, path, null);
    }

    public static YWMessage createTBGifMessage(String gif) {
        return new NewMessage(4, gif, null);
    }

    /** A message made here, not yet sent. */
    private static class NewMessage extends YWMessage {

        private final long time = System.currentTimeMillis();
        private final int subType;
        private final YWMessageBody body = new YWMessageBody();

        NewMessage(int subType, String content, String summary) {
            this.subType = subType;
            body.setContent(content);
            body.setSummary(summary == null ? content : summary);
        }

        @Override
        public long getMsgId() {
            return time;
        }

        @Override
        public long getTime() {
            return time / 1000;
        }

        @Override
        public int getSubType() {
            return subType;
        }

        @Override
        public String getAuthorUserId() {
            return null;
        }

        @Override
        public String getAuthorUserName() {
            return null;
        }

        @Override
        public String getConversationId() {
            return null;
        }

        @Override
        public YWMessageType.SendState getHasSend() {
            return YWMessageType.SendState.init;
        }

        @Override
        public YWMessageBody getMessageBody() {
            return body;
        }
    }
}
