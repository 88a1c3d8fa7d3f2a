// Stand-in for the OpenIM SDK's YWMessageType: the states of a message, each with the number it is
// stored under.
package com.alibaba.mobileim.conversation;

public class YWMessageType {

    public enum DownloadState {
        init, success, fail;

        public int getValue() {
            return ordinal();
        }

        public static DownloadState valueOf(int value) {
            return values()[value];
        }
    }

    public enum ReadState {
        init, unread, read;

        public int getValue() {
            return ordinal();
        }

        public static ReadState valueOf(int value) {
            return values()[value];
        }
    }

    public enum SendState {
        init, sending, sended, failed;

        public int getValue() {
            return ordinal();
        }

        public static SendState valueOf(int value) {
            return values()[value];
        }
    }
}
