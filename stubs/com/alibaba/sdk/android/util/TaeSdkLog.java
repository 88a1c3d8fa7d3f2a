// Stand-in for the Alibaba TAE SDK's log: writes to android.util.Log.
package com.alibaba.sdk.android.util;

import android.util.Log;

public class TaeSdkLog {

    public static void printStackTraceAndMore(Throwable t) {
        Log.e("TaeSdkLog", String.valueOf(t), t);
    }
}
