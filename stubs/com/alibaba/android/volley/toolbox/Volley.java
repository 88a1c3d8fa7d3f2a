// Stand-in for Volley's entry point as repackaged in the OpenIM SDK.
package com.alibaba.android.volley.toolbox;

import android.content.Context;

import com.alibaba.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(context);
    }
}
