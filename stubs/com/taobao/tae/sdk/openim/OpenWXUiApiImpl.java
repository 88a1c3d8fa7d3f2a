// Stand-in for the Taobao TAE SDK's OpenWXUiApiImpl: the OpenIM UI service registered for an app key.
// The IM UI kit is not here, so the service offers nothing beyond its app key.
package com.taobao.tae.sdk.openim;

import com.alibaba.sdk.android.wx.WxService;
import com.taobao.tae.sdk.api.IOpenWxUiApi;

public class OpenWXUiApiImpl implements IOpenWxUiApi, WxService.IOpenWxUiApi {

    private final String appKey;

    public OpenWXUiApiImpl(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
