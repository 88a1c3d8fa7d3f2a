// Stand-in for the OpenIM SDK's file manager: downloads the file of a message. No IM server is here,
// so a download fails.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWFileManager {

    public void downloadFile(YWMessage message, String dir, String name, IWxCallback callback) {
        if (callback != null) {
            callback.onError(HttpChannel.NO_SERVER, "no IM server");
        }
    }
}
