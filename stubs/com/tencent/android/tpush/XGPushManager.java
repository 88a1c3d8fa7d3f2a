// Stand-in for Tencent XG push (XGPushManager). There is no push service: registration does not
// complete (its callback does not fire), and accounts and tags are not sent anywhere.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
    }

    public static void bindAccount(Context context, String account) {
    }

    public static void delAllAccount(Context context) {
    }

    public static void setTag(Context context, String tag) {
    }
}
