// Stand-in for the Alibaba TAE SDK's RpcService (calls Taobao services; answers in JSON).
package com.alibaba.sdk.android.rpc;

import com.alibaba.sdk.android.rpc.model.RpcRequest;

public interface RpcService {

    String invoke(RpcRequest request);
}
