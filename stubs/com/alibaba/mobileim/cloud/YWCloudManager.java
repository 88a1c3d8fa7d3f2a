// Stand-in for the OpenIM SDK's YWCloudManager (chat history kept on Alibaba's servers).
package com.alibaba.mobileim.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface YWCloudManager {

    void verifyCloudPassword(String password, IWxCallback callback);
}
