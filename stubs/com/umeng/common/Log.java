// Stand-in for Umeng's debug log (com.umeng.common.Log): writes to android.util.Log.
package com.umeng.common;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
