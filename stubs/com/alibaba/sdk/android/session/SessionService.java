// Stand-in for the Alibaba TAE SDK's SessionService.
package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.model.Result;

public interface SessionService {

    Result<String> getSId();
}
