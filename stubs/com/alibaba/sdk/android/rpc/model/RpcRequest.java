// Stand-in for the Alibaba TAE SDK's RpcRequest (a call to a named Taobao service).
package com.alibaba.sdk.android.rpc.model;

import java.util.Map;

public class RpcRequest {

    public String target;
    public String version;
    public Map<String, Object> params;
}
