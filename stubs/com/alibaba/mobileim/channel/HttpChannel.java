// Stand-in for the OpenIM SDK's HttpChannel (requests to Alibaba's IM servers). Those servers are not
// here: every request fails, and a download gives nothing.
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.Map;

public class HttpChannel {

    /** The code a request fails with: no IM server. */
    public static final int NO_SERVER = -1;

    private static final HttpChannel INSTANCE = new HttpChannel();

    public static HttpChannel getInstance() {
        return INSTANCE;
    }

    /** The IM's web address prefix: none here. */
    public static String getOpenImPrefixDomain() {
        return "";
    }

    public byte[] syncGetRequest(String url, Map<String, String> params) {
        return null;
    }

    public byte[] downloadFile(String account, String url, IWxCallback callback) {
        if (callback != null) {
            callback.onError(NO_SERVER, "no IM server");
        }
        return null;
    }
}
