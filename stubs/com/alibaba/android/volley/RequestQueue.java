// Stand-in for Volley's RequestQueue as repackaged in the OpenIM SDK. The IM's images come from
// Alibaba's servers, which are not here, so the queue sends nothing.
package com.alibaba.android.volley;

import android.content.Context;

public class RequestQueue {

    private final Context context;

    public RequestQueue(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
