// Stand-in for the Alibaba TAE SDK's WangXin (OpenIM) service names.
package com.alibaba.sdk.android.wx;

public interface WxService {

    /** The service under which an OpenIM UI is registered. */
    interface IOpenWxUiApi {
    }
}
