// Stand-in for the Taobao TAE SDK's IOpenWxUiApi (the service under which an OpenIM UI is registered).
package com.taobao.tae.sdk.api;

public interface IOpenWxUiApi {
}
